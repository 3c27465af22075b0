/*
 * A full-screen login dialog built in code: account and password fields plus register and login
 * buttons. show() fills the fields from values stored by TeSPUtil, which a successful login
 * writes. Login builds a nested JSON request and posts it to WFUrl.URL_ACCOUNT_LOGIN on an
 * AsyncTask. On result code 2000 it stores the credentials, reports a WFLoginResult to WFSDK and
 * dismisses; any other code reports code 5 with the server message and shows a toast. Register
 * opens TeRegisterDialog and closes this one.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class TeLoginDialog extends Dialog {
    private static final String TAG = "test";
    /**
     * Read once when the class loads and shared by all instances; sent as field c of the version
     * object.
     */
    private static final String IMEI = WFDeviceInfo.getImei();

    private final Activity mContext;
    private EditText etUserName;
    private EditText etPassword;

    public TeLoginDialog(Activity context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        // Stretches the window to the full display size, together with the fullscreen flag.
        params.width = display.getWidth();
        params.height = display.getHeight();
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        LinearLayout linearLayout = new LinearLayout(mContext);
        etUserName = new EditText(mContext);
        etPassword = new EditText(mContext);
        etUserName.setHint("请输入账号");
        etPassword.setHint("请输入密码");

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 20;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;

        // Overrides MATCH_PARENT, so fields are 80% of the display width, e.g. int(864.0) = 864 px
        // on a 1080 px display. The same params object is reused for both fields and the button
        // row.
        layoutParams.width = (int) (display.getWidth() * 0.8);

        linearLayout.addView(etUserName, layoutParams);
        linearLayout.addView(etPassword, layoutParams);
        //横向两个按钮
        LinearLayout.LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsBtn.bottomMargin = 20;
        layoutParamsBtn.leftMargin = 20;
        layoutParamsBtn.rightMargin = 20;
        // Both buttons have the same weight, so they split the row's spare width evenly.
        layoutParamsBtn.weight = 2;
        LinearLayout btnLin = new LinearLayout(mContext);
        btnLin.setOrientation(LinearLayout.HORIZONTAL);
        Button btnRegister = new Button(mContext);
        Button btnLogin = new Button(mContext);
        btnRegister.setText("注册");
        btnLogin.setText("登录");
        btnLin.addView(btnRegister, layoutParamsBtn);
        btnLin.addView(btnLogin, layoutParamsBtn);
        linearLayout.addView(btnLin, layoutParams);

        setContentView(linearLayout);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new dialog gets the same Activity; this one is dismissed right after.
                new TeRegisterDialog(mContext).show();
                dismiss();


            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                loginAccount(username, password);

            }
        });


    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which creates the fields; setting text
        // before it would hit null fields.
        super.show();
        etUserName.setText(TeSPUtil.getUsername(mContext));
        etPassword.setText(TeSPUtil.getPassword(mContext));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
        WFLogUtil.iT(TAG, "关闭登录界面");
        // Reports code 5, the same code used for failed logins, so the caller learns that no login
        // happened.
        WFSDK.getInstance().onResult(5, "关闭登录界面");


    }

    /**
     * username and password are the trimmed field values; the AsyncTask captures them and stores
     * them only after a success response.
     */
    private void loginAccount(String username, String password) {
        JSONObject jsonObject = new JSONObject();

        try {

            JSONObject user = new JSONObject();
            user.put("a", username);
            // The request carries WFMD5.md5 of the password rather than the password itself.
            user.put("b", WFMD5.md5(password));
            user.put("h", WFSDK.getInstance().getSDKAppID());

            JSONObject version = new JSONObject();
            version.put("a", "1.2.0"); //框架版本
            version.put("e", WFSDK.getInstance().getSubSDKAppId());  //子游戏id
            version.put("c", IMEI);
            version.put("f", WFSDK.getInstance().getCurrChannel());  //渠道id

            jsonObject.put("user", user);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // doInBackground posts off the main thread; onPostExecute runs on the main thread, so it
        // can show toasts and dismiss.
        new AsyncTask<JSONObject, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(JSONObject... jsonObjects) {
                JSONObject requestJson = jsonObjects[0];

                JSONObject jsonObject = WFHttpPostUtil.doHttpPostReturnJsonObjects(mContext,
                        WFUrl.URL_ACCOUNT_LOGIN, requestJson.toString());

                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // A null response only shows a network toast; WFSDK is not notified and the dialog
                // stays open for another try.
                if (jsonObject == null) {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                WFLogUtil.iT(TAG, "onPostExecute: jsonObject:" + jsonObject);
                JSONObject result = jsonObject.optJSONObject("result");
                int code = result.optInt("a");
                // For example, code 1001 with an empty b reports code 5 with 登录失败 and toasts
                // 1001_登录失败.
                if (code == 2000) {

                    JSONObject user = jsonObject.optJSONObject("user");
                    String uid = user.optString("a");
                    JSONObject session = jsonObject.optJSONObject("session");
                    String token = session.optString("a");

                    TeSPUtil.setUsername(mContext, username);
                    TeSPUtil.setPassword(mContext, password);
                    // USER_ID is set to the account name typed in, not the uid from the response.
                    WFSPUtil.setString(mContext, "USER_ID", username);

                    // uid and token come from the response; channel and app id come from WFSDK and
                    // are turned into strings.
                    WFLoginResult loginResult =
                            new WFLoginResult(uid, "" + WFSDK.getInstance().getCurrChannel(), token,
                                    "" + WFSDK.getInstance().getSDKAppID());


                    WFSDK.getInstance().onLoginResult(loginResult);
                    dismiss();
                } else {
                    String err = result.optString("b");
                    err = TextUtils.isEmpty(err) ? "登录失败" : err;
                    WFSDK.getInstance().onResult(5, err);
                    Toast.makeText(mContext, code + "_" + err, Toast.LENGTH_SHORT).show();


                }


            }
        }.execute(jsonObject);


    }
}
