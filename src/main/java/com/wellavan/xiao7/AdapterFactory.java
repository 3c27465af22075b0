/*
 * Adapter between the game's SDK layer (SDKBase, SDKMgs and its Notifier) and WFSDK. InitSDK
 * registers iWFSDKListener and then initializes WFSDK with the activity from SDKMgs. The listener
 * turns init, login, logout and pay results into SDKMgs or Notifier calls. Login, Logout, Pay and
 * SubmitInfo forward game requests to WFUser and WFPay, and Logout and the role report are posted
 * to the UI thread. Each activity lifecycle hook runs the superclass version first and then the
 * matching WFSDK method.
 */
package com.wellavan.xiao7;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.wellavan.sdk.SDKBase;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.PlatformUtil;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFUser;

import java.util.HashMap;

import org.json.JSONObject;

public class AdapterFactory extends SDKBase {

    private boolean isInit = false;

    public AdapterFactory() {

    }


    @Override
    public boolean InitApplication(Application application) {
        return super.InitApplication(application);
    }

    @Override
    public void InitSDK() {
        // When isInit is true, WFSDK is not touched again and SDKMgs is only told that init is
        // done.
        if (isInit) {
            // TODO 判断是否初始化成功
            SDKMgs.GetIns().DoInit();
            return;
        }
        // The listener is set before initSDK, so the init result and every later callback have a
        // receiver.
        WFSDK.getInstance().setSDKListener(iWFSDKListener);
        WFSDK.getInstance().initSDK(SDKMgs.GetIns().getActivity());
    }

    /**
     * 显示错误提示
     *
     * @param tip
     */
    private void showErrorTip(String tip) {
        Log.i("show Error tip", tip);
    }

    WFISDKListener iWFSDKListener = new WFISDKListener() {
        @Override
        public void onInitResult(WFInitResult wfInitResult) {
            String messageFormat = String.format(String.valueOf(WFSDK.getInstance().getSDKAppID()),
                    WFSDK.getInstance().getSubSDKAppId(),
                    WFSDK.getInstance().getCurrChannel());
            showErrorTip(messageFormat);
            // DoInit runs whatever wfInitResult holds, because the result object is not inspected.
            SDKMgs.GetIns().DoInit();

        }

        //登录回调
        @Override
        public void onLoginResult(WFLoginResult wfLoginResult) {
            String currenUid = wfLoginResult.getUid();
            String token = wfLoginResult.getToken();
            String gameID = wfLoginResult.getGameId();
            String channelId = wfLoginResult.getChannel();
            // Login data reaches the game as a map with the keys uid, token, channelId, gameId and
            // debug. The debug key holds the flag from WFSDK.isCPDebug, and DoLogin is always
            // called with true.
            HashMap<String, Object> retSet = new HashMap<>();
            retSet.put("uid", currenUid);
            retSet.put("token", token);
            retSet.put("channelId", channelId);
            retSet.put("gameId", gameID);
            retSet.put("debug", WFSDK.getInstance().isCPDebug());
            AdapterFactory.this.Notifier.DoLogin(true, retSet);
        }

        @Override
        public void onLogout() {
            showErrorTip("账号登出成功");
            // Logout is reported to the game as successful whenever WFSDK calls back.
            AdapterFactory.this.Notifier.DoLogout(true);
        }

        @Override
        public void onPayResult(WFPayResult wfPayResult) {
            //支付结果回调
            Log.d("MainActivity", "支付成功:" + wfPayResult);
            showErrorTip("支付成功ProductID=" + wfPayResult.getProductID());
            // PaySuccess takes no details, so the product id only reaches the log.
            AdapterFactory.this.Notifier.PaySuccess();
        }

        @Override
        public void onResult(int code, String msg) {
            // Only code 11 is passed on, as a failed payment, and every other code is dropped
            // here.
            if (code == 11) {
                AdapterFactory.this.Notifier.PayFailed();
            }
        }
    };

    @Override
    public void Login() {
        //主动弹出登录界面
        WFUser.getInstance().login();
    }

    @Override
    public void Logout() {
        //切换账号
        AdapterFactory.this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFUser.getInstance().logout();
            }
        });
    }

    @Override
    public JSONObject Pay(String jsonsInfo) {
        // super.Pay runs first and its JSON is returned as is. The pay parameters come from the
        // inherited role fields, and jsonsInfo itself is only logged.
        JSONObject payJson = super.Pay(jsonsInfo);
        //支付
        Log.d("Pay", jsonsInfo);
        WFPayParams payParams = new WFPayParams();
        payParams.setWfProductId(role.goodId);
        payParams.setCpPrice(role.amount);
        payParams.setCpProductName(role.goodName);
        payParams.setCpExtension(role.extras);
        payParams.setCpPayNotifyUrl(role.callbackUrl);
        WFPay.getInstance().pay(payParams);
        return payJson;
    }

    @Override
    public void SubmitInfo(String jsonsInfo) {
        // SetSubUser parses on the calling thread into this call's own submitData, which the
        // runnable reads later, on the UI thread.
        // 用于保存部分需要提交角色信息
        final WFSubmitData submitData = new WFSubmitData();
        submitData.SetSubUser(jsonsInfo);
        Log.d("MainActivity", "开始上报:" + submitData.type);
        AdapterFactory.this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFUserRoleInfo wfUserRoleInfo = new WFUserRoleInfo();
                // roleId is a long in WFSubmitData, so it is turned into text here, e.g. 1024
                // becomes "1024". roleLevel below is handled the same way.
                wfUserRoleInfo.setRoleID(String.valueOf(submitData.roleId));
                wfUserRoleInfo.setRoleName(submitData.roleName);
                wfUserRoleInfo.setRoleCTime(submitData.roleCreateTime);
                wfUserRoleInfo.setZoneId(submitData.zoneId);
                wfUserRoleInfo.setZoneName(submitData.zoneName);
                wfUserRoleInfo.setServerID(submitData.serverId);
                wfUserRoleInfo.setServerName(submitData.serverName);
                wfUserRoleInfo.setVip(submitData.vip);
                wfUserRoleInfo.setRemainingSum(submitData.roleBalance);
                wfUserRoleInfo.setRoleLevel(String.valueOf(submitData.roleLevel));
                wfUserRoleInfo.setPower(submitData.power);
                // SetSubUser never sets guildId, guildName, professionName, roleGender or
                // friendNum, so this fresh submitData sends their defaults of 0 or an empty
                // string.
                wfUserRoleInfo.setPartyid(submitData.guildId);
                wfUserRoleInfo.setPartyname(submitData.guildName);

                wfUserRoleInfo.setProfessionid(String.valueOf(submitData.professionId));
                wfUserRoleInfo.setProfession(submitData.professionName);
                wfUserRoleInfo.setGender(submitData.roleGender);
                wfUserRoleInfo.setFriendCount(submitData.friendNum);
                // eventName is null when the JSON had no eventName or held null there.
                WFUser.getInstance().setEvent(submitData.type, submitData.eventName, wfUserRoleInfo);
            }
        });
    }

    @Override
    public boolean HasExit() {
        // This always returns true, and Exit below does nothing.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // As in every lifecycle hook below, the superclass runs before WFSDK sees the event.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WFSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here and never reaches the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WFSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        WFSDK.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WFSDK.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        WFSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        WFSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        WFSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WFSDK.getInstance().onDestroy();
    }
    @Override
    public boolean HasSplash() {
        // This is true only when the has_splash meta-data value is exactly "true", and any other
        // text gives false.
        return PlatformUtil.GetMetaData("has_splash").equals("true");
    }

    @Override
    public boolean HasSDKSplash() {
        return false;
    }

    @Override
    public String GetSDKSplashImgName() {
        return "ad_img";
    }

    @Override
    public String GetSDKSplashLayout() {
        return "";
    }

    @Override
    public void Exit() {

    }

    @Override
    public String GetUrl() {
        Log.d("GetUrl()-->",WFSDK.getInstance().getCurrChannel()+"");
        // The current WFSDK channel is appended as the channelId query parameter, so the login
        // address differs by channel.
        return "https://api.example/game/login"+"?channelId="+WFSDK.getInstance().getCurrChannel();
    }
}
