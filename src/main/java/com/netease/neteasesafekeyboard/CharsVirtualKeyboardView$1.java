/*
 * Click listener for the keys of CharsVirtualKeyboardView: it casts the clicked view's tag to
 * KeyItem and passes it with the keyboard to onKeyClick.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

final class CharsVirtualKeyboardView$1
        implements View.OnClickListener
{
    final CharsVirtualKeyboardView keyboardView;

    CharsVirtualKeyboardView$1(CharsVirtualKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public final void onClick(View view)
    {
        KeyItem keyItem = (KeyItem) view.getTag();
        CharsVirtualKeyboardView.onKeyClick(keyboardView, keyItem);
    }
}
