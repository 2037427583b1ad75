/*
 * Shows packages in ChannelListView's list by converting them into channel containers, and adds a
 * listener hook for moves of the selection.
 */
package com.galtevel.player.widget;

import android.content.Context;

import com.galtevel.player.model.ChannelContainer;
import com.galtevel.player.model.Package;

import java.util.List;

/**
 * A list panel of packages (live categories, film packages, series); moving the selection
 * reports onItemChange.
 */
public class PackageListView extends ChannelListView {
    private OnItemActionListener listener;

    public PackageListView(Context context) {
        super(context);
    }

    public void setPackage(List<Package> packages) {
        setData(ChannelContainer.convertPackage(packages));
    }

    public void setOnAction(OnItemActionListener listener) {
        this.listener = listener;
        // Keeps its own reference to the extended listener, since onItemChange needs the added
        // method, and still hands it to ChannelListView.
        super.setOnAction(listener);
    }

    @Override
    void onItemChange(int index) {
        // Nothing is reported until setOnAction has been called.
        if (listener != null) {
            listener.onItemChange(index);
        }
    }

    public interface OnItemActionListener extends ChannelListView.OnItemActionListener {
        void onItemChange(int position);
    }
}
