/*
 * Click handler that moves from the letter keyboard to the number keyboard, showing the number
 * keyboard before calling disMiss on letters.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class NumShowAbcDismissListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	NumShowAbcDismissListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	public final void onClick(View v) {
		PopwinSoftkeyboard.numKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).disMiss();
	}
}
