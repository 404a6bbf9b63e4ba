/*
 * Bottom-anchored dialog that hosts a menu of seven clickable rows above a shared content area,
 * into which child fragments are swapped. A row click highlights that row through setModelClick,
 * which colours the chosen row and then resets all the others via setOtherModel, and then replaces
 * whatever fragment sits in the "fragment_content" container. Hosted fragments receive this dialog
 * instance, so they can call back into replaceFragment, openGiftFragment, openGoodsFragment,
 * bindMobileSuccess or porSdkAccountExit to navigate or end the session. The float window passed
 * in is re-shown whenever the dialog goes away. The login callback is told about the logout once
 * an account switch finishes.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.moduel.init.SwitchAccountMgr;
import com.weldeno.moduel.logout.LogoutRequestApi;
import com.weldeno.ui.fragment.AccountUpgradeFragment;
import com.weldeno.ui.fragment.AllRecordFragment;
import com.weldeno.ui.fragment.BindEmailFragment;
import com.weldeno.ui.fragment.BindPhoneFragment;
import com.weldeno.ui.fragment.CheckInPointsFragment;
import com.weldeno.ui.fragment.CouponFragment;
import com.weldeno.ui.fragment.CustomerServiceFragment;
import com.weldeno.ui.fragment.EncounterWelfareFragment;
import com.weldeno.ui.fragment.ForgetPwdFragment;
import com.weldeno.ui.fragment.GiftFragment;
import com.weldeno.ui.fragment.GoodsDetailsFragment;
import com.weldeno.ui.fragment.MisoperationRecoveryFragment;
import com.weldeno.ui.fragment.MyFragment;
import com.weldeno.ui.fragment.NewsFragment;
import com.weldeno.ui.fragment.PointMallFragment;
import com.weldeno.ui.fragment.StolenRecoveryFragment;
import com.weldeno.ui.fragment.UserLevelFragment;
import com.weldeno.ui.fragment.UserModelFragment;
import com.weldeno.ui.fragment.VipCouponFragment;
import com.weldeno.ui.fragment.VipGiftFragment;
import com.weldeno.ui.fragment.VipRechargeFragment;
import com.weldeno.ui.fragment.VipRuleFragment;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;

public class CustomerPorSdkDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Window to re-show on dismiss; it is null when the no-argument constructor was used, which
     * onDismiss guards against.
     */
    private MuuFloatWindow muuFloatWindow;
    /**
     * Notified through accountLogout after an account switch; it may be null and is checked before
     * use.
     */
    private LoginCallBack loginCallBack;
    /**
     * Chooses the first fragment shown: CouponFragment when true, NewsFragment otherwise.
     */
    private boolean isCoupon;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; an instance
     * built this way has a null window and callback, and isCoupon is false.
     */
    public CustomerPorSdkDialog() {

    }

    /**
     * Arguments are kept in fields rather than in a Bundle, so they are lost if the framework
     * re-creates the fragment through the no-argument constructor.
     */
    public CustomerPorSdkDialog(final MuuFloatWindow muuFloatWindow, boolean isCoupon, LoginCallBack loginCallBack) {
        this.muuFloatWindow = muuFloatWindow;
        this.loginCallBack = loginCallBack;
        this.isCoupon = isCoupon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing the title must happen before the content view is added, which is why it comes
        // first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchors the window to the bottom of the screen; the width and height are set later in
        // onResume.
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.sdk_bottom_animation;
        window.setAttributes(attributes);
        // A ColorDrawable with no colour set is transparent, so the window's default frame
        // background does not show behind the inflated layout.
        window.setBackgroundDrawable(new ColorDrawable());
        // Inflating with a null parent means the root XML's layout params are not applied; the
        // final window size comes from onResume instead.
        View rootView = inflater.inflate(R.layout.muu_sdk_dialog_por, null);
        initView(rootView);
        return rootView;
    }

    private LinearLayout newsBannerLayout;
    private LinearLayout rechargeRecordLayout;
    private LinearLayout accountUpgradeLayout;
    private LinearLayout bindEmailLayout;
    private LinearLayout modifyPwdLayout;
    private LinearLayout bindPhoneLayout;
    private LinearLayout pointMallLayout;
    /**
     * Runs from onCreateView, so getActivity and getChildFragmentManager are available here. Each
     * row must have an ImageView as child 0 and a TextView as child 1, because setModelClick and
     * setOtherModel cast them that way.
     */
    private void initView(View view) {
        newsBannerLayout = view.findViewById(R.id.linear_layout_news_banner);
        rechargeRecordLayout = view.findViewById(R.id.linear_layout_recharge_record);
        accountUpgradeLayout = view.findViewById(R.id.linear_layout_account_upgrade);
        bindEmailLayout = view.findViewById(R.id.linear_layout_bind_email);
        modifyPwdLayout = view.findViewById(R.id.linear_layout_modify_pwd);
        bindPhoneLayout = view.findViewById(R.id.linear_layout_bind_phone);
        pointMallLayout = view.findViewById(R.id.linear_layout_point_mall);

        newsBannerLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        accountUpgradeLayout.setOnClickListener(this);
        bindEmailLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        pointMallLayout.setOnClickListener(this);

        //设置默认Fragment
        if (isCoupon) {
            // Index 5 matches none of the highlight branches, so only setOtherModel's reset
            // applies and every row is drawn unselected.
            setModelClick(5);
            // Uses replace, like later navigation, so a page restored with a recreated panel is
            // swapped out rather than overlaid.
            getChildFragmentManager().beginTransaction()
                    .replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), CouponFragment.newInstance(CustomerPorSdkDialog.this))
                    .commit();
        } else {
            // News is opened with the flag true here, whereas every later switch back to news
            // passes false.
            getChildFragmentManager().beginTransaction()
                    .replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), NewsFragment.newInstance(CustomerPorSdkDialog.this, true))
                    .commit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so whatever ScreenUtil.modifyDensity changes is
        // already in effect when the layout is inflated.
        ScreenUtil.modifyDensity(activity.getApplication(), activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null when the dialog was built with the no-argument constructor.
        if (null != muuFloatWindow) {
            muuFloatWindow.reShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size is re-applied each time the dialog returns to the
        // foreground; the width is the full device width and the height comes from
        // ScreenUtil.getSdkMainHeighPx.
        getDialog().getWindow().setLayout((int) ScreenUtil.getDeviceWidthPx(getActivity().getApplication()), (int) ScreenUtil.getSdkMainHeighPx(getActivity().getApplication()));
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by identity against the fields set in initView. Each branch highlights
        // its row, then replaces the content fragment without adding to the back stack, so earlier
        // pages are not kept for back navigation.
        if (view == newsBannerLayout) {
            setModelClick(0);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), NewsFragment.newInstance(CustomerPorSdkDialog.this, false));
            transaction.commit();
        } else if (view == rechargeRecordLayout) {
            setModelClick(1);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), AllRecordFragment.newInstance());
            transaction.commit();
        } else if (view == accountUpgradeLayout) {
            setModelClick(2);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), AccountUpgradeFragment.newInstance(CustomerPorSdkDialog.this));
            transaction.commit();
        } else if (view == bindEmailLayout) {
            setModelClick(3);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), BindEmailFragment.newInstance(CustomerPorSdkDialog.this));
            transaction.commit();
        } else if (view == modifyPwdLayout) {
            setModelClick(4);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), ForgetPwdFragment.newInstance(CustomerPorSdkDialog.this));
            transaction.commit();
        } else if (view == bindPhoneLayout) {
            // This row uses highlight index 8 and opens UserModelFragment, not BindPhoneFragment;
            // bindMobileSuccess hides the row once the session reports a bound mobile.
            setModelClick(8);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), UserModelFragment.newInstance(CustomerPorSdkDialog.this));
            transaction.commit();
        } else if (view == pointMallLayout) {
            setModelClick(9);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), PointMallFragment.newInstance(CustomerPorSdkDialog.this));
            transaction.commit();
        }
    }

    /**
     * Highlight indices are 0 news, 1 recharge record, 2 account upgrade, 3 bind email, 4 modify
     * password, 8 bind phone and 9 point mall. They differ from replaceFragment's positions: point
     * mall, for example, is 9 here but 20 there. Any other index highlights nothing.
     */
    public void setModelClick(int modelIndex) {
        if (modelIndex == 0) {
            newsBannerLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView) newsBannerLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_new_banner_icon_click));
            ((TextView) newsBannerLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        } else if (modelIndex == 1) {
            rechargeRecordLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView) rechargeRecordLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_recharge_record_icon_click));
            ((TextView) rechargeRecordLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        } else if (modelIndex == 2) {
            accountUpgradeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView) accountUpgradeLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon_click));
            ((TextView) accountUpgradeLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        } else if (modelIndex == 3) {
            bindEmailLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView) bindEmailLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon_click));
            ((TextView) bindEmailLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        } else if (modelIndex == 4) {
            modifyPwdLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView) modifyPwdLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_modify_pwd_icon_click));
            ((TextView) modifyPwdLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        } else if (modelIndex == 8) {
            bindPhoneLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView) bindPhoneLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_user_model_icon));
            ((TextView) bindPhoneLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        } else if (modelIndex == 9) {
            pointMallLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView) pointMallLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_point_mall_click));
            ((TextView) pointMallLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        }
        // Always runs after the highlight, so the previously selected row is cleared; for example,
        // clicking recharge record after news calls setOtherModel(1), which resets news and every
        // other row except recharge record.
        setOtherModel(modelIndex);
    }

    /**
     * Sets every row whose index differs from checkIndex back to its plain icon, white text and no
     * background; the selected row is left as setModelClick drew it.
     */
    private void setOtherModel(int checkIndex) {
        if (checkIndex != 0) {
            ((ImageView) newsBannerLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_new_banner_icon));
            ((TextView) newsBannerLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            newsBannerLayout.setBackground(null);
        }
        if (checkIndex != 1) {
            ((ImageView) rechargeRecordLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_recharge_record_icon));
            ((TextView) rechargeRecordLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            rechargeRecordLayout.setBackground(null);
        }
        if (checkIndex != 2) {
            ((ImageView) accountUpgradeLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon));
            ((TextView) accountUpgradeLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            accountUpgradeLayout.setBackground(null);
        }
        if (checkIndex != 3) {
            ((ImageView) bindEmailLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon));
            ((TextView) bindEmailLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            bindEmailLayout.setBackground(null);
        }
        if (checkIndex != 4) {
            ((ImageView) modifyPwdLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_modify_pwd_icon));
            ((TextView) modifyPwdLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            modifyPwdLayout.setBackground(null);
        }
        // The bind phone row's unselected icon is the one ending in _unclick, while
        // muu_main_user_model_icon serves as its selected icon.
        if (checkIndex != 8) {
            ((ImageView) bindPhoneLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_user_model_icon_unclick));
            ((TextView) bindPhoneLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            bindPhoneLayout.setBackground(null);
        }
        if (checkIndex != 9) {
            ((ImageView) pointMallLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_point_mall));
            ((TextView) pointMallLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            pointMallLayout.setBackground(null);
        }
    }

    public void bindMobileSuccess() {
        // Row visibility follows the session state, so the bind phone row is hidden once a mobile
        // is bound and shown otherwise; after that the dialog returns to the news page with news
        // highlighted.
        if (SdkSession.getInstance().IsBindMobile()) {
            bindPhoneLayout.setVisibility(View.GONE);
        } else {
            bindPhoneLayout.setVisibility(View.VISIBLE);
        }
        setModelClick(0);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), NewsFragment.newInstance(CustomerPorSdkDialog.this, false));
        transaction.commit();
    }

    /**
     * Navigation entry for hosted fragments. It swaps only the content and leaves the row
     * highlight as it was. A position outside 0 to 20 adds nothing, so the commit at the end runs
     * an empty transaction and the current page stays.
     */
    public void replaceFragment(int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (position == 0) {//用户模型
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), UserModelFragment.newInstance(this));
        } else if (position == 1) {//我的界面
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), MyFragment.newInstance(this));
        } else if (position == 2) {//忘记密码
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), ForgetPwdFragment.newInstance(this));
        } else if (position == 3) {//账号升级
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), AccountUpgradeFragment.newInstance(this));
        } else if (position == 4) {//绑定邮箱
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), BindEmailFragment.newInstance(this));
        } else if (position == 5) {//绑定/更换手机
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), BindPhoneFragment.newInstance(this));
        } else if (position == 6) {//在线客服
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), CustomerServiceFragment.newInstance(this));
        } else if (position == 7) {//VIP等级礼包
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), UserLevelFragment.newInstance(this, 0));
        } else if (position == 8) {//优惠券
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), CouponFragment.newInstance(this));
        } else if (position == 9) {//礼包领取
            // GiftFragment is created with true here, whereas openGiftFragment creates it with
            // false.
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), GiftFragment.newInstance(this, true));
        } else if (position == 10) {//新闻banner
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), NewsFragment.newInstance(this, false));
        } else if (position == 11) {//vip充值
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), VipRechargeFragment.newInstance(this));
        } else if (position == 12) {
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), VipRuleFragment.newInstance(this));
        } else if (position == 13) {
            // Same fragment as position 7, but created with 1 instead of 0.
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), UserLevelFragment.newInstance(this, 1));
        } else if (position == 14) {//VIP专属礼包
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), VipGiftFragment.newInstance(this));
        } else if (position == 15) {//Vip专属优惠券
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), VipCouponFragment.newInstance(this));
        } else if (position == 16) {//签到领积分
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), CheckInPointsFragment.newInstance(this));
        }else if (position == 17) {//遇见福利
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), EncounterWelfareFragment.newInstance(this));
        }else if (position == 18) {//被盗回收
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), StolenRecoveryFragment.newInstance(this));
        }else if (position == 19) {//误操作回收
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), MisoperationRecoveryFragment.newInstance(this));
        } else if (position == 20) {//积分商城
            transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), PointMallFragment.newInstance(this));
        }
        // One commit covers every branch; commit is asynchronous, so the new fragment is attached
        // on a later pass of the main thread rather than inside this call.
        transaction.commit();
    }

    public void openGiftFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), GiftFragment.newInstance(this, false));
        transaction.commit();
    }

    /**
     * The bean is handed as is to GoodsDetailsFragment.newInstance, and the detail page replaces
     * the current content.
     */
    public void openGoodsFragment(PointMallBean pointMallBean) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewUtil.getIdRs(getActivity(), "fragment_content"), GoodsDetailsFragment.newInstance(this, pointMallBean));
        transaction.commit();
    }

    /**
     * Tears the session down in a fixed order. It dismisses the dialog, which re-shows the float
     * window through onDismiss. It then logs out with a null second argument and calls exit.
     * Finally it runs an account switch whose completion Runnable notifies loginCallBack.
     */
    public void porSdkAccountExit(){
        dismiss();

        LogoutRequestApi.logout(getActivity(), null);
        LogoutRequestApi.exit();

        SwitchAccountMgr.doSwitch(getActivity(), getActivity().getApplication(), new Runnable() {
            @Override
            public void run() {
                // Null when the dialog was created with the no-argument constructor; in that case
                // the switch still happens but no callback is told.
                if (loginCallBack != null) {
                    loginCallBack.accountLogout();
                }
            }
        });
    }
}
