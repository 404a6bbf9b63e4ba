/*
 * A coupon page with two tabs and a back button. A child fragment shown in the coupon_content
 * container switches between a CouponListFragment and a MyCouponFragment. newInstance saves the
 * host dialog statically. initFragment adds the list child and marks the first tab as selected,
 * and each tab tap replaces the child with a new instance and moves the selection. Back sets the
 * host's model click to 0 and then moves the host to page 10.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

public class CouponFragment extends DialogFragment implements View.OnClickListener {
    private TextView availableBtn, canUseBtn;
    private LinearLayout backBtn;
    /**
     * These are static and shared by every instance. Each newInstance call sets the one of the
     * host's type and clears the other.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;

    public static CouponFragment newInstance(DialogFragment dialog) {
        if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            sdkPorDialog = null;
        } else if (dialog instanceof CustomerPorSdkDialog) {
            sdkPorDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        return new CouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_coupon, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        // The container id is looked up by name through ViewUtil.getIdRs. The child receives this
        // fragment, which gives it access to the public SwitchToCoupon. replace swaps out a child
        // restored with a recreated page.
        getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "coupon_content"), CouponListFragment.newInstance(this)).commit();

        backBtn = view.findViewById(R.id.coupon_linear_layout_back);
        availableBtn = view.findViewById(R.id.available_coupon_tv);
        canUseBtn = view.findViewById(R.id.can_use_coupon_tv);

        backBtn.setOnClickListener(this);
        availableBtn.setOnClickListener(this);
        canUseBtn.setOnClickListener(this);
        // The tab selection starts on the first tab so it matches the CouponListFragment added
        // above.
        setTabStatus(true);
    }


    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            if (!ViewUtil.isFastClick()) {
                if (sdkDialog != null) {
                    // setModelClick(0) runs before replaceFragment(10) on each host, in that
                    // order.
                    sdkDialog.setModelClick(0);
                    sdkDialog.replaceFragment(10);
                }
                if (sdkPorDialog != null) {
                    sdkPorDialog.setModelClick(0);
                    sdkPorDialog.replaceFragment(10);
                }
            }

        } else if (v == availableBtn) {
            SwitchToCoupon(true);
        } else if (v == canUseBtn) {
            SwitchToCoupon(false);
        }
    }

    private void setTabStatus(boolean isAvailable) {
        availableBtn.setSelected(isAvailable);
        canUseBtn.setSelected(!isAvailable);
    }

    /**
     * Tapping the tab that is already selected still replaces the child with a new instance, so
     * any state in that child is dropped.
     */
    public void SwitchToCoupon(boolean isAvailable) {
        setTabStatus(isAvailable);
        if (isAvailable) {
            // replace is used here, not add, so the container holds only one child at a time.
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "coupon_content"), CouponListFragment.newInstance(this)).commit();
        } else {
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "coupon_content"), MyCouponFragment.newInstance(this)).commit();
        }
    }

}
