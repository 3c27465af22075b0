/*
 * Stand-in for the SDK's back end (game server, sign-in and billing), which cannot be had here.
 * Not the real service: the account endpoints (/z/c/*, the image code /z/d, the online-service
 * address /z/b, the Taobao sign-in check /z/1/406/, the user centre's activity check) and the
 * plain customer-service and user-centre pages.
 */
package standin.backend;

import static standin.backend.BackEndServer.json;
import static standin.backend.BackEndServer.num;
import static standin.backend.BackEndServer.obj;
import static standin.backend.BackEndServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import standin.backend.BackEndServer.Call;
import standin.backend.Store.Account;

/**
 * Result codes (result.a): 2000 ok, 2001 no such account, 2002 wrong password, 2003 empty name or
 * password, 2004 name taken, 2006 wrong old password, 2008 wrong code, 2009 phone or e-mail is not
 * the account's, 2010 phone bound elsewhere, 2013 session expired, 2016 bad phone number, 2018
 * wrong image code, 2020 e-mail bound elsewhere, 2022 bad ID number, 2023 already real-named,
 * 2024 bad e-mail. Codes sent to a phone or e-mail are kept in Store.codes until used.
 */
final class AccountApi {
    private static final String PHONE = "^1[3-9]\\d{9}$", EMAIL = "^[\\w.-]{4,32}@[\\w-]+(\\.[\\w-]+)+$";
    private final Store st;

    private AccountApi(Store st) {
        this.st = st;
    }

    static void register(BackEndServer s) {
        AccountApi a = new AccountApi(s.store);
        s.route("/z/c/1", a::login);
        s.route("/z/c/4", a::sendCode);
        s.route("/z/c/6", a::changePassword);
        s.route("/z/c/7", a::resetPassword);
        s.route("/z/c/8", a::bind);
        s.route("/z/c/9", a::bind);
        s.route("/z/c/13", a::bindings);
        s.route("/z/c/14", a::checkImageCode);
        s.route("/z/c/15", a::bindings);
        s.route("/z/c/16", a::quickRegister);
        s.route("/z/c/17", a::register);
        s.route("/z/c/19", a::realName);
        s.route("/z/c/30", a::phoneLogin);
        s.route("/z/c/31", a::tokenLogin);
        s.route("/z/c/32", a::resetPassword);
        s.route("/z/d", a::imageCode);
        s.route("/z/b", a::serviceUrl);
        s.route("/z/1/406", a::taobaoLogin);
        s.route("/api/activity/has", a::hasActivities);
        s.route("/kf/", a::page);
        s.route("/h5/", a::page);
    }

    private static JsonObject result(int code, String msg) {
        return json("result", json("a", code, "b", msg));
    }

    private static JsonObject user(Call c) {
        return obj(c.obj(), "user");
    }

    private static JsonObject verify(Call c) {
        return obj(c.obj(), "verify");
    }

    /** Signs in: a new session token, then the signed-in answer. */
    private JsonObject signedIn(Account a, boolean isNew) {
        a.token = Store.newToken();
        if (a.loginToken == null) a.loginToken = Store.newToken();
        return account(a, isNew);
    }

    /** The signed-in answer: session, account and real-name state. */
    private JsonObject account(Account a, boolean isNew) {
        long time = System.currentTimeMillis();
        JsonObject o = result(2000, "ok");
        o.add("session", json("a", a.token, "b", time, "s", Store.md5(a.uid + "&" + a.token + "&" + time), "d", a.loginToken));
        o.add("user", json("a", a.uid, "d", a.email, "e", a.phone, "j", a.authStatus, "k", 1, "n", st.payRealNameControl,
                "q", st.bindPhoneControl, "r", isNew ? 1 : 0, "s", st.age(a)));
        o.addProperty("rn", 0);
        return o;
    }

    /** The account a signed-in call names (user.a), when session.a is its current token. */
    private Account session(Call c) {
        Account a = st.account(str(user(c), "a"));
        return a != null && a.token != null && a.token.equals(str(obj(c.obj(), "session"), "a")) ? a : null;
    }

    /** Uses the code sent to target: true when it matches. */
    private boolean useCode(String target, String code) {
        return !code.isEmpty() && st.codes.remove(target, code);
    }

    private JsonElement login(Call c) {
        JsonObject u = user(c);
        Account a = st.account(str(u, "a"));
        if (a == null) return result(2001, "账号不存在");
        if (a.md5 == null || !a.md5.equalsIgnoreCase(str(u, "b"))) return result(2002, "密码错误");
        return signedIn(a, false);
    }

    /** Sends a 6-digit code to a phone (user.c "1", user.e) or an e-mail (user.c "2", user.d). */
    private JsonElement sendCode(Call c) {
        JsonObject u = user(c);
        boolean phone = "1".equals(str(u, "c"));
        String target = str(u, phone ? "e" : "d");
        if (!target.matches(phone ? PHONE : EMAIL)) return result(phone ? 2016 : 2024, "号码格式不正确");
        st.codes.put(target, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        return result(2000, "ok");
    }

    private JsonElement changePassword(Call c) {
        JsonObject u = user(c);
        Account a = session(c);
        if (a == null) return result(2013, "登录已失效");
        if (!str(u, "g").equalsIgnoreCase(a.md5)) return result(2006, "原密码错误");
        a.md5 = str(u, "b");
        return result(2000, "ok");
    }

    /**
     * Binds a phone (verify.b 1, user.e) or an e-mail (verify.b 2, user.d), or unbinds the e-mail
     * (/9, user.f 4); answers the signed-in account.
     */
    private JsonElement bind(Call c) {
        Account a = session(c);
        if (a == null) return result(2013, "登录已失效");
        boolean phone = num(verify(c), "b", 0) == 1;
        String target = str(user(c), phone ? "e" : "d");
        if (num(user(c), "f", 0) == 4 && !target.equals(a.email)) return result(2009, "与账号绑定的不一致");
        if (!useCode(target, str(verify(c), "a"))) return result(2008, "验证码错误");
        if (num(user(c), "f", 0) == 4) {
            a.email = null;
            return account(a, false);
        }
        for (Account x : st.accounts.values()) {
            if (x != a && target.equals(phone ? x.phone : x.email)) return result(phone ? 2010 : 2020, "已被绑定");
        }
        if (phone) a.phone = target;
        else a.email = target;
        return account(a, false);
    }

    /** /13 (after the image code, which it uses up) and /15 (signed in): the bound phone and e-mail. */
    private JsonElement bindings(Call c) {
        Account a = c.path.endsWith("15") ? session(c) : st.account(str(user(c), "a"));
        if (a == null) return result(c.path.endsWith("15") ? 2013 : 2001, "账号不存在");
        if (!c.path.endsWith("15") && !st.imageCodes.remove(a.uid, str(verify(c), "a"))) return result(2018, "图形验证码错误");
        JsonObject o = result(2000, "ok");
        o.add("user", json("a", a.name, "d", a.email, "e", a.phone));
        return o;
    }

    private JsonElement checkImageCode(Call c) {
        Account a = st.account(str(user(c), "a"));
        if (a == null) return result(2001, "账号不存在");
        return str(verify(c), "a").equals(st.imageCodes.get(a.uid)) ? result(2000, "ok") : result(2018, "图形验证码错误");
    }

    /** Proposes a free name and a password; the account is made by /z/c/17. */
    private JsonElement quickRegister(Call c) {
        ThreadLocalRandom rnd = ThreadLocalRandom.current();
        String name;
        do {
            name = "wf" + rnd.nextInt(100000, 1000000);
        } while (st.account(name) != null);
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < 8; i++) pwd.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(rnd.nextInt(31)));
        JsonObject o = result(2000, "ok");
        o.add("user", json("a", name, "b", pwd.toString()));
        return o;
    }

    private JsonElement register(Call c) {
        JsonObject u = user(c);
        if (str(u, "a").isEmpty() || str(u, "b").isEmpty()) return result(2003, "账号或密码为空");
        Account a = st.addAccount(str(u, "a"), str(u, "b"));
        return a == null ? result(2004, "账号已存在") : signedIn(a, true);
    }

    /** Real name with an 18-digit (or old 15-digit) ID number; the birth date in it decides adult (1) or minor (2). */
    private JsonElement realName(Call c) {
        JsonObject u = user(c);
        Account a = st.account(str(u, "a"));
        if (a == null) return result(2001, "账号不存在");
        if (a.authStatus != 0) return result(2023, "已实名认证");
        String id = str(u, "m");
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return result(2022, "身份证号不正确");
        }
        if (str(u, "l").length() < 2 || birth.isAfter(LocalDate.now(st.zone))) return result(2022, "实名信息不正确");
        a.realName = str(u, "l");
        a.idNumber = id;
        a.birth = birth;
        a.authStatus = st.age(a) >= 18 ? 1 : 2;
        JsonObject o = result(2000, "ok");
        o.addProperty("userAuthStatus", a.authStatus);
        o.addProperty("age", st.age(a));
        return o;
    }

    /** Signs in by phone and code; a phone no account has yet gets a new account. */
    private JsonElement phoneLogin(Call c) {
        String phone = str(user(c), "e");
        if (!useCode(phone, str(verify(c), "a"))) return result(2008, "验证码错误");
        for (Account a : st.accounts.values()) if (phone.equals(a.phone)) return signedIn(a, false);
        Account a = new Account();
        a.uid = String.valueOf(st.next());
        a.phone = phone;
        st.accounts.put(a.uid, a);
        return signedIn(a, true);
    }

    private JsonElement tokenLogin(Call c) {
        Account a = st.account(str(user(c), "a"));
        String token = str(obj(c.obj(), "session"), "d");
        if (a == null || a.loginToken == null || !a.loginToken.equals(token)) return result(2013, "登录已失效，请重新登录");
        return signedIn(a, false);
    }

    /** New password by a code sent to the account's own phone (verify.b 1) or e-mail (2); signs in (/32, and /7). */
    private JsonElement resetPassword(Call c) {
        JsonObject u = user(c);
        Account a = st.account(str(u, "a"));
        if (a == null) return result(2001, "账号不存在");
        boolean phone = num(verify(c), "b", 0) == 1;
        String target = str(u, phone ? "e" : "d");
        if (!target.equals(phone ? a.phone : a.email)) return result(2009, "与账号绑定的不一致");
        if (!useCode(target, str(verify(c), "a"))) return result(2008, "验证码错误");
        a.md5 = str(u, "b");
        return signedIn(a, false);
    }

    /** A new 4-digit image code for the account named; the reply is Base64 of a PNG of its digits. */
    private JsonElement imageCode(Call c) throws Exception {
        String name = str(user(c), "a");
        Account a = st.account(name);
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        if (a != null) st.imageCodes.put(a.uid, code);
        BufferedImage img = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 36);
        g.setColor(Color.DARK_GRAY);
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < 4; i++) {
            int s = segs[code.charAt(i) - '0'], x = 8 + i * 22;
            int[][] r = {{x, 4, 14, 3}, {x + 12, 4, 3, 14}, {x + 12, 17, 3, 14}, {x, 29, 14, 3}, {x, 17, 3, 14}, {x, 4, 3, 14}, {x, 16, 14, 3}};
            for (int k = 0; k < 7; k++) if ((s >> k & 1) != 0) g.fillRect(r[k][0], r[k][1], r[k][2], r[k][3]);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        c.reply("text/plain;charset=UTF-8", Base64.getEncoder().encode(png.toByteArray()));
        return null;
    }

    /** The online customer-service page (resultCode 0, c). */
    private JsonElement serviceUrl(Call c) {
        return json("resultCode", 0, "errMsg", "", "c", c.base + "/kf/index.html");
    }

    /** Signs a Taobao user in by openId (e.openId): its account is made on the first sign-in. */
    private JsonElement taobaoLogin(Call c) {
        String openId = str(obj(c.obj(), "e"), "openId");
        if (openId.isEmpty()) return json("resultCode", 1, "errMsg", "缺少openId");
        Account a = st.account("tb_" + openId);
        boolean isNew = a == null;
        if (isNew) a = st.addAccount("tb_" + openId, null);
        return json("resultCode", 0, "errMsg", "", "a", json("data", signedIn(a, isNew).toString()));
    }

    /**
     * Whether the user centre has activities for a signed-in player: a form post whose sign is the
     * upper-case MD5 of the JSON of its other five fields; the reply is Base64 of {code, data}.
     */
    private JsonElement hasActivities(Call c) {
        JsonObject f = c.obj();
        JsonObject signed = new JsonObject();
        for (String k : new String[]{"accessToken", "appId", "channelId", "uid", "timestamp"}) signed.addProperty(k, str(f, k));
        Account a = st.account(str(f, "uid"));
        boolean ok = Store.md5(signed.toString()).toUpperCase().equals(str(f, "sign")) && a != null && str(f, "accessToken").equals(a.token);
        JsonObject r = ok ? json("code", 0, "data", !st.activities.isEmpty()) : json("code", 1, "msg", "签名或令牌无效");
        c.reply("text/plain;charset=UTF-8", Base64.getEncoder().encode(r.toString().getBytes(StandardCharsets.UTF_8)));
        return null;
    }

    /** The customer-service chat (with an image to send) and the user centre's page. */
    private JsonElement page(Call c) throws FileNotFoundException {
        String note = "<p>本页由本地替身服务器生成，不是真实服务。</p>";
        if (c.path.equals("/kf/index.html")) {
            return CoreApi.html(c, "在线客服", note + "<p>发送图片：<input type=\"file\" accept=\"image/*\"></p>");
        } else if (c.path.equals("/h5/index.html")) {
            return CoreApi.html(c, "用户中心", note + "<p><a href=\"" + c.base + "/page/activity?act=1\">活动</a></p>"
                    + "<p><button onclick=\"accountCenter.openCenter('phone')\">绑定手机</button>"
                    + "<button onclick=\"accountCenter.closeCenter()\">关闭</button></p>");
        }
        throw new FileNotFoundException(c.path);
    }
}
