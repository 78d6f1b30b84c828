package com.example.viroc.reversedictionary;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for tappable views that have no pressed look of their own.
 */
class methods {

    /**
     * Dims the view while it is touched and restores it on release or cancel. The touch is not
     * consumed, so the view's click handler still runs.
     */
    void addTouchListener(View view) {
        // Cancel must restore too: when a parent takes over the gesture, no up event arrives and
        // the view would otherwise stay dimmed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Move and extra-finger events leave the alpha as it is.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }
}
