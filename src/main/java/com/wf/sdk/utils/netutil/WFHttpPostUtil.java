/*
 * Sends JSON POST requests over HttpURLConnection with Base64-encoded bodies, and decodes the
 * Base64 replies. Both request paths encode the payload and may add a wToken signature header.
 * Each then configures and connects through setHttpURLConnection, writes the body, and reads and
 * decodes the reply. doHttpPostReturnJsonObjects parses the reply as a JSONObject and returns null
 * or an error object on failure; doHttpPostReturnJsonObject is a wrapper around it for a request
 * bean. sendPost returns the decoded text, and on failure usually an empty string.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.plug.WfAppProtect;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WFHttpPostUtil {
    private static final String TAG = WFHttpPostUtil.class.getSimpleName();

    /**
     * Both timeouts are in milliseconds, i.e. 8 seconds each.
     */
    private static final int CONNECTION_TIME_OUT = 8000;//连接超时
    private static final int READ_TIME_OUT = 8000;//读取超时
    /**
     * 设置url连接的信息
     *
     * @param urlConnection
     */
    private static void setCommonHttpURLConnection(HttpURLConnection urlConnection, int timeout) {
        try {
            urlConnection.setDoInput(true);// 是否接收返回数据
            urlConnection.setDoOutput(true);// 是否上传数据
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(CONNECTION_TIME_OUT);
            urlConnection.setReadTimeout(READ_TIME_OUT);
            urlConnection.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply reaches the caller as its own status
            // code.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestProperty("Accept", "application/json;charset=UTF-8");
            urlConnection.setRequestProperty("Pragma", "no-cache");
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            urlConnection.setRequestProperty("X-EM", "b4");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置HttpURLConnection的配置信息
     *
     * @param urlConnection
     */
    private static void setHttpURLConnection(HttpURLConnection urlConnection) {
        try {
            setCommonHttpURLConnection(urlConnection, CONNECTION_TIME_OUT);
            // Connection errors are only printed, and the caller goes on to write the body anyway.
            urlConnection.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject doHttpPostReturnJsonObjects(Context context, String url, String data) {
        if (!isUrlCorrect(url)) {
            return null;
        }
        // Request data is logged for every URL except those containing "/api/z/a".
        if (!url.contains("/api/z/a"))
            WFLogUtil.iT(TAG, url + "; 请求data:" + data);
        JSONObject resultBody = null;
        HttpURLConnection urlConnection = null;
        OutputStreamWriter out = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        JSONObject responseJSON = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // The body is encoded after logging, so the log shows plain JSON. The signature is
            // taken over the encoded data and set before connecting, because request headers
            // cannot be added once connected.
            data = WFCommonUtil.base64Encode(data);
            if (WfAppProtect.getInstance().supportProtect(url)) {
                urlConnection.setRequestProperty("wToken", WfAppProtect.getInstance().vmpSign(data));
            }
            setHttpURLConnection(urlConnection);
            out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write(data);
            out.flush();
                WFLogUtil.iT(TAG, url + ",responseCode:" + urlConnection.getResponseCode());
            // Only status 200 is parsed. For example, a 500 returns resultCode -1 and c -1, with
            // the message "网络异常code:500" under both errMsg and b.
            if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                in = new InputStreamReader(urlConnection.getInputStream());
                StringBuilder builder = new StringBuilder();
                reader = new BufferedReader(in, 2048);
                String result;
                // Lines are joined without separators before Base64 decoding.
                while ((result = reader.readLine()) != null) {
                    builder.append(result);
                }
                result = WFCommonUtil.base64Decode(builder.toString());
                responseJSON = new JSONObject(result);
                    WFLogUtil.iT(TAG, url + "; responseJSON:" + responseJSON.toString());
                urlConnection.disconnect();
                return responseJSON;
            } else {
                resultBody = new JSONObject();
                resultBody.put("resultCode", -1);
                resultBody.put("errMsg", "网络异常code:" + urlConnection.getResponseCode());
                resultBody.put("c", -1);
                resultBody.put("b", "网络异常code:" + urlConnection.getResponseCode());
                return resultBody;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                resultBody = new JSONObject();
                resultBody.put("resultCode", -1);
                resultBody.put("errMsg", "json数据解析异常");
                resultBody.put("c", -1);
                resultBody.put("b", "json数据解析异常");
                return resultBody;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return resultBody;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            WFCloseUtils.close(out);
            WFCloseUtils.close(in);
            WFCloseUtils.close(reader);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * 发送http请求
     *
     * @param context       上下文
     * @param wfRequestBean 请求数据
     * @return 返回：null或http返回的json数据
     */
    public static JSONObject doHttpPostReturnJsonObject(Context context, WFRequestBean wfRequestBean) {
        // A URL that is null or does not start with "http" returns null before the bean is
        // serialized.
        if (!isUrlCorrect(wfRequestBean.getUrl())) {
            return null;
        }
        return doHttpPostReturnJsonObjects(context, wfRequestBean.getUrl(), wfRequestBean.toJson());
    }

    /**
     * 发送post请求
     */
    public static String sendPost(String mUrl, JSONObject jsonObject) {
            WFLogUtil.iT(TAG, mUrl + "; 请求data:" + jsonObject);
        // An exception before the reply is read leaves this as "". If the decode step throws, the
        // undecoded text is returned.
        String result = "";
        PrintWriter out = null;
        BufferedInputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(mUrl);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            String data = WFCommonUtil.base64Encode(jsonObject.toString());
            if (WfAppProtect.getInstance().supportProtect(mUrl)) {
                conn.setRequestProperty("wToken", WfAppProtect.getInstance().vmpSign(data));
            }
            setHttpURLConnection(conn);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(data);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedInputStream输入流来读取URL的响应
            in = new BufferedInputStream(conn.getInputStream());
            // For a 4xx or 5xx status, getInputStream throws, so the method returns "".
            baos = new ByteArrayOutputStream();
            final byte[] buf = new byte[1024];
            int length = -1;
            while ((length = in.read(buf)) != -1) {
                baos.write(buf, 0, length);
                baos.flush();
            }
            // The whole reply is buffered before it is converted from UTF-8, so multibyte
            // characters split across reads stay intact.
            result = baos.toString("utf-8");
            result = WFCommonUtil.base64Decode(result);
                WFLogUtil.iT(TAG, mUrl + "; result:" + result);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "发送POST请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            WFCloseUtils.close(in);
            WFCloseUtils.close(baos);
            WFCloseUtils.close(out);
        }
        return result;
    }

    /**
     * 判断URL是否正确
     */
    private static boolean isUrlCorrect(String url) {
        return url != null && url.startsWith("http");
    }

}
