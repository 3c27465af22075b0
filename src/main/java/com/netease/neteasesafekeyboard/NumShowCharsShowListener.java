package com.netease.neteasesafekeyboard;

import android.view.View;

final class NumShowCharsShowListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	NumShowCharsShowListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	/**
	 * Shows the number keyboard, then the chars keyboard; the letter keyboard is left as it is.
	 */
	public final void onClick(View v) {
		PopwinSoftkeyboard.numKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).show();
	}
}
