// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.item.get;

import java.io.Serializable;

public class MKItemSku implements Serializable {

    private final String sku_uid;
    private final long wireless_price;

    public MKItemSku(String sku_uid, long wireless_price) {
        this.sku_uid = sku_uid;
        this.wireless_price = wireless_price;
    }

    public String getSku_uid() { return sku_uid; }
    public long getWireless_price() { return wireless_price; }
}
