/*
 * Stand-in for ByteDance's AppLog analytics SDK (com.bytedance.applog), which cannot be had here:
 * only the members this app calls. Not the real SDK: the game events become AppLog events with
 * their parameters.
 */
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.onEventV3("register", params("method", method, "is_success", isSuccess));
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        AppLog.onEventV3("purchase", params("content_type", type, "content_name", name, "content_id", id,
                "content_num", num, "payment_channel", channel, "currency", currency, "is_success", isSuccess,
                "currency_amount", amount));
    }

    private static JSONObject params(Object... kv) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) json.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
