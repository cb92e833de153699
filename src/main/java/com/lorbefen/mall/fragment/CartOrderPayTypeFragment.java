/*
 * Builds the payment radio group from the company configuration, hiding channels that are off and
 * checking the first one that is on. On submit it turns the checked button's tag into the payment
 * id. The radio children are matched by position to the three settings, and each button's tag must
 * be a numeric string.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lorbefen.mall.R;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;

/** The payment channel, among those the company supports: 1 Alipay, 2 WeChat, 3 UnionPay. */
public class CartOrderPayTypeFragment extends CartOrderFragment {

    public static CartOrderPayTypeFragment newInstance() {
        return new CartOrderPayTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup group = (RadioGroup) inflater.inflate(R.layout.fragment_cart_order_pay_type, container, false);
        CompanyConfiguration configuration = CompanyConfiguration.getInstance();
        // Index i here must match child i of the radio group.
        boolean[] supported = {configuration.isAlipaySupport(), configuration.isWxpaySupport(), configuration.isUnionpaySupport()};
        // Backwards, so that the first supported channel ends up checked.
        for (int i = supported.length - 1; i >= 0; i--) {
            View button = group.getChildAt(i);
            button.setVisibility(supported[i] ? View.VISIBLE : View.GONE);
            if (supported[i]) {
                // With only WeChat and UnionPay on, UnionPay is checked first and WeChat last, so
                // WeChat stays checked; with every channel off, nothing is checked.
                group.check(button.getId());
            }
        }
        return group;
    }

    /** The checked channel's id, or 0 when none is. */
    public int getPayType() {
        // Reads the current view, so this call works only while the fragment's view exists.
        RadioGroup group = getView().findViewById(R.id.pay_type);
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        // getCheckedRadioButtonId is -1 when nothing is checked, findViewById(-1) finds no view,
        // and the result is 0. Otherwise a tag of "2" gives payment id 2.
        return checked == null ? 0 : Integer.parseInt((String) checked.getTag());
    }

    @Override
    public void update(MKSettlementResponse response) {
    }

    @Override
    public void processMKOrder(MKOrder order) {
        int payType = getPayType();
        // 0 is what getPayType returns when nothing is checked, for example when every channel is
        // turned off.
        if (payType == 0) {
            throw new AddOrderIllegalArgumentException("请选择支付方式");
        }
        order.setPayment_id(payType);
    }
}
