/*
 * Connects LoginActivity's annotated fields to the views inside source, and wires the reset and
 * login buttons to the matching activity methods.
 */
package com.galtevel.player;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevel.playerqur.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup is required, so a missing id or the wrong view type fails at bind time with the
   * field description as its message.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'etCode'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'reset'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    // A debouncing listener drops rapid repeat clicks, so a double tap does not start two login
    // chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.freePb = Utils.findRequiredViewAsType(source, R.id.pb_free, "field 'freePb'", ProgressBar.class);
    target.statementCheck = Utils.findRequiredViewAsType(source, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
    target.statementTV = Utils.findRequiredViewAsType(source, R.id.statement, "field 'statementTV'", TextView.class);
  }

  /**
   * Does nothing: the view references and click listeners stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
