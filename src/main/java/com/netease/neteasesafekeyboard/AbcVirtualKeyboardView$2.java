/*
 * Click listener for the keys of AbcVirtualKeyboardView: the clicked view's tag must be a KeyItem,
 * which is passed with the keyboard to onKeyClick.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class AbcVirtualKeyboardView$2
        implements View.OnClickListener
{
    final AbcVirtualKeyboardView keyboardView;

    AbcVirtualKeyboardView$2(AbcVirtualKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public final void onClick(View view)
    {
        KeyItem keyItem = (KeyItem) view.getTag();
        AbcVirtualKeyboardView.onKeyClick(keyboardView, keyItem);
    }
}
