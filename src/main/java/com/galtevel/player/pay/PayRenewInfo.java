/*
 * Ten public strings, unset until assigned; PendingRenewDao saves whole instances and matches them
 * by comparing their Gson JSON.
 */
package com.galtevel.player.pay;

/**
 * One renew order, in the order ApiRepository.submitRenew takes its arguments.
 */
public class PayRenewInfo {
    public String token;
    public String activeCode;
    public String mac;
    public String productId;
    public String price;
    public String orderId;
    public String payerId;
    public String currency;
    public String payTime;
    public String paymentId;
}
