/*
 * Focus handler that, only when a view gains focus, runs prepareShow for that view and then calls
 * show with it. Losing focus does nothing.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class FocusShowListener implements View.OnFocusChangeListener{
	final PopwinSoftkeyboard keyboard;

	FocusShowListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			PopwinSoftkeyboard.prepareShow(this.keyboard, v);
			this.keyboard.show(v);
		}
	}
}
