/*
 * Turns every broadcast it receives into an EventBus NetEvent carrying 1 or 0, read fresh from
 * NetworkUtil.isConnected rather than from the intent.
 */
package com.galtevel.player.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtevel.player.model.event.NetEvent;
import com.galtevel.player.session.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetEvent(NetworkUtil.isConnected() ? 1 : 0));
    }
}
