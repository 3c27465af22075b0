package com.netease.neteasesafekeyboard;

import android.view.View;

final class AbcShowAltListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	AbcShowAltListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	/**
	 * Same behaviour as AbcShowListener: the letter and chars keyboards are both shown.
	 */
	public final void onClick(View v) {
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).show();
	}
}
