/*
 * Declares the Retrofit calls for code sync, renewal info, product lists and order creation. GET
 * methods put their arguments in the URL query, while the @FormUrlEncoded POST methods send each
 * @Field as a form-encoded body parameter; every path resolves against the Retrofit instance's
 * base URL. Each method returns a cold Observable, so no request goes out until it is subscribed,
 * and each subscription sends a new request. The annotation strings are the names the server
 * reads, so renaming a Java parameter changes nothing, while changing an annotation value changes
 * the request.
 */
package com.galtevel.player.api;

import com.galtevel.player.DB.OnLinePaypalResult;
import com.galtevel.player.DB.RenewInfoQHD;
import com.galtevel.player.DB.RenewProductsNew;
import com.galtevel.player.DB.RenewResult;
import com.galtevel.player.model.NewCodeEntry;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RenewApi {

    /**
     * Sends the code as the code query parameter and parses the reply into NewCodeEntry.
     */
    @GET("sync_code/get")
    Observable<NewCodeEntry> getSyncCode(@Query("code") String code);

    /**
     * Passes code, lan and token as query parameters; Retrofit leaves a parameter out of the URL
     * when its argument is null.
     */
    @GET("Getrew/index") //获取页面信息
    Observable<RenewInfoQHD> getRenewInfo(@Query("code") String code,
                                 @Query("lan") String lan,
                                 @Query("token") String token);

    /**
     * Posts ten order fields to order/paypal_api and parses the reply into RenewResult. A null
     * argument is left out of the form body rather than sent empty. The order is keyed by order_no
     * here, while the online variants below use orders_id, so an argument list cannot be reused
     * between methods without checking the names.
     */
    @FormUrlEncoded
    @POST("order/paypal_api")
    Observable<RenewResult> createPaypalOrder(@Field("userToken") String userToken,
                               @Field("product_price") String product_price,
                               @Field("order_quantity") String order_quantity,
                               @Field("currency") String currency,
                               @Field("old_code") String old_code,
                               @Field("order_no") String order_no,
                               @Field("product_model") String product_model,
                               @Field("product_name") String product_name,
                               @Field("ip_address") String ip_address,
                               @Field("pay_id") String pay_id
                               );

    /**
     * Returns OnLinePaypalResult rather than RenewResult, takes holder_name and three customer_
     * fields, and sends products as a single string.
     */
    @FormUrlEncoded
    @POST("order/onlinepaypal_api")
    Observable<OnLinePaypalResult> createOnlinePaypalOrder(@Field("userToken") String userToken,
                               @Field("holder_name") String holder_name,
                               @Field("product_price") String product_price,
                               @Field("order_quantity") String order_quantity,
                               @Field("currency") String currency,
                               @Field("old_code") String old_code,
                               @Field("orders_id") String orders_id,
                               @Field("product_model") String product_model,
                               @Field("product_name") String product_name,
                               @Field("ip_address") String ip_address,
                               @Field("customer_firstname") String customer_firstname,
                               @Field("customer_lastname") String customer_lastname,
                               @Field("customer_email_address") String customer_email_address,
                               @Field("products") String products                                 );

    /**
     * Carries the same nine order fields as createPaypalOrder, plus email, stripeToken, the
     * GatewayType and GatewayMethod pair, and billing city, postcode, state and country. Every
     * parameter is a String, so the compiler cannot catch two arguments passed in the wrong order;
     * calls must follow this declaration exactly.
     */
    @FormUrlEncoded
    @POST("order/post")
    Observable<RenewResult> postOrder(@Field("userToken") String userToken,
                                          @Field("product_price") String product_price,
                                          @Field("order_quantity") String order_quantity,
                                          @Field("currency") String currency,
                                          @Field("old_code") String old_code,
                                          @Field("order_no") String order_no,
                                          @Field("product_model") String product_model,
                                          @Field("product_name") String product_name,
                                          @Field("ip_address") String ip_address,
                                          @Field("email") String email,
                                          @Field("stripeToken") String stripeToken,
                                          @Field("GatewayType") String GatewayType,
                                          @Field("GatewayMethod")String GatewayMethod,
                                          @Field("holder_name") String holder_name,
                                          @Field("customers_city") String customers_city,
                                          @Field("customers_postcode") String customers_postcode,
                                          @Field("customers_state") String customers_state,
                                          @Field("customers_country") String customers_country);

    /**
     * Sends card details and the full customer address as form fields to order/eccpay_api.
     * Customer names use the customers_f_name and customers_l_name keys, unlike the
     * customer_firstname style of the online endpoints.
     */
    @FormUrlEncoded
    @POST("order/eccpay_api")
    Observable<RenewResult> createEccOrder(@Field("userToken") String userToken,
                                  @Field("holder_name") String holder_name,
                                  @Field("product_price") String product_price,
                                  @Field("order_quantity") String order_quantity,
                                  @Field("currency") String currency,
                                  @Field("old_code") String old_code,
                                  @Field("order_no") String order_no,
                                  @Field("product_model") String product_model,
                                  @Field("product_name") String product_name,
                                  @Field("ip_address") String ip_address,
                                  @Field("customers_f_name") String customers_f_name,
                                  @Field("customers_l_name") String customers_l_name,
                                  @Field("telephone") String telephone,
                                  @Field("customers_street_address") String customers_street_address,
                                  @Field("customers_city") String customers_city,
                                  @Field("customers_postcode") String customers_postcode,
                                  @Field("customers_state") String customers_state,
                                  @Field("customers_country") String customers_country,
                                  @Field("customers_email_address") String customers_email_address,
                                  @Field("c_number") String c_number,
                                  @Field("cvv_number") String cvv_number,
                                  @Field("c_expiry_month") String c_expiry_month,
                                  @Field("c_expiry_year") String c_expiry_year);

    /**
     * A POST carrying only the token field; the reply is parsed into RenewProductsNew.
     */
    @FormUrlEncoded
    @POST("product/post")
    Observable<RenewProductsNew> getProducts(@Field("token") String token);

    /**
     * Takes exactly the same fields as createOnlinePaypalOrder and differs only in its path,
     * order/online_stripe_api, and both return OnLinePaypalResult.
     */
    @FormUrlEncoded
    @POST("order/online_stripe_api")
    Observable<OnLinePaypalResult> createOnlineStripeOrder(@Field("userToken") String userToken,
                                                    @Field("holder_name") String holder_name,
                                                    @Field("product_price") String product_price,
                                                    @Field("order_quantity") String order_quantity,
                                                    @Field("currency") String currency,
                                                    @Field("old_code") String old_code,
                                                    @Field("orders_id") String orders_id,
                                                    @Field("product_model") String product_model,
                                                    @Field("product_name") String product_name,
                                                    @Field("ip_address") String ip_address,
                                                    @Field("customer_firstname") String customer_firstname,
                                                    @Field("customer_lastname") String customer_lastname,
                                                    @Field("customer_email_address") String customer_email_address,
                                                    @Field("products") String products                                 );

}
