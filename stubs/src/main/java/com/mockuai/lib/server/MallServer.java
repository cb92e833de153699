// Stand-in for the mall's server, in-process: see README.
package com.mockuai.lib.server;

import android.os.Handler;
import android.os.Looper;

import com.mockuai.lib.business.base.MKBaseResponse;
import com.mockuai.lib.business.base.MKBusinessListener;
import com.mockuai.lib.business.consignee.MKConsignee;
import com.mockuai.lib.business.order.get.MKOrder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Supplier;

public final class MallServer {

    /** False: every request ends in onError, as with no network. */
    public static boolean online;
    /** The user's: wealth accounts in fen by type (1 is the balance), and consignees by uid. */
    public static final Map<Integer, Long> wealth = new TreeMap<>();
    public static final Map<String, MKConsignee> consignees = new HashMap<>();
    public static String defaultConsignee;
    /** Orders by uid, what is left to pay on each, and the settled unit price of each sku. */
    public static final Map<String, MKOrder> orders = new HashMap<>();
    public static final Map<String, Long> toPay = new HashMap<>();
    public static final Map<String, Long> prices = new HashMap<>();

    static {
        reset();
    }

    public static void reset() {
        Properties user = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/user.properties"))) {
            user.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        online = true;
        wealth.clear();
        consignees.clear();
        orders.clear();
        toPay.clear();
        prices.clear();
        for (String key : user.stringPropertyNames()) {
            String value = user.getProperty(key);
            if (key.startsWith("wealth.")) {
                wealth.put(Integer.valueOf(key.substring(7)), Long.valueOf(value));
            } else if (key.startsWith("consignee.")) {
                String[] fields = value.split("\\|");
                consignees.put(key.substring(10), new MKConsignee(key.substring(10), fields[0], fields[1]));
            }
        }
        defaultConsignee = user.getProperty("default_consignee");
    }

    /** Answers on the main thread after the call has returned; onFail for a response with a message. */
    public static void serve(MKBusinessListener listener, Supplier<MKBaseResponse> request) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!online) {
            main.post(listener::onError);
            return;
        }
        MKBaseResponse response = request.get();
        main.post(() -> {
            if (response.getMsg() == null) {
                listener.onSuccess(response);
            } else {
                listener.onFail(response);
            }
        });
    }
}
