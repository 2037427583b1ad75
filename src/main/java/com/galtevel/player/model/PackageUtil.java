/*
 * Copies fields between the DB bean types and Package; each call builds new objects, and the list
 * methods keep the input order.
 */
package com.galtevel.player.model;

import com.galtevel.player.DB.PremimLiveBean.B_iptv;
import com.galtevel.player.DB.PremimMovBean.B_mov;
import com.galtevel.player.DB.PremimSerBean.B_ser;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns live categories, movie packages and series into the Package rows the menu lists show,
 * and a series Package back into its B_ser row.
 */
public class PackageUtil {

    /**
     * The list must be non-null, and an empty list gives an empty result; only id, name and type
     * are copied, so parentId stays null and both flags stay false.
     */
    public static List<Package> BiptvToPackage(List<B_iptv> list) {
        List<Package> packages = new ArrayList<>();
        for (B_iptv b : list) {
            Package p = new Package();
            p.id = b.id;
            p.name = b.name;
            p.type = b.type;
            packages.add(p);
        }
        return packages;
    }

    /**
     * Copies the same three fields as BiptvToPackage, so parentId is null and the flags are false.
     */
    public static Package BmovToPackage(B_mov mov) {
        Package p = new Package();
        p.id = mov.getId();
        p.name = mov.getName();
        p.type = mov.getType();
        return p;
    }

    /**
     * The only conversion that copies parentId and both flags, so series packages keep their
     * favorite and lock state.
     */
    public static List<Package> BserListToPackage(List<B_ser> list) {
        List<Package> packages = new ArrayList<>();
        for (B_ser s : list) {
            Package p = new Package();
            p.id = s.getId();
            p.name = s.getName();
            p.parentId = s.getParent();
            p.type = s.getType();
            p.isFavorite = s.getIsFavorite();
            p.isLock = s.getIsLock();
            packages.add(p);
        }
        return packages;
    }

    /**
     * The B_ser carries every column, so updating it with the result changes only the flags.
     */
    public static B_ser packageToBser(Package p) {
        // Reverses BserListToPackage field for field, so a Package built there converts back to
        // the same values.
        B_ser s = new B_ser();
        s.setId(p.id);
        s.setName(p.name);
        s.setParent(p.parentId);
        s.setType(p.type);
        s.setIsFavorite(p.isFavorite);
        s.setIsLock(p.isLock);
        return s;
    }
}
