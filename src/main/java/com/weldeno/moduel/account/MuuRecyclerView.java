package com.weldeno.moduel.account;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Function: the RecyclerView of the my-gifts list, declared in muu_fragment_gift.
 */
public class MuuRecyclerView extends RecyclerView {

    public MuuRecyclerView(Context context) {
        super(context);
    }

    public MuuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
