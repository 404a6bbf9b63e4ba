package com.weldeno.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rallero.api.R;

/**
 * Function: the floating SDK button laid over the game's activity; a tap is its click. The account
 * panels hide it while they are open.
 */
public class MuuFloatWindow extends ImageView {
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
}
