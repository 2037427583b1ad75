package com.galtevel.player;

import android.content.Intent;

import com.galtevel.player.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    @Test
    public void withoutCodeReachesLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> {
            Intent next = shadowOf(splash.get()).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void downloadFillsTables() {
        storeCode("20250011");
        downloadChannels();
        org.junit.Assert.assertEquals(5, com.galtevel.player.util.DbManager.getInstance().getChannelsByParent(11).size() + com.galtevel.player.util.DbManager.getChannelsByParent(12).size());
    }
}
