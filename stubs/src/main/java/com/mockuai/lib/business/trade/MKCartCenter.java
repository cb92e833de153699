// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.trade;

import com.mockuai.lib.business.base.MKBusinessListener;
import com.mockuai.lib.business.trade.settlement.MKCartOrder;
import com.mockuai.lib.business.trade.settlement.MKSettlement;
import com.mockuai.lib.business.trade.settlement.MKSettlementResponse;
import com.mockuai.lib.business.user.wealth.MKWealth;
import com.mockuai.lib.server.MallServer;

import java.util.List;

public class MKCartCenter {

    /** Settles the order lines for the consignee with that uid, or the user's default for null. */
    public static void getSettlement(List<MKCartOrder> orders, String consigneeUid, MKBusinessListener listener) {
        MallServer.serve(listener, () -> {
            long total = 0;
            for (MKCartOrder order : orders) {
                total += order.getPrice() * order.getNumber();
                MallServer.prices.put(order.getSku_uid(), order.getPrice());
            }
            MKWealth[] accounts = MallServer.wealth.entrySet().stream()
                    .map(account -> new MKWealth(account.getKey(), account.getValue())).toArray(MKWealth[]::new);
            String uid = consigneeUid == null ? MallServer.defaultConsignee : consigneeUid;
            return new MKSettlementResponse(new MKSettlement(total, accounts, MallServer.consignees.get(uid)));
        });
    }
}
