/*
 * Click handler with the same body as its Alt twin: it dismisses the chars keyboard, then calls
 * disMiss on the letter keyboard of that popup.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class CharsDismissAbcDismissListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	CharsDismissAbcDismissListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	public final void onClick(View v) {
		PopwinSoftkeyboard.charsKeyboardOf(this.keyboard).dismiss();
		PopwinSoftkeyboard.abcKeyboardOf(this.keyboard).disMiss();
	}
}
