/*
 * Click listener for the upper-case key of AbcVirtualKeyboardView: it reaches the keyboard's parts
 * only through the keyboard's static helpers, swaps the key image, and then flips the key's
 * selected state before calling onUpcaseSelected or onUpcaseDeselected.
 */
package com.netease.neteasesafekeyboard;

import android.view.View;

// Toggles the upper-case key and its image.
final class AbcVirtualKeyboardView$1
        implements View.OnClickListener
{
    final AbcVirtualKeyboardView keyboardView;

    AbcVirtualKeyboardView$1(AbcVirtualKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    public final void onClick(View view)
    {
        // The image is picked from the state before the flip, so a key that is about to become
        // selected gets the selected image.
        if (AbcVirtualKeyboardView.upcaseViewOf(keyboardView).isSelected()) {
            AbcVirtualKeyboardView.upcaseImageViewOf(keyboardView).setImageResource(R.mipmap.keyboard_ic_upcase);
        } else {
            AbcVirtualKeyboardView.upcaseImageViewOf(keyboardView).setImageResource(R.mipmap.keyboard_ic_upcase_selected);
        }
        AbcVirtualKeyboardView.upcaseViewOf(keyboardView).setSelected(!AbcVirtualKeyboardView.upcaseViewOf(keyboardView).isSelected());
        // This branch checks the new state: onUpcaseSelected runs after selecting,
        // onUpcaseDeselected after deselecting.
        if (AbcVirtualKeyboardView.upcaseViewOf(keyboardView).isSelected()) {
            AbcVirtualKeyboardView.onUpcaseSelected(keyboardView);
        } else {
            AbcVirtualKeyboardView.onUpcaseDeselected(keyboardView);
        }
    }
}
