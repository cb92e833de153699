// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.order;

import com.mockuai.lib.business.base.MKBaseResponse;
import com.mockuai.lib.business.base.MKBusinessListener;
import com.mockuai.lib.business.order.add.MKAddOrderResponse;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.order.pay.MKPaymentResponse;
import com.mockuai.lib.business.user.wealth.MKWealth;
import com.mockuai.lib.server.MallServer;

public class MKOrderCenter {

    /** Takes the wealth entries from the user: status "30" (paid) if they cover the total, else "10". */
    public static void addOrder(MKOrder order, MKBusinessListener listener) {
        MallServer.serve(listener, () -> {
            long total = 0;
            for (MKOrder.OrderItem item : order.getOrder_item_list()) {
                Long price = MallServer.prices.get(item.getSku_uid());
                if (price == null) {
                    return new MKBaseResponse("商品未结算");
                }
                total += price * item.getNumber();
            }
            MKWealth[] wealths = order.getWealth_account_list() == null ? new MKWealth[0] : order.getWealth_account_list();
            long used = 0;
            for (MKWealth wealth : wealths) {
                if (wealth.getAmount() > MallServer.wealth.getOrDefault(wealth.getWealth_type(), 0L)) {
                    return new MKBaseResponse("账户余额不足");
                }
                used += wealth.getAmount();
            }
            for (MKWealth wealth : wealths) {
                MallServer.wealth.merge(wealth.getWealth_type(), -wealth.getAmount(), Long::sum);
            }
            String uid = String.valueOf(100001 + MallServer.orders.size());
            order.setOrder_uid(uid);
            order.setOrder_status(used >= total ? "30" : "10");
            MallServer.orders.put(uid, order);
            MallServer.toPay.put(uid, total - used);
            return new MKAddOrderResponse(order);
        });
    }

    public static void getPayment(String orderUid, String paymentId, MKBusinessListener listener) {
        MallServer.serve(listener, () -> {
            MKOrder order = MallServer.orders.get(orderUid);
            if (order == null) {
                return new MKBaseResponse("订单不存在");
            }
            if ("30".equals(order.getOrder_status())) {
                return new MKBaseResponse("订单已支付");
            }
            long amount = MallServer.toPay.get(orderUid);
            String param = "out_trade_no=\"" + orderUid + String.format("\"&total_fee=\"%d.%02d\"", amount / 100, amount % 100);
            return new MKPaymentResponse(amount, param, String.format("%s%010d", orderUid, amount));
        });
    }
}
