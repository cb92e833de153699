// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.trade.settlement;

import java.io.Serializable;

public class MKCartOrder implements Serializable {

    private final String sku_uid;
    private final int number;
    private final long price;

    public MKCartOrder(String sku_uid, int number, long price) {
        this.sku_uid = sku_uid;
        this.number = number;
        this.price = price;
    }

    public String getSku_uid() { return sku_uid; }
    public int getNumber() { return number; }
    public long getPrice() { return price; }
}
