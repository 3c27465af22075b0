/*
 * Letter keyboard built from layout_virtual_keyboard_abc. The constructor inflates that layout,
 * looks up the number, character, upper-case, complete and title views, runs setupView and adds
 * the inflated root as a child. Every other method forwards to Utils.rL, passing this (or null
 * plus the instance for the static helpers), then the arguments, an index and an id. The static
 * helpers let the listener classes, which hold only a reference to the keyboard, reach its private
 * views and its key handling.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;

// Method bodies run through the protected dispatcher Utils.rL, selected by index and id.
public class AbcVirtualKeyboardView extends RelativeLayout implements View.OnClickListener {
    private final TextView numView;
    Context context;
    private View rootView;
    private final TextView charView;
    private final View upcaseView;
    private final View completeView;
    private EditText editText;
    private ImageView upcaseImageView;
    private TextView titleView;

    private HashMap<Integer, KeyItem> keyMap = new HashMap<>();
    private WebView webView;
    private String webId;

    public AbcVirtualKeyboardView(Context context) {
        // Null attributes send a keyboard built in code through the same setup as one inflated
        // from XML.
        this(context, null);
    }

    public AbcVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated with no parent, so the root is attached only by the addView call
        // at the end of the constructor.
        rootView = View.inflate(context, R.layout.layout_virtual_keyboard_abc, null);

        this.numView = (TextView) rootView.findViewById(R.id.num_view);
        this.charView = (TextView) rootView.findViewById(R.id.char_view);
        this.upcaseView = rootView.findViewById(R.id.upcase_view);
        // This is looked up inside upcaseView rather than rootView, so the image must sit within
        // the upper-case key.
        this.upcaseImageView = (ImageView) upcaseView.findViewById(R.id.upcase_imageview);
        this.completeView = rootView.findViewById(R.id.complete_imageview);
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        // setupView runs only after every view field above is set, and before the root is added to
        // this layout.
        setupView(rootView);
        addView(rootView);
    }

    private Boolean showing = Boolean.FALSE;

    private boolean keyPosProguard = true;

    /**
     * These static helpers put null in the first slot and pass the instance as an argument. The
     * listener classes call them to read the upper-case views and to forward clicks and state
     * changes.
     */
    static View upcaseViewOf(AbcVirtualKeyboardView keyboardView) {
        return (View) Utils.rL(new Object[]{null, keyboardView, 2, 1586340580287L});
    }

    static void onKeyClick(AbcVirtualKeyboardView keyboardView, KeyItem keyItem) {
        Utils.rL(new Object[]{null, keyboardView, keyItem, 3, 1586340580288L});
    }

    static ImageView upcaseImageViewOf(AbcVirtualKeyboardView keyboardView) {
        return (ImageView) Utils.rL(new Object[]{null, keyboardView, 4, 1586340580289L});
    }

    static void onUpcaseSelected(AbcVirtualKeyboardView keyboardView) {
        Utils.rL(new Object[]{null, keyboardView, 5, 1586340580290L});
    }

    static void onUpcaseDeselected(AbcVirtualKeyboardView keyboardView) {
        Utils.rL(new Object[]{null, keyboardView, 6, 1586340580291L});
    }

    private void setupView(View keyboardView) {
        Utils.rL(new Object[]{this, keyboardView, 7, 1586340580292L});
    }

    public void show() {
        Utils.rL(new Object[]{this, 17, 1586340580302L});
    }

    public void disMiss() {
        Utils.rL(new Object[]{this, 8, 1586340580293L});
    }


    public TextView getChar_view() {
        return (TextView) Utils.rL(new Object[]{this, 9, 1586340580294L});
    }


    public View getCompleteView() {
        return (View) Utils.rL(new Object[]{this, 10, 1586340580295L});
    }


    public TextView getNum_view() {
        return (TextView) Utils.rL(new Object[]{this, 11, 1586340580296L});
    }

    public void initView(EditText editText) {
        Utils.rL(new Object[]{this, editText, 12, 1586340580297L});
    }

    public void initWebId(String webId,WebView pWebView) {
        Utils.rL(new Object[]{this, webId, pWebView, 13, 1586340580298L});
    }

    @Override
    public void onClick(View v) {
        Utils.rL(new Object[]{this, v, 14, 1586340580299L});
    }

    public void setKeyPosProguard(boolean keyPosProguard) {
        Utils.rL(new Object[]{this, keyPosProguard, 15, 1586340580300L});
    }

    public void setTitle(String title) {
        Utils.rL(new Object[]{this, title, 16, 1586340580301L});
    }
}
