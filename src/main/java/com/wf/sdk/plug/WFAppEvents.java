/*
 * Forwards app events to a statistics plugin obtained from WFPluginFactory: login, register,
 * payment start, failure and success, custom events, role info and the store call. init must run
 * first. Until then, or if the factory returns null, every forwarding method logs and returns
 * without doing anything. trackId and trackType are only stored and read back here.
 */
package com.wf.sdk.plug;

import com.wf.sdk.WFConstants;
import com.wf.sdk.WFSDK;
import com.wf.sdk.constants.TrackType;
import com.wf.sdk.itfaces.WFIAppEvents;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;

/**
 * AppEvents统一接口
 */
public class WFAppEvents {
	private static final String TAG = WFAppEvents.class.getSimpleName();
	/**
	 * Null until init assigns it from the plugin factory.
	 */
	private WFIAppEvents appEventsPlugin;
	private static WFAppEvents instance;
	private String trackId;
	private TrackType trackType;
	private WFAppEvents() {

	}

	public static WFAppEvents getInstance() {
		if (instance == null) {
			instance = new WFAppEvents();
		}
		return instance;

	}

	public void init() {
		// The cast requires the plugin registered for PLUGIN_TYPE_STAT to implement WFIAppEvents.
		appEventsPlugin = (WFIAppEvents) WFPluginFactory.getInstance().initPlugin(WFConstants.PLUGIN_TYPE_STAT);
		if (isNullPlugin()) {
			return;
		}
		// The plugin's own init is handed to WFSDK's main-thread runner rather than called
		// directly.
		WFSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {

				appEventsPlugin.init();

			}
		});

	}

	public void login(String userName) {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.login(userName);
	}

	public void register(String userName) {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.register(userName);
	}

	public void payStart(WFPayParams payParams) {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.payStart(payParams);
	}

	public void payFail(WFPayParams payParams) {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.payFail(payParams);
	}

	public void paySucess(WFPayParams payParams) {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.paySucess(payParams);
	}

	public void setEvent(String key) {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.setEvent(key);
	}

	public void setEvent(WFUserRoleInfo userRoleInfo) {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.setEvent(userRoleInfo);

	}
	
	public void toOLStore() {
		if (isNullPlugin()) {
			return;
		}
		appEventsPlugin.toOLStore();

	}

	/**
	 * Shared guard for every forwarding method; it logs so a missing plugin is visible instead of
	 * silently dropping events.
	 */
	private boolean isNullPlugin() {
		if (appEventsPlugin==null) {
			WFLogUtil.iT(TAG, "AppEventsPlugin is null");
			return true;
		}
		return false;
		
		
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public TrackType getTrackType() {
		return trackType;
	}

	public void setTrackType(TrackType trackType) {
		this.trackType = trackType;
	}
	
}
