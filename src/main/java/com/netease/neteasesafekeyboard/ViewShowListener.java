/*
 * Click handler for an input view. It follows the same order as FocusShowListener, prepareShow
 * then show, but runs on every click instead of on focus gain.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

/**
* 系统键盘点击事件（输入框点击），显示自定义键盘
* 
*
*/
final class  ViewShowListener implements View.OnClickListener{
	final PopwinSoftkeyboard keyboard;

	ViewShowListener(PopwinSoftkeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	public final void onClick(View v) {
		PopwinSoftkeyboard.prepareShow(this.keyboard, v);
		this.keyboard.show(v);
	}
}
