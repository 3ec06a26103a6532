/* Stand-in for the click-shrink effect library, which is not served here. */
package com.realpacific.clickshrinkeffect;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view while it is pressed and restores it on release; the touch still reaches the
 * view's click listener.
 */
public class ClickShrinkUtils {

    private static final float PRESSED_SCALE = 0.9f;

    public static void applyClickShrink(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(PRESSED_SCALE);
                        v.setScaleY(PRESSED_SCALE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                }
                return false;
            }
        });
    }
}
