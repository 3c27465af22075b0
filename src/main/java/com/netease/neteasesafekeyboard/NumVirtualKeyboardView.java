/*
 * Number pad view: the constructor inflates its layout, runs initKeyboard and binds valueList to
 * the grid through a KeyboardAdapter. Its public setters and the static accessors pack this view
 * and their arguments into an array for Utils.rL and cast what it returns. KeyListener handles
 * grid taps. It reads the target EditText, the WebView and its id, and the key labels through
 * those accessors. It writes to the EditText when one is set, and otherwise to the AndroidBridge
 * stored as the WebView's tag.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nis.sdkwrapper.Utils;

import java.util.ArrayList;
import java.util.Map;

public class NumVirtualKeyboardView extends RelativeLayout {

	private static String TAG = NumVirtualKeyboardView.class.getSimpleName();
	private final View completeView;
	private GridView gridView;
	private RelativeLayout layoutBack;
	private EditText editText;
	private WebView webView;
	private String webId;
	private ArrayList<Map<String, String>> valueList;
	private boolean keyPosProguard = false;
	private boolean keyPosFixed = false;
	private TextView titleView;
	Context context;
	private Animation inAnimation;
	private Animation outAnimation;
	private AbcVirtualKeyboardView abcView;
	private AdapterView.OnItemClickListener itemClickListener;

	public NumVirtualKeyboardView(Context context) {
		this(context, null);
	}

	public NumVirtualKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated with no parent and only attached by addView at the end of the
		// constructor, after all child lookups succeed.
		View view = View.inflate(context, R.layout.layout_virtual_keyboard_num,null);
		valueList = new ArrayList<Map<String, String>>();
		layoutBack = (RelativeLayout)view.findViewById(R.id.layoutBack);
		completeView = view.findViewById(R.id.complete_imageview);
		gridView = (GridView) view.findViewById(R.id.gv_keyboard);
		titleView = (TextView)view.findViewById(R.id.title);
		// valueList must exist before initKeyboard runs and before the adapter is built, and the
		// adapter receives that same list object.
		initKeyboard();
		gridView.setAdapter(new KeyboardAdapter(this.context, valueList));
		addView(view);
	}

	// 方法体由 Utils.rL 按编号执行
	private void initKeyboard() {
		Utils.rL(new Object[]{this, 43, 1586340580328L});
	}

	static void onDisabledClick(NumVirtualKeyboardView view) {
		// The static helpers leave slot 0 null, put the view in slot 1, and follow it with a fixed
		// int and long, while instance methods put this in slot 0.
		Object[] os = new Object[4];
		os[1] = view;
		os[2] = 44;
		os[3] = 1586340580329L;
		Utils.rL(os);
	}

	/**
	 * KeyListener checks this result for null to choose between EditText mode and WebView mode, so
	 * it is fetched again on every use.
	 */
	static EditText editTextOf(NumVirtualKeyboardView view) {
		Object[] os = new Object[4];
		os[1] = view;
		os[2] = 45;
		os[3] = 1586340580330L;
		return (EditText) Utils.rL(os);
	}

	static ArrayList<Map<String, String>> valueListOf(NumVirtualKeyboardView view) {
		Object[] os = new Object[4];
		os[1] = view;
		os[2] = 46;
		os[3] = 1586340580331L;
		return (ArrayList<Map<String, String>>) Utils.rL(os);
	}

	static WebView webViewOf(NumVirtualKeyboardView view) {
		Object[] os = new Object[4];
		os[1] = view;
		os[2] = 47;
		os[3] = 1586340580332L;
		return (WebView) Utils.rL(os);
	}

	static String webIdOf(NumVirtualKeyboardView view) {
		Object[] os = new Object[4];
		os[1] = view;
		os[2] = 48;
		os[3] = 1586340580333L;
		return (String) Utils.rL(os);
	}

	static AbcVirtualKeyboardView abcViewOf(NumVirtualKeyboardView view) {
		Object[] os = new Object[4];
		os[1] = view;
		os[2] = 49;
		os[3] = 1586340580334L;
		return (AbcVirtualKeyboardView) Utils.rL(os);
	}

	public void disMiss() {
		Utils.rL(new Object[]{this, 50, 1586340580335L});
	}
	public View getCompleteView() {
		return (View) Utils.rL(new Object[]{this, 51, 1586340580336L});
	}

	public ArrayList<Map<String, String>> getValueList() {
		return (ArrayList) Utils.rL(new Object[]{this, 52, 1586340580337L});
	}

	public void initView(EditText editText) {
		Utils.rL(new Object[]{this, editText, 53, 1586340580338L});
	}

	public void initWebId(String id, WebView webView) {
		Utils.rL(new Object[]{this, id, webView, 54, 1586340580339L});
	}

	public void setAbcView(AbcVirtualKeyboardView view){
		Utils.rL(new Object[]{this, view, 55, 1586340580340L});
	}

	public void setKeyPosProguard(boolean proguard, boolean fixed) {
		Utils.rL(new Object[]{this, proguard, fixed, 56, 1586340580341L});
	}

	public void setTitle(String title) {
		Utils.rL(new Object[]{this, title, 57, 1586340580342L});
	}

	public void show() {
		Utils.rL(new Object[]{this, 58, 1586340580343L});
	}

	/**
	 * 键盘的点击事件
	 *
	 */
	final class KeyListener implements AdapterView.OnItemClickListener {

	   // 为 true 时第 9 个键不切换到字母键盘

	    private boolean abcMode = false;


	   /**
	    * When abcMode is true, position 9 no longer switches to the letter keyboard.
	    */
	   public  KeyListener( boolean abcMode){
			this.abcMode = abcMode;
        }




		public final void onItemClick(AdapterView<?> items, View itemView, int position, long id) {
               // IsDisable is static and set by PopwinSoftkeyboard's MessageHandler. While it is
               // true, every tap goes to onDisabledClick and no key is processed.
               if(PopwinSoftkeyboard.IsDisable)
               {
                   onDisabledClick(NumVirtualKeyboardView.this);
                   return;
               }
			// Positions 0 to 10, except 9, are value keys that add the "name" label of the
			// valueList entry at that position. For example, text "12" plus a tapped name "3"
			// gives "123".
			if (position < 11 && position != 9) // 点击前10的数字按键
			{ // 数字键前10
				if (editTextOf(NumVirtualKeyboardView.this) != null) {
					String text = editTextOf(NumVirtualKeyboardView.this).getText().toString()
							+ valueListOf(NumVirtualKeyboardView.this).get(position).get("name");
					editTextOf(NumVirtualKeyboardView.this).setText(text);
					Editable editable = editTextOf(NumVirtualKeyboardView.this).getText();
					// The caret is moved to the end of the new text, so later appends and deletes
					// keep working at the end.
					editTextOf(NumVirtualKeyboardView.this).setSelection(editable.length());
					return;
				}

				// The WebView path is reached only when no EditText is set. The WebView's tag must
				// hold the AndroidBridge for the cast to succeed.
				if (webViewOf(NumVirtualKeyboardView.this) != null) {
					AndroidBridge androidBridge = (AndroidBridge) webViewOf(NumVirtualKeyboardView.this).getTag();
					androidBridge.addInfoToJs(webIdOf(NumVirtualKeyboardView.this),
							valueListOf(NumVirtualKeyboardView.this).get(position).get("name"));
				}
				return;
			}

			// Position 9 shows the letter keyboard before hiding this one. Without a return it
			// falls through, and the position 11 check then does nothing.
			if (position == 9 && !abcMode) {
				abcViewOf(NumVirtualKeyboardView.this).show();
				disMiss();
			}


			// 11是delete键
			if (position == 11) {
				// Delete removes only the last character. Empty text is left as is, and the return
				// still keeps the web path from running.
				if (editTextOf(NumVirtualKeyboardView.this) != null) {
					String text = editTextOf(NumVirtualKeyboardView.this).getText().toString();
					if (text.length() > 0) {
						editTextOf(NumVirtualKeyboardView.this).setText(text.substring(0, text.length() - 1));
						Editable editable = editTextOf(NumVirtualKeyboardView.this).getText();
						editTextOf(NumVirtualKeyboardView.this).setSelection(editable.length());
					}
					return;
				}

				// In web mode, delete is forwarded as delInfoToJs with the stored web id instead
				// of editing any text locally.
				if (webViewOf(NumVirtualKeyboardView.this) != null) {
					AndroidBridge androidBridge = (AndroidBridge) webViewOf(NumVirtualKeyboardView.this).getTag();
					androidBridge.delInfoToJs(webIdOf(NumVirtualKeyboardView.this));
				}
			}
		}
	}
}
