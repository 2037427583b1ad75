/*
 * Keeps one static tracker shared by all callers and one tracker per instance, both on the uptime
 * clock; reset clears only the instance's tracker.
 */
package com.galtevel.player.session;

import android.os.SystemClock;

/**
 * Tells whether a key press follows the previous one within a given time. Each check records the
 * press; 0 stands for "no press yet".
 */
public class KeyRepeatGuard {

    private static long lastPress;

    private long last;

    public static boolean isRepeatedPress(long ms) {
        long now = SystemClock.uptimeMillis();
        // With ms 300, presses at 1000 and 1200 differ by 200, so the second press counts as
        // repeated.
        boolean repeated = lastPress > 0 && now - lastPress <= ms;
        lastPress = now;
        return repeated;
    }

    public boolean isWithin(long ms) {
        long now = SystemClock.uptimeMillis();
        boolean within = last > 0 && now - last <= ms;
        last = now;
        return within;
    }

    public void reset() {
        last = 0;
    }
}
