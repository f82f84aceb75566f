/*
 * Waiting screen for the search that shows a spinning image and an online count, refreshed every
 * three seconds with a random number. A Timer drives the refresh on a background thread and hands
 * each update to a main-looper Handler. The cancel button and onStop both cancel the timer and
 * drop pending posts; cancel also returns to MainActivity.
 */
package com.quamelio.forpeople.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.forpeople.R;
import com.realpacific.clickshrinkeffect.ClickShrinkEffect;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity {

    /**
     * Non-null only while the refresh is running; teardown sets it to null.
     */
    Timer timer;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        final TextView onlineText = findViewById(R.id.onlineText);
        TextView cancelBtn = findViewById(R.id.cancelBtn);

        ClickShrinkEffect cancelBtnCS = new ClickShrinkEffect(cancelBtn);

        timer = new Timer();
        handler = new Handler(Looper.getMainLooper());

        // The first run is immediate, then the task repeats every 3000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the text change is posted to the
                // main thread, where views may be touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Random r = new Random();
                        // nextInt(950) yields 0 to 949, so the shown value ranges from 50 to 999;
                        // for example, a draw of 0 gives 50 and a draw of 949 gives 999.
                        int online = r.nextInt(1000 - 50) + 50;
                        onlineText.setText(String.valueOf(online));

                    }
                });
            }
        }, 0, 3000);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard makes teardown run once; timer is null afterwards.
                if (timer != null){
                    timer.cancel();
                    timer.purge();
                    timer = null;
                    // Clearing the handler drops any update already posted but not yet run, so no
                    // text change lands after teardown.
                    handler.removeCallbacksAndMessages(null);
                    startActivity(new Intent(SearchActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        ImageView spinner = findViewById(R.id.spinner);

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Keeps the final rotation applied after the animation ends instead of snapping back to
        // the start.
        rotation.setFillAfter(true);
        spinner.startAnimation(rotation);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
            handler.removeCallbacksAndMessages(null);
        }
    }
}
