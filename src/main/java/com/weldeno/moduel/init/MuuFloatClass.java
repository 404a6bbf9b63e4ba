package com.weldeno.moduel.init;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallero.api.LoginCallBack;
import com.rallero.api.RalleRo;
import com.weldeno.local.SdkSession;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.MuuFloatWindow;

/**
 * Function: keeps the floating SDK button on the game's activity after a login and opens the
 * account panel from it: the bottom panel in portrait, the left one otherwise.
 */
public class MuuFloatClass {
    private static MuuFloatClass instance;
    private MuuFloatWindow muuFloatWindow;
    /**
     * Handed to the panels, which tell it accountLogout after a logout from the panel.
     */
    private LoginCallBack loginCallBack;

    public static MuuFloatClass getInstance() {
        if (instance == null) {
            instance = new MuuFloatClass();
        }
        return instance;
    }

    /**
     * Puts a new button at the left edge of the activity's content, replacing any earlier one. The
     * panels read the account type and the bind flags from SdkSession themselves, so accountType,
     * boundEmail and flag (false at the only call) are not kept.
     */
    public void showFloatWindow(final Activity activity, String accountType, boolean boundEmail, boolean flag, LoginCallBack callBack) {
        removeFloatWindow();
        this.loginCallBack = callBack;
        muuFloatWindow = new MuuFloatWindow(activity);
        muuFloatWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel hides the button at once, so a second tap cannot open another one.
                openSdkDialog(activity, false);
            }
        });
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(muuFloatWindow, params);
    }

    /**
     * isCoupon opens the panel on the coupon page instead of the news page.
     */
    public void openSdkDialog(Activity activity, boolean isCoupon) {
        if (SdkSession.getInstance().getOrientation() == RalleRo.PORTRAIT) {
            new CustomerPorSdkDialog(muuFloatWindow, isCoupon, loginCallBack).show(activity.getFragmentManager(), "CustomerPorSdkDialog");
            // The landscape panel hides the button in its show(), the portrait one does not.
            muuFloatWindow.hide();
        } else {
            new CustomerSdkDialog(muuFloatWindow, isCoupon, loginCallBack).show(activity.getFragmentManager(), "CustomerSdkDialog");
        }
    }

    /**
     * Called on logout; a panel dismissed afterwards may still reShow the removed button, which
     * then stays detached.
     */
    public void removeFloatWindow() {
        if (muuFloatWindow != null && muuFloatWindow.getParent() != null) {
            ((ViewGroup) muuFloatWindow.getParent()).removeView(muuFloatWindow);
        }
        muuFloatWindow = null;
    }
}
