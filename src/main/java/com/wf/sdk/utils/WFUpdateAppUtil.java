/*
 * Shows a pending app-update dialog once, when the SDK config enables updates and a stored flag
 * marks an update as waiting.
 */
package com.wf.sdk.utils;

import android.app.Activity;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.fileutil.WFSPUtil;

public class WFUpdateAppUtil {

    private static final String TAG = WFUpdateAppUtil.class.getSimpleName();


    public static void checkInGameUpdate(Activity context) {
        if (null == context) {
            return;
        }
        // Only a config value of exactly 1 enables the check.
        int updateFlag = WFSDK.getInstance().getIntConfig("neetUpdateApp");
        if (updateFlag != 1) {
            return;
        }
        int need_update_app = WFSPUtil.getInt(context, "update_app_dir", 0);
        if (need_update_app == 1) {
            String file_url = WFSPUtil.getString(context, "update_app_URL", "");
            int updateType = WFSPUtil.getInt(context, "update_app_download_type", 0);
            WFCommonUtil.UpdateAppCheckDialog(context, updateType, file_url);
            // The flag is cleared after the dialog call, so later checks stay silent until the
            // flag is set to 1 again.
            WFSPUtil.setInt(context, "update_app_dir", 0);
        }
    }

}
