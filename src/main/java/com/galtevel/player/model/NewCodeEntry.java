/*
 * Holds an answer's integer status and its new_code string.
 */
package com.galtevel.player.model;

/**
 * The sync_code answer: status 1 carries a replacement code.
 */
public class NewCodeEntry {

    public int status;
    public String new_code;
}
