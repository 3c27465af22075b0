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
	 * Switches to letters: the letter keyboard is shown before the chars keyboard is dismissed.
	 */
	public final void onClick(View v) {
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).dismiss();
	}
}
