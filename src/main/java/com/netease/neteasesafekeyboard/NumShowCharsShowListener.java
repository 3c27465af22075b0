package com.netease.neteasesafekeyboard;

import android.view.View;

final class NumShowCharsShowListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	NumShowCharsShowListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	/**
	 * Switches to numbers: the number keyboard is shown before the chars keyboard is dismissed.
	 */
	public final void onClick(View v) {
		PopwinSoftkeyboard.numKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).dismiss();
	}
}
