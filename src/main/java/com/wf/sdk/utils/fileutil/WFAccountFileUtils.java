/*
 * Keeps account fields as one JSON object in a file named sdkAccount.sdk, stored under an
 * external-storage folder named after the SDK app ID. The object is encrypted through
 * WFCryptoTools.des3EncodeECB and Base64-encoded. Data is also moved between this file, an older
 * file in a wfsdk folder, and the WFASPUtil SharedPreferences store. writeFileByFileNameToSD
 * decrypts the whole file, puts one key, then re-encrypts and overwrites it, and it rebuilds the
 * file from SharedPreferences when the content does not parse. writeSDDataToSP fills only empty
 * preference fields, writeSpDataToSdCard copies non-empty preference fields out, and
 * writeWFSD2NewSD moves old-folder values forward and then deletes the old file.
 */
package com.wf.sdk.utils.fileutil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.wf.sdk.WFSDK;
import com.wf.sdk.utils.WFLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版账号存储方式
 */
@Deprecated
public class WFAccountFileUtils {
    private String TAG = "FileUtils";
    private static WFAccountFileUtils instance;
    /**
     * Field initialisers run before the constructor body, so the folder and file are created on
     * the first getInstance; the field is null if any step threw.
     */
    public File file = checkOrCreateFile();
    /**
     * Set once; null when the wfsdk folder does not exist.
     */
    private File wfSDFile = initWfSDFile();
    public static String encodedText = "fS5rftxC";

    /**
     * Retries creation once if the field initialiser returned null.
     */
    private WFAccountFileUtils() {
        if (file == null) {
            file = checkOrCreateFile();
        }
    }

    public static WFAccountFileUtils getInstance() {
        if (instance == null) {
            instance = new WFAccountFileUtils();
        }
        return instance;
    }

    /**
     * 把key,value存入可扩展存储的文件中
     *
     * @param context
     * @param key
     * @param value
     */
    public synchronized void writeFileByFileNameToSD(Context context, String key, String value) {
        // Nothing is written when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Recreates the file if it is missing, for example after the JSON-error path below deleted
        // it.
        if (file == null || !file.exists()) {
            file = checkOrCreateFile(); // 创建文件
            WFLogUtil.iT(TAG, "writeFileByFileNameToSD 创建文件:");
        }
        // The whole object is read first so other keys survive; for example, {"a":"1"} plus key b
        // with value 2 is written back as {"a":"1","b":"2"}.
        String filecontent = readFileByDir(false);
        if (file != null && file.exists()) {
            try {
                WFLogUtil.iT(TAG, "file.:" + file.getAbsolutePath());
                // If decryption failed, readFileByDir hands back the undecrypted text, which fails
                // to parse here and lands in the catch below.
                JSONObject json = TextUtils.isEmpty(filecontent) ? new JSONObject() : new JSONObject(filecontent);// 首次读取为空
                json.put(key, value);
                writeByFileNameToSD(context, json.toString());
            } catch (JSONException e) {
                WFLogUtil.iT(TAG, "json解析失败");
                // On this path the key and value passed to this call are not written.
                if (deleteFileByDir(file.getAbsolutePath())) {
                    //删除内容错误的文件后，重新创建文件保存当前sp的数据
                    writeSpDataToSdCard(context);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * 将sd卡中的数据备份到sp中(总共四个参数，只在sp为空时从sd卡中备份)
     */
    public synchronized void writeSDDataToSP(Context context) {
        //如果sp中用户名为空，则从可扩展存储的文件中获取用户名保存在sp中
        if (TextUtils.isEmpty(WFASPUtil.getUsername(context)) && !TextUtils.isEmpty(WFAccountSaveUtils.getUsername(context, false))) {
            // Each field is checked on its own, so a store that already has a user name but no
            // password receives only the password.
            WFASPUtil.setUsername(context, WFAccountSaveUtils.getUsername(context, false));
        }
        //如果sp中密码为空，则从可扩展存储的文件中获取密码保存在sp中
        if (TextUtils.isEmpty(WFASPUtil.getPassword(context)) && !TextUtils.isEmpty(WFAccountSaveUtils.getPassword(context, false))) {
            WFASPUtil.setPassword(context, WFAccountSaveUtils.getPassword(context, false));
        }
        //如果sp中账号列表为空，则从可扩展存储的文件中获取账号列表保存在sp中
        if (TextUtils.isEmpty(WFASPUtil.getString(context, WFASPUtil.WFAccount_User_List_Key, "")) && !TextUtils.isEmpty(WFAccountSaveUtils.getString(context, WFASPUtil.WFAccount_User_List_Key, "", false))) {
            WFASPUtil.setString(context, WFASPUtil.WFAccount_User_List_Key, WFAccountSaveUtils.getString(context, WFASPUtil.WFAccount_User_List_Key, "", false));
        }
        //如果sp中关联邮箱为空，则从可扩展存储的文件中获取关联邮箱保存在sp中
        if (TextUtils.isEmpty(WFASPUtil.getEmail(context)) && !TextUtils.isEmpty(WFAccountSaveUtils.getEmail(context, false))) {
            WFASPUtil.setEmail(context, WFAccountSaveUtils.getEmail(context, false));
        }
    }

    /**
     * 将sd卡中的数据迁移到新版本的可扩展存储的文件中
     *
     * @param context
     */
    public synchronized void writeWFSD2NewSD(Context context) {
        //如果旧版的用户名不为空，保存到新版本可扩展存储的文件中
        if (!TextUtils.isEmpty(WFAccountSaveUtils.getUsername(context, true))) {
            WFAccountSaveUtils.setUsername(context, WFAccountSaveUtils.getUsername(context, true));
        }
        //如果旧版的密码不为空，保存到新版本可扩展存储的文件中
        if (!TextUtils.isEmpty(WFAccountSaveUtils.getPassword(context, true))) {
            WFAccountSaveUtils.setPassword(context, WFAccountSaveUtils.getPassword(context, true));
        }
        //如果旧版的账号列表不为空，保存到新版本可扩展存储的文件中
        if (!TextUtils.isEmpty(WFAccountSaveUtils.getString(context, WFASPUtil.WFAccount_User_List_Key, "", true))) {
            WFAccountSaveUtils.setString(context, WFASPUtil.WFAccount_User_List_Key, WFAccountSaveUtils.getString(context, WFASPUtil.WFAccount_User_List_Key, "", true));
        }
        //如果旧版的邮箱不为空，保存到新版本可扩展存储的文件中
        if (!TextUtils.isEmpty(WFAccountSaveUtils.getEmail(context, true))) {
            WFAccountSaveUtils.setEmail(context, WFAccountSaveUtils.getEmail(context, true));
        }
        //删除旧版的可扩展存储的文件
        if (wfSDFile != null && wfSDFile.exists()) {
            // The old file is deleted even when every old field was empty and nothing was copied.
            deleteFileByDir(wfSDFile.getAbsolutePath());
        }
    }

    /**
     * 按字符串内容存入可扩展存储的文件中
     *
     * @param context
     * @param content
     */
    public synchronized void writeByFileNameToSD(Context context, String content) {
        FileOutputStream fout = null;
        try {
            // Encrypting before the stream opens means a failed encryption leaves the existing
            // file untouched. Opening FileOutputStream without append then truncates and rewrites
            // it entirely.
            content = encrypt(content);
            fout = new FileOutputStream(file.getAbsoluteFile());
            fout.write(content.getBytes());
        } catch (JSONException e) {
            WFLogUtil.iT(TAG, "json解析失败");
            if (deleteFileByDir(file.getAbsolutePath())) {
                writeSpDataToSdCard(context);
            }
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            WFCloseUtils.close(fout);
        }
    }

    /**
     * sp中的账号密码数据保存到sdCard中
     */
    public synchronized void writeSpDataToSdCard(Context context) {
        // Only non-empty preference values are copied, so an empty preference never erases a value
        // already held in the external copy. The elapsed milliseconds are logged.
        long startTime = System.currentTimeMillis();
        //如果sp中的用户名不为空，保存入可扩展存储的文件中
        if (!TextUtils.isEmpty(WFASPUtil.getUsername(context))) {
            WFAccountSaveUtils.setUsername(context, WFASPUtil.getUsername(context));
        }
        //如果sp中的密码不为空，保存入可扩展存储的文件中
        if (!TextUtils.isEmpty(WFASPUtil.getPassword(context))) {
            WFAccountSaveUtils.setPassword(context, WFASPUtil.getPassword(context));
        }
        //如果sp中的账号列表不为空，保存入可扩展存储的文件中
        if (!TextUtils.isEmpty(WFASPUtil.getString(context, WFASPUtil.WFAccount_User_List_Key, ""))) {
            WFAccountSaveUtils.setString(context, WFASPUtil.WFAccount_User_List_Key, WFASPUtil.getString(context, WFASPUtil.WFAccount_User_List_Key, ""));
        }
        //如果sp中的邮箱不为空，保存入可扩展存储的文件中
        if (!TextUtils.isEmpty(WFASPUtil.getEmail(context))) {
            WFAccountSaveUtils.setEmail(context, WFASPUtil.getEmail(context));
        }
        WFLogUtil.iT(TAG, "writeSpDataToSdCardTime:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 旧版可扩展存储文件路径，目录不存在时返回null
     *
     * @return
     */
    private File initWfSDFile() {
        // Creates nothing, unlike checkOrCreateFile. It returns the storage root followed by
        // wfsdk/sdkAccount.sdk when the wfsdk folder exists, and null otherwise, even if the file
        // itself is missing.
        String session = "wfsdk";
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String externalStoragePath = externalStorageDirectory.getAbsolutePath();
        String savePath = externalStoragePath + File.separator + session + File.separator;
        File filePath = new File(savePath);
        File wfsdFile = new File(filePath, "sdkAccount.sdk"); // 生成文件
        if (filePath.exists()) {
            return wfsdFile;
        } else {
            wfsdFile = null;
        }
        return wfsdFile;
    }

    /**
     * 创建文件
     *
     * @return
     */
    private File checkOrCreateFile() {
        // Builds the storage root plus the SDK app ID folder plus sdkAccount.sdk, creating one
        // folder level and the file when absent. Any exception, for example an IOException from
        // createNewFile, makes it return null.
        File filePath = null;
        File file = null;
        try {
            String ckId = String.valueOf(WFSDK.getInstance().getSDKAppID());
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String externalStoragePath = externalStorageDirectory.getAbsolutePath();
            String savePath = externalStoragePath + File.separator + ckId + File.separator;
            filePath = new File(savePath);
            file = new File(filePath, "sdkAccount.sdk"); // 生成文件
            WFLogUtil.iT(TAG, "file:" + file.getAbsolutePath());
            WFLogUtil.iT(TAG, "file:" + file.getName());

            if (!filePath.exists()) {
                // 生成路径
                WFLogUtil.iT(TAG, "创建文件夹:" + filePath.mkdir());
                filePath.mkdir();
            }

            if (!file.exists()) {
                WFLogUtil.iT(TAG, "创建文件:" + file.createNewFile());
                file.createNewFile();
            }

        } catch (Exception e) {
            return null;
        }
        return file;
    }

    /**
     * 判断某一路径文件是否存在
     *
     * @param strFile
     * @return
     */
    public Boolean checkFileExist(String strFile) {
        File file = new File(strFile);
        return file.exists();
    }

    /**
     * 读取可扩展存储文件中的数据
     *
     * @param isOldSdFile true读取旧版本的文件内容，false读取新版本的文件内容
     * @return
     */
    public synchronized String readFileByDir(boolean isOldSdFile) {
        // Reads raw bytes in 1024-byte chunks, then Base64-decodes and decrypts. Stored text is
        // Base64 and therefore ASCII, so a chunk boundary cannot cut a character. A read error
        // yields an empty string, and a decryption error returns the undecrypted text.
        String result = "";
        File filedir = isOldSdFile ? wfSDFile : file;
        if (filedir == null) {
            WFLogUtil.iT(TAG, "文件未创建，没有申请到write权限");
            return "";
        }
        if (filedir.exists()) {
            WFLogUtil.iT(TAG, "文件已创建，file:" + filedir.getAbsolutePath());
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(filedir);
                StringBuffer sb = new StringBuffer();
                byte[] bytes = new byte[1024];
                int n = 0;
                while ((n = fin.read(bytes)) != -1) {
                    sb.append(new String(bytes, 0, n));
                }
                result = sb.toString();
            } catch (IOException e) {
                // 读取失败时结果保持为空
            } finally {
                WFCloseUtils.close(fin);
            }
        }
        WFLogUtil.iT(TAG, "result:" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                result = decrypt(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        WFLogUtil.iT(TAG, "result length:" + result.length());
        return result;
    }

    private String decrypt(String message) throws Exception, UnsupportedEncodingException {
        // Base64 DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts, so text
        // written by encrypt decodes unchanged.
        byte[] bytesrc = Base64.decode(message.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] retByte = WFCryptoTools.des3DecodeECB(bytesrc);
        return new String(retByte, "UTF-8");
    }

    private String encrypt(String message) throws Exception, UnsupportedEncodingException {

        // The Base64 output is ASCII, so the later getBytes in writeByFileNameToSD gives the same
        // bytes under any default charset.
        byte[] bytesrc = WFCryptoTools.des3EncodeECB(message.getBytes("UTF-8"));
        return new String(Base64.encode(bytesrc, Base64.DEFAULT), "UTF-8");
    }


    /**
     * 读取该地址的文件
     *
     * @param fileStr
     * @return
     */
    public String readFileByDir(String fileStr) {
        // Reads a plain-text file line by line with no decryption. readLine drops line
        // terminators, so multi-line content comes back joined into one line. A missing file or a
        // read error gives an empty string.
        String result = "";

        File oldDesFile = new File(fileStr);
        String oldDesPath = oldDesFile.getAbsolutePath();
        File oldFile = new File(oldDesPath);
        if (oldFile.exists()) {
            FileInputStream input = null;
            BufferedReader fReader = null;
            try {
                input = new FileInputStream(oldDesPath);
                StringBuffer strBuffer = new StringBuffer();
                fReader = new BufferedReader(new InputStreamReader(input));
                String data = new String();
                while ((data = fReader.readLine()) != null) {
                    strBuffer.append(data);
                }
                result = strBuffer.toString();
            } catch (IOException e) {
                return "";
            } finally {
                WFCloseUtils.close(fReader);
                WFCloseUtils.close(input);

            }
        }
        return result;
    }

    /**
     * 删除该路径文件
     */
    public Boolean deleteFileByDir(String fileStr) {
        // True means the file existed before the call; the return value of delete() is not
        // consulted.
        Boolean isDelete = false;
        File oldDesFile = new File(fileStr);
        String oldDesPath = oldDesFile.getAbsolutePath();
        File oldFile = new File(oldDesPath);
        if (oldFile.exists()) {
            oldFile.delete();
            isDelete = true;
        }
        return isDelete;
    }

}
