/*
 * Shows the cart items from its arguments as one text line each and, on submit, writes one order
 * item per cart item with its sku and count. A settlement update changes nothing here. The display
 * and the order are both built from the same argument list.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.utils.NumberUtil;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.trade.cart.MKCartItem;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;

import java.util.ArrayList;

/** The cart items being ordered. */
public class CartOrderItemListFragment extends CartOrderFragment {

    public static CartOrderItemListFragment newInstance(ArrayList<MKCartItem> cartItems) {
        CartOrderItemListFragment fragment = new CartOrderItemListFragment();
        Bundle args = new Bundle();
        args.putSerializable("cart_items", cartItems);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unchecked cast: the argument must be the list that newInstance stored under cart_items.
     */
    private ArrayList<MKCartItem> cartItems() {
        return (ArrayList<MKCartItem>) getArguments().getSerializable("cart_items");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view must itself be a TextView.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_cart_order_item_list, container, false);
        StringBuilder lines = new StringBuilder();
        for (MKCartItem item : cartItems()) {
            lines.append(item.getItem_name()).append(" x").append(item.getNumber())
                    .append("  ￥").append(NumberUtil.getFormatPrice(item.getUnit_price())).append('\n');
        }
        // trim drops the newline after the last line, so two items give "茶杯 x2  ￥15.00\n茶壶 x1
        // ￥50.00".
        view.setText(lines.toString().trim());
        return view;
    }

    @Override
    public void update(MKSettlementResponse response) {
    }

    @Override
    public void processMKOrder(MKOrder order) {
        ArrayList<MKOrder.OrderItem> items = new ArrayList<>();
        for (MKCartItem cartItem : cartItems()) {
            // OrderItem is an inner class of MKOrder, so each item is created through this order
            // instance.
            MKOrder.OrderItem item = order.new OrderItem();
            item.setSku_uid(cartItem.getSku_uid());
            item.setNumber(cartItem.getNumber());
            // Only the sku and the count go on the order; the unit price shown above is not
            // written.
            items.add(item);
        }
        order.setOrder_item_list(items.toArray(new MKOrder.OrderItem[items.size()]));
    }
}
