/*
 * Product list answer in which data holds products whose id, name, price and currency are all
 * strings.
 */
package com.galtevel.player.DB;

import java.util.List;

public class RenewProductsNew {
    public List<Product> data;

    public static class Product {
        public String id;
        public String name;
        public String price;
        public String currency;
    }
}
