/*
 * Default WFIUser implementation in which every capability query reports no support (false, or 0
 * for the forum and game-center queries). Every action method is empty, except exit, which hands
 * control to the listener's showExit. Channel classes can override only what they support.
 */
package com.wf.sdk.adaimpl;

import android.app.Activity;

import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * 适配器 默认实现
 */
public class WFUserAdapter implements WFIUser{

    @Override
    public void login() {
    }

    /**
     * Assumes a non-null listener; the exit UI is left entirely to the caller.
     */
    @Override
    public void exit(WFExitIAPListener exitIAPListener) {
        exitIAPListener.showExit();
    }

    @Override
    public boolean supportAcd() {
        return false;
    }

    @Override
    public boolean supportRealNameAuth() {
        return false;
    }

    @Override
    public void deliverySuccess(int result) {

    }

    @Override
    public boolean needRequestPermission() {
        return false;
    }

    @Override
    public void realNameAuth(Activity activity) {

    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }

    @Override
    public void logout() {

    }

    /**
     * Returns an int rather than a boolean, like supportGameCenter below; both report 0 by
     * default.
     */
    @Override
    public int supportForum() {
        return 0;
    }

    @Override
    public int supportGameCenter() {
        return 0;
    }

    @Override
    public boolean supportBindPhone() {
        return false;
    }

    @Override
    public void jumpToGameCenter(Activity activity) {
    }

    @Override
    public void junmpToForum() {
    }

    @Override
    public void bindPhone(Activity activity) {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public boolean isSupportAccountCenter() {
        return false;
    }

    @Override
    public void showAccountCenterByRoute(Activity activity, String route) {

    }

    @Override
    public void realNameAuthWithoutTipDialog(Activity activity,int requestCode,String uid, BindIdCardDialogCloseListener bindIdCardDialogCloseListener) {

    }

    @Override
    public void submitExtraData(WFUserRoleInfo roleInfo) {

    }
}
