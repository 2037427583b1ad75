/*
 * A padded vertical panel with a hint and a numeric, masked field. The field is capped at
 * PASSWORD's length, and a change is checked only once the field is full: a match reports onEnter,
 * while a mismatch changes the hint and empties the field for another try.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playerqur.R;

/**
 * Asks for the lock password; onEnter is reported once the digits entered match it.
 */
public class LockPasswordView extends LinearLayout {
    static final String PASSWORD = "0000";
    /**
     * Null until setAction is called; a match with no listener does nothing.
     */
    private OnEnterListener listener;

    public LockPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.menu_bg);
        int padding = getResources().getDimensionPixelSize(R.dimen.menu_padding);
        setPadding(padding, padding, padding, padding);
        final TextView hint = new TextView(context);
        hint.setText("Enter the password");
        addView(hint);
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps extra digits out, so a full field is exactly PASSWORD's length.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD.length())});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Shorter input just waits; this check also returns on the empty text left by the
                // clear below, since clear fires the watcher again.
                if (text.length() < PASSWORD.length()) {
                    return;
                }
                // contentEquals compares the characters against the Editable directly, without
                // making a String copy.
                if (PASSWORD.contentEquals(text)) {
                    if (listener != null) {
                        listener.onEnter();
                    }
                } else {
                    hint.setText("Wrong password, try again");
                    text.clear();
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAction(OnEnterListener listener) {
        this.listener = listener;
    }

    public interface OnEnterListener {
        void onEnter();
    }
}
