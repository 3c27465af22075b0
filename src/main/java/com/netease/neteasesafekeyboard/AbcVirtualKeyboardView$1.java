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

    /**
     * The image is chosen from the state before it is flipped. A selected view gets the plain
     * image and becomes unselected, and the reverse.
     */
    public final void onClick(View view)
    {
        if (AbcVirtualKeyboardView.access$3000(keyboardView).isSelected()) {
            AbcVirtualKeyboardView.access$3200(keyboardView).setImageResource(R.mipmap.keyboard_ic_upcase);
        } else {
            AbcVirtualKeyboardView.access$3200(keyboardView).setImageResource(R.mipmap.keyboard_ic_upcase_selected);
        }
        AbcVirtualKeyboardView.access$3000(keyboardView).setSelected(!AbcVirtualKeyboardView.access$3000(keyboardView).isSelected());
        // This branch checks the new state: access$3300 runs after selecting, access$3400 after
        // deselecting.
        if (AbcVirtualKeyboardView.access$3000(keyboardView).isSelected()) {
            AbcVirtualKeyboardView.access$3300(keyboardView);
        } else {
            AbcVirtualKeyboardView.access$3400(keyboardView);
        }
    }
}
