package com.netease.neteasesafekeyboard;

import android.view.View;

final class AbcShowAltListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	AbcShowAltListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	/**
	 * Same switch as AbcShowListener: letters are shown first, then the chars keyboard is dismissed.
	 */
	public final void onClick(View v) {
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).dismiss();
	}
}
