package com.weldeno.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.rallero.api.R;

/**
 * Function: the floating SDK button laid over the game's activity. It can be dragged inside its
 * parent; a tap without a drag is a click. The account panels hide it while they are open.
 */
public class MuuFloatWindow extends ImageView {
    private float downRawX, downRawY, startX, startY;
    private boolean isDrag;

    public MuuFloatWindow(Context context) {
        super(context);
        setImageResource(R.drawable.ch_float_logo_img);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void reShow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (isDrag || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    isDrag = true;
                    // Kept inside the parent so the button cannot be lost off screen.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDrag) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
