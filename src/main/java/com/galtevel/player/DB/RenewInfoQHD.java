/*
 * Wraps a nested Renew holder whose four public strings carry the renew message, image, url and
 * token.
 */
package com.galtevel.player.DB;

/**
 * The Getrew/index answer.
 */
public class RenewInfoQHD {

    public Renew renew;

    public static class Renew {
        public String renew_msg;
        public String renew_img;
        public String renew_url;
        public String token;
    }
}
