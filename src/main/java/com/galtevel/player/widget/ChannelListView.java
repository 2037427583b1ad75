/*
 * Rows are strings that refresh rebuilds from the ChannelContainer items into a plain
 * ArrayAdapter. position tracks the row the panel last held; selection, click, long click and
 * releaseFocus update it, so restoreFocus can return there. onItemChange is a hook for subclasses,
 * called once per move of the selection.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.model.ChannelContainer;
import com.galtevel.playerqur.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list panel of channels, VOD channels or packages. A click reports onItemClick, a long press
 * onItemSelected; channel rows carry their number, and favourites and locks are marked.
 */
public class ChannelListView extends ListView implements MenuPanel {
    /**
     * Backing list of the adapter; it is cleared and refilled in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private final List<String> rows = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private List<ChannelContainer> items = new ArrayList<>();
    private int position;
    /**
     * Last index passed to onItemChange. It starts at INVALID_POSITION, so the first selection is
     * always reported; setData leaves it unchanged, so a new list selected at the same index is
     * not reported again.
     */
    private int reported = INVALID_POSITION;

    public ChannelListView(Context context) {
        super(context);
        // Width comes from menu_width, and a height of -1 fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), -1));
        setBackgroundResource(R.color.menu_bg);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        setAdapter(adapter);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                position = index;
                // Layout and focus may both report the same row.
                if (index != reported) {
                    reported = index;
                    onItemChange(index);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Called when the selection moves to another row.
    void onItemChange(int index) {
    }

    public void setChannels(List<C_iptv> channels) {
        setData(ChannelContainer.convertChannel(channels));
    }

    public void setData(List<ChannelContainer> containers) {
        // The list is kept by reference, not copied.
        items = containers;
        refresh();
    }

    public void setPosition(int position) {
        this.position = position;
        setSelection(position);
    }

    public void setOnAction(final OnItemActionListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                position = index;
                listener.onItemClick(index);
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
                position = index;
                listener.onItemSelected(index);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public void getFocus() {
        // Posted so that a panel not yet added to the menu takes focus once it is attached.
        post(new Runnable() {
            @Override
            public void run() {
                restoreFocus();
            }
        });
    }

    @Override
    public void restoreFocus() {
        requestFocus();
        setSelection(position);
    }

    @Override
    public void releaseFocus() {
        if (getSelectedItemPosition() != INVALID_POSITION) {
            // The old position is kept when nothing is selected, as happens in touch mode, so
            // restoreFocus still has a row to return to.
            position = getSelectedItemPosition();
        }
    }

    @Override
    public void refresh() {
        rows.clear();
        for (int index = 0; index < items.size(); index++) {
            ChannelContainer item = items.get(index);
            // Only items without a pack get a number: a fourth item "News" that is a favourite
            // becomes "4  News  ★", and locked items end with a lock sign.
            rows.add((item.getPack() == null ? (index + 1) + "  " : "") + item.getTitle()
                    + (item.isFavorite() ? "  \u2605" : "") + (item.isLock() ? "  \uD83D\uDD12" : ""));
        }
        adapter.notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onItemSelected(int position);

        void onItemClick(int position);
    }
}
