/*
 * Shows the no-connection layout and gives its single close button a press-shrink effect. A tap
 * finishes this activity without setting a result, so nothing is handed back to the screen that
 * opened it.
 */
package com.quamelio.forpeople.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.forpeople.R;
import com.realpacific.clickshrinkeffect.ClickShrinkEffect;

/**
 * No-connection screen. Its button only finishes it, back to the screen below for a retry.
 */
public class ErrorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        TextView closeBtn = findViewById(R.id.closeBtn);

        // Building the effect is all that attaches it to the button; the click listener set next
        // still receives the tap.
        ClickShrinkEffect closeBtnCS = new ClickShrinkEffect(closeBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
