/*
 * Fetches the product list once in onCreate using the stored renew token and shows each product as
 * one line of text. Tapping a line builds a PayRenewInfo order and sends it. Both requests report
 * to the same result TextView: the server message on success, the network error text on failure.
 * The token read in onCreate is captured by the click listener, so every order from this screen
 * uses that value even if the stored preference changes later.
 */
package com.galtevel.player;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevel.player.DB.RenewProductsNew;
import com.galtevel.player.DB.RenewResult;
import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.pay.PayRenewInfo;
import com.galtevel.player.session.DeviceUtil;
import com.galtevel.player.session.Preferences;
import com.galtevel.player.util.PendingRenewDao;
import com.galtevel.playerqur.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Lists the renew products for the stored renew token; picking one submits the order and shows
 * the answer. An order that cannot be sent is kept for MainActivity to resend.
 */
public class RenewProductActivity extends BaseActivity {
    private TextView resultView;
    private ListView listView;
    /**
     * Subscription of the product request, disposed in onDestroy so its callbacks stop once the
     * screen is gone.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_product);
        resultView = findViewById(R.id.renew_result);
        listView = findViewById(R.id.renew_products);
        final String token = Preferences.getString2("RenewToken");
        disposable = ApiRepository.loadProducts(token).subscribe(new Consumer<RenewProductsNew>() {
            @Override
            public void accept(RenewProductsNew products) {
                // A null product list is treated as empty, so the list view just shows nothing
                // instead of failing on iteration.
                showProducts(token, products.data == null ? new ArrayList<RenewProductsNew.Product>() : products.data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                resultView.setText(R.string.network_error);
            }
        });
    }

    private void showProducts(final String token, final List<RenewProductsNew.Product> products) {
        List<String> names = new ArrayList<>();
        for (RenewProductsNew.Product product : products) {
            // Each line is name, two spaces, price, a space and currency, so "Gold", "10" and
            // "USD" give "Gold  10 USD". Line order follows products.
            names.add(product.name + "  " + product.price + " " + product.currency);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes products directly because the adapter's lines were built from
                // it in the same order.
                RenewProductsNew.Product product = products.get(position);
                PayRenewInfo info = new PayRenewInfo();
                info.token = token;
                info.activeCode = Preferences.getString2("active_code");
                info.mac = DeviceUtil.getDeviceId();
                info.productId = product.id;
                info.price = product.price;
                // A new random orderId is made on each tap, so tapping the same product twice
                // sends two distinct orders.
                info.orderId = UUID.randomUUID().toString();
                info.payerId = "";
                info.currency = product.currency;
                // Whole seconds since the epoch, truncated, so 12345678 ms becomes "12345".
                info.payTime = String.valueOf(System.currentTimeMillis() / 1000);
                info.paymentId = "";
                submit(info);
            }
        });
    }

    private void submit(final PayRenewInfo info) {
        ApiRepository.submitRenew(info.token, info.activeCode, info.mac, info.productId, info.price,
                info.orderId, info.payerId, info.currency, info.payTime, info.paymentId)
                .subscribe(new Consumer<RenewResult>() {
                    @Override
                    public void accept(RenewResult result) {
                        // The server's msg is shown whatever the status field holds.
                        resultView.setText(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The stored order keeps the same orderId and payTime that were used for
                        // the failed attempt.
                        PendingRenewDao.add(info);
                        resultView.setText(R.string.network_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable stays null if onCreate did not get as far as assigning the subscription.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
