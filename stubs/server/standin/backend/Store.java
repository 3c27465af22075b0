/*
 * Stand-in for the SDK's back end (game server, sign-in and billing), which cannot be had here.
 * Not the real service: the stand-in's state, kept in memory for the life of the server.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the stand-in keeps. Fields are public so tests can read them and set them up. */
public final class Store {

    public static final class Account {
        public String uid, name, md5, token, phone, email, realName, idNumber;
        /** Kept by the client for signing in again without a password (session.d). */
        public String loginToken;
        /** 0 not verified, 1 adult, 2 minor (the SDK's UserAuthStatus). */
        public int authStatus;
        /** Birth date once real-named; decides the minor payment limits. */
        public LocalDate birth;
    }

    public static final class Order {
        public String id, sdk, user, productId, cpOrderId, notifyUrl;
        /** cpPrice as sent ("o"), taken as fen. */
        public long price, created;
        /** The stand-in never sets this; only code among the tests marks an order paid. */
        public volatile boolean paid;
        public JsonObject request;
    }

    /** One received request: path with query, and the decoded body. */
    public static final class Logged {
        public final String path;
        public final JsonElement body;

        Logged(String path, JsonElement body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    /** Accounts by uid. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Verification codes by phone number or e-mail. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Image codes (forgotten password) by account uid. */
    public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** Orders by order id. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final List<JsonObject> crashReports = new CopyOnWriteArrayList<>();
    public final List<JsonObject> extraData = new CopyOnWriteArrayList<>();
    public final List<JsonObject> heartbeats = new CopyOnWriteArrayList<>();
    public final List<JsonObject> platformEvents = new CopyOnWriteArrayList<>();
    /** Activities for /z/13: activityId, activityName, activityUrl (a leading '/' means this server), styleId. */
    public final List<JsonObject> activities = new CopyOnWriteArrayList<>();
    /**
     * Video-ad config by SDK app id for /z/16: platforms {name, appId, appKey, priority, time,
     * normalVideoPlaceId<key>, rewardedVideoPlaceId<key>}. An app without one is answered 102.
     */
    public final Map<String, JsonArray> adConfigs = new ConcurrentHashMap<>();
    /** Pay-type codes the pay list (/z/14) offers, comma-separated ("a6"). */
    public volatile String payTypes = "135,137,200";
    /**
     * Coupons: uid (owner), id, couponName, couponCode, couponType (1 cut in yuan, else discount in
     * tenths), discount, minAmount (yuan), validStartTimestamp and validEndTimestamp (seconds).
     */
    public final List<JsonObject> coupons = new CopyOnWriteArrayList<>();
    /** Every request in arrival order. */
    public final List<Logged> requests = new CopyOnWriteArrayList<>();

    /** Version of the user agreement; a client that accepted a lower one is asked again. */
    public volatile int agreementVersion = 1;
    /** Latest app version code; a client sending a lower "d" is told to update (0: no update). */
    public volatile int latestVersionCode = 0;
    /** uType (0 prompt now, else remember for in-game) and dType (0 browser, else in-app download). */
    public volatile int updateType = 0, downloadType = 1;
    /** Minutes between event batches (result.time). */
    public volatile int eventIntervalMinutes = 3;
    /** Seconds between anti-addiction heartbeats. */
    public volatile int heartbeatSeconds = 300;
    /** Non-zero: an unverified account may not pay (payLimitCode 3031). */
    public volatile int payRealNameControl = 0;
    /** Non-zero: an account without a phone is asked to bind one when it signs in (user.q). */
    public volatile int bindPhoneControl = 0;
    /** Zone for the anti-addiction clock and the payment month. */
    public volatile ZoneId zone = ZoneId.of("Asia/Shanghai");

    private final AtomicLong seq = new AtomicLong(100000);

    Store() {
        JsonObject a = new JsonObject();
        a.addProperty("activityId", "1");
        a.addProperty("activityName", "activity 1");
        a.addProperty("activityUrl", "/page/activity");
        a.addProperty("styleId", "1");
        activities.add(a);
    }

    /** The account's age in whole years on the stand-in's date (0 before real name). */
    public int age(Account a) {
        return a.birth == null ? 0 : java.time.Period.between(a.birth, LocalDate.now(zone)).getYears();
    }

    public long next() {
        return seq.incrementAndGet();
    }

    /** The account with this uid or user name, or null. */
    public Account account(String uidOrName) {
        if (uidOrName == null || uidOrName.isEmpty()) return null;
        Account a = accounts.get(uidOrName);
        if (a != null) return a;
        for (Account x : accounts.values()) if (uidOrName.equals(x.name)) return x;
        return null;
    }

    /** Makes an account with a new uid; null when the name is taken. */
    public synchronized Account addAccount(String name, String md5) {
        if (account(name) != null) return null;
        Account a = new Account();
        a.uid = String.valueOf(next());
        a.name = name;
        a.md5 = md5;
        a.token = newToken();
        accounts.put(a.uid, a);
        return a;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Lower-case hex MD5 of the UTF-8 text, to set up accounts by plain password. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
