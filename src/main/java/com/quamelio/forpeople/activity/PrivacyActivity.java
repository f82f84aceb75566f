/*
 * Inflates the privacy layout and makes its back frame a close control. A tap finishes the
 * activity without a result, so the caller, such as the welcome screen, comes back to the front.
 */
package com.quamelio.forpeople.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.forpeople.R;

/**
 * Static privacy policy screen. Back only finishes it, returning to whichever screen opened it.
 */
public class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        FrameLayout backBtn;

        backBtn = findViewById(R.id.backBtn);

        // The back control is a FrameLayout rather than a button; any clickable view takes the
        // listener.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
