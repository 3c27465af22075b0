/*
 * Stand-in for the SDK's back end (game server, sign-in and billing), which cannot be had here.
 * Not the real service: the video-ad config (/z/16).
 */
package standin.backend;

import static standin.backend.BackEndServer.json;
import static standin.backend.BackEndServer.str;

import com.google.gson.JsonArray;

final class AdApi {

    private AdApi() {
    }

    /** Routes /z/16 and gives this app (SDK_APPID 1001) one platform, with ad place key "1". */
    static void register(BackEndServer s) {
        final Store st = s.store;
        JsonArray app = new JsonArray();
        app.add(json("name", "topon", "appId", "standin-1001", "appKey", "standin-key-1001", "priority", 1, "time", 3,
                "normalVideoPlaceId1", "cv-1001-1", "rewardedVideoPlaceId1", "rv-1001-1"));
        st.adConfigs.put("1001", app);
        // The app's config by SDK app id ("a"); 102 tells the SDK there is none and to stop asking.
        s.route("/z/16", c -> {
            String appId = str(c.obj(), "a");
            if (appId.isEmpty()) return json("resultCode", 1, "errMsg", "缺少应用ID");
            JsonArray config = st.adConfigs.get(appId);
            return config == null ? json("resultCode", 102, "errMsg", "该应用没有广告配置")
                    : json("resultCode", 0, "errMsg", "", "result", config);
        });
    }
}
