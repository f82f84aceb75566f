// Stand-in for the ClickShrinkEffect library (not served by any registry here): only what this app calls.
package com.realpacific.clickshrinkeffect;

import android.view.MotionEvent;
import android.view.View;

/** Shrinks the view a little while it is pressed; its click listener still gets the click. */
public class ClickShrinkEffect {
    private static final float PRESSED_SCALE = 0.95f;

    public ClickShrinkEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100);
                }
                return false;
            }
        });
    }
}
