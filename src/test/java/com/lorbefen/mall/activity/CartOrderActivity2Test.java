/*
 * Drives the checkout screen under Robolectric with two cart items worth 80.00. It checks what
 * each part shows, what order reaches the server, and which screen, stored values or payment
 * parameters follow for each channel. The helpers open the screen, type into the discount inputs,
 * pick a channel and submit, then idle the main looper so that queued work runs before the
 * assertions.
 */
package com.lorbefen.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.order.pay.MKPay;
import com.mockuai.lib.business.trade.cart.MKCartItem;
import com.mockuai.lib.foundation.storage.MKStorage;
import com.mockuai.lib.server.MallServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class CartOrderActivity2Test extends ScreenTest {

    private CartOrderActivity2 screen;

    /** Opens the checkout for 2 x 15.00 and 1 x 50.00 from the cart, as the app does. */
    private void open() {
        // 2 x 1500 + 1 x 5000 = 8000 fen, which is the 80.00 and the "8000" the tests expect.
        ArrayList<MKCartItem> items = new ArrayList<>(Arrays.asList(
                new MKCartItem("s1", "茶杯", 2, 1500), new MKCartItem("s2", "茶壶", 1, 5000)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartOrderActivity2.class)
                .putExtra("cart_items", items).putExtra("source_type", 5).putExtra("SELLER_ID", 7L);
        screen = Robolectric.buildActivity(CartOrderActivity2.class, intent).setup().get();
        // Idling lets the settlement reach every part before the test reads the screen.
        idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the input of the wealth account at that index (0 balance, 1 points). */
    private void enter(int account, String yuan) {
        ViewGroup inputs = screen.findViewById(R.id.discount_inputs);
        ((EditText) inputs.getChildAt(1 + account)).setText(yuan);
    }

    private void submit(int payType) {
        // Checks the channel's radio button, then presses pay.
        screen.findViewById(payType).performClick();
        screen.findViewById(R.id.cart_order_go_pay).performClick();
        idle();
    }

    private Intent next(Class<? extends Activity> screenClass) {
        // Asserts both the target screen and that the intent carries the uid of the single stored
        // order.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        assertEquals(order().getOrder_uid(), intent.getStringExtra("order_uid"));
        return intent;
    }

    @Test
    public void opensWithTheSettlementInEveryPart() {
        open();
        // 80.00 is the full goods total, because no discount has been typed yet.
        assertEquals("需付：￥80.00", text(R.id.sum_pay_value));
        assertTrue(text(R.id.consignee).startsWith("张三"));
        assertEquals("茶杯 x2  ￥15.00\n茶壶 x1  ￥50.00", text(R.id.item_list));
    }

    @Test
    public void submitSendsWhatEachPartWrites() {
        open();
        // Account 1 (points) at 5 yuan becomes 500 fen, and it is the first wealth entry because
        // it is the only filled input.
        enter(1, "5");
        submit(R.id.pay_alipay);
        MKOrder order = order();
        assertEquals(5, order.getSource_type());
        assertEquals("c1", order.getConsignee_uid());
        assertEquals(2, order.getOrder_item_list()[0].getNumber());
        assertEquals(500, order.getWealth_account_list()[0].getAmount());
        // Alipay is payment id 1.
        assertEquals(1, order.getPayment_id());
    }

    @Test
    public void aPartThatRefusesToastsAndSendsNothing() {
        // With no default consignee, the delivery part refuses first.
        MallServer.defaultConsignee = null;
        open();
        submit(R.id.pay_alipay);
        assertEquals("请选择收货地址", toast());
        // Choosing consignee c2 reloads the settlement, after which that address shows.
        screen.initData(MallServer.consignees.get("c2"));
        idle();
        assertTrue(text(R.id.consignee).startsWith("李四"));
        // 1000.01 exceeds the balance; after that, 80.01 passes the balance check but exceeds the
        // 80.00 total.
        enter(0, "1000.01");
        submit(R.id.pay_alipay);
        assertEquals("余额不足", toast());
        enter(0, "80.01");
        submit(R.id.pay_alipay);
        assertEquals("抵扣金额不能超过商品金额", toast());
        // None of the refused attempts reaches the server's order store.
        assertTrue(MallServer.orders.isEmpty());
    }

    @Test
    public void anOrderPaidFromTheBalanceOpensPaySuccess() {
        open();
        // 80 from the balance covers the whole total, so the server marks the order paid with
        // nothing left to pay; hence sum "0", pay type "无" and fragmentTag 2.
        enter(0, "80");
        submit(R.id.pay_alipay);
        Intent intent = next(PaySuccessActivity.class);
        assertEquals("0", intent.getStringExtra("sum_money"));
        assertEquals("无", intent.getStringExtra("pay_type"));
        assertEquals(2, intent.getIntExtra("fragmentTag", 0));
    }

    @Test
    public void alipayPaidOpensPaySuccessAndUnpaidTheOrderDetail() {
        // Alipay reports success only when MKPay is set to paid. resetServer then makes it unpaid
        // again, and the second order leads to the order detail with fragmentTag 1.
        MKPay.setPaid(true);
        open();
        submit(R.id.pay_alipay);
        Intent intent = next(PaySuccessActivity.class);
        assertEquals("8000", intent.getStringExtra("sum_money"));
        assertEquals("支付宝支付", intent.getStringExtra("pay_type"));
        resetServer();
        open();
        submit(R.id.pay_alipay);
        assertEquals(1, next(OrderDetailActivity.class).getIntExtra("fragmentTag", 0));
    }

    @Test
    public void weixinStoresTheOrderAndHandsTheParamsOn() {
        open();
        submit(R.id.pay_weixin);
        // WeChat is expected to store the order uid and the sum, and to send parameters that begin
        // with the app id and then out_trade_no.
        assertEquals(order().getOrder_uid(), MKStorage.getStringValue("order_uid", null));
        assertEquals("8000", MKStorage.getStringValue("sum_money", null));
        assertTrue(MKPay.sent.startsWith(screen.getString(R.string.wx_app_id) + " out_trade_no"));
    }

    @Test
    public void unionPayResultOpensPaySuccessOrTheOrderDetail() {
        open();
        enter(0, "10");
        submit(R.id.pay_union);
        assertEquals("7000", MKStorage.getStringValue("sum_money", null));
        // The expected string is the order uid followed by the amount padded to ten digits: 7000
        // fen, after the 10-yuan balance discount.
        assertEquals(order().getOrder_uid() + "0000007000 00", MKPay.sent);
        // Request code 10 with pay_result "success" is expected to open PaySuccess; "cancel" is
        // expected to open the order detail.
        screen.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        Intent intent = next(PaySuccessActivity.class);
        assertEquals("7000", intent.getStringExtra("sum_money"));
        assertEquals("银联支付", intent.getStringExtra("pay_type"));
        screen.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        next(OrderDetailActivity.class);
    }

    @Test
    public void refusedOrderToastsAndRefusedPaymentOpensTheOrderDetail() {
        open();
        // Clicks without idling: the order is already stored, but the payment request is still
        // queued, so clearing the orders makes getPayment refuse the missing order.
        screen.findViewById(R.id.cart_order_go_pay).performClick();
        MKOrder order = order();
        MallServer.orders.clear();
        idle();
        assertEquals("订单不存在", toast());
        // Put back so that next() can match the uid; the refused payment still opens the order
        // detail.
        MallServer.orders.put(order.getOrder_uid(), order);
        next(OrderDetailActivity.class);
        MallServer.orders.clear();
        screen.findViewById(R.id.cart_order_go_pay).performClick();
        // Going offline after the order is placed makes the payment request fail, which is also
        // expected to open the order detail.
        MallServer.online = false;
        idle();
        next(OrderDetailActivity.class);
        // Still offline, so the order request itself fails and the screen shows http_error.
        submit(R.id.pay_alipay);
        assertEquals(screen.getString(R.string.http_error), toast());
        MallServer.online = true;
        // With no settled prices, the server refuses the order.
        MallServer.prices.clear();
        submit(R.id.pay_alipay);
        assertEquals("商品未结算", toast());
    }

    @Test
    public void discountInputReshowsAndClearsTheAmount() {
        open();
        enter(0, "10");
        // 10 yuan from the balance lowers 80.00 to 70.00, and clearing the inputs restores the
        // full total.
        assertEquals("需付：￥70.00", text(R.id.sum_pay_value));
        screen.clearInputPointAndBalance();
        assertEquals("需付：￥80.00", text(R.id.sum_pay_value));
    }
}
