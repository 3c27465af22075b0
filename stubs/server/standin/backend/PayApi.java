/*
 * Stand-in for the SDK's back end (billing and the user centre's coupons), which cannot be had here.
 * Not the real service: the pay list (/z/14), the coupon list and the server time. Orders and
 * their query are CoreApi's (/z/2/, /z/5/); they stay unpaid.
 */
package standin.backend;

import static standin.backend.BackEndServer.json;
import static standin.backend.BackEndServer.num;
import static standin.backend.BackEndServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.backend.BackEndServer.Call;
import standin.backend.Store.Account;

final class PayApi {

    private final Store st;

    private PayApi(Store st) {
        this.st = st;
    }

    static void register(BackEndServer s) {
        PayApi p = new PayApi(s.store);
        s.route("/z/14", p::payList);
        s.route("/api/coupon/list", p::coupons);
        s.route("/api/server-time", p::serverTime);
    }

    /** The pay-type codes offered to this app ("a"). */
    private JsonElement payList(Call c) {
        if (num(c.obj(), "a", 0) <= 0) return json("resultCode", 1, "errMsg", "缺少应用编号");
        return json("resultCode", 0, "errMsg", "", "data", json("a6", st.payTypes));
    }

    /**
     * The signed-in user's coupons for a price ("goodsPrice", fen): available when valid now and
     * the price reaches minAmount (yuan), else unavailable.
     */
    private JsonElement coupons(Call c) {
        JsonObject r = c.obj();
        Account a = st.account(str(r, "uid"));
        if (!signed(r, "accessToken", "appId", "goodsPrice", "timestamp", "uid") || a == null || a.token == null
                || !a.token.equals(str(r, "accessToken"))) return json("code", 401, "msg", "登录已失效，请重新登录");
        long now = System.currentTimeMillis() / 1000, price = num(r, "goodsPrice", -1);
        JsonArray ok = new JsonArray(), no = new JsonArray();
        for (JsonObject k : st.coupons) {
            if (!a.uid.equals(str(k, "uid"))) continue;
            boolean usable = num(k, "validStartTimestamp", 0) <= now && now < num(k, "validEndTimestamp", 0)
                    && price >= Double.parseDouble(str(k, "minAmount")) * 100;
            JsonObject x = k.deepCopy();
            x.remove("uid");
            (usable ? ok : no).add(x);
        }
        return json("code", 0, "msg", "ok", "data", json("available", ok, "unavailable", no));
    }

    /** The server clock in seconds; the time is no secret, so only the sign is checked. */
    private JsonElement serverTime(Call c) {
        if (!signed(c.obj(), "accessToken", "timestamp", "uid")) return json("code", 1, "msg", "签名错误");
        return json("code", 0, "msg", "ok", "data", System.currentTimeMillis() / 1000);
    }

    /** Whether "sign" is the upper-case MD5 of the JSON text of these fields, in this order. */
    private static boolean signed(JsonObject form, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(form, k));
        return Store.md5(o.toString()).toUpperCase().equals(str(form, "sign"));
    }
}
