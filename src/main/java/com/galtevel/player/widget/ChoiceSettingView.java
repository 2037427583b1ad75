/*
 * A RadioGroup built from labels in order, so each choice's index is its child index; the saved
 * value and defaultChoice must be valid indexes. Subclasses react in onChosen, which runs after
 * the index is saved.
 */
package com.galtevel.player.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtevel.player.session.Preferences;
import com.galtevel.playerqur.R;

/**
 * A settings panel of choices: the chosen index is saved under the key, then announced.
 */
public abstract class ChoiceSettingView extends RadioGroup implements MenuPanel {
    private final String key;
    private final int defaultChoice;

    public ChoiceSettingView(Context context, String key, int defaultChoice, String... labels) {
        super(context);
        this.key = key;
        this.defaultChoice = defaultChoice;
        setBackgroundResource(R.color.menu_bg);
        for (String label : labels) {
            RadioButton button = new RadioButton(context);
            button.setText(label);
            addView(button);
        }
        // The saved choice is checked before the listener is set, so showing it neither saves nor
        // announces it.
        refresh();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup gives each added button an id; mapping that id back through
                // indexOfChild yields the 0-based choice.
                int choice = indexOfChild(findViewById(checkedId));
                Preferences.putInt2(ChoiceSettingView.this.key, choice);
                onChosen(choice);
            }
        });
    }

    protected abstract void onChosen(int choice);

    @Override
    public void getFocus() {
        // Focus goes to the saved choice, not to the first button.
        getChildAt(Preferences.getInt2(key, defaultChoice)).requestFocus();
    }

    @Override
    public void restoreFocus() {
        getFocus();
    }

    @Override
    public void releaseFocus() {
    }

    @Override
    public void refresh() {
        check(getChildAt(Preferences.getInt2(key, defaultChoice)).getId());
    }
}
