/*
 * Full-screen splash that shows the game_splash drawable and then starts the game activity named
 * by a string resource. appendAnimation sets the image, reads the class name and posts runnable on
 * the main looper: at once when the drawable is missing, after 2000 ms otherwise.
 * startNextActivity then loads that class by reflection and finishes the splash.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashActivity extends Activity {

    private String activityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this precedes
        // appendAnimation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appendAnimation();
    }

    /**
     * Back does nothing, so the splash ends only through startNextActivity.
     */
    @Override
    public void onBackPressed() {
        //  取消
    }

    private void appendAnimation() {
        ImageView imageView = new ImageView(this);

        Handler handle = new Handler(getMainLooper());

        int resId = getResources().getIdentifier("game_splash", "drawable", getPackageName());

        setContentView(imageView, resId);

        // The game activity's class name comes from the string resource "WF_Game_Activity".
        activityName = getResources().getString(getResources().getIdentifier("WF_Game_Activity", "string", getPackageName()));

        // resId is 0 when the drawable is absent; the overload below then sets no view and the
        // game starts at once.
        if(resId == 0){
            handle.post(runnable);
        }else{
            handle.postDelayed(runnable, 2000);
        }
    }

    private void setContentView(ImageView imageView,int resId){

        if(resId != 0){
            Drawable drawable = getResources().getDrawable(resId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(drawable);
            setContentView(imageView);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startNextActivity();
        }
    };

    private void startNextActivity() {
        try {
            Class clazz = Class.forName(activityName);
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
