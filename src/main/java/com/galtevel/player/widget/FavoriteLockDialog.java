/*
 * A dialog built in code with two check boxes that start at the given states. Each click reports
 * the new checked state at once, so every toggle is a separate call rather than one final result,
 * and a listener set after construction still receives them.
 */
package com.galtevel.player.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galtevel.playerqur.R;

/**
 * Toggles the favourite and lock marks of one item; cancelling reports onCancel.
 */
public class FavoriteLockDialog extends Dialog {
    /**
     * May stay null; every callback checks it first.
     */
    private OnFavoriteLockListener listener;

    public FavoriteLockDialog(Context context, boolean favorite, boolean lock) {
        super(context, R.style.DialogTheme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.menu_bg);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.menu_padding);
        layout.setPadding(padding, padding, padding, padding);
        final CheckBox favoriteBox = new CheckBox(context);
        favoriteBox.setText(R.string.favorite);
        favoriteBox.setChecked(favorite);
        favoriteBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The box has already toggled when onClick runs, so isChecked gives the new
                    // state.
                    listener.onFavoriteToggle(favoriteBox.isChecked());
                }
            }
        });
        final CheckBox lockBox = new CheckBox(context);
        lockBox.setText("Lock");
        lockBox.setChecked(lock);
        lockBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLockToggle(lockBox.isChecked());
                }
            }
        });
        layout.addView(favoriteBox);
        layout.addView(lockBox);
        setContentView(layout);
        // This fires on a cancel, such as the back key, but not on dismiss, so closing through
        // dismiss reports nothing.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(OnFavoriteLockListener listener) {
        this.listener = listener;
    }

    public interface OnFavoriteLockListener {
        void onLockToggle(boolean lock);

        void onFavoriteToggle(boolean favorite);

        void onCancel();
    }
}
