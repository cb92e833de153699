/*
 * Converts cart items into settlement order lines that carry the sku uid, count and unit price, in
 * the cart's order.
 */
package com.lorbefen.mall.utils;

import com.mockuai.lib.business.trade.cart.MKCartItem;
import com.mockuai.lib.business.trade.settlement.MKCartOrder;

import java.util.ArrayList;
import java.util.List;

public class MKModelTransfer {

    /** One settlement order line for each cart item. */
    public static List<MKCartOrder> cartItemList_2_mkCartOrderList(List<MKCartItem> cartItems) {
        // An empty cart gives an empty list.
        List<MKCartOrder> orders = new ArrayList<>();
        for (MKCartItem item : cartItems) {
            orders.add(new MKCartOrder(item.getSku_uid(), item.getNumber(), item.getUnit_price()));
        }
        return orders;
    }
}
