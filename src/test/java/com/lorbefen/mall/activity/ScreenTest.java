/*
 * Shared base for the screen tests. Before each test it resets the in-memory server, the pay
 * result and the stored keys. It also provides helpers to run the main looper, read the latest
 * toast and fetch the single stored order.
 */
package com.lorbefen.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mockuai.lib.business.order.get.MKOrder;
import com.mockuai.lib.business.order.pay.MKPay;
import com.mockuai.lib.foundation.storage.MKStorage;
import com.mockuai.lib.server.MallServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each test starts with the server as stubs/user.properties sets it, unpaid, and nothing stored. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void resetServer() {
        MallServer.reset();
        MKPay.setPaid(false);
        // Clears the keys the pay flows are expected to write, so that one test's stored order uid
        // or sum does not carry into the next.
        for (String key : new String[] {"preCode", "order_uid", "sum_money", "ITEM_UID", "isAuction"}) {
            MKStorage.setStringValue(key, null);
        }
    }

    static void idle() {
        // Runs the tasks queued on the main looper before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static MKOrder order() {
        // Fails unless exactly one order is stored, which is why tests that make several attempts
        // clear the store in between.
        assertEquals(1, MallServer.orders.size());
        return MallServer.orders.values().iterator().next();
    }
}
