// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.trade.cart;

import java.io.Serializable;

public class MKCartItem implements Serializable {

    private final String sku_uid;
    private final String item_name;
    private final int number;
    private final long unit_price;

    public MKCartItem(String sku_uid, String item_name, int number, long unit_price) {
        this.sku_uid = sku_uid;
        this.item_name = item_name;
        this.number = number;
        this.unit_price = unit_price;
    }

    public String getSku_uid() { return sku_uid; }
    public String getItem_name() { return item_name; }
    public int getNumber() { return number; }
    public long getUnit_price() { return unit_price; }
}
