/*
 * Shows a dialog holding a LockPasswordView as soon as the screen is created; entering on that
 * view logs the event and closes the dialog, and onDestroy dismisses it again in case it is still
 * showing.
 */
package com.galtevel.player;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galtevel.player.session.LogUtil;
import com.galtevel.player.widget.LockPasswordView;
import com.galtevel.playerqur.R;

public class TestActivity extends AppCompatActivity {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        showLockDialog();
    }

    private void showLockDialog() {
        dialog = new Dialog(this, R.style.DialogTheme);
        final LockPasswordView passwordView = new LockPasswordView(this);
        dialog.setContentView(passwordView);
        dialog.show();
        passwordView.setAction(new LockPasswordView.OnEnterListener() {
            @Override
            public void onEnter() {
                LogUtil.log("on enter");
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is always created in onCreate, so it is non-null here even if it was already
        // dismissed.
        dialog.dismiss();
    }
}
