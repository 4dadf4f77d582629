/*
 * Lets the centre of the circle menu, a disc of half its radius, act as the continue button
 * underneath it. Touches in the disc are consumed and click the button on release; all others
 * return false and go on to the circle.
 */
package com.bralatia.puppyperfect.view;

import android.view.MotionEvent;
import android.view.View;

import com.bralatia.puppyperfect.R;
import com.szugyi.circlemenu.view.CircleLayout;

/**
 * Set on the home screen's circle, which lies over the continue button: a touch in the circle's
 * middle, nearer its centre than half its radius, presses the button. Any other touch is left to
 * the circle, which turns and selects by itself.
 */
public class CenterTapListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Distance from the view's centre. On a 400 by 400 circle, a touch at (250, 260) is
        // hypot(50, 60), about 78, from (200, 200).
        double distance = Math.hypot(event.getX() - v.getWidth() / 2f, event.getY() - v.getHeight() / 2f);
        // With radius 180 the limit is 90, so that touch falls inside and is consumed. Returning
        // false leaves the circle to turn and select.
        if (distance >= ((CircleLayout) v).getRadius() / 2) return false;
        // Only the release clicks, once per tap, but the earlier events are consumed too so the
        // circle never sees them. The button is found from the root view, outside the circle.
        if (event.getAction() == MotionEvent.ACTION_UP)
            v.getRootView().findViewById(R.id.imageButton).performClick();
        // Consumed for every action inside the disc, not just the release.
        return true;
    }
}
