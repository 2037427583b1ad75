/*
 * Wraps one item of three kinds (a live channel, a VOD movie, or a series package) so that mixed
 * lists can be shown and edited through one type. Each constructor sets only its own field. Every
 * getter and setter checks channel, then vodChannel, then pack, in that order, to pick the active
 * one. Favorite and lock changes are written straight to the database: channel and series rows go
 * through the util DbManager, and movie rows through the session DbManager. The static convert
 * methods wrap whole lists, one container per element, keeping order.
 */
package com.galtevel.player.model;

import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.util.DbManager;
import com.galtevel.player.session.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelContainer {

    /**
     * Each constructor sets one of these three fields and leaves the other two null.
     */
    public C_iptv channel;
    public VodChannel vodChannel;
    public Package pack;

    public ChannelContainer(C_iptv c) {
        channel = c;
    }

    public ChannelContainer(VodChannel vodChannel) {
        this.vodChannel = vodChannel;
    }

    public ChannelContainer(Package p) {
        pack = p;
    }

    public C_iptv getChannel() {
        return channel;
    }

    public Package getPack() {
        return pack;
    }

    public String getTitle() {
        if(channel != null){
            return channel.name;
        }
        if(vodChannel != null){
            return vodChannel.name;
        }
        // Reached only when channel and vodChannel are both null, so pack must be set here or this
        // dereference throws NullPointerException.
        return pack.name;
    }

    public String getType() {
        if (channel != null) {
            return "channel";
        }else if(vodChannel != null){
            return "movie";
        }else if(pack != null){
            return "series";
        }
        // Null comes back only when all three fields are null; getTitle, isFavorite and isLock
        // have no such case and assume pack is set.
        return null;
    }

    public VodChannel getVodChannel() {
        return vodChannel;
    }

    public boolean isFavorite(){
        // The flag is read into a Boolean and unboxed on return; the final else branch assumes
        // pack is set.
        Boolean is = false;
        if(channel != null){
            is = channel.isFavorite;
        }else if(vodChannel != null){
            is = vodChannel.isFavorite;
        }else{
            is = pack.isFavorite;
        }
        return is;
    }

    public boolean isLock(){
        Boolean is = false;
        if(channel != null){
            is = channel.isLock;
        }else if(vodChannel != null){
            is = vodChannel.isLock;
        }else{
            is = pack.isLock;
        }
        return is;
    }
    /**
     * Sets the in-memory flag first and then persists the whole row, so the object and its stored
     * row agree after the call.
     */
    public void setIsFavorite(boolean is){
        if(channel != null){
            channel.setIsFavorite(is);
            DbManager.updateChannel(channel);
        }else if(vodChannel != null){
            vodChannel.setIsFavorite(is);
            com.galtevel.player.session.DbManager.updateVodChannel(vodChannel);
            vodChannel.toString();
        }else{
            LogUtil.log("package name :" + pack.getName() + " id :" + pack.getId());
            pack.setIsFavorite(is);
            // The package is converted by PackageUtil.packageToBser, and that converted object is
            // what updateSeries writes.
            DbManager.updateSeries(PackageUtil.packageToBser(pack));
        }


    }

    /**
     * Same dispatch as setIsFavorite, but only the lock flag changes.
     */
    public void setIsLock(boolean is){
        if(channel != null){
            channel.setIsLock(is);
            DbManager.updateChannel(channel);
        }else if(vodChannel != null){
            vodChannel.setIsLock(is);
            com.galtevel.player.session.DbManager.updateVodChannel(vodChannel);
        } else{
            LogUtil.log("package name :" + pack.getName() + " id :" + pack.getId());
            pack.setIsLock(is);
            DbManager.updateSeries(PackageUtil.packageToBser(pack));
        }
    }

    /**
     * Returns a new list of the same length and order. An empty input gives an empty list, and a
     * null input throws on iterator().
     */
    public static List<ChannelContainer> convertChannel(List<C_iptv> channels){
        List<ChannelContainer> containers = new ArrayList<ChannelContainer>();
        Iterator iterator = channels.iterator();

        while (iterator.hasNext()) {
            C_iptv channel = (C_iptv) iterator.next();
            ChannelContainer container = new ChannelContainer(channel);
            containers.add(container);
        }

        return containers;
    }

    public static List<ChannelContainer> convertPackage(List<Package> channels){
        List<ChannelContainer> containers = new ArrayList<ChannelContainer>();
        Iterator iterator = channels.iterator();

        while (iterator.hasNext()) {
            Package channel = (Package) iterator.next();
            ChannelContainer container = new ChannelContainer(channel);
            containers.add(container);
        }
        containers.toString();
        return containers;
    }

    public static List<ChannelContainer> convertVodChannel(List<VodChannel> channels){
        List<ChannelContainer> containers = new ArrayList<ChannelContainer>();
        Iterator iterator = channels.iterator();

        while (iterator.hasNext()) {
            VodChannel channel = (VodChannel) iterator.next();
            ChannelContainer container = new ChannelContainer(channel);
            containers.add(container);
        }

        return containers;
    }

    @Override
    public String toString() {
        return "ChannelContainer{" +
                "channel=" + channel +
                ", vodChannel=" + vodChannel +
                ", pack=" + pack +
                '}';
    }
}
