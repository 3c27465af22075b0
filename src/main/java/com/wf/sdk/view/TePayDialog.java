/*
 * Shows a full-screen test payment dialog that prints the order parameters and lets the tester
 * pick the outcome. Tapping 成功 dismisses the dialog and sends an order request through
 * WFHttpAsyncTask. When the server answers resultCode 0, the returned order id is written into the
 * shared WFPayParams and onPaySuccess reports success through WFSDK. Tapping 失败 or pressing back
 * goes straight to onPayFail. Both outcome methods reset WFGameState.gameLastState to "play" and
 * submit an event code through WFSubmitExtraDataUtil: 402 for success, 403 for failure.
 */
package com.wf.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.plug.WFAppEvents;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.netutil.WFHttpAsyncTask;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TePayDialog extends Dialog {

    private final String TAG = "test";
    private String requestVersion = "120";
    private final WFPayParams mParams;
    private final Activity mContext;
    private TextView content;
    /**
     * PaySDKName and PAYTYPE_XianZai_H5 carry the same number, 135, as a string and as an int.
     * pay() uses the int for the pay-sdk field and the events, and the string to build the request
     * bean.
     */
    public final static String PaySDKName = "135";
    public static final int PAYTYPE_XianZai_H5 = 135;

    public TePayDialog(Activity context, WFPayParams params) {
        super(context);
        this.mContext = context;
        this.mParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView further down, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sets the window to the full display width and height, so the dialog covers the screen
        // instead of wrapping its content.
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        getWindow().setAttributes(layoutParams);

        // Touches outside the dialog are ignored, so the only exits are the two buttons and back,
        // and each of these reports a result.
        setCanceledOnTouchOutside(false);

        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        content = new TextView(mContext);
        content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = 20;
        contentParams.leftMargin = 20;
        contentParams.rightMargin = 20;
        contentParams.bottomMargin = 20;
        // This overrides the MATCH_PARENT width with 80% of the display width; for example, a 1080
        // px wide display gives 864 px.
        contentParams.width = (int) (display.getWidth() * 0.8);
        // The price is labelled in fen (分), so getCpPrice is shown as an amount in the minor unit.
        content.setText("测试支付，点击“成功”，则会收到支付成功回调，点击“失败”，则会收到支付失败回调。测试支付前请先确定回调地址PayNotifyUrl的完整url是否已经添加了白名单，添加步骤请参考接入文档里的“测试环境说明”\nproductId = " + mParams.getWfProductId()
                + "\nprice = " + mParams.getCpPrice() + "分\nproductName = " + mParams.getCpProductName()
                + "\nPayNotifyUrl = " + mParams.getCpPayNotifyUrl()
                + "\nextension = " + mParams.getCpExtension());
        mainLayout.addView(content, contentParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.bottomMargin = 20;
        buttonParams.leftMargin = 20;
        buttonParams.rightMargin = 20;
        // Both buttons get the same weight, so they share the row width equally: fail on the left,
        // success on the right.
        buttonParams.weight = 2;

        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        Button success = new Button(mContext);
        Button fail = new Button(mContext);
        success.setText("成功");
        fail.setText("失败");
        buttonLayout.addView(fail, buttonParams);
        buttonLayout.addView(success, buttonParams);
        mainLayout.addView(buttonLayout);

        setContentView(mainLayout);

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts; the anonymous task below
                // still holds mParams and mContext.
                dismiss();
                pay();
            }
        });

        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onPayFail("支付失败");
                WFLogUtil.iT(TAG, "支付失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
        onPayFail("取消支付");
        WFLogUtil.iT(TAG, "取消支付");
    }


    private void pay() {

        // The pay-sdk field is set to "135" before the request, so onPaySuccess uses this value
        // instead of its 141 default.
        mParams.setPaySdk(Integer.toString(PAYTYPE_XianZai_H5));

        // Event 401 is submitted with the pay type and product id before the order request is
        // sent.
        WFSubmitExtraDataUtil.submitOrSaveData(401, PAYTYPE_XianZai_H5, mParams.getWfProductId());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("outputType", 2);
            jsonObject.put("isTest", WFSDKParams.isTest());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The JSON built above travels as extra data inside the request bean. The bean's params
        // "e" and "f" are read back after the response.
        final WFRequestBean requestBean = WFRequestParamUtil.getPayRequesBeanBySdkName(jsonObject, PaySDKName, "", requestVersion, PAYTYPE_XianZai_H5, mParams);


        new WFHttpAsyncTask<JSONObject>(mContext) {

            @Override
            public void onPostExecute(JSONObject result) {

                super.onPostExecute(result);
                // A null result means the request failed. It is reported as code 11 and as event
                // 404 with "-1", and no success or fail callback runs.
                if (result == null) { //请求异常
                    WFSDK.getInstance().onResult(11, "网络异常");
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, "-1", "网络异常_server", requestBean.getParam("e") + "");
                    return;
                }

                WFLogUtil.iT(TAG, "下单 result:" + result);
                try {
                    // getInt throws JSONException when resultCode is missing, which leads to the
                    // parse-error branch below.
                    int resultCode = result.getInt("resultCode");   // 取0是成功
                    if (resultCode != 0) {
                        String msg = result.optString("errMsg") + "";
                        WFLogUtil.iT(TAG, "下单失败: " + msg);
                        onPayFail(resultCode + "_支付失败_" + msg);
                        Toast.makeText(mContext, resultCode + "_支付失败_" + msg, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // getJSONObject throws when "a" is absent. optString returns an empty string
                    // rather than null for a missing "ab", so the order id can end up empty.
                    JSONObject wfOrderbody = result.getJSONObject("a");
                    String wfOrderID = wfOrderbody.optString("ab");
                    if (wfOrderID != null && mParams != null) {
                        mParams.setWfOrderID(wfOrderID);
                    }

                    // Param "e" must be a decimal string. parseInt throws NumberFormatException
                    // otherwise, and the JSONException handler does not catch that.
                    Integer e = Integer.parseInt((String) requestBean.getParam("e"));
                    WFSubmitExtraDataUtil.submitOrSaveData(401, e, (String) requestBean.getParam("f"));
                    Toast.makeText(mContext, "支付成功，如未收到回调，请联系运营添加白名单", Toast.LENGTH_SHORT).show();
                    onPaySuccess(mParams);

                } catch (JSONException e) {
                    WFSDK.getInstance().onResult(11, "订单解析异常");
                    WFSubmitExtraDataUtil.submitOrSaveData(null, 404, null, null, "订单解析异常_server", requestBean.getParam("e") + "");
                    e.printStackTrace();
                }
            }

        }.execute(requestBean);
    }


    /**
     * If the pay-sdk field is empty, it defaults to 141. The parseInt below requires the field to
     * hold a decimal number.
     */
    protected void onPaySuccess(WFPayParams params) {
        WFGameState.gameLastState = "play";
        if (TextUtils.isEmpty(params.getPaySdk())) {
            params.setPaySdk(Integer.toString(141));
        }
        WFSubmitExtraDataUtil.submitOrSaveData(null, 402, params.getPaySdk(), null, null, params.getWfProductId());
        WFAppEvents.getInstance().paySucess(params);
        final WFPayResult result = new WFPayResult();
        result.setProductID(params.getWfProductId());
        result.setPaySdkType(Integer.parseInt(params.getPaySdk()));
        result.setPrice(params.getCpPrice());
        result.setProductName(params.getCpProductName());

        // The SDK's onPayResult callback is posted to the main thread through runOnMainThread.
        WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WFSDK.getInstance().onPayResult(result);
            }
        });
    }

    /**
     * Submits event 403 with the fixed pay-sdk value "141" and the message, then reports code 11
     * with the same message through onResult.
     */
    protected void onPayFail(String msg) {
        WFGameState.gameLastState = "play";
        WFSubmitExtraDataUtil.submitOrSaveData(null, 403, "141", null, msg, null);
        WFSDK.getInstance().onResult(11, msg);
        WFAppEvents.getInstance().payFail(null);

    }


}
