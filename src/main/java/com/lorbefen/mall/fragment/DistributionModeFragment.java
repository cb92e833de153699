/*
 * Keeps the consignee from the latest settlement and shows its name and address, or a prompt to
 * choose one. On submit it writes the consignee's uid on the order, and it refuses when no
 * settlement has supplied a consignee.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.mockuai.lib.business.consignee.MKConsignee;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;

/** Delivery: the consignee the order is sent to. */
public class DistributionModeFragment extends CartOrderFragment {

    /**
     * Null until an update supplies one, and null again if a later settlement carries none.
     */
    private MKConsignee consignee;

    public static DistributionModeFragment newInstance(long seller_id) {
        DistributionModeFragment fragment = new DistributionModeFragment();
        Bundle args = new Bundle();
        args.putLong("SELLER_ID", seller_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_distribution_mode, container, false);
    }

    @Override
    public void update(MKSettlementResponse response) {
        // Replaced on every update, so the order always uses the consignee of the most recent
        // settlement.
        consignee = response.getData().getSettlement_info().getConsignee();
        ((TextView) getView().findViewById(R.id.consignee)).setText(consignee == null ? "请选择收货地址"
                : consignee.getConsignee() + "  " + consignee.getAddress());
    }

    @Override
    public void processMKOrder(MKOrder order) {
        // Uses the same message as the prompt the view shows when no address is set.
        if (consignee == null) {
            throw new AddOrderIllegalArgumentException("请选择收货地址");
        }
        order.setConsignee_uid(consignee.getConsignee_uid());
    }
}
