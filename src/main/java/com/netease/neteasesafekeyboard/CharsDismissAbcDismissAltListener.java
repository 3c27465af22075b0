/*
 * Click handler that closes both panels of one PopwinSoftkeyboard: the chars keyboard is dismissed
 * first, then disMiss is called on the letter keyboard.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class CharsDismissAbcDismissAltListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	CharsDismissAbcDismissAltListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	public final void onClick(View v) {
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).dismiss();
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).disMiss();
	}
}
