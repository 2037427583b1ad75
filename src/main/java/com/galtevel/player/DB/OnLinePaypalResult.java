/*
 * Declares an empty result type with no fields or methods.
 */
package com.galtevel.player.DB;

public class OnLinePaypalResult {
}
