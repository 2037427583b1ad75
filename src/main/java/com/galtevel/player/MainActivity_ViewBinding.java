/*
 * Connects MainActivity's annotated fields to views found by id inside source: the loading view,
 * the video container, menu, info view, controller, number label and language panel.
 */
package com.galtevel.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.player.widget.LangSetView;
import com.galtevel.player.widget.LiveInfoView;
import com.galtevel.player.widget.MediaControllerView;
import com.galtevel.player.widget.QHDMenuView;
import com.galtevel.player.widget.VideoLoadingView;
import com.galtevel.playerqur.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Every lookup is required and typed, so a missing id or the wrong view class fails at bind time
   * with the field description in the message. No click listeners are attached here.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", VideoLoadingView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FrameLayout.class);
    target.mMenuView = Utils.findRequiredViewAsType(source, R.id.menu_view, "field 'mMenuView'", QHDMenuView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'infoView'", LiveInfoView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", MediaControllerView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.langSetView = Utils.findRequiredViewAsType(source, R.id.lang_setting, "field 'langSetView'", LangSetView.class);
  }

  /**
   * Does nothing, so the view references stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
