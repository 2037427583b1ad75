/*
 * A ChannelListView under another name; setChannel passes straight to setChannels, which numbers
 * the rows.
 */
package com.galtevel.player.widget;

import android.content.Context;

import com.galtevel.player.DB.PremimLiveBean.C_iptv;

import java.util.List;

/**
 * The live channels of one category.
 */
public class IptvListView extends ChannelListView {
    public IptvListView(Context context) {
        super(context);
    }

    public void setChannel(List<C_iptv> channels) {
        setChannels(channels);
    }
}
