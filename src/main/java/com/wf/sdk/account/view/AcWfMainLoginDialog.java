/*
 * Shows the first login screen, offering quick play through registration, phone login,
 * existing-account login, an optional TB login and a contact-service dialog. The terms checkbox
 * gates the quick-play, phone and existing-account entries: its state lives both in mIsAgree and
 * in the checkbox image's tag, and those entry methods read only the tag. Each of these entries
 * hides this dialog rather than dismissing it, then lazily creates and reuses its child dialog.
 * Every show re-syncs the checkbox from mIsAgree, rebuilds the agreement links and submits a
 * login-show event.
 */
package com.wf.sdk.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.InitParamManager;
import com.wf.sdk.account.iwfcallback.AuthCallBack;
import com.wf.sdk.account.otherlogin.TBLoginApi;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

public class AcWfMainLoginDialog extends AcWfBaseDialog {

    protected static final String TAG = AcWfMainLoginDialog.class.getSimpleName();
    /**
     * Set to the most recently constructed instance and cleared to null in dismiss. hide() leaves
     * it set, so it still points here while a child dialog is open.
     */
    public static AcWfMainLoginDialog mInstance = null;
    private TextView  mTvMainContactService;
    private LinearLayout mLlMainQuickGame;
    private LinearLayout mLlMainPhoneLogin;
    private LinearLayout mLlMainAlreadyAccount;
    private LinearLayout mLlTbLogin;
    private ImageView mIvMainTerms;
    private LinearLayout mLlMainTerms;
    private TextView  mTvMainTerms;
    private TextView mTvThirdAgreementTerms;
    /**
     * Starting agreement state from the caller. checkChange toggles it, and terms() applies it to
     * the checkbox image and tag on each show.
     */
    private boolean mIsAgree;

    AcWfContactServiceDialog mServiceDialog;
    private AcWfPhoneLoginDialog phoneLoginDialog;
    private AcWfAccountLoginDialog accountLoginDialog;
    private AcWfRegisterDialog registerDialog;

    private SpannableStringBuilder mSpannableStringBuilder;
    private SpannableStringBuilder mThirdAgreementSpannableStringBuilder;

    public AcWfMainLoginDialog(Context context, boolean isAgree) {
        super(context);
        mInstance = this;
        mIsAgree = isAgree;
    }

    @Override
    protected int getLayoutId() {
        return AcWfResourceUtils.getLayoutId(mContext,"dialog_account_main_login");
    }

    @Override
    protected void initView() {
        mTvMainContactService = rootView.findViewById(AcWfResourceUtils.getId(mContext,"tv_main_contact_service"));
        mLlMainQuickGame = rootView.findViewById(AcWfResourceUtils.getId(mContext,"ll_main_quick_game"));
        mLlMainPhoneLogin = rootView.findViewById(AcWfResourceUtils.getId(mContext,"ll_main_phone_login"));
        mLlMainAlreadyAccount = rootView.findViewById(AcWfResourceUtils.getId(mContext,"ll_main_already_account"));
        mLlTbLogin = rootView.findViewById(AcWfResourceUtils.getId(mContext,"ll_tb_login"));
        mIvMainTerms = rootView.findViewById(AcWfResourceUtils.getId(mContext,"iv_main_terms"));
        mLlMainTerms = rootView.findViewById(AcWfResourceUtils.getId(mContext,"ll_main_terms"));
        mTvMainTerms = rootView.findViewById(AcWfResourceUtils.getId(mContext,"tv_main_terms"));
        mTvThirdAgreementTerms = rootView.findViewById(AcWfResourceUtils.getId(mContext,"tv_third_agreement_terms"));
        // The TB login entry is visible only when the init parameters enable it.
        mLlTbLogin.setVisibility(InitParamManager.getInstance().openTBLogin() ? View.VISIBLE : View.GONE);
        WFLogUtil.iT(TAG,"ll_tb_login:"+mLlTbLogin);

        initClick();
        // Landscape centres the terms row's contents, and other orientations align them to the
        // top. The orientation is read once, when the view is built.
        mLlMainTerms.setGravity(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Gravity.CENTER : Gravity.TOP);
    }

    private void initClick() {
        mLlMainTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"条款选择框");
                checkChange();
            }
        });
        mTvMainContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"联系客服:"+mServiceDialog);
                contactServices();
            }
        });
        mLlMainQuickGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"快速游戏");
                quickGame();
            }
        });
        mLlMainPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"手机登录");
                phoneLogin();
            }
        });
        mLlMainAlreadyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"已有账号");
                alreadyAccountLogin();
            }
        });
        mLlTbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLogUtil.iT(TAG,"淘宝登录:");
                tbLogin();
            }
        });
    }

    /**
     * On success this records the login type and dismisses this dialog, which also clears
     * mInstance. A failure does nothing and leaves this dialog open.
     */
    private void tbLogin(){
        TBLoginApi.getInstance().login(mContext, new AuthCallBack() {
            @Override
            public void authSuccess(int type) {
                AccountManager.getInstance().setLoginType(type);
                dismiss();
            }

            @Override
            public void authFailed() {

            }
        });
    }

    /**
     * A "checked" tag flips to unchecked; any other tag, including none, flips to checked.
     * mIsAgree is updated along with the tag, so the choice survives a re-show.
     */
    private void checkChange() {
        String tag = (String) mIvMainTerms.getTag();
        WFLogUtil.iT(TAG,"tag:"+tag);
        if("checked".equals(tag)){
            WFLogUtil.iT(TAG,"tag:"+tag);
            mIvMainTerms.setTag("unchecked");
            mIvMainTerms.setImageResource(WFUniR.getDrawableId("account_checkbox_normal"));
            mIsAgree = false;
        }else {
            mIsAgree = true;
            mIvMainTerms.setTag("checked");
            mIvMainTerms.setImageResource(WFUniR.getDrawableId("account_checkbox_checked"));
        }
    }


    /**
     * 联系客服
     */
    private void contactServices() {
        // Creates the service dialog on first use and keeps it, showing it again only when it is
        // not already visible.
        if(mServiceDialog == null){
            mServiceDialog = new AcWfContactServiceDialog(mContext);
            mServiceDialog.show();
        }else if(!mServiceDialog.isShowing()){
            mServiceDialog.show();
        }
    }

    /**
     * 快速游戏
     */
    private void quickGame() {
        String tag = (String) mIvMainTerms.getTag();
        // Only the exact tag "unchecked" blocks the action with a toast. This method builds the
        // toast itself, while the other two entries use AcWfAppUtil.toastWithResource.
        if("unchecked".equals(tag)){
            Toast.makeText(mContext,mContext.getString(AcWfResourceUtils.getStringId(mContext,"account_string_check_terms")),Toast.LENGTH_SHORT).show();
            return;
        }
        // hide() keeps this dialog and its state alive so it can be shown again later. The
        // register dialog is then created once and reused.
        hide();
        if(registerDialog == null){
            registerDialog = new AcWfRegisterDialog(mContext);
            registerDialog.show();
        }else if(!registerDialog.isShowing()){
            registerDialog.show();
        }

    }

    /**
     * 手机登录
     */
    private void phoneLogin() {
        String tag = (String) mIvMainTerms.getTag();
        if("unchecked".equals(tag)){
            AcWfAppUtil.toastWithResource(mContext,"account_string_check_terms");
            return;
        }
        hide();
        if(phoneLoginDialog == null){
            phoneLoginDialog = new AcWfPhoneLoginDialog(mContext);
            phoneLoginDialog.show();
        }else if(!phoneLoginDialog.isShowing()){
            phoneLoginDialog.show();
        }
    }



    /**
     * 已有账号
     */
    private void alreadyAccountLogin() {
        String tag = (String) mIvMainTerms.getTag();
        if("unchecked".equals(tag)){
            AcWfAppUtil.toastWithResource(mContext,"account_string_check_terms");
            return;
        }
        hide();
        if(accountLoginDialog == null){
            accountLoginDialog = new AcWfAccountLoginDialog(mContext);
            accountLoginDialog.show();
        }else if(!accountLoginDialog.isShowing()){
            accountLoginDialog.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static reference here means only a dismissed dialog, not a hidden one,
        // stops being reachable through mInstance.
        mInstance = null;
    }
    @Override
    public void show() {
        // terms() and the show event run on every show, not just the first, so the checkbox is
        // reset from mIsAgree each time.
        super.show();
        WFLogUtil.iT(TAG,"用户协议mIsAgree:"+mIsAgree);
        //用户协议
        terms();
        //投点接口
        WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_SELF_LOGIN_SHOW);
    }
    /**
     * 用户协议
     */
    public void terms() {
        if(mIsAgree){
            mIvMainTerms.setImageResource(WFUniR.getDrawableId("account_checkbox_checked"));
            mIvMainTerms.setTag("checked");
        }else {
            mIvMainTerms.setImageResource(WFUniR.getDrawableId("account_checkbox_normal"));
            mIvMainTerms.setTag("unchecked");
        }

        String agreeTerms = AcWfAppUtil.getStringWithResource(mContext, "account_string_agree_terms");
        String sdkAgreementTerms = AcWfAppUtil.getStringWithResource(mContext, "account_string_third_agreement_terms");
        // If either text resource is missing or empty, neither view gets links and both keep their
        // layout text.
        if(TextUtils.isEmpty(agreeTerms) || TextUtils.isEmpty(sdkAgreementTerms)){
            return;
        }
        setupTextView(mTvMainTerms,agreeTerms);
        setupTextView(mTvThirdAgreementTerms,sdkAgreementTerms);
    }

    /**
     * A new builder is made on each call, so repeated shows never stack duplicate spans. The terms
     * view gets user-agreement and privacy links, and any other view gets the third-party SDK list
     * link.
     */
    private void setupTextView(TextView textView,String fullText){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(fullText);
        if(textView.equals(mTvMainTerms)){
            setupSpannableStringBuilder(spannableStringBuilder,fullText,"用户协议","userAgreement");
            setupSpannableStringBuilder(spannableStringBuilder,fullText,"隐私政策","privacyAgreement");
        }else {
            setupSpannableStringBuilder(spannableStringBuilder,fullText,"第三方SDK列表","sdkAgreement");
        }
        textView.setText(spannableStringBuilder);
        // A transparent highlight hides the tap flash, and LinkMovementMethod is what lets the
        // ClickableSpan receive taps.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder, String fullText,String agreement,final String agreeType){
        // Only the first occurrence gets a link. For a text such as "我已阅读并同意用户协议和隐私政策", the phrase
        // "用户协议" gives start 7 and end 11.
        int start = fullText.indexOf(agreement);
        // the phrase may be missing from the text, e.g. in another language
        if(start < 0){
            return;
        }
        int end = fullText.indexOf(agreement) + agreement.length();
        // The URL is looked up in the cached agreement object when the spans are built, not on
        // tap. optString yields an empty string when the key is absent.
        spannableStringBuilder.setSpan(getClickableSpan(WFCacheUtil.getAgreementUrlObject().optString(agreeType)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(getCommonColorSpan(),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private ClickableSpan getClickableSpan(final String url){
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // mContext must be an Activity here, since it is cast for showWV.
                WFUser.getInstance().showWV((Activity) mContext,url);
            }
        };
    }

    private ForegroundColorSpan getCommonColorSpan(){
        return new ForegroundColorSpan(Color.parseColor("#2683F5"));
    }
}
