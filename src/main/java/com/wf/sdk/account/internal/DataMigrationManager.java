/*
 * Moves saved account data from the old account prefs into the WFASPUtil store: the user list, the
 * username and the password are each copied only when the old value is non-empty and the new one
 * is empty, so data already in the new store wins. The old keys are then removed whatever was
 * copied, so a later run finds nothing to move. AccountManager.init calls this on every start.
 */
package com.wf.sdk.account.internal;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.account.utils.AcWfSPAccountUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

/**
 * 账号系统数据迁移工具
 * */
public class DataMigrationManager {
    /**
     * 用户账号相关信息迁移
     * param mActivity 上下文
     * */
    public static void migrateDataToNewPlace(Context mActivity) {
        //读取老版本的用户信息
        String olderUserList = AcWfSPAccountUtil.getString(mActivity, "ckaccount_user_list", "");
        //检查新版本中是否有用户信息存在
        String newerUserList = WFASPUtil.getString(mActivity,"account_user_list","");

        //如果老版本的数据存在，同时新版本的数据不存在，则把老版本的数据迁移到新存储位置
        if(!TextUtils.isEmpty(olderUserList) && TextUtils.isEmpty(newerUserList)){
            WFASPUtil.setString(mActivity,"account_user_list",olderUserList);
        }

        //读取老版本的用户信息
        String olderUserUid = AcWfSPAccountUtil.getUsername(mActivity);
        //检查新版本中是否有用户信息存在
        String newerUserUid = WFASPUtil.getUsername(mActivity);

        //如果老版本的数据存在，同时新版本的数据不存在，则把老版本的数据迁移到新存储位置
        if(!TextUtils.isEmpty(olderUserUid) && TextUtils.isEmpty(newerUserUid)){
            WFASPUtil.setUsername(mActivity,olderUserUid);
        }

        //读取老版本的用户信息
        String olderUserPassword = AcWfSPAccountUtil.getPassword(mActivity);
        //检查新版本中是否有用户信息存在
        String newerUserPassword = WFASPUtil.getPassword(mActivity);

        //如果老版本的数据存在，同时新版本的数据不存在，则把老版本的数据迁移到新存储位置
        if(!TextUtils.isEmpty(olderUserPassword) && TextUtils.isEmpty(newerUserPassword)){
            WFASPUtil.setPassword(mActivity,olderUserPassword);
        }

        //删除老版本用户信息
        AcWfSPAccountUtil.remove(mActivity, "ckaccount_user_list");
        // Removal runs even when nothing was copied; with old and new values both present, the old
        // one is dropped and the new one kept.
        AcWfSPAccountUtil.remove(mActivity, "ckaccount_user_name");
        AcWfSPAccountUtil.remove(mActivity, "ckaccount_user_password");
    }
}
