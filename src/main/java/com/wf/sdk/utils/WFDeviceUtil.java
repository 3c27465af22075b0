/*
 * Static helpers that read device, app and network facts from Android system services, the package
 * manager and /proc files, usually returning a string with a fallback such as "unknown" or
 * "unknow" when a value is missing. initOaid is the one asynchronous path. On first use it fetches
 * the OAID on a new thread through MiitHelper and stores the result, or "unknow" on failure, in
 * WFCacheUtil. It then posts the caller's callback to the main thread through callbackOaid. The
 * other helpers keep no state between calls, so they can be called in any order.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.WindowManager;

import com.bun.miitmdid.core.a.MiitHelper;
import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFICommonResultCallBack;
import com.wf.sdk.utils.fileutil.WFCacheUtil;
import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WFDeviceUtil {

    private static final String TAG = WFDeviceUtil.class.getSimpleName();

    /**
     * Return values of getNetworkState; callers must compare against these exact strings.
     */
    public static final String NETWORN_WIFI = "WIFI";

    public static final String NETWORN_2G = "2G";

    public static final String NETWORN_3G = "3G";

    public static final String NETWORN_4G = "4G";

    public static final String NETWORN_MOBILE = "Mobie";

    public static final String NETWORN_NONE = "No_Network";

	/**
	 * WFCacheUtil.oaidInit decides whether a lookup is needed. When it is, MiitHelper reports
	 * through the OnIdsAvalid or OnIdsFail listener, and each branch caches a value before calling
	 * back, so the callback can read the cache.
	 */
	public static void initOaid(Context context,WFICommonResultCallBack wfioaidCallBack) {
		if (!WFCacheUtil.oaidInit(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					WFLogUtil.iT(TAG, "oaId InitEntry");
					new MiitHelper(new MiitHelper.AppIdsUpdater() {

						@Override
						public void OnIdsAvalid(String oaid) {
							WFLogUtil.iT(TAG, "oaId:" + oaid);
							WFCacheUtil.setOAID(oaid, context);
							callbackOaid(wfioaidCallBack);
						}

						@Override
						public void OnIdsFail() {
							WFLogUtil.iT(TAG, "OnIdsFail");
							// A placeholder is cached on failure so the callback still fires and
							// the caller's flow continues.
							WFCacheUtil.setOAID("unknow", context);
							callbackOaid(wfioaidCallBack);
						}
					}).getDeviceIds(context);
				}
			}).start();
		} else {
			// Cached path: no thread is started, but the callback is still posted to the main
			// thread.
			WFLogUtil.iT(TAG, "oaId:" + WFCacheUtil.getOAIDToServer(context));
			callbackOaid(wfioaidCallBack);
		}
	}

	// 在主线程回调 OAID 获取结果
	private static void callbackOaid(WFICommonResultCallBack wfioaidCallBack) {
		// Posting through WFSDK.runOnMainThread lets the lookup thread hand the result to
		// main-thread code. wfioaidCallBack must be non-null because onResult is called on it
		// unconditionally.
		WFSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				wfioaidCallBack.onResult();
			}
		});
	}

	public static int getAndroidSDKVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Reads this app's own package; any lookup failure is logged and the default 0 is returned
	 * instead of an exception.
	 */
	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		String pn = ctx.getPackageName();
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(pn, 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			WFLogUtil.iT(TAG,"CarriersUtil getVersionCode() NameNotFoundException:");
		} catch (Throwable e) {
			WFLogUtil.iT(TAG,"CarriersUtil getVersionCode() Throwable:");
		}
		return versionCode;
	}

	/**
	 * 判断当前进程是否为主进程
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMainProcess(Context context) {
		// Finds the running process whose pid matches ours and compares its name with the package
		// name, the default main-process name. A process such as "pkg:remote" gives false, and no
		// match leaves currentProcess null, which also gives false.
		int pid = android.os.Process.myPid();

		String currentProcess = null;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				currentProcess = appProcess.processName;
			}
		}

		String mainProcess = context.getPackageName();

		if (mainProcess.equals(currentProcess)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否存在sdcard.
	 * 
	 * @return if sdcard exist returns true,or else returns false
	 */
	public static boolean isExistSDCard() {
		// Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
		String ExternalStorage = Environment.getExternalStorageState();
		if (ExternalStorage.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getOS() {
		return "android";
	}

	/*
	 * 机型
	 */
	public static String getMobileModel() {
		// The test trims, so an all-space model becomes "unknow", but a non-blank value is
		// returned untrimmed.
		String str = android.os.Build.MODEL;
		if (str == null || str.trim().equals(""))
			str = "unknow";
		return str;
	}

	/*
	 * 品牌
	 */
	public static String getMobileBrand() {
		String str = android.os.Build.BRAND;
		if (str == null || str.trim().equals(""))
			str = "unknow";
		return str;
	}

	/*
	 * 系统
	 */
	public static String getMobileOS() {
		// Returned as is, with no fallback, unlike model and brand.
		return android.os.Build.VERSION.RELEASE;
	}

	/*
	 * 系统平台版本
	 */
	public static String getMobileOSLevel() {
		// Example: on API level 30 this gives "Android30".
		return "Android" + android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取设备标识，返回 Android ID
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getIMEI(Context ctx) {
		// Delegates to getAndroidId, so it never reads the telephony device id; getRealIMEI does
		// that.
		return getAndroidId(ctx);
	}

	public static int getTargetSdkVersion(Context context){
		return context.getApplicationInfo().targetSdkVersion;
	}

	/**
	 * Returns "unknown" at the first gate that fails: device or target SDK at 29 or above, the
	 * user plugin unsupported per WFPluginFactory, READ_PHONE_STATE not granted, or an empty
	 * device id. The permission is checked first because getDeviceId throws SecurityException
	 * without it.
	 */
	public static String getRealIMEI(Context ctx) {
		// Android 10 起无法直接获取到IMEI码，要同时判断targetSdkVersion版本
		if (android.os.Build.VERSION.SDK_INT >= 29 || getTargetSdkVersion(ctx) >= 29) {
			return "unknown";
		}
		if (!WFPluginFactory.getInstance().isSupportPlugin(WFConstants.PLUGIN_TYPE_USER)) {
			return "unknown";
		}
		int hasPhonePermission;
		// Runtime permission checks exist only from M; below that the permission is treated as
		// granted.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			hasPhonePermission = ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
		} else {
			hasPhonePermission = PackageManager.PERMISSION_GRANTED;
		}
		if (hasPhonePermission != PackageManager.PERMISSION_GRANTED) {
			return "unknown";
		}
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String str = tm.getDeviceId();
		if (TextUtils.isEmpty(str)) {
			str = "unknown";
		}
		return str;
	}

	public static String getAndroidId(Context ctx) {
		// Null or empty becomes "unknown", spelled differently from the "unknow" fallback of model
		// and brand, so callers testing for a fallback must match each method's spelling.
		String str = android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(str)) {
			str = "unknown";
		}
		return str;
	}

	/**
	 * Always "unknown"; the context is not read.
	 */
	public static String getIMSI(Context context) {
		return "unknown";
	}

	/**
	 * Gives the platform type name of the active network, such as "WIFI" or "MOBILE", without the
	 * availability and subtype checks of getNetworkState.
	 */
	public static String getNetType(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			return info.getTypeName();
		}
		return "unknown";
	}

	/**
	 * 网络类型获取
	 *
	 * @return
	 */
	public static String getNetworkState(Context context) {
		// Decides in a fixed order. A missing manager or an unavailable active network gives
		// NETWORN_NONE. A connected or connecting Wi-Fi interface comes next, then a connected or
		// connecting mobile interface classified by subtype; anything else falls through to
		// NETWORN_NONE. Example: active LTE with Wi-Fi down returns NETWORN_4G.
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return NETWORN_NONE;
		}
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			return NETWORN_NONE;
		}
		// Wi-Fi is tested before mobile, so a device with both up reports NETWORN_WIFI.
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null) {
			NetworkInfo.State state = wifiInfo.getState();
			if (state != null)
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					return NETWORN_WIFI;
				}
		}
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 注意一：
		// NetworkInfo 对象不为空 并不代表有网络
		if (networkInfo != null) {
			NetworkInfo.State state = networkInfo.getState();
			String strSubTypeName = networkInfo.getSubtypeName();
			if (state != null) {
				// 注意二：
				// 网络类型：2G, 3G, 4G 等等是在CONNECTED的前提下才有的属性
				if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
					// The subtype comes from activeNetInfo, not networkInfo, so the grouping below
					// reflects whichever network is active.
					switch (activeNetInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN: {
							return NETWORN_2G;
						}
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD: {
							return NETWORN_3G;
						}
						case TelephonyManager.NETWORK_TYPE_LTE:
							// LTE是3g到4g的过渡，是3.9G的全球标准
							return NETWORN_4G;
						// Unlisted subtypes are matched by name: TD-SCDMA, WCDMA or CDMA2000, in
						// any case, count as 3G, and any other name gives NETWORN_MOBILE.
						default: {
							// 中国移动 联通 电信 三种3G制式
							if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA") || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
								return NETWORN_3G;
							} else {
								return NETWORN_MOBILE;
							}
						}
					}
				}
			}
		}
		return NETWORN_NONE;
	}

	/**
	 * Same lookup as getVersionCode, but the default on failure is an empty string.
	 */
	public static String getVersionName(Context ctx) {
		String versionName = "";
		String pn = ctx.getPackageName();
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(pn, 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			WFLogUtil.iT(TAG,"getVersionName() NameNotFoundException:");
		} catch (Throwable e) {
			WFLogUtil.iT(TAG,"getVersionName() Throwable:");
		}
		return versionName;
	}

	/**
	 * Joins language and country, for example "en_US". A locale without a country gives "en_", and
	 * "zh_CN" is used only when the locale is null.
	 */
	public static String getlanCountry(Context ct) {
		String lanCounty = "zh_CN";
		Locale locale = ct.getResources().getConfiguration().locale;
		if (locale != null) {
			lanCounty = locale.getLanguage() + "_" + locale.getCountry();
		}
		return lanCounty;
	}

	/**
	 * <Pre>
	 * 判断网络是否可用
	 * </pre>
	 */
	public static boolean isNetWorkAvailable(Context context) {
		// The false branch logs a message naming PostHttpAsyncTask whoever the caller is.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			WFLogUtil.i(TAG, "PostHttpAsyncTask.doInBackground() No network connection");
			return false;
		}
	}

	/**
	 * <Pre>
	 * 当前进程所占用的内存
	 * </pre>
	 */
	public static String getCurrAppUsageMemory(Context context) {
		// Sums native and dalvik dirty pages, private and shared, which are in kilobytes, and
		// divides by 1024.0 to get megabytes with up to two decimals; for example 51200 kB formats
		// as "50M".
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		DecimalFormat df = new DecimalFormat("#.##");
		Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
		return df.format((memInfo[0].nativePrivateDirty + memInfo[0].nativeSharedDirty + memInfo[0].dalvikPrivateDirty + memInfo[0].dalvikSharedDirty) / 1024.0)
				+ "M";

	}

	/**
	 * <Pre>
	 * 获得总内存
	 * </pre>
	 */
	public static String getTotalMemory(Context context) {
		// Reads only the first line, expected to be MemTotal, and takes its second
		// whitespace-separated field as kilobytes; "MemTotal: 3900000 kB" gives 3900000 * 1024
		// bytes for Formatter. On IOException the total stays 0.
		String path = "/proc/meminfo";
		String line = "";
		String[] fields;
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			line = reader.readLine();
			fields = line.split("\\s+");
			initial_memory = Long.valueOf(fields[1]).longValue() * 1024;
			reader.close();
		} catch (IOException e) {
			WFLogUtil.e(TAG, e.getMessage());
		}
		;
		return Formatter.formatFileSize(context, initial_memory);

	}

	/**
	 * <Pre>
	 * 获得可用内存
	 * </pre>
	 * 
	 */
	public static String getAvailMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// availMem is in bytes; Formatter renders it with locale size units.
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
	}

	/**
	 * Drops the first two whitespace-separated fields of the first /proc/cpuinfo line and appends
	 * "_" after each remaining one. "Processor : AArch64 Processor rev 4" yields
	 * "AArch64_Processor_rev_4_". An empty file or an IOException returns "".
	 */
	public static String getCpuInfo() {
		String path = "/proc/cpuinfo";
		String line = "";
		String[] cpuInfo = { "", "" };
		String[] fields;
		BufferedReader reader = null;
		try {
			FileReader fr = new FileReader(path);
			reader = new BufferedReader(fr, 8192);
			line = reader.readLine();
			if (line != null) {
				fields = line.split("\\s+");
				for (int i = 2; i < fields.length; i++) {
					cpuInfo[0] = cpuInfo[0] + fields[i] + "_";
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing again through WFCloseUtils releases the reader when readLine throws before
			// the explicit close.
			WFCloseUtils.close(reader);
		}
		return cpuInfo[0];
	}

	public static String getGpuInfo() {
		return "";
	}

	/**
	 * Height comes before width, so a 1080 by 2340 portrait display gives "2340*1080"; both values
	 * follow the current orientation, so rotating swaps them.
	 */
	public static String getResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 以像素为单位 960*640
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return height + "*" + width;
	}

	/**
	 * 已经安装的其他软件列表
	 * 
	 * @param context
	 * @return
	 */
	public static String getOtherApps(Context context) {
		// Labels of packages without FLAG_SYSTEM go into a JSON object keyed app1, app2 and so on.
		// i advances only when a label is added, so the keys stay consecutive even though system
		// packages are skipped.
		PackageManager pManager = context.getPackageManager();
		java.util.List<PackageInfo> packageInfo = pManager.getInstalledPackages(0);
		JSONObject jObject = new JSONObject();
		int i = 1;
		for (int j = 0; j < packageInfo.size(); j++) {
			PackageInfo pak = packageInfo.get(j);
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) == 0) {
				try {
					jObject.put("app" + i, pak.applicationInfo.loadLabel(context.getPackageManager()).toString());
					i++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jObject.toString();
	}

	/**
	 * 当前正在运行的软件列表
	 * 
	 * @param context
	 * @return
	 */
	public static String getRunningApps(Context context) {
		// Maps each running process name to an installed app through PackagesInfo, skipping names
		// that match no app's processName and skipping system apps. Keys are numbered as in
		// getOtherApps.
		PackagesInfo packages = new PackagesInfo(context);
		android.app.ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		java.util.List<ActivityManager.RunningAppProcessInfo> process = am.getRunningAppProcesses();
		PackageManager pm = context.getPackageManager();
		JSONObject jObject = new JSONObject();
		int i = 1;
		for (ActivityManager.RunningAppProcessInfo rapi : process) {
			try {
				// 获得进程的名字
				String strProccessName = rapi.processName;
				ApplicationInfo info = packages.getInfo(strProccessName);
				if (info == null) {
					continue;
				}
				if ((info.flags & info.FLAG_SYSTEM) == 0) {
					jObject.put("app" + i, info.loadLabel(pm).toString());
					i++;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jObject.toString();
	}

	/**
	 * Takes one snapshot of installed applications, so getRunningApps scans the same list for
	 * every process instead of querying the package manager each time. getInfo searches it
	 * linearly and returns null for a null name or no match.
	 */
	private static class PackagesInfo {
		private List<ApplicationInfo> appList;

		public PackagesInfo(Context context) {
			PackageManager pm = context.getApplicationContext().getPackageManager();
			appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		}

		public ApplicationInfo getInfo(String name_process) {

			if (null == name_process) {
				return null;
			}

			for (ApplicationInfo ai : appList) {
				if (name_process.equals(ai.processName)) {
					return ai;
				}
			}
			return null;
		}
	}

	/**
	 * Returns null if the lookup throws. The first assignment already holds the label via
	 * toString, so if the second read's cast throws, the caught exception leaves that value in
	 * place.
	 */
	public static String getAppName(Context ctx) {
		PackageManager pManager = ctx.getPackageManager();
		ApplicationInfo applicationInfo;
		String appName = null;
		try {
			applicationInfo = pManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			appName = pManager.getApplicationLabel(applicationInfo).toString();
			appName = (String) pManager.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			// 处理异常
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获得签名md5.
	 *
	 * @param ctx
	 *            the ctx
	 * @return the sign md5
	 */
	public static String getSignMd5(Context ctx) {
		// Only the first signature's bytes are digested by WFMD5; a missing or empty signature
		// array gives null.
		Signature[] sign = getRawSignature(ctx, ctx.getPackageName());
		if (sign == null) {
			return null;
		} else if (sign.length == 0) {
			return null;
		}
		return WFMD5.getMessageDigest(sign[0].toByteArray());
	}

	/**
	 * Gets the raw signature.
	 *
	 * @param context
	 *            the context
	 * @param packageName
	 *            the package name
	 * @return the raw signature
	 */
	public static Signature[] getRawSignature(Context context, String packageName) {
		// Null for a null or empty name or an unknown package; otherwise the array fetched with
		// GET_SIGNATURES.
		if ((packageName == null) || (packageName.length() == 0)) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (packageInfo == null) {
			return null;
		}
		return packageInfo.signatures;
	}

	/**
	 *
	 * <Pre>
	 * 进入应用管理
	 * </pre>
	 */
	public static void getAppDetailSettingIntent(Context context) {
		// Opens the system app-details screen for this package; FLAG_ACTIVITY_NEW_TASK lets a
		// non-Activity context start it. Level 9 and above use the details action with a package
		// URI, while older levels name the settings activity and pass the package in an extra.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		} else if (android.os.Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
		}
		context.startActivity(intent);
	}

	public static String getLocalIpAddress() {
		return "0.0.0.0";
	}

}
