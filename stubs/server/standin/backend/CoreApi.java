/*
 * Stand-in for the SDK's back end (game server, sign-in and billing), which cannot be had here.
 * Not the real service: the core endpoints (start-up config, events, crash reports, role data,
 * activities, update check, anti-addiction heartbeat, orders) and plain pages.
 */
package standin.backend;

import static standin.backend.BackEndServer.json;
import static standin.backend.BackEndServer.num;
import static standin.backend.BackEndServer.obj;
import static standin.backend.BackEndServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackEndServer.Call;
import standin.backend.Store.Account;
import standin.backend.Store.Order;

final class CoreApi {

    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("userAgreement", "用户协议");
        TITLES.put("privacyAgreement", "隐私政策");
        TITLES.put("sdkAgreement", "第三方SDK列表");
        TITLES.put("initPopups", "用户协议与隐私政策");
        TITLES.put("updatePopups", "用户协议与隐私政策更新");
        TITLES.put("activity", "活动");
    }

    private final Store st;

    private CoreApi(Store st) {
        this.st = st;
    }

    static void register(BackEndServer s) {
        CoreApi c = new CoreApi(s.store);
        s.route("/online/init/initProcessConfig", c::agreement);
        s.route("/api/z/a", c::events);
        s.route("/api/z/e", c::crash);
        s.route("/z/0", c::extraData);
        s.route("/z/13", c::activities);
        s.route("/login/init/updateMsg", c::update);
        s.route("/z/11a", c::heartbeat);
        s.route("/z/2/", c::order);
        s.route("/z/5/", c::queryOrder);
        s.route("/event/report/user-platform-event", c::platformEvent);
        s.route("/page/", c::page);
        s.route("/pay/", c::payPage);
        s.route("/download/", c::download);
    }

    /** Agreement version, page URLs on this server and the permission texts, in the asked language. */
    private JsonElement agreement(Call c) {
        JsonObject r = c.obj();
        String lang = str(r, "language");
        boolean zh = lang.isEmpty() || lang.startsWith("zh");
        String p = c.base + "/page/", q = "?app=" + num(r, "ckAppId", 0) + "&lang=" + lang;
        JsonObject urls = json("userAgreement", p + "userAgreement" + q, "privacyAgreement", p + "privacyAgreement" + q,
                "sdkAgreement", p + "sdkAgreement" + q);
        JsonObject popup = json("initPopupsContent", p + "initPopups" + q, "updatePopupsContent", p + "updatePopups" + q,
                "deviceAuthorityContent", zh ? "为保障账号与支付安全，游戏需要获取设备信息（电话状态）权限。"
                        : "The game needs the phone state permission to keep your account and payments safe.",
                "storageAuthorityContent", zh ? "为保存游戏资源与截图，游戏需要获取存储权限。"
                        : "The game needs the storage permission to keep game data and screenshots.");
        return json("c", 0, "b", "ok", "agreement",
                json("version", st.agreementVersion, "agreementUrl", urls, "popupContent", popup));
    }

    /** A batch (JSON array) of events; result.time is the next upload interval in minutes. */
    private JsonElement events(Call c) {
        if (!c.body.isJsonArray()) return json("resultCode", -1, "errMsg", "事件数据须为数组");
        int n = 0;
        for (JsonElement e : c.body.getAsJsonArray()) {
            if (e.isJsonObject()) {
                st.events.add(e.getAsJsonObject());
                n++;
            }
        }
        return json("resultCode", 0, "errMsg", "", "result", json("time", st.eventIntervalMinutes, "count", n));
    }

    private JsonElement crash(Call c) {
        if (!c.body.isJsonObject()) return json("code", "1", "msg", "崩溃数据须为对象");
        st.crashReports.add(c.obj());
        return json("code", "0", "msg", "ok");
    }

    private JsonElement extraData(Call c) {
        if (obj(c.obj(), "role").size() == 0) return json("resultCode", 1, "errMsg", "缺少角色数据");
        st.extraData.add(c.obj());
        return json("resultCode", 0, "errMsg", "");
    }

    private JsonElement platformEvent(Call c) {
        if (str(c.obj(), "event").isEmpty()) return json("code", 1, "msg", "缺少事件名");
        st.platformEvents.add(c.obj());
        return json("code", 0, "msg", "ok");
    }

    /** All activities, or none when "e" names an activity that does not exist. */
    private JsonElement activities(Call c) {
        String want = str(c.obj(), "e");
        boolean known = want.isEmpty();
        JsonArray out = new JsonArray();
        for (JsonObject a : st.activities) {
            known |= want.equals(str(a, "activityId"));
            JsonObject x = a.deepCopy();
            if (str(x, "activityUrl").startsWith("/")) x.addProperty("activityUrl", c.base + str(x, "activityUrl"));
            out.add(x);
        }
        return known ? out : new JsonArray();
    }

    /** code 0 with data when the client's version code "d" is below the latest one. */
    private JsonElement update(Call c) {
        long d = num(c.obj(), "d", -1);
        int latest = st.latestVersionCode;
        if (d < 0) return json("code", 2, "msg", "缺少版本号");
        if (d >= latest) return json("code", 1, "msg", "已是最新版本");
        return json("code", 0, "msg", "有新版本", "data", json("uType", st.updateType,
                "url", c.base + "/download/app-" + latest + ".apk", "dType", st.downloadType));
    }

    /**
     * Anti-addiction heartbeat. Adults (1) are free and the heartbeat stops. Unverified players (0)
     * get 60 minutes within 15 days (10), then must verify (12). Minors (2) may not play 22:00-8:00
     * (21) and get 90 minutes a day, 180 on Saturday and Sunday (20, then 22). The real-name state
     * is the account's when a7 names one, else a10; time played is the sum of the a12 steps
     * between a player's heartbeats of one session (a9).
     */
    private JsonElement heartbeat(Call c) {
        JsonObject r = c.obj();
        st.heartbeats.add(r);
        Account a = st.account(str(r, "a7"));
        int status = a != null ? a.authStatus : (int) num(r, "a10", 0);
        int gap = st.heartbeatSeconds;
        if (status == 1) return beat(1, 0, 0);
        ZonedDateTime t = Instant.ofEpochMilli(num(r, "a11", System.currentTimeMillis())).atZone(st.zone);
        if (status != 2) {
            long left = 3600 - played(key(r), t.toLocalDate().minusDays(14));
            return left <= 0 ? beat(12, gap, 0) : beat(10, Math.min(gap, left), left);
        }
        if (t.getHour() >= 22 || t.getHour() < 8) return beat(21, 0, 0);
        long left = (t.getDayOfWeek().getValue() >= 6 ? 10800 : 5400) - played(key(r), t.toLocalDate());
        if (left <= 0) return beat(22, 0, 0);
        left = Math.min(left, ChronoUnit.SECONDS.between(t, t.truncatedTo(ChronoUnit.DAYS).withHour(22)));
        return beat(20, Math.min(gap, left), left);
    }

    private static JsonObject beat(int code, long seconds, long left) {
        String tips = left > 0 && left <= 300 ? "剩余游戏时间" + (left + 59) / 60 + "分钟" : "";
        return json("resultCode", code, "errMsg", "", "data",
                json("seconds", seconds, "remainTips", tips, "remainSeconds", left));
    }

    private static String key(JsonObject h) {
        String user = str(h, "a7");
        return user.isEmpty() || "unknow".equals(user) ? "device:" + str(h, "a5") : user;
    }

    /** Seconds played by this player on heartbeats from that day on. */
    private long played(String key, LocalDate from) {
        Map<String, Long> last = new HashMap<>();
        long ms = 0;
        for (JsonObject h : st.heartbeats) {
            if (!key.equals(key(h))) continue;
            long now = num(h, "a12", 0);
            Long prev = last.put(str(h, "a9"), now);
            LocalDate day = Instant.ofEpochMilli(num(h, "a11", 0)).atZone(st.zone).toLocalDate();
            if (prev != null && now > prev && !day.isBefore(from)) ms += now - prev;
        }
        return ms / 1000;
    }

    /** Creates an unpaid order for /z/2/<sdk>/; minors' limits answer a payLimitCode instead. */
    private JsonElement order(Call c) {
        JsonObject r = c.obj();
        long price = num(r, "o", -1);
        if (c.tail().isEmpty()) return json("resultCode", 1, "errMsg", "缺少支付渠道");
        if (price <= 0) return json("resultCode", 1, "errMsg", "商品价格错误");
        if (str(r, "f").isEmpty()) return json("resultCode", 1, "errMsg", "缺少商品编号");
        JsonObject limit = payLimit(st.account(str(r, "j")), price);
        if (limit != null) return limit;
        Order o = new Order();
        o.created = System.currentTimeMillis();
        o.id = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.ofEpochMilli(o.created).atZone(st.zone))
                + st.next();
        o.sdk = c.tail();
        o.user = str(r, "j");
        o.productId = str(r, "f");
        o.cpOrderId = str(r, "i");
        o.notifyUrl = str(r, "g");
        o.price = price;
        o.request = r;
        st.orders.put(o.id, o);
        String payUrl = c.base + "/pay/" + o.id;
        return json("resultCode", 0, "errMsg", "", "a", json("ab", o.id, "ae", payUrl, "ag", payUrl, "tn", payUrl));
    }

    /**
     * Unverified accounts may not pay when payRealNameControl is set (3031). Minors: under 8 never
     * (3033); under 16 at most 50 yuan a payment (3034) and 200 a month (3035); under 18 100 (3036)
     * and 400 (3037); "m" is the days until the next age band.
     */
    private JsonObject payLimit(Account a, long price) {
        if (a == null || a.authStatus == 1) return null;
        if (a.authStatus != 2) return st.payRealNameControl == 0 ? null : limit(3031, "请先完成实名认证", 0);
        LocalDate today = LocalDate.now(st.zone);
        int age = st.age(a);
        if (age < 8) return limit(3033, "未满8周岁的用户不能充值", 0);
        boolean young = age < 16;
        long days = ChronoUnit.DAYS.between(today, a.birth.plusYears(young ? 16 : 18));
        if (price > (young ? 5000 : 10000)) return limit(young ? 3034 : 3036, "单次充值超出限额", days);
        long month = 0;
        for (Order o : st.orders.values()) {
            LocalDate d = Instant.ofEpochMilli(o.created).atZone(st.zone).toLocalDate();
            if (o.paid && (a.uid.equals(o.user) || a.name != null && a.name.equals(o.user))
                    && d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) month += o.price;
        }
        if (month + price > (young ? 20000 : 40000)) return limit(young ? 3035 : 3037, "本月充值超出限额", days);
        return null;
    }

    private static JsonObject limit(int code, String msg, long days) {
        return json("resultCode", 1, "errMsg", msg, "payLimitCode", code, "m", days);
    }

    /** Order state: the id is "u" in the body (as the pay channels send it), else the path's last part. */
    private JsonElement queryOrder(Call c) {
        String id = str(c.obj(), "u");
        Order o = st.orders.get(id.isEmpty() ? c.tail() : id);
        if (o == null) return json("c", 2, "b", "订单不存在");
        return o.paid ? json("c", 0, "b", "支付成功", "a", o.id) : json("c", 1, "b", "订单未支付", "a", o.id);
    }

    private JsonElement page(Call c) throws FileNotFoundException {
        String title = TITLES.get(c.tail());
        if (title == null) throw new FileNotFoundException(c.path);
        StringBuilder b = new StringBuilder("<p>本页由本地替身服务器生成，不是真实服务。</p><ul>");
        for (Map.Entry<String, String> e : c.params.entrySet()) b.append("<li>").append(esc(e.getKey() + ": " + e.getValue()));
        b.append("</ul>");
        if (c.tail().endsWith("Popups")) {
            for (String k : new String[]{"userAgreement", "privacyAgreement", "sdkAgreement"}) {
                b.append("<p><a href=\"").append(c.base).append("/page/").append(k).append('?').append(esc(c.query))
                        .append("\">《").append(TITLES.get(k)).append("》</a></p>");
            }
        }
        return html(c, title, b);
    }

    private JsonElement payPage(Call c) throws FileNotFoundException {
        Order o = st.orders.get(c.tail());
        if (o == null) throw new FileNotFoundException(c.path);
        return html(c, "订单 " + o.id, new StringBuilder("<p>商品：").append(esc(o.productId)).append("</p><p>金额：")
                .append(o.price / 100.0).append(" 元</p><p>").append(o.paid ? "已支付" : "未支付").append("</p>"));
    }

    /** Answers an HTML page with this title and body. */
    static JsonElement html(Call c, String title, CharSequence body) {
        String s = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        c.reply("text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small package file named by the update answer; its bytes follow from the name. */
    private JsonElement download(Call c) throws FileNotFoundException {
        if (!c.tail().matches("app-\\d+\\.apk")) throw new FileNotFoundException(c.path);
        byte[] b = new byte[4096];
        int h = c.tail().hashCode();
        for (int i = 0; i < b.length; i++) b[i] = (byte) (h + i * 31);
        c.reply("application/vnd.android.package-archive", b);
        return null;
    }
}
