/*
 * Tests the single-sku pay screen, which a fragment starts for a result. The screen must show the
 * price and balance, and offer the balance only when it covers the price. It must place an order
 * through the chosen channel and finish with RESULT_OK to the caller only once payment succeeds.
 * open starts the screen from a real fragment in a host activity, then builds it from the intent
 * that start fired, so that the result can be routed back.
 */
package com.lorbefen.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.mockuai.lib.business.item.get.MKItemSku;
import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.order.pay.MKPay;
import com.mockuai.lib.foundation.storage.MKStorage;
import com.mockuai.lib.server.MallServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MarketingPayCenterActivityTest extends ScreenTest {

    /**
     * Records the codes it receives, so a test can check that the result reached the fragment that
     * started the screen.
     */
    public static class CallerFragment extends Fragment {
        int requestCode;
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    private CallerFragment caller;
    private FragmentActivity host;
    private Intent started;
    private MarketingPayCenterActivity screen;

    /** Opens the screen for a sku at that price from a fragment, as the app does. */
    private void open(long price) {
        host = Robolectric.setupActivity(FragmentActivity.class);
        caller = new CallerFragment();
        // The commit runs only when the looper idles, and the fragment must be attached before it
        // can start an activity.
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commit();
        idle();
        MarketingPayCenterActivity.start(caller, new MKItemSku("sku1", price), "item1");
        // Reuses the intent the fragment fired, so the screen sees the same extras and its result
        // matches this start.
        started = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(MarketingPayCenterActivity.class, started).setup().get();
        idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private void assertPaidBackToCaller() {
        assertTrue(screen.isFinishing());
        // receiveResult hands the screen's result code and intent to the host, which routes them
        // to the fragment.
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // 9527 is the request code the start method is expected to use.
        assertEquals(9527, caller.requestCode);
        assertEquals(Activity.RESULT_OK, caller.resultCode);
    }

    @Test
    public void opensWithTheSettlementOrToastsANetworkError() {
        // A balance of 1000 fen equals the 1000 price, so the balance row shows; at 999 it is
        // hidden.
        MallServer.wealth.put(1, 1000L);
        open(1000);
        assertEquals("10.00", ((TextView) screen.findViewById(R.id.payAmount)).getText().toString());
        assertEquals("10.00", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
        for (int row : new int[] {R.id.balance_layout, R.id.alipay_layout, R.id.weixin_layout, R.id.union_pay_layout}) {
            assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
        }
        MallServer.wealth.put(1, 999L);
        open(1000);
        assertEquals(View.GONE, screen.findViewById(R.id.balance_layout).getVisibility());
        // Offline, the settlement request fails and the screen is expected to show a network
        // message.
        MallServer.online = false;
        open(1000);
        assertEquals("网络连接异常", toast());
    }

    @Test
    public void alipayOrdersTheSkuAndReturnsOkOnlyOncePaid() {
        open(1000);
        // Unpaid Alipay only shows a toast and keeps the screen open; that attempt's order is then
        // cleared so that order() sees only the second one.
        click(R.id.alipay_layout);
        assertEquals("支付未完成", toast());
        assertFalse(screen.isFinishing());
        MallServer.orders.clear();
        // A stored preCode is expected to come back as the order's attach_info.
        MKStorage.setStringValue("preCode", "PRE1");
        MKPay.setPaid(true);
        click(R.id.alipay_layout);
        MKOrder order = order();
        assertEquals(2, order.getSource_type());
        assertEquals("PRE1", order.getAttach_info());
        assertEquals(1, order.getPayment_id());
        assertEquals(1, order.getOrder_item_list().length);
        assertEquals(16, order.getOrder_item_list()[0].getItem_type());
        assertPaidBackToCaller();
    }

    @Test
    public void weixinStoresTheAuctionAndHandsTheParamsOn() {
        open(1000);
        click(R.id.weixin_layout);
        // WeChat is payment id 2, after Alipay's 1.
        assertEquals(2, order().getPayment_id());
        assertEquals("true", MKStorage.getStringValue("isAuction", null));
        assertEquals("item1", MKStorage.getStringValue("ITEM_UID", null));
        assertTrue(MKPay.sent.startsWith(screen.getString(R.string.wx_app_id) + " out_trade_no"));
    }

    @Test
    public void unionPayHandsTheTnOnAndActsOnItsResult() {
        open(1000);
        click(R.id.union_pay_layout);
        // The expected string is the order uid followed by the 1000 fen price padded to ten
        // digits, then " 00".
        assertEquals(order().getOrder_uid() + "0000001000 00", MKPay.sent);
        // "fail" and "cancel" each show a toast and keep the screen open; only "success" finishes
        // it with OK.
        screen.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        assertEquals("支付失败", toast());
        screen.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("支付取消", toast());
        assertFalse(screen.isFinishing());
        screen.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertPaidBackToCaller();
    }

    @Test
    public void balancePaysTheWholeTotalAtOnce() {
        // A 5000 fen balance covers the 1000 price, so the order carries one wealth entry of 1000,
        // the server balance drops to 4000, and no channel is used.
        MallServer.wealth.put(1, 5000L);
        open(1000);
        click(R.id.balance_layout);
        assertEquals(1000, order().getWealth_account_list()[0].getAmount());
        assertEquals(4000L, (long) MallServer.wealth.get(1));
        assertPaidBackToCaller();
    }

    @Test
    public void refusedOrderOrPaymentAndNetworkErrorsToast() {
        open(1000);
        // The balance is emptied after the screen has opened, so the row still shows, but the
        // server refuses the order.
        MallServer.wealth.put(1, 0L);
        click(R.id.balance_layout);
        assertEquals("账户余额不足", toast());
        // Clicked without idling, so the order is placed, but getPayment runs after the orders are
        // cleared and refuses it.
        screen.findViewById(R.id.alipay_layout).performClick();
        MallServer.orders.clear();
        idle();
        assertEquals("订单不存在", toast());
        // Offline, the order request itself fails with http_error.
        MallServer.online = false;
        click(R.id.alipay_layout);
        assertEquals(screen.getString(R.string.http_error), toast());
    }
}
