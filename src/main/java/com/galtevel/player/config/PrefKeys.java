/*
 * Collects preference key names as string constants, so code that writes a value and code that
 * reads it use the same key.
 */
package com.galtevel.player.config;

public class PrefKeys {

    public static final String STATEMENT_CHECKED = "statement_checked";

    /**
     * "0" unchecked, "1" expired, "2" confirmed by the server.
     */
    public static final String HAS_CODE = "has_code";

    public static final String ACTIVE_STATE = "active_state";
}
