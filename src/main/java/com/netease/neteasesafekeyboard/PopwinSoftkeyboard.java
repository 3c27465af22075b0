/*
 * A PopupWindow that hosts the letter, number and chars keyboard views. Its constructor is
 * private, so instances come from getInstance. The constructor fixes the window's size, animation
 * and touch handling, and attaches the inflated content only if IsDisable is still false. The
 * listener classes reach the three keyboards through the static accessors and open the window with
 * prepareShow followed by show. MessageHandler can set the shared IsDisable flag, which also stops
 * the number keyboard from handling keys.
 */
package com.netease.neteasesafekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;
import java.util.Map;

public class PopwinSoftkeyboard extends PopupWindow {
	public static final String verion = "2.0";
	private String title = null;
	private boolean isAbc = false;
    private boolean isNumber = false;
	private boolean isSymbol = false;

	/**
	 * Keyboard type codes for the keyboardType argument of the initEditText overloads.
	 */
	public static final int KEYBOARD_ABC = 11;
	public static final int KEYBOARD_NUMBER = 12;
	public static final int KEYBOARD_SYMBOL = 13;
    
	/**
	 * Static, so it is shared by every keyboard instance and view. MessageHandler sets it to true,
	 * and nothing here clears it.
	 */
	public static boolean IsDisable=false;
	private EditText editText;
	private Map<Object, Integer> idMap = new HashMap<Object, Integer>();
	private Activity activity;
	private final View contentView;
    private AbcVirtualKeyboardView abcKeyboard;
    private NumVirtualKeyboardView numKeyboard;
	private CharsVirtualKeyboardView charsKeyboard;

	private PopwinSoftkeyboard(Activity activity) {
		this.activity = activity;
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.pop_softkeyboard, null);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		
			
		// The height is 260 dp converted to pixels by this instance's dip2px. The width fills the
		// parent.
		this.setHeight(this.dip2px(activity, 260));
				
		this.setAnimationStyle(R.style.popwin_anim_style);
		this.setTouchable(true);
		// The popup is non-focusable on every API level except 18, so input focus stays with the
		// host window. On API 18 it is made focusable.
		if (Build.VERSION.SDK_INT != 18) {
			this.setFocusable(false);
		} else {
			this.setFocusable(true);
		}
		// A background drawable is set along with outside touchability, which PopupWindow needs on
		// older platforms to close on an outside touch.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		update();
		// IsDisable is read only once here. If it is already set, the popup is built without any
		// content view.
		if(!IsDisable)
		{
		    this.setContentView(contentView);
		}
	}

	// 方法体由 Utils.rL 按编号执行
	static AbcVirtualKeyboardView abcKeyboardOf(PopwinSoftkeyboard keyboard) {
		Object[] os = new Object[4];
		os[1] = keyboard;
		os[2] = 61;
		os[3] = 1586340580346L;
		return (AbcVirtualKeyboardView) Utils.rL(os);
	}

	/**
	 * Called by FocusShowListener and ViewShowListener right before show, with the view that was
	 * focused or clicked.
	 */
	static void prepareShow(PopwinSoftkeyboard keyboard, View view) {
		Object[] os = new Object[5];
		os[1] = keyboard;
		os[2] = view;
		os[3] = 62;
		os[4] = 1586340580347L;
		Utils.rL(os);
	}

	static CharsVirtualKeyboardView charsKeyboardOf(PopwinSoftkeyboard keyboard) {
		Object[] os = new Object[4];
		os[1] = keyboard;
		os[2] = 63;
		os[3] = 1586340580348L;
		return (CharsVirtualKeyboardView) Utils.rL(os);
	}

	static NumVirtualKeyboardView numKeyboardOf(PopwinSoftkeyboard keyboard) {
		Object[] os = new Object[4];
		os[1] = keyboard;
		os[2] = 64;
		os[3] = 1586340580349L;
		return (NumVirtualKeyboardView) Utils.rL(os);
	}

    /**
     * The constructor is private, so this is the way to obtain a keyboard. The activity goes in
     * slot 1 with slot 0 left null.
     */
    public static PopwinSoftkeyboard getInstance(Activity activity) {
		Object[] os = new Object[4];
		os[1] = activity;
		os[2] = 65;
		os[3] = 1586340580350L;
		return (PopwinSoftkeyboard) Utils.rL(os);
	}
    public int dip2px(Context context, float dpValue) {  
        return (Integer) Utils.rL(new Object[]{this, context, dpValue, 66, 1586340580351L});
    }
	/**
	 * Each initEditText overload packs this, its arguments and a distinct int and long into the
	 * array for Utils.rL, and casts the result back to PopwinSoftkeyboard.
	 */
	public PopwinSoftkeyboard initEditText(EditText editText,
			Boolean useNumberKeyboard) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, useNumberKeyboard, 67, 1586340580352L});
	}

	public PopwinSoftkeyboard initEditText(EditText editText,
			Boolean useNumberKeyboard, int keyboardType) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, useNumberKeyboard, keyboardType, 68, 1586340580353L});
	}

	public PopwinSoftkeyboard initEditText(EditText editText,
			Boolean useNumberKeyboard, Boolean keyPosProguard) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, useNumberKeyboard, keyPosProguard, 69, 1586340580354L});
	}

	public PopwinSoftkeyboard initEditText(EditText editText,
			Boolean useNumberKeyboard, Boolean keyPosProguard, Boolean keyPosFixed,
			Boolean withSymbol, int keyboardType) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, useNumberKeyboard, keyPosProguard,
				keyPosFixed, withSymbol, keyboardType, 70, 1586340580355L});
	}

	// 通过H5页面调用键盘
	public PopwinSoftkeyboard initWebModeKeyboard(String id, WebView webView,
			Boolean useNumberKeyboard) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, id, webView, useNumberKeyboard, 71, 1586340580356L});
	}

	public PopwinSoftkeyboard setTitle(String title) {
		return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, title, 72, 1586340580357L});
	}

	public void show(View view) {
		Utils.rL(new Object[]{this, view, 73, 1586340580358L});
	}


	/**
	 * A message sets the static IsDisable flag only when what is 1 and arg1 is -1. Every message
	 * is then passed on to the base Handler.
	 */
	final static class MessageHandler extends Handler {
		private MessageHandler() {
		}

		public final void handleMessage(Message message) {
		    if (message.what == 1 && message.arg1== -1) {
                    IsDisable = true;
		    }			
			super.handleMessage(message);
		}
	}

	/**
	 * A single static handler is created at class initialization. Its no-argument Handler
	 * constructor binds it to the looper of the thread that loads the class.
	 */
	private static Handler handler = new MessageHandler();	
}
