/*
 * Generic wrapper whose only content is the payload in data, with T chosen by the caller.
 */
package com.galtevel.player.DB;

/**
 * The {"data": ...} envelope of the server's answers and of the downloaded archives.
 */
public class JsonRootBean<T> {

    private T data;

    public T getData() {
        return data;
    }
}
