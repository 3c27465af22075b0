/*
 * Shows a draggable floating button in a small window attached to the host activity's window, with
 * a menu of account, feedback and user-center entries. init adds the window at a configured start
 * position and then hides it, and show() reveals it and runs a short logo animation. Dragging
 * moves the window. On release it snaps to the left or right screen edge and arms a repeating
 * timer. The timer thread posts to a main-looper Handler, which dims the window, swaps in an
 * edge-facing image and closes the menu once per arm. destroy() removes the window and stops the
 * timer.
 */
package com.wf.sdk.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.internal.InitParamManager;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.utils.WFDensityUtil;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFUniR;
import com.wf.sdk.utils.fileutil.WFASPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.utils.netutil.WFSubmitUserCenterDataUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the touch listener for its inflated root view, not for itself, so drag events arrive
 * with coordinates relative to that child.
 */
public class AcWfFloatView extends FrameLayout implements View.OnTouchListener {


    private final static String TAG = AcWfFloatView.class.getSimpleName();
    /**
     * The one params object for the floating window. Every position and alpha change is written
     * here and then pushed with updateViewLayout, and x and y are pixel offsets from the screen's
     * top-left corner.
     */
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;

    /**
     * Kept as an Activity because its decor view supplies the window token and the menu dialogs
     * are built on it.
     */
    private Activity mContext;

    /**
     * Finger offset inside the view at ACTION_DOWN. It is subtracted from raw screen coordinates
     * so the grabbed point stays under the finger while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * Set once a move passes the 3 px threshold and cleared on the next ACTION_DOWN. The root
     * click listener reads it so a drag does not also toggle the menu.
     */
    private boolean mDraging;

    private int mScreenWidth;
    private int mScreenHeight;

    private LinearLayout mLlFloatMenu;

    private TextView mTvAccount;
    private TextView mTvFeedback;
    private TextView tv_user_center;

    private ImageView mIvFloatLogo;
    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLoader;

    /**
     * One Timer serves the view's lifetime, and mTimerTask holds at most one pending hide task,
     * which is replaced or cancelled on each touch.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Message codes handled by mTimerHandler: dim and shrink the logo, or stop the loader
     * animation.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    /**
     * Which edge the button sits on. It selects the right- or left-facing images, the menu
     * margins, and where the x position is pinned after rotation.
     */
    private boolean mIsRight = false;

    /**
     * mCanHide is set when a hide timer is armed and cleared by the first hide message, so the
     * repeating task only dims the button once per arm.
     */
    private boolean mShowLoader = true, mCanHide;

    public AcWfFloatView(Activity context) {
        super(context);
        init(context);
    }


    /**
     * Reads screen size, builds window params, sets the start position, inflates the content and
     * adds the window, in that order, because initLoaction needs the size and addView needs the
     * finished params.
     */
    private void init(Activity context) {
        this.mContext = context;
        /** 获取WindowManager */
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        /** 设置LayoutParams(全局变量）相关参数 */
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the activity underneath while the
        // floating window still receives touches.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // With LEFT|TOP gravity, x = 0 places the window on the left edge and y = 0 at the top,
        // which is what the snap and location code assume.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // This attached-dialog window type needs the activity window's token, taken from its decor
        // view on the next lines.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        View rootView = this.mContext.getWindow().getDecorView();
        IBinder windowToken = rootView.getWindowToken();
        mWmParams.token = windowToken;

        // Height is read again from the display just before initLoaction uses it.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        /** 设置悬浮球默认位置 */
        initLoaction();
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View view = createView(context);
        addView(view);
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer();
        // The view starts hidden, and callers must call show(). The hide message sent here does
        // nothing because mCanHide is still false.
        hide();
    }

    /**
     * Maps the configured location: 1 to 3 are the left edge at top, middle and bottom, and 4 to 6
     * are the same on the right, which also sets mIsRight. Any other value uses the left edge with
     * an orientation-dependent height.
     */
    private void initLoaction() {
        int position = InitParamManager.getInstance().floatViewLocation();
        WFLogUtil.iT(TAG, "floatViewLocation:" + position);
        switch (position) {
            case 1: {
                mWmParams.x = 0;
                mWmParams.y = 0;
                break;
            }
            case 2: {
                mWmParams.x = 0;
                mWmParams.y = mScreenHeight / 2;
                break;
            }
            case 3: {
                mWmParams.x = 0;
                mWmParams.y = mScreenHeight;
                break;
            }
            case 4: {
                mWmParams.x = mScreenWidth;
                mWmParams.y = 0;
                mIsRight = true;
                break;
            }
            case 5: {
                mWmParams.x = mScreenWidth;
                mWmParams.y = mScreenHeight / 2;
                mIsRight = true;
                break;
            }
            case 6: {
                mWmParams.x = mScreenWidth;
                mWmParams.y = mScreenHeight;
                mIsRight = true;
                break;
            }
            default: {
                mWmParams.x = 0;
                // Example default at density 3: in landscape y = 20dp = 60 px. In portrait with
                // height 1920, y = 960 - 360 = 600.
                if (mScreenWidth > mScreenHeight) {
                    mWmParams.y = WFDensityUtil.dip2px(this.mContext, 20f);
                } else {
                    mWmParams.y = (mScreenHeight / 2) - WFDensityUtil.dip2px(this.mContext, 120f);

                }
            }
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                } else {
                    mWmParams.x = x;
                }
                mWmParams.y = y;
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                } else {
                    mWmParams.x = x;
                }
                mWmParams.y = y;
            }
            break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);  //刷新显示
    }


    /**
     * Looks up layout and view ids by resource name. The menu starts closed, and the feedback and
     * user-center entries are shown only when InitParamManager enables them.
     */
    private View createView(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(AcWfResourceUtils.getLayoutId(context, "view_wf_float_view"), null);

        mFlFloatLogo = rootView.findViewById(AcWfResourceUtils.getId(
                context, "pj_float_view"));

        mIvFloatLogo = rootView.findViewById(AcWfResourceUtils.getId(
                context, "pj_float_view_icon_imageView"));

        mIvFloatLoader = rootView.findViewById(AcWfResourceUtils.getId(
                context, "pj_float_view_icon_notify"));

        mLlFloatMenu = rootView.findViewById(AcWfResourceUtils.getId(
                context, "ll_menu"));

        mTvAccount = rootView.findViewById(AcWfResourceUtils.getId(
                context, "tv_account"));

        mTvFeedback = rootView.findViewById(AcWfResourceUtils.getId(
                context, "tv_feedback"));

        tv_user_center = rootView.findViewById(AcWfResourceUtils.getId(
                context, "tv_user_center"));

        mLlFloatMenu.setVisibility(GONE);

        // Each menu entry closes the menu first, records its click events, and then opens its
        // screen.
        mTvAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlFloatMenu.setVisibility(GONE);
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_CLICK_ACCOUNTCENTER);
                WFSubmitUserCenterDataUtils.submitData(mContext, "账号管理按钮", "悬浮球", "账号管理按钮", 0);
                openAccountCenter();
            }
        });

        tv_user_center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlFloatMenu.setVisibility(GONE);
                // Clears the "isRedRock" preference, so later logo refreshes pick the non-gift
                // images.
                WFASPUtil.setBoolean(mContext, "isRedRock", false);
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_CLICK_USERCENTER);
                WFSubmitUserCenterDataUtils.submitData(mContext, "用户中心按钮", "悬浮球", "用户中心按钮", 0);
                openUserCenter();
            }
        });

        mTvFeedback.setVisibility(InitParamManager.getInstance().openService() ? VISIBLE : GONE);
        tv_user_center.setVisibility(InitParamManager.getInstance().openUserCenter() ? VISIBLE : GONE);
        mTvFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedback();
                mLlFloatMenu.setVisibility(GONE);
            }
        });

        // onTouch returns false, so the root view's own click handling still runs after ACTION_UP
        // and the click listener below fires.
        rootView.setOnTouchListener(this);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_CLICK_FLOATVIEW);
                // A release that ended a drag is not treated as a tap on the button.
                if (!mDraging) {
                    if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                        mLlFloatMenu.setVisibility(GONE);
                    } else {
                        mLlFloatMenu.setVisibility(VISIBLE);

                    }
                }
            }
        });

        // Measures the content at its natural size with no constraints before it is added to the
        // window.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return rootView;
    }

    @SuppressLint({"NewApi", "CommitPrefEdits"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels the pending hide task. A new one is armed when the finger lifts.
        removeTimerTask();
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Read on every event so the logo chosen here matches the current preference.
        boolean isRedRock = WFASPUtil.getBoolean(mContext, "isRedRock", false);


        WFLogUtil.iT("x", x);
        WFLogUtil.iT("y", y);
        switch (event.getAction()) {
            // Restores full opacity and the normal logo while touched, and records where inside
            // the view the finger landed.
            case MotionEvent.ACTION_DOWN: {
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                WFLogUtil.iT("mTouchStartX", mTouchStartX);
                WFLogUtil.iT("mTouchStartY", mTouchStartY);
                mIvFloatLogo.setImageResource(isRedRock ? AcWfResourceUtils.getDrawableId(mContext, "w_image_float_gift_logo") : AcWfResourceUtils.getDrawableId(mContext, "w_image_float_logo"));
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
            }
            break;
            // Because the window follows the finger, the view-relative position drifts from the
            // start point only between updates. Example: down at view (20,30) and raw (500,800),
            // then raw (510,800) gives view x 30, a difference of 10 > 3, so x becomes 510 - 20 =
            // 490.
            case MotionEvent.ACTION_MOVE: {//获取到的x，y坐标是相对于View组件左上角的，并不是技术理解的相对于手机屏幕左上角的。
                float moveStartX = event.getX();
                float moveStartY = event.getY();
                WFLogUtil.iT("mMoveStartX", moveStartX);
                WFLogUtil.iT("mMoveStartY", moveStartY);
                //解决误差，即悬浮球颤抖问题
                if (Math.abs(mTouchStartX - moveStartX) > 3 || Math.abs(mTouchStartY - moveStartY) > 3) {
                    // 更新悬浮球坐标位置
                    mDraging = true;
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mLlFloatMenu.setVisibility(GONE);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            // Snaps by the window's left x against half the width. With width 1080, x = 539 goes
            // to 0 on the left and x = 540 goes to 1080 on the right.
            case MotionEvent.ACTION_UP: {
                WFLogUtil.iT("ACTION_CANCEL", "触发");
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                mIvFloatLogo.setImageResource(isRedRock ? AcWfResourceUtils.getDrawableId(mContext, "w_image_float_gift_logo") : AcWfResourceUtils.getDrawableId(mContext, "w_image_float_logo"));
                // The menu margins are recomputed for the chosen edge before the window is
                // updated.
                refreshFloatMenu(mIsRight);
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                // floatAnimation re-arms the hide timer, replacing the task timerForHide scheduled
                // two lines above.
                mTouchStartY = mTouchStartX = 0;
                floatAnimation();
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Cancels only the pending task. The Timer keeps running for later schedules.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * removeView errors are caught and printed so destroy can finish the rest of its cleanup.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the whole view and posts a hide message, which dims the logo only if a hide timer is
     * armed, then drops the pending task.
     */
    public void hide() {
        setVisibility(GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
        removeTimerTask();
    }

    /**
     * Only a change from hidden to visible starts the animation, so repeated show() calls do
     * nothing extra.
     */
    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            floatAnimation();
        }
    }

    /**
     * Restores full opacity and arms the hide timer. It then animates either the logo, when the
     * user center is enabled, or a separate loader image, and after 2000 ms it posts the message
     * that stops the loader.
     */
    private void floatAnimation() {
        boolean isRedRock = WFASPUtil.getBoolean(mContext, "isRedRock", false);
        mIvFloatLogo.setImageResource(isRedRock ? AcWfResourceUtils.getDrawableId(mContext, "w_image_float_gift_logo") : AcWfResourceUtils.getDrawableId(mContext, "w_image_float_logo"));
        mWmParams.alpha = 1.0f;
        mWindowManager.updateViewLayout(this, mWmParams);
        timerForHide();
        mShowLoader = false;
        if (InitParamManager.getInstance().openUserCenter()) {
            mIvFloatLoader.setVisibility(INVISIBLE);
            // The drawable set here must be an AnimationDrawable, or the cast below throws
            // ClassCastException.
            mIvFloatLogo.setImageResource(isRedRock ? WFUniR.getDrawableId(mContext, "w_float_gift") : WFUniR.getDrawableId(mContext, "w_float_view"));
            final AnimationDrawable anim;
            anim = (AnimationDrawable) mIvFloatLogo.getDrawable();
            anim.start();
        } else {
            // Without the user center, a loading animation with a linear interpolator runs on the
            // loader image over the logo.
            Animation loadAnimation = AnimationUtils.loadAnimation(mContext, AcWfResourceUtils.getAnimId(mContext, "w_loading_anim"));
            loadAnimation.setInterpolator(new LinearInterpolator());
            mIvFloatLoader.setVisibility(VISIBLE);
            mIvFloatLoader.startAnimation(loadAnimation);
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
            }
        }, 2000);
    }

    /**
     * Aligns the logo and its container to the chosen edge and sets menu item margins so a 52dp
     * gap sits on the side next to the logo. At density 3 the values are 12 px for 4dp and 156 px
     * for 52dp.
     */
    @SuppressLint("NewApi")
    private void refreshFloatMenu(boolean isRight) {
        if (isRight) {
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            flParams.setMargins(0, 0, 0, 0);
            flParams.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(flParams);
            FrameLayout.LayoutParams flParent = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flParent.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(flParent);

            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lpAccount = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            // On the right, the last visible item takes the wide margin. The account entry takes
            // it only when neither feedback nor the user center is enabled.
            lpAccount.rightMargin = (InitParamManager.getInstance().openService() || InitParamManager.getInstance().openUserCenter()) ? right : left;
            lpAccount.leftMargin = right;
            mTvAccount.setLayoutParams(lpAccount);
            // Feedback takes precedence. The user-center margins are set only when feedback is
            // disabled.
            if (InitParamManager.getInstance().openService()) {
                LinearLayout.LayoutParams lpFeedback = (LinearLayout.LayoutParams) mTvFeedback.getLayoutParams();
                lpFeedback.rightMargin = left;
                lpFeedback.leftMargin = right;
                mTvFeedback.setLayoutParams(lpFeedback);
            } else if (InitParamManager.getInstance().openUserCenter()) {
                LinearLayout.LayoutParams lpUserCenter = (LinearLayout.LayoutParams) tv_user_center.getLayoutParams();
                lpUserCenter.rightMargin = left;
                lpUserCenter.leftMargin = right;
                tv_user_center.setLayoutParams(lpUserCenter);
            }

        } else {
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            flParams.setMargins(0, 0, 0, 0);
            flParams.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(flParams);
            FrameLayout.LayoutParams flParent = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flParent.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(flParent);

            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lpAccount = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            lpAccount.rightMargin = right;
            // On the left the first item, the account entry, takes the wide gap next to the logo,
            // and the other items get 4dp on both sides.
            lpAccount.leftMargin = left;
            mTvAccount.setLayoutParams(lpAccount);
            if (InitParamManager.getInstance().openService()) {
                LinearLayout.LayoutParams lpFeedback = (LinearLayout.LayoutParams) mTvFeedback.getLayoutParams();
                lpFeedback.rightMargin = right;
                lpFeedback.leftMargin = right;
                mTvFeedback.setLayoutParams(lpFeedback);
            } else if (InitParamManager.getInstance().openUserCenter()) {
                LinearLayout.LayoutParams lpUserCenter = (LinearLayout.LayoutParams) tv_user_center.getLayoutParams();
                lpUserCenter.rightMargin = right;
                lpUserCenter.leftMargin = right;
                tv_user_center.setLayoutParams(lpUserCenter);
            }
        }
    }


    /**
     * Arms a repeating hide task that first fires after 6000 ms and then every 3000 ms. Only the
     * first firing dims the button, because the handler clears mCanHide.
     */
    private void timerForHide() {
        mCanHide = true;
        // Cancelling the previous task keeps only one hide task pending at a time.
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception ignored) {
            }
        }
        mTimerTask = new TimerTask() {
            @SuppressLint({"CommitPrefEdits", "NewApi"})
            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * Opens the user-center popup through AccountWfCenter with an empty second argument.
     */
    private void openUserCenter() {
        AccountWfCenter.getInstance().showPopupWindow(mContext, "");
    }

    @SuppressLint("NewApi")
    private void openAccountCenter() {
        AcWfAccountCenterDialog acWfAccountCenterDialog = new AcWfAccountCenterDialog(mContext);
        acWfAccountCenterDialog.show();
    }

    private void openFeedback() {
        // Checks the service flag again, so the dialog opens only while customer service is
        // enabled.
        if (InitParamManager.getInstance().openService()) {
            AcWfCustomerServiceDialog acWfCustomerServiceDialog = new AcWfCustomerServiceDialog(mContext);
            acWfCustomerServiceDialog.show();
        }
    }

    /**
     * Bound to the main looper so that view and window updates from Timer callbacks, which run on
     * the Timer's own thread, happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TYPE_HIDE_LOGO: {
                    // Acts once per armed timer. It shows a half-logo facing the current edge,
                    // sets alpha to 0.7, re-applies menu margins and closes the menu.
                    if (mCanHide) {
                        mCanHide = false;
                        boolean isRedRock = WFASPUtil.getBoolean(mContext, "isRedRock", false);
                        if (mIsRight) {
                            mIvFloatLogo.setImageResource(isRedRock ? AcWfResourceUtils.getDrawableId(mContext, "w_image_float_gift_right") : AcWfResourceUtils.getDrawableId(mContext, "w_image_float_right"));
                        } else {
                            mIvFloatLogo.setImageResource(isRedRock ? AcWfResourceUtils.getDrawableId(mContext, "w_image_float_gift_left") : AcWfResourceUtils.getDrawableId(mContext, "w_image_float_left"));
                        }
                        mWmParams.alpha = .7f;
                        mWindowManager.updateViewLayout(AcWfFloatView.this, mWmParams);
                        refreshFloatMenu(mIsRight);
                        mLlFloatMenu.setVisibility(GONE);
                    }
                    break;
                }
                // Stops the loader animation started by floatAnimation and removes it from layout.
                case HANDLER_TYPE_CANCEL_ANIM: {
                    mIvFloatLoader.clearAnimation();
                    mIvFloatLoader.setVisibility(GONE);
                    mShowLoader = false;
                    break;
                }
                default:
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Hides the view, removes the window, cancels the pending task and then the Timer itself, and
     * drops queued hide messages so none touch the removed window.
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception ignored) {

        }
    }
}
