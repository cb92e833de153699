package com.lorbefen.mall.fragment;

import android.support.v4.app.Fragment;

import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;

/** A part of the checkout page: it shows the settlement and writes its part of the order. */
public abstract class CartOrderFragment extends Fragment {

    public abstract void update(MKSettlementResponse response);

    /** Writes this part on the order, or throws with the message to show the user. */
    public abstract void processMKOrder(MKOrder order) throws AddOrderIllegalArgumentException;

    public static class AddOrderIllegalArgumentException extends IllegalArgumentException {

        public AddOrderIllegalArgumentException(String message) {
            super(message);
        }
    }
}
