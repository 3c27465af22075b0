package com.netease.neteasesafekeyboard;

import android.view.View;

/**
 * 键盘的点击事件
 * 
 *
 */
final class AbcShowListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	AbcShowListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	/**
	 * Shows both the letter keyboard and the chars keyboard; neither one is dismissed here.
	 */
	public final void onClick(View v) {
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).show();
	}
}
