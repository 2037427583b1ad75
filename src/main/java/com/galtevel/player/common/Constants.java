/*
 * Re-exports the code check preference key under a name other code can share.
 */
package com.galtevel.player.common;

import com.galtevel.player.config.PrefKeys;

public class Constants {

    /**
     * The code check state; a new code sets it back to "0".
     */
    public static final String PREF_KEY = PrefKeys.HAS_CODE;
}
