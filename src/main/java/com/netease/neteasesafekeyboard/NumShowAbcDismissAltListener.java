/*
 * Click handler that switches from letters to digits: the number keyboard is shown first, then the
 * letter keyboard is hidden through disMiss.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class NumShowAbcDismissAltListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	NumShowAbcDismissAltListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	public final void onClick(View v) {
		PopwinSoftkeyboard.numKeyboardOf(this.keyboard).show();
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).disMiss();
	}
}
