/*
 * Shows msg as a short toast through the application context rather than the context passed in.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Function:sdk提示, a short toast
 */
public class CHToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
