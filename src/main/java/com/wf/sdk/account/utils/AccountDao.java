/*
 * Keeps the list of remembered accounts as one string under `WFAccount_User_List_Key` in
 * `WFASPUtil` storage, written as "name:password;" per entry, most recent first. `getAccounts`
 * parses it into an insertion-ordered map. `saveAccounts(name, pass)` moves that account to the
 * front and rewrites the whole string through the map overload.
 */
package com.wf.sdk.account.utils;

import android.content.Context;

import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFASPUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 账号数据管理仓库
 *
 */
public class AccountDao {
    private static final String TAG = AccountDao.class.getSimpleName();
    private static AccountDao sInstance;

    public static AccountDao getInstance() {
        if (sInstance == null) {
            sInstance =new AccountDao();
        }
        return sInstance;
    }

    public LinkedHashMap<String, String> getAccounts(Context context) {
        // 所有登录过的账号
        LinkedHashMap<String, String> usernameAndPasswords = new LinkedHashMap<>();

        // The "" default splits to a single empty element with no colon, so a missing key yields
        // an empty map.
        String spTmp = WFASPUtil.getString(context, AcWfSPAccountUtil.WFAccount_User_List_Key, "");
        WFLogUtil.iT(TAG, "spTmp length:" + spTmp.length());
        // `split` drops trailing empty strings, so the ';' after the last entry creates no
        // element: "a:1;b:2;" gives ["a:1", "b:2"].
        String[] spArray = spTmp.split(";");
        int length = spArray.length;
        WFLogUtil.iT(TAG, "length:" + length);
        for (int i = 0; i < length; i++) {
            String str = spArray[i];
            WFLogUtil.iT(TAG, "index:" + i);
            if (str.contains(":")) {
                WFLogUtil.iT(TAG, "usernameAndPasswords:" + str.substring(0, str.lastIndexOf(":")));
                // The split is at the last colon, so "x:y:z" gives name "x:y" and password "z".
                // Elements without a colon are skipped. A repeated name keeps its first position
                // and takes the later password.
                int indexTmp = str.lastIndexOf(":");
                String username = str.substring(0, indexTmp);
                String password = str.substring(indexTmp + 1);
                usernameAndPasswords.put(username, password);
            }
        }
        return usernameAndPasswords;
    }

    public void saveAccounts(Context context, String newName, String newPass){
        // 新登录的账号排在最前面，其余账号保持原顺序
        LinkedHashMap<String, String> usernameAndPasswords = new LinkedHashMap<>();
        usernameAndPasswords.put(newName, newPass);
        LinkedHashMap<String, String> accounts = getAccounts(context);
        // Removing first keeps the new password; otherwise `putAll` would overwrite it with the
        // stored one. Example: stored "b:2;a:1;", saving a/9 gives "a:9;b:2;".
        accounts.remove(newName);
        usernameAndPasswords.putAll(accounts);
        saveAccounts(context, usernameAndPasswords);
    }

    public void saveAccounts(Context context, LinkedHashMap<String, String> usernameAndPasswords){
        // Writing "" makes `getAccounts` return an empty map.
        if (usernameAndPasswords.isEmpty()) {
            WFASPUtil.setString(context, AcWfSPAccountUtil.WFAccount_User_List_Key, "");
            return;
        }
        StringBuilder spTmpBuffer = new StringBuilder();
        // 按顺序保存，与getAccounts读出的顺序相同（最近登录的账号在最前面）
        List<Map.Entry<String, String>> entryList = new ArrayList<>(usernameAndPasswords.entrySet());
        ListIterator<Map.Entry<String, String>> iterator = entryList.listIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            spTmpBuffer.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append(";");
        }

        WFASPUtil.setString(context, AcWfSPAccountUtil.WFAccount_User_List_Key, spTmpBuffer.toString());
        WFLogUtil.iT(TAG, "saveAccounts: " + usernameAndPasswords.size());
    }
}
