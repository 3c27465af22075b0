/*
 * Full-screen one-tap registration dialog. Each show() fetches a suggested username and password
 * from URL_GET_QUICK_REGISTER_INFO and fills the two fields. 一键注册 posts the field values, with the
 * password MD5-hashed, to URL_ONE_REGISTER. On result code 2000 it stores the credentials locally,
 * builds a WFLoginResult from the returned user id and session key, passes it to
 * WFSDK.onLoginResult and dismisses. Both requests run in an AsyncTask: the HTTP post happens in
 * doInBackground, and the UI is updated in onPostExecute on the main thread. 返回登录 and back both
 * open a TeLoginDialog and close this one.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.utils.WFDeviceInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFMD5;
import com.wf.sdk.utils.WFUrl;
import com.wf.sdk.utils.fileutil.TeSPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFHttpPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TeRegisterDialog extends Dialog {

    private static final String TAG = TeRegisterDialog.class.getSimpleName();
    /**
     * The IMEI is read once, when the class loads, and every instance and request shares it.
     */
    private static final String IMEI = WFDeviceInfo.getImei();
    private final Activity mContext;
    private EditText etUserName;
    private EditText etPassword;

    public TeRegisterDialog(Activity context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is sized to the full display, so the dialog fills the screen.
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);

        LinearLayout ll = new LinearLayout(mContext);

        etUserName = new EditText(mContext);
        etPassword = new EditText(mContext);
        etUserName.setHint("请输入账号");
        etPassword.setHint("请输入密码");

        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsEdit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsEdit.topMargin = 20;
        paramsEdit.leftMargin = 20;
        paramsEdit.rightMargin = 20;
        // Width is 80% of the display, for example 864 px on a 1080 px display. This params object
        // is reused for both fields and for the button row.
        paramsEdit.width = (int) (display.getWidth() * 0.8);
        ll.addView(etUserName, paramsEdit);
        ll.addView(etPassword, paramsEdit);

        LinearLayout llbtn = new LinearLayout(mContext);
        llbtn.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 20;
        params.leftMargin = 20;
        params.rightMargin = 20;
        // Equal weights split the row evenly between the two buttons: login on the left, register
        // on the right.
        params.weight = 2;

        Button register = new Button(mContext);
        Button login = new Button(mContext);
        register.setText("一键注册");
        login.setText("返回登录");

        llbtn.addView(login, params);
        llbtn.addView(register, params);

        ll.addView(llbtn, paramsEdit);

        setContentView(ll);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, but empty values are not checked here and are sent as they
                // are.
                String username = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                registerAccount(username, password);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login dialog is shown before this one is dismissed, so the screen never
                // falls back to the activity in between.
                new TeLoginDialog(mContext).show();
                dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new TeLoginDialog(mContext).show();
        dismiss();
    }

    @Override
    public void show() {
        // The fetch runs after super.show(), which creates the dialog and its fields, so
        // onPostExecute can write into etUserName and etPassword.
        super.show();
        getQuickRegisterInfo();
    }

    public void getQuickRegisterInfo() {
        JSONObject jsonObject = new JSONObject();
        // The body nests a "user" object and a "version" object; the version block is the same one
        // registerAccount sends.
        try {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("f", "5");
            jsonUser.put("h", WFSDK.getInstance().getSDKAppID());

            JSONObject jsonVersion = new JSONObject();
            jsonVersion.put("a", "1.2.0");
            jsonVersion.put("e", WFSDK.getInstance().getSubSDKAppId());
            jsonVersion.put("c", IMEI);
            jsonVersion.put("f", WFSDK.getInstance().getCurrChannel());

            jsonObject.put("user", jsonUser);
            jsonObject.put("version", jsonVersion);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        WFLogUtil.iT(TAG, "jsonObject:" + jsonObject);

        new AsyncTask<JSONObject, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... params) {
                JSONObject data = params[0];
                // A null return from the post is treated as a network failure in onPostExecute.
                return WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFUrl.URL_GET_QUICK_REGISTER_INFO, data.toString());
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                WFLogUtil.iT(TAG, "onPostExecute: jsonObject:" + jsonObject);
                if (jsonObject == null) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                // optJSONObject returns null when the key is absent, so the response is expected
                // to contain "result", and "user" when the code is 2000.
                JSONObject result = jsonObject.optJSONObject("result");
                int resultCode = result.optInt("a");
                // Only code 2000 fills the fields. Any other code leaves them unchanged and shows
                // no message.
                if (resultCode == 2000) {
                    JSONObject user = jsonObject.optJSONObject("user");

                    String username = user.optString("a");
                    String password = user.optString("b");

                    etUserName.setText(username, TextView.BufferType.NORMAL);
                    etPassword.setText(password, TextView.BufferType.NORMAL);
                }

            }
        }.execute(jsonObject);
    }

    public void registerAccount(final String username, final String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put("a", username);
            // Only the MD5 hash of the password goes to the server; the trimmed plain value is
            // kept for local storage after success.
            jsonUser.put("b", WFMD5.md5(password));
            jsonUser.put("f", "5");
            jsonUser.put("h", WFSDK.getInstance().getSDKAppID());

            JSONObject jsonVersion = new JSONObject();
            jsonVersion.put("a", "1.2.0");
            jsonVersion.put("e", WFSDK.getInstance().getSubSDKAppId());
            jsonVersion.put("c", IMEI);
            jsonVersion.put("f", WFSDK.getInstance().getCurrChannel());

            jsonObject.put("user", jsonUser);
            jsonObject.put("version", jsonVersion);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        WFLogUtil.iT(TAG, "jsonObject:" + jsonObject);

        new AsyncTask<JSONObject, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... params) {
                JSONObject data = params[0];
                return WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext, WFUrl.URL_ONE_REGISTER, data.toString());
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                WFLogUtil.iT(TAG, "onPostExecute: jsonObject:" + jsonObject);
                if (jsonObject == null) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject result = jsonObject.optJSONObject("result");
                int resultCode = result.optInt("a");
                // On a non-2000 code, a toast shows "code_message" and the dialog stays open so
                // the user can retry.
                if (resultCode != 2000) {
                    String errmsg = result.optString("b");
                    Toast.makeText(mContext, resultCode + "_" + errmsg, Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONObject user = jsonObject.optJSONObject("user");
                String userId = user.optString("a");

                JSONObject session = jsonObject.optJSONObject("session");
                String sessionKey = session.optString("a");

                // The local store keeps the typed username and password, and USER_ID also stores
                // the username. The login result below carries the server's user id instead.
                TeSPUtil.setUsername(mContext, username);
                TeSPUtil.setPassword(mContext, password);
                WFSPUtil.setString(mContext, "USER_ID", username);

                // The channel and app id are turned into strings by concatenation before building
                // the login result.
                WFLoginResult loginResult = new WFLoginResult(userId, WFSDK.getInstance().getCurrChannel() + "", sessionKey, WFSDK.getInstance().getSDKAppID() + "");
                WFSDK.getInstance().onLoginResult(loginResult);
                dismiss();
            }
        }.execute(jsonObject);
    }
}
