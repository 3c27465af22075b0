/*
 * Application hook that, on proxy create, reads OpenTBLogin from the SDK params and initializes
 * TBLoginApi with the application when AcWfAppUtil.open accepts the value; attach and
 * configuration change do nothing.
 */
package com.wf.sdk.account;

import android.content.Context;
import android.content.res.Configuration;

import com.wf.sdk.WFSDK;
import com.wf.sdk.account.otherlogin.TBLoginApi;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.itfaces.WFIApplicationListener;
import com.wf.sdk.utils.WFLogUtil;

public class WFAccountApplication implements WFIApplicationListener {
    private static final String TAG = WFAccountApplication.class.getSimpleName();

    @Override
    public void onProxyCreate() {
        int isOpenTbLogin = WFSDK.getInstance().getSDKParams().getInt("OpenTBLogin");
        WFLogUtil.iT(TAG, "openTBLogin:" + isOpenTbLogin);
        // The int flag is judged by AcWfAppUtil.open; init happens only when it returns true.
        if (AcWfAppUtil.open(isOpenTbLogin)) {
            WFLogUtil.iT(TAG, "淘宝登录初始化:");
            TBLoginApi.getInstance().init(WFSDK.getInstance().getApplication());
        }
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }
}
