/*
 * Stacks a single-line search field above a MenuView and passes every MenuPanel call straight to
 * that inner menu, so focus and icon handling live in MenuView. setOnSearchListener wires the
 * field: submitting from the keyboard sends the trimmed text, and emptying the field reports a
 * cancel.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playerqur.R;

/**
 * The main menu: a search field above the menu items.
 */
public class MenuViewNew extends LinearLayout implements MenuPanel {
    public MenuView menuView;
    private final EditText search;

    public MenuViewNew(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.menu_bg);
        search = new EditText(context);
        search.setSingleLine();
        search.setHint("Search");
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuView = new MenuView(context);
        addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getSelection() {
        // The inner menu's current row, -1 before anything was selected.
        return menuView.current;
    }

    public void setOnSearchListener(final OnSearchListener listener) {
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // A hardware enter key reports both its press and its release here.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onSearchSubmit(view.getText().toString().trim());
                }
                // Returning true marks every action as handled, releases included, so the default
                // editor handling never runs.
                return true;
            }
        });
        // Each call adds one more text watcher while the editor listener is replaced, so calling
        // this twice leaves both listeners receiving onSearchCancel.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Any change that leaves the field empty reports a cancel, whether the user
                // deleted the last letter or code cleared it.
                if (text.length() == 0) {
                    listener.onSearchCancel();
                }
            }
        });
    }

    @Override
    public void getFocus() {
        menuView.getFocus();
    }

    @Override
    public void restoreFocus() {
        menuView.restoreFocus();
    }

    @Override
    public void releaseFocus() {
        menuView.releaseFocus();
    }

    @Override
    public void refresh() {
        menuView.refresh();
    }

    public interface OnSearchListener {
        void onSearchCancel();

        void onSearchSubmit(String query);
    }
}
