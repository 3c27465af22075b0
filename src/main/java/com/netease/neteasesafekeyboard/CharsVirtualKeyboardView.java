/*
 * Symbol keyboard built from layout_virtual_keyboard_chars. The constructor inflates that layout,
 * looks up the number, letter, complete and title views, runs setupView and adds the root as a
 * child. Every other method forwards to Utils.rL with this (or null for the static onKeyClick),
 * its arguments, an index and an id.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;

// Method bodies run through the protected dispatcher Utils.rL, selected by index and id.
public class CharsVirtualKeyboardView extends RelativeLayout implements View.OnClickListener {

    private final View rootView;
    private final View numView;
    Context context;
    private final View abcView;
    private final View completeView;
    EditText editText;

    String webId;
    WebView webView;
    private TextView titleView;

    private HashMap<Integer, KeyItem> keyMap = new HashMap<>();

    public CharsVirtualKeyboardView(Context context){
        // Null attributes send keyboards built in code through the same constructor as ones
        // inflated from XML.
        this(context,null);
    }
    public CharsVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // No parent is given here, so the root joins this layout only through addView, after
        // setupView has run.
        rootView = View.inflate(context, R.layout.layout_virtual_keyboard_chars, null);

        this.numView = rootView.findViewById(R.id.num_textview);
        this.abcView = rootView.findViewById(R.id.abc_textview);
        this.completeView = rootView.findViewById(R.id.complete_imageview);
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        setupView(rootView);
        addView(rootView);
    }
    private boolean showing = false;

    /**
     * This is static so the listener class, which holds only the keyboard reference, can forward a
     * tapped KeyItem. The instance goes in as an argument, with null in the first slot.
     */
    static void onKeyClick(CharsVirtualKeyboardView keyboardView, KeyItem keyItem) {
        Utils.rL(new Object[]{null, keyboardView, keyItem, 28, 1586340580313L});
    }

    private void setupView(View keyboardView) {
        Utils.rL(new Object[]{this, keyboardView, 29, 1586340580314L});
    }

    public final void show() {
        Utils.rL(new Object[]{this, 30, 1586340580315L});
    }

    public final void dismiss() {
        Utils.rL(new Object[]{this, 31, 1586340580316L});
    }


    public View getAbc_view() {
        return (View) Utils.rL(new Object[]{this, 32, 1586340580317L});
    }


    public View getCompleteView() {
        return (View) Utils.rL(new Object[]{this, 33, 1586340580318L});
    }


    public View getNum_view() {
        return (View) Utils.rL(new Object[]{this, 34, 1586340580319L});
    }

    @Override
    public void onClick(View v) {
        Utils.rL(new Object[]{this, v, 35, 1586340580320L});
    }

    public void setTitle(String title){
        Utils.rL(new Object[]{this, title, 36, 1586340580321L});
    }
}
