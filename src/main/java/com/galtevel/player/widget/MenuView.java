/*
 * Builds one focusable text row per Menu and tracks which row is current, marking it with the
 * second or third of that menu's icons depending on focus. Focus moving onto a different row
 * selects it and reports onItemSelected; clicks select too, and in alternate mode a click also
 * reports onItemAlternate. refresh redraws all icons and runs after every focus change, selection
 * and data change.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtevel.player.model.Menu;
import com.galtevel.playerqur.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of menu items. Moving onto an item reports onItemSelected; a click reports
 * onItemSelected for an item not yet selected and, when the menu was set with clickIsAlternate,
 * onItemAlternate.
 */
public class MenuView extends ScrollView implements MenuPanel {
    private final LinearLayout items;
    private List<Menu> menus = new ArrayList<>();
    private boolean clickIsAlternate;
    private OnMenuItemListener listener;
    /**
     * Index of the selected row, -1 before any selection; MenuViewNew reads it directly.
     */
    int current = -1;

    public MenuView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_bg);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenus(List<Menu> menus, boolean clickIsAlternate) {
        this.menus = menus;
        this.clickIsAlternate = clickIsAlternate;
        items.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_padding);
        for (int index = 0; index < menus.size(); index++) {
            // The final copy lets each row's listeners keep that row's own index.
            final int position = index;
            TextView item = new TextView(getContext());
            item.setText(menus.get(index).title);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setCompoundDrawablePadding(padding);
            item.setFocusable(true);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus arriving on the selected row, or leaving any row, only redraws, so the
                    // current row switches between its focused and unfocused icon.
                    if (hasFocus && position != current) {
                        select(position);
                    } else {
                        refresh();
                    }
                }
            });
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without alternate mode every click selects, so clicking the current row
                    // reports onItemSelected again; in alternate mode a click on the current row
                    // only reports onItemAlternate, and on another row it reports both, selection
                    // first.
                    if (!clickIsAlternate || position != current) {
                        select(position);
                    }
                    if (clickIsAlternate && listener != null) {
                        listener.onItemAlternate(position);
                    }
                }
            });
            items.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    private void select(int position) {
        current = position;
        refresh();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public void setMenuListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFocus() {
        // Before any selection the first row takes focus; with no rows nothing happens.
        View item = items.getChildAt(Math.max(current, 0));
        if (item != null) {
            item.requestFocus();
        }
    }

    @Override
    public void restoreFocus() {
        getFocus();
    }

    @Override
    public void releaseFocus() {
        refresh();
    }

    @Override
    public void refresh() {
        for (int index = 0; index < items.getChildCount(); index++) {
            TextView item = (TextView) items.getChildAt(index);
            int[] icons = menus.get(index).icons;
            // Each Menu's icons need three ids: 0 for rows not current, 1 for the current row
            // without focus, 2 for it with focus. Rows and menus match by index, so the list must
            // keep its size until the next setMenus.
            int icon = index != current ? icons[0] : item.isFocused() ? icons[2] : icons[1];
            item.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    public interface OnMenuItemListener {
        void onItemSelected(int position);

        void onItemAlternate(int position);
    }
}
