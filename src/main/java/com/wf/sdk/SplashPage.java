/*
 * Plays a chain of fade-in splash images and then opens the game activity named by the
 * WF_Game_Activity string resource. appendAnimation fades the current drawable in over 2000 ms.
 * When the fade ends, it moves on to the next numbered drawable or starts the game. Drawables are
 * named wf_splash, wf_splash1, wf_splash2 and so on, and the first missing name ends the chain.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class SplashPage extends Activity {

    private static final String SPLASH_IMAGE = "wf_splash_img";
    private static final String SPLASH_LAYOUT = "wf_splash";

    ImageView mImage = null;
    private int index = 0;
    private String defaultName = SPLASH_LAYOUT;
    private String imageName = defaultName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier(SPLASH_LAYOUT, "layout", getPackageName()));
        mImage = (ImageView) findViewById(getResources().getIdentifier(SPLASH_IMAGE, "id", getPackageName()));
        appendAnimation();
    }

    private void appendAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // With repeat count 0 the reverse mode never applies, so each image fades in once.
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);

        mImage.setBackgroundResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));
        mImage.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // E.g. after wf_splash1 ends, index becomes 2 and wf_splash2 is tried; if it is
                // missing, the game activity starts.
                index++;
                imageName = defaultName + index;
                if (getResources().getIdentifier(imageName, "drawable", getPackageName()) != 0) {
                    appendAnimation();
                } else {
                    startGameActivity();
                }

            }
        });
    }

    private void startGameActivity() {
        try {
            String activityName = getResources().getString(getResources()
                    .getIdentifier("WF_Game_Activity", "string", getPackageName()));
            // The class is loaded by reflection; on failure the exception is printed and the
            // splash stays on its last image.
            Class clazz = Class.forName(activityName);
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
