package com.galtevel.player.api;

import com.galtevel.player.DB.OnLinePaypalResult;
import com.galtevel.player.DB.RenewInfoQHD;
import com.galtevel.player.DB.RenewProductsNew;
import com.galtevel.player.DB.RenewResult;
import com.galtevel.player.model.NewCodeEntry;

import m.s.l_2;
import m.s.q;

public interface RenewApi {

    @m.s.e("sync_code/get")
    i.a.e<NewCodeEntry> getSyncCode(@q("code") String code);

    @m.s.e("Getrew/index") //获取页面信息
    i.a.e<RenewInfoQHD> getRenewInfo(@q("code") String code,
                                 @q("lan") String lan,
                                 @q("token") String token);

    @m.s.d
    @l_2("order/paypal_api")
    i.a.e<RenewResult> createPaypalOrder(@m.s.b("userToken") String userToken,
                               @m.s.b("product_price") String product_price,
                               @m.s.b("order_quantity") String order_quantity,
                               @m.s.b("currency") String currency,
                               @m.s.b("old_code") String old_code,
                               @m.s.b("order_no") String order_no,
                               @m.s.b("product_model") String product_model,
                               @m.s.b("product_name") String product_name,
                               @m.s.b("ip_address") String ip_address,
                               @m.s.b("pay_id") String pay_id
                               );

    @m.s.d
    @l_2("order/onlinepaypal_api")
    i.a.e<OnLinePaypalResult> createOnlinePaypalOrder(@m.s.b("userToken") String userToken,
                               @m.s.b("holder_name") String holder_name,
                               @m.s.b("product_price") String product_price,
                               @m.s.b("order_quantity") String order_quantity,
                               @m.s.b("currency") String currency,
                               @m.s.b("old_code") String old_code,
                               @m.s.b("orders_id") String orders_id,
                               @m.s.b("product_model") String product_model,
                               @m.s.b("product_name") String product_name,
                               @m.s.b("ip_address") String ip_address,
                               @m.s.b("customer_firstname") String customer_firstname,
                               @m.s.b("customer_lastname") String customer_lastname,
                               @m.s.b("customer_email_address") String customer_email_address,
                               @m.s.b("products") String products                                 );

    @m.s.d
    @l_2("order/post")
    i.a.e<RenewResult> postOrder(@m.s.b("userToken") String userToken,
                                          @m.s.b("product_price") String product_price,
                                          @m.s.b("order_quantity") String order_quantity,
                                          @m.s.b("currency") String currency,
                                          @m.s.b("old_code") String old_code,
                                          @m.s.b("order_no") String order_no,
                                          @m.s.b("product_model") String product_model,
                                          @m.s.b("product_name") String product_name,
                                          @m.s.b("ip_address") String ip_address,
                                          @m.s.b("email") String email,
                                          @m.s.b("stripeToken") String stripeToken,
                                          @m.s.b("GatewayType") String GatewayType,
                                          @m.s.b("GatewayMethod")String GatewayMethod,
                                          @m.s.b("holder_name") String holder_name,
                                          @m.s.b("customers_city") String customers_city,
                                          @m.s.b("customers_postcode") String customers_postcode,
                                          @m.s.b("customers_state") String customers_state,
                                          @m.s.b("customers_country") String customers_country);

    @m.s.d
    @l_2("order/eccpay_api")
    i.a.e<RenewResult> createEccOrder(@m.s.b("userToken") String userToken,
                                  @m.s.b("holder_name") String holder_name,
                                  @m.s.b("product_price") String product_price,
                                  @m.s.b("order_quantity") String order_quantity,
                                  @m.s.b("currency") String currency,
                                  @m.s.b("old_code") String old_code,
                                  @m.s.b("order_no") String order_no,
                                  @m.s.b("product_model") String product_model,
                                  @m.s.b("product_name") String product_name,
                                  @m.s.b("ip_address") String ip_address,
                                  @m.s.b("customers_f_name") String customers_f_name,
                                  @m.s.b("customers_l_name") String customers_l_name,
                                  @m.s.b("telephone") String telephone,
                                  @m.s.b("customers_street_address") String customers_street_address,
                                  @m.s.b("customers_city") String customers_city,
                                  @m.s.b("customers_postcode") String customers_postcode,
                                  @m.s.b("customers_state") String customers_state,
                                  @m.s.b("customers_country") String customers_country,
                                  @m.s.b("customers_email_address") String customers_email_address,
                                  @m.s.b("c_number") String c_number,
                                  @m.s.b("cvv_number") String cvv_number,
                                  @m.s.b("c_expiry_month") String c_expiry_month,
                                  @m.s.b("c_expiry_year") String c_expiry_year);

    @m.s.d
    @l_2("product/post")
    i.a.e<RenewProductsNew> getProducts(@m.s.b("token") String token);

    @m.s.d
    @l_2("order/online_stripe_api")
    i.a.e<OnLinePaypalResult> createOnlineStripeOrder(@m.s.b("userToken") String userToken,
                                                    @m.s.b("holder_name") String holder_name,
                                                    @m.s.b("product_price") String product_price,
                                                    @m.s.b("order_quantity") String order_quantity,
                                                    @m.s.b("currency") String currency,
                                                    @m.s.b("old_code") String old_code,
                                                    @m.s.b("orders_id") String orders_id,
                                                    @m.s.b("product_model") String product_model,
                                                    @m.s.b("product_name") String product_name,
                                                    @m.s.b("ip_address") String ip_address,
                                                    @m.s.b("customer_firstname") String customer_firstname,
                                                    @m.s.b("customer_lastname") String customer_lastname,
                                                    @m.s.b("customer_email_address") String customer_email_address,
                                                    @m.s.b("products") String products                                 );

}
