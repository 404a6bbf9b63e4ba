/*
 * Shows the signed-in user's account details on a page inside a host dialog. When the view is
 * created, the layout is inflated and its text views are looked up. A user-info request then runs
 * behind a loading dialog, and its reply fills those views and stores the points value through
 * SpUtil. The back control returns the host dialog to page 0. The host is kept in static fields
 * set by newInstance, so newInstance must run before the back control is used, and every instance
 * shares whichever host was passed last.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.Map;

public class MyFragment extends DialogFragment implements View.OnClickListener {
    private LinearLayout backBtn;
    /**
     * Static, so it is shared by every instance; newInstance sets it, and onClick reads it.
     */
    private static CustomerSdkDialog mDialogFragment;
    private static CustomerPorSdkDialog mPorDialogFragment;
    private Activity mActivity;
    private TextView userNameTv;
    private TextView userEmailTv;
    private TextView userMobileTv;
    private TextView userPointsTv;
    private TextView userLevelTv;
    private TextView userExpTv;
    private TextView upgradeAccountTv;
    private TextView bindEmailTv;
    private TextView bindMobileTv;

    /**
     * When the argument is one of the two dialog types, the other static host is cleared. For any
     * other argument, both fields keep their earlier values.
     */
    public static MyFragment newInstance(DialogFragment dialogFragment) {
        if (dialogFragment instanceof CustomerSdkDialog) {
            mDialogFragment = (CustomerSdkDialog) dialogFragment;
            mPorDialogFragment = null;
        } else if (dialogFragment instanceof CustomerPorSdkDialog) {
            mPorDialogFragment = (CustomerPorSdkDialog) dialogFragment;
            mDialogFragment = null;
        }
        return new MyFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The saved activity is used later by the loading dialog, the toast and SpUtil inside the
        // request callbacks.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.muu_user_info_dialog, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        userNameTv = view.findViewById(R.id.user_account_tv);
        userEmailTv = view.findViewById(R.id.user_email_tv);
        userMobileTv = view.findViewById(R.id.user_mobile_tv);
        userPointsTv = view.findViewById(R.id.user_points_tv);
        userLevelTv = view.findViewById(R.id.user_level_tv);
        userExpTv = view.findViewById(R.id.user_exp_tv);
        upgradeAccountTv = view.findViewById(R.id.account_upgrade_tv);
        bindEmailTv = view.findViewById(R.id.email_bind_tv);
        bindMobileTv = view.findViewById(R.id.mobile_bind_tv);
        // onClick matches the click source against this field by identity, so it must be assigned
        // before any click can arrive.
        backBtn = view.findViewById(R.id.my_linear_layout_back);
        backBtn.setOnClickListener(this);
        setAccount();
        // The request is sent only after every text view has been found, because the success
        // callback writes to them directly.
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        LoadingDialog.start(mActivity);
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                // The loading dialog started in getUserInfo is stopped on both the success and the
                // failure path.
                LoadingDialog.stop();
                // Map.get returns null for a missing key, and TextView.setText treats null as
                // empty text.
                String userName = data.get("username");
                String bindEmail = data.get("bind_email");
                String mobile = data.get("mobile");
                String userPoints = data.get("user_points");
                String userLevel = data.get("user_level");
                String userExp = data.get("user_exp");
                userNameTv.setText(userName);
                userEmailTv.setText(bindEmail);
                userMobileTv.setText(mobile);
                userPointsTv.setText(userPoints);
                userLevelTv.setText(userLevel);
                userExpTv.setText(userExp);
                // Points are cached under the same key that NewsFragment also writes, so the last
                // reply from either page wins.
                SpUtil.putString(mActivity, MuuConsts.SP_POINT_KEY, userPoints);
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                CHToast.show(mActivity, error);
            }
        });
    }

    private void setAccount() {
    }


    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // Repeated fast taps are dropped.
            if (!ViewUtil.isFastClick()) {
                if (mDialogFragment != null) {
                    // Both hosts are checked independently, and whichever is non-null is asked to
                    // show page 0.
                    mDialogFragment.replaceFragment(0);  //返回页面
                }

                if (mPorDialogFragment != null) {
                    mPorDialogFragment.replaceFragment(0);
                }
            }
        }
    }
}
