/*
 * Shows a fullscreen start screen with a spinning circle indicator, then opens MainActivity and
 * shows an interstitial ad, either when the user taps imgOn or when a delayed task fires. Both
 * routes meet in start(). The shared handler links them: onCreate must create it before start()
 * can run, because start() and onDestroy both clear it.
 */
package com.sytetro.nightmode.bluelightfilter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.sytetro.nightmode.bluelightfilter.R;
import com.sytetro.nightmode.bluelightfilter.base.Application;

public class MainStartActivity extends AppCompatActivity {
    private ImageView imgOn;
    private SpinKitView spinKitView;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_start);
        // Ad configuration is set up here, before start() can ask for an interstitial.
        Application.setConfigAds(getApplicationContext());
        spinKitView = findViewById(R.id.spin_kit);
        Circle circle = new Circle();
        spinKitView.setIndeterminateDrawable(circle);
        imgOn = findViewById(R.id.imgOn);
        imgOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start();
            }
        });
        // The Handler binds to the main thread's looper, so start() runs on the UI thread after
        // 6000 ms (6 s), just as tapping imgOn does; a tap or leaving the screen cancels it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, 6000);
    }

    public void start() {
        // A null token removes every pending callback and message, so a tap before the delay ends
        // stops the timer from launching MainActivity a second time.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, MainActivity.class));
        Application.showAdsInterstitial();
        // The activity is not finished here, so it stays in the back stack below MainActivity with
        // the spinner hidden.
        spinKitView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy, so no queued start() reaches a destroyed activity that
        // the posted Runnable still references.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
