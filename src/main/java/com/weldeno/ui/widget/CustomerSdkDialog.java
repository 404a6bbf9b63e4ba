/*
 * Builds the left-docked account panel that stands in for the floating window while it is open: a
 * fixed menu of entries on the left and one content area, "fragment_content", into which child
 * fragments are swapped. On creation it fills the header from SdkSession and shows either the
 * coupon page or the news page. It then asks the server for user info to set the level, the
 * sign-in state and the badge dots. Menu clicks go through onClick, which marks the chosen entry
 * with setModelClick and replaces the content fragment. Child fragments receive this dialog and
 * call back into replaceFragment, openGiftFragment, openGoodsFragment, bindEmailSuc or setUserInfo
 * to move between pages.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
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
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.LoginCallBack;
import com.rallero.api.R;

import java.util.Map;

/**
 * 客户SDKdialog
 */

public class CustomerSdkDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Host activity captured in onAttach; the server callbacks use it for resources, toasts,
     * stored preferences and UI-thread work, so it must be set before getUserInfo runs.
     */
    private Activity mActivity;
    /**
     * Menu entries; setModelClick and setOtherModel assume each has an ImageView as child 0 and a
     * TextView as child 1, and cast them that way.
     */
    private LinearLayout newsBannerLayout,accountUpgradeLayout,bindEmailLayout,modifyPwdLayout
            ,couponLayout,giftLayout,rechargeLayout,logoutLayout,rechargeRecordLayout,bindPhoneLayout,pointMallLayout;
    private TextView userNameTv,userLevelTv;
    private ImageView headImg;
    private ImageView signInImg;
    /**
     * Floating window that is hidden in show and shown again in onDismiss; only the three-argument
     * constructor sets it.
     */
    private MuuFloatWindow muuFloatWindow;
    /**
     * Receives accountLogout once the account switch after logout finishes; may be null.
     */
    private LoginCallBack loginCallBack;
    private TextView signInTips,signInSuccessTv;
    /**
     * Rise-and-fade animation built once in setSignInAnimation and replayed on the points label
     * after each successful sign-in.
     */
    private AnimationSet set;
    /**
     * Badge dot on the coupon entry, toggled by setTips and hidden when that entry is clicked.
     */
    private View couponViewTips;
    /**
     * When true, the panel opens on the coupon page instead of the news page.
     */
    private boolean isCoupon;
    private ConstraintLayout userLevelLayout;
    private ImageView vipLvImg;
    /**
     * Leaves the floating window and the callback null and isCoupon false.
     */
    public CustomerSdkDialog() {
    }

    /**
     * Takes the floating window to hide while the panel is open, whether to open on coupons, and
     * the callback for logout.
     */
    public CustomerSdkDialog(MuuFloatWindow muuFloatWindow, boolean isCoupon,LoginCallBack callBack) {
        this.muuFloatWindow = muuFloatWindow;
        this.loginCallBack = callBack;
        this.isCoupon = isCoupon;
    }

    /**
     * Prepares the dialog window before inflating: no title bar, dismiss on outside touch, docked
     * to the left edge with the left slide animation, and a transparent ColorDrawable so only the
     * layout shows. requestWindowFeature has to come before the dialog's content is set, which is
     * why it runs first. The size is applied later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.LEFT;
        wlp.windowAnimations = R.style.sdk_left_animation;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable());
        // Inflated with no parent, so the root's layout_ attributes are not applied to a
        // container; the window size set in onResume decides the panel's bounds.
        View view = inflater.inflate(R.layout.muu_sdk_dialog, null);//页卡布局
        initView(view);
        return view;
    }

    /**
     * Runs before onCreateView, so mActivity and the adjusted density are already in place when
     * the layout is inflated and measured.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        ScreenUtil.modifyDensity(activity.getApplication(),activity);
    }

    /**
     * Hides the floating window right after scheduling the dialog so the two are not on screen
     * together.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        muuFloatWindow.hide();
    }

    /**
     * Brings the floating window back on every dismissal, including outside touches and the logout
     * path; the null check covers the no-argument constructor.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (muuFloatWindow != null) {
            muuFloatWindow.reShow();
        }
    }

    /**
     * Fetches user info and applies it to the header: level text and crown image, sign-in button
     * state, badge dots and the stored point count. Every field arrives as a string; user_level
     * "3", for example, gives the label "LV3" and looks up the drawable named "vip_level_icon_3".
     * On failure only a toast with the server message appears, so the sign-in button keeps the
     * disabled state set in initView.
     */
    public void getUserInfo(){
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                // Closes the loading dialog if one is running; this request does not open one
                // itself.
                LoadingDialog.stop();
                String level = data.get("user_level");
                String isSign = data.get("is_sign");
                String isGetGift = data.get("is_get_gift");
                String isGetCoupon = data.get("is_get_coupon");
                userLevelTv.setText("LV"+level);
                vipLvImg.setImageDrawable(mActivity.getResources().getDrawable(ViewUtil.getDrawableRs(mActivity, "vip_level_icon_" + level)));
                // Only the exact string "1" counts as signed in; a missing or any other value
                // leaves the button enabled.
                if (TextUtils.equals(isSign,"1")){
                    setSignInStatus(true);
                }else {
                    setSignInStatus(false);
                }
                // As with is_sign, only "1" makes a badge eligible; setTips then also checks the
                // stored click flags.
                boolean hasNewGift = TextUtils.equals(isGetGift, "1");
                boolean hasNewCoupon = TextUtils.equals(isGetCoupon, "1");
                setTips(hasNewCoupon,hasNewGift);

                // Keeps user_points under SP_POINT_KEY so it can be read later without another
                // request.
                SpUtil.putString(mActivity, MuuConsts.SP_POINT_KEY,data.get("user_points"));
            }

            @Override
            public void failed(int error, String msg) {
                CHToast.show(mActivity,msg);
            }
        });
    }
    /**
     * Badge dot on the gift entry, paired with couponViewTips.
     */
    private View giftViewTips;
    /**
     * A dot appears only when the server flag is set and the stored "clicked" flag still holds its
     * default, true. Clicking the entry writes false, so from then on the dot stays hidden even
     * when the server reports "1", unless the stored value is set back. For example, hasNewCoupon
     * true with a stored false gives GONE.
     */
    private void setTips(boolean hasNewCoupon,boolean hasNewGift){
        if (hasNewCoupon && SpUtil.getBoolean(mActivity,MuuConsts.SP_ISCLICK_COUPON,true)){
            couponViewTips.setVisibility(View.VISIBLE);
        }else {
            couponViewTips.setVisibility(View.GONE);
        }
        if (hasNewGift && SpUtil.getBoolean(mActivity,MuuConsts.SP_ISCLICK_GIFT,true)){
            giftViewTips.setVisibility(View.VISIBLE);
        }else {
            giftViewTips.setVisibility(View.GONE);
        }
    }
    /**
     * Signed in: the button is half transparent and disabled, and its hint is INVISIBLE, so it
     * keeps its space. Not signed: the button is fully opaque and enabled, and the hint is
     * visible.
     */
    private void setSignInStatus(boolean isSign){
        if (isSign){
            signInImg.setAlpha(0.5f);
            signInTips.setVisibility(View.INVISIBLE);
            signInImg.setEnabled(false);
        }else {
            signInImg.setAlpha(1.0f);
            signInTips.setVisibility(View.VISIBLE);
            signInImg.setEnabled(true);
        }
    }
    /**
     * Binds every view, routes all clicks to onClick, then loads the first page. The content area
     * starts empty, so the first page is added rather than replaced. The sign-in button starts
     * disabled and becomes clickable only if getUserInfo reports the user as not signed, so no
     * sign-in request can be sent before the state is known.
     */
    private void initView(View view){
        newsBannerLayout = view.findViewById(R.id.linear_layout_news_banner);
        rechargeRecordLayout = view.findViewById(R.id.linear_layout_recharge_record);
        accountUpgradeLayout = view.findViewById(R.id.linear_layout_account_upgrade);
        bindEmailLayout = view.findViewById(R.id.linear_layout_bind_email);
        modifyPwdLayout = view.findViewById(R.id.linear_layout_modify_pwd);
        couponLayout = view.findViewById(R.id.main_linearlayout_customer);
        giftLayout = view.findViewById(R.id.main_linearlayout_gift);
        rechargeLayout = view.findViewById(R.id.main_linearlayout_recharge);
        logoutLayout = view.findViewById(R.id.main_linearlayout_logout);
        userNameTv = view.findViewById(R.id.user_name_tv);
        userLevelTv = view.findViewById(R.id.user_level_tv);
        userLevelLayout = view.findViewById(R.id.user_level_cons_layout);
        bindPhoneLayout = view.findViewById(R.id.linear_layout_bind_mobile);
        pointMallLayout = view.findViewById(R.id.linear_layout_point_mall);
        headImg = view.findViewById(R.id.main_user_head_img);
        vipLvImg = view.findViewById(R.id.img_user_level_crown);
        signInImg = view.findViewById(R.id.user_qiandao_img);
        signInTips = view.findViewById(R.id.qiandao_tips);
        signInSuccessTv = view.findViewById(R.id.qiandao_success_tv);
        couponViewTips = view.findViewById(R.id.view_coupon_tips);
        giftViewTips = view.findViewById(R.id.view_gift_tips);
        newsBannerLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        accountUpgradeLayout.setOnClickListener(this);
        bindEmailLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        userLevelLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        pointMallLayout.setOnClickListener(this);
        headImg.setOnClickListener(this);
        signInImg.setOnClickListener(this);
        // Index 5 has no highlight branch in setModelClick, so this only resets every tracked
        // entry to its normal look.
        if (isCoupon){
            setModelClick(5);
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), CouponFragment.newInstance(this)).commit();
        }else {
            // News opens with true here, while the menu click and bindEmailSuc pass false.
            getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),NewsFragment.newInstance(this,true)).commit();
        }
        setAccount();
        setTextViewStyles(userLevelTv);
        setSignInStatus(true);
        getUserInfo();
        setSignInAnimation();
    }

    /**
     * Moves the view up 100 pixels while fading it from opaque to invisible, both over 2000 ms;
     * the false argument keeps each animation's own interpolator.
     */
    private void setSignInAnimation(){
        TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, -100.0f);
        translate.setDuration(2000);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(2000);
        set = new AnimationSet(false);
        set.addAnimation(translate);
        set.addAnimation(alpha);
    }
    /**
     * Paints the level text with a vertical gradient running from y 0 to the text size; beyond
     * that height CLAMP repeats the edge colours. invalidate redraws the view with the new shader.
     */
    private void setTextViewStyles(TextView textView) {
        LinearGradient shader = new LinearGradient(0.0f, 0.0f, 0.0f, textView.getPaint().getTextSize(), Color.parseColor("#FAE1B2"),
                Color.parseColor("#F3CC8B"), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    /**
     * Fills the header from SdkSession: the avatar by account type, the name shown as "M" plus the
     * user id (id 1024 shows "M1024"), and whether the recharge entry is visible.
     */
    private void setAccount() {
        String accountType = SdkSession.getInstance().getAccountType();
        SdkSession.getInstance().isBoundEmail();
        SdkSession.getInstance().IsBindMobile();
        String userId = SdkSession.getInstance().getCurrentUserId();

        // 1：邮箱账户、 2：游客账号、 3：facebook账号
        if (TextUtils.equals(accountType,"1") || TextUtils.equals(accountType,"6")){
            headImg.setImageResource(ViewUtil.getDrawableRs(getActivity(),"muu_email_head_icon"));
        }else if (TextUtils.equals(accountType,"2")){
            headImg.setImageResource(ViewUtil.getDrawableRs(getActivity(),"muu_youke_head_icon"));
        }else if (TextUtils.equals(accountType,"3")){
            headImg.setImageResource(ViewUtil.getDrawableRs(getActivity(),"muu_fb_head_icon"));
        }

        userNameTv.setText("M"+userId);

        // The recharge entry is hidden only when the stored value is "0", which is also the
        // default when nothing is stored; any other value leaves it visible.
        String light = SpUtil.getString(getActivity(), "muu_sdk_light", "0");
        if (TextUtils.equals(light,"0")){
            rechargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the window size on every resume, the SDK panel width by the full device height, so
     * the panel keeps its size after returning from the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout((int) ScreenUtil.getSdkMainWidthPx(getActivity(),getActivity().getApplication()) , (int) ScreenUtil.getDeviceHeightPx(getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches by identity against the bound views. Page entries highlight themselves with a
     * fixed index and replace the content fragment. Recharge and logout act outside the panel and
     * check ViewUtil.isFastClick to ignore repeated taps.
     */
    @Override
    public void onClick(View v) {
        if (v  == newsBannerLayout){
            setModelClick(0);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),NewsFragment.newInstance(this,false));
            beginTransaction.commit();

        } else if (v == rechargeRecordLayout){
            setModelClick(1);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            // AllRecordFragment gets no reference to this dialog, so that page cannot call back
            // into it for navigation.
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), AllRecordFragment.newInstance());
            beginTransaction.commit();

        }else if (v == accountUpgradeLayout){
            setModelClick(2);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), AccountUpgradeFragment.newInstance(this));
            beginTransaction.commit();
        }else if (v == bindEmailLayout){
            setModelClick(3);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), BindEmailFragment.newInstance(this));
            beginTransaction.commit();
        } else if (v == modifyPwdLayout){
            setModelClick(4);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), ForgetPwdFragment.newInstance(this));
            beginTransaction.commit();
        } else if (v == couponLayout){
            setModelClick(5);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), CouponFragment.newInstance(this));
            beginTransaction.commit();

            // Hiding the dot and storing false together keep it off both now and on later
            // openings, because setTips reads the stored flag.
            couponViewTips.setVisibility(View.GONE);
            SpUtil.putBoolean(mActivity,MuuConsts.SP_ISCLICK_COUPON,false);
        }else if (v == giftLayout){
            setModelClick(6);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),GiftFragment.newInstance(this,true));
            beginTransaction.commit();

            giftViewTips.setVisibility(View.GONE);
            SpUtil.putBoolean(mActivity,MuuConsts.SP_ISCLICK_GIFT,false);
        }else if (v == userLevelLayout){
            setModelClick(7);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), UserLevelFragment.newInstance(this,0));
            beginTransaction.commit();
        }else if (v == bindPhoneLayout){
            setModelClick(8);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),UserModelFragment.newInstance(this));
            beginTransaction.commit();
        }else if (v == pointMallLayout){
            setModelClick(9);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),PointMallFragment.newInstance(this));
            beginTransaction.commit();
        }else if (v == rechargeLayout){
            // Builds the auto-login URL for the recharge site and opens it. If
            // HOST_RECHARGE_ONLINE is off, or the Service_Type meta-data is not "1", the base is
            // HOST_RECHARGE. Otherwise the stored SP_GV_CHECK value picks the base: "0" (also the
            // default) gives HOST_RECHARGE_GV_CHECK_0 and "1" gives HOST_RECHARGE_GV_CHECK_1. Any
            // other value leaves an empty base, so the URL starts directly with "login/autoLogin".
            if (!ViewUtil.isFastClick()){
                String url;
                if (HttpConsts.HOST_RECHARGE_ONLINE){
                    String gv_check = SpUtil.getString(getActivity(), MuuConsts.SP_GV_CHECK, "0");
                    boolean isAndroid = TextUtils.equals("1", MetaDataUtil.getKey(getActivity(), "Service_Type"));
                    if (isAndroid){
                        if (TextUtils.equals("0",gv_check)){
                            url = MuuConsts.HOST_RECHARGE_GV_CHECK_0;
                        }else {
                            url = TextUtils.equals("1", gv_check) ? MuuConsts.HOST_RECHARGE_GV_CHECK_1 : "";
                        }
                    }else {
                        url = HttpConsts.HOST_RECHARGE;
                    }
                }else {
                    url = HttpConsts.HOST_RECHARGE;
                }

                String gameId = SdkSession.getInstance().getAppId()+"";
                String userId = SdkSession.getInstance().getCurrentUserId();
                String userToken = SdkSession.getInstance().getToken();
                // The token is sent Base64-encoded and the user id as its MD5 hash, while the game
                // id goes as it is. The result reads base +
                // "login/autoLogin?game_id=...&userid=...&token=...".
                String token = CryptionUtil.enBase64(userToken);
                String mdUserID = CryptionUtil.encodeMd5(userId);
                StringBuilder urlBuild = new StringBuilder();
                urlBuild.append(url).append("login/autoLogin");

                urlBuild.append("?");
                //游戏id
                urlBuild.append("game_id=").append(gameId).append("&");
                //用户id
                urlBuild.append("userid=").append(mdUserID).append("&");
                //用户token
                urlBuild.append("token=").append(token);
                WebviewUtils.isOpenByBrowser(getActivity(),true, urlBuild.toString());
            }

        }else if (v == logoutLayout){
            if (!ViewUtil.isFastClick()){
                // Dismisses first, which triggers onDismiss and shows the floating window again,
                // then logs out, exits and switches account. loginCallBack hears accountLogout
                // only when the switch runs its Runnable.
                dismiss();
                LogoutRequestApi.logout(getActivity(),null);
                LogoutRequestApi.exit();
                SwitchAccountMgr.doSwitch(getActivity(), getActivity().getApplication(), new Runnable() {
                    @Override
                    public void run() {
                        if (loginCallBack != null){
                            loginCallBack.accountLogout();
                        }
                    }
                });
            }
        }else if (v == headImg){
            // The avatar only records a tap with the fast-click tracker and opens nothing.
            ViewUtil.isFastClick();
        }else if (v == signInImg){
            // Unless this tap follows too closely on the previous one, opens the loading dialog and
            // sends the sign-in request.
            if (!ViewUtil.isFastClick()){
                LoadingDialog.start(mActivity);
                UserRequestApi.userSignIn(new IRequestListener<Map<String, String>>() {
                    @Override
                    public void success(final Map<String, String> data) {
                        // Switches to the UI thread before touching views. It shows "+" and the
                        // returned point value ("+10" for point "10"), plays the shared
                        // rise-and-fade set on that label, and marks the user as signed in so the
                        // button cannot be pressed again.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.stop();
                                String point = data.get("point");
                                signInSuccessTv.setText("+"+point);
                                signInSuccessTv.setVisibility(View.VISIBLE);
                                signInSuccessTv.startAnimation(set);
                                signInSuccessTv.setVisibility(View.INVISIBLE);

                                setSignInStatus(true);
                                CHToast.show(mActivity,ViewUtil.getString(mActivity,"string_sign_in_success_4"));
                            }
                        });
                    }

                    @Override
                    public void failed(int error, String msg) {
                        LoadingDialog.stop();
                        CHToast.show(mActivity,msg);
                    }
                });
            }
        }
    }

    /**
     * Highlights one menu entry by index, then setOtherModel resets every other tracked entry.
     * Indices 0 to 4, 8 and 9 are news, recharge record, account upgrade, bind email, modify
     * password, bind phone and point mall. Indices 5, 6 and 7 (coupon, gift, user level) and any
     * other value match no branch, so all tracked entries end up unhighlighted.
     */
    public void setModelClick(int modelIndex){
        if (modelIndex == 0){
            newsBannerLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView)newsBannerLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_new_banner_icon_click));
            ((TextView)newsBannerLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        }else if (modelIndex == 1){
            rechargeRecordLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView)rechargeRecordLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_recharge_record_icon_click));
            ((TextView)rechargeRecordLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        }else if (modelIndex == 2){
            accountUpgradeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView)accountUpgradeLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon_click));
            ((TextView)accountUpgradeLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        }else if (modelIndex == 3){
            bindEmailLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView)bindEmailLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon_click));
            ((TextView)bindEmailLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        } else if (modelIndex == 4){
            modifyPwdLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView)modifyPwdLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_modify_pwd_icon_click));
            ((TextView)modifyPwdLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        }else if (modelIndex == 8){
            bindPhoneLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView)bindPhoneLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_user_model_icon));
            ((TextView)bindPhoneLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        }else if (modelIndex == 9){
            pointMallLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.muu_color_model_linear_click_bg));
            ((ImageView)pointMallLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_point_mall_click));
            ((TextView)pointMallLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.muu_color_tv_click));
        }
        setOtherModel(modelIndex);
    }

    /**
     * Restores the normal icon, white text and empty background on every tracked entry except the
     * one at the given index; the coupon, gift and user-level entries are never changed here.
     */
    private void setOtherModel(int checkIndex){
        if (checkIndex != 0){
            ((ImageView)newsBannerLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_new_banner_icon));
            ((TextView)newsBannerLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            newsBannerLayout.setBackground(null);
        }
        if (checkIndex != 1){
            ((ImageView)rechargeRecordLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_recharge_record_icon));
            ((TextView)rechargeRecordLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            rechargeRecordLayout.setBackground(null);
        }
        if (checkIndex != 2){
            ((ImageView)accountUpgradeLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon));
            ((TextView)accountUpgradeLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            accountUpgradeLayout.setBackground(null);
        }
        if (checkIndex != 3){
            ((ImageView)bindEmailLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon));
            ((TextView)bindEmailLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            bindEmailLayout.setBackground(null);
        }
        if (checkIndex != 4){
            ((ImageView)modifyPwdLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_modify_pwd_icon));
            ((TextView)modifyPwdLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            modifyPwdLayout.setBackground(null);
        }
        if (checkIndex != 8){
            ((ImageView)bindPhoneLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_user_model_icon_unclick));
            ((TextView)bindPhoneLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            bindPhoneLayout.setBackground(null);
        }
        if (checkIndex != 9){
            ((ImageView)pointMallLayout.getChildAt(0)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.muu_main_point_mall));
            ((TextView)pointMallLayout.getChildAt(1)).setTextColor(getActivity().getResources().getColor(R.color.ch_white));
            pointMallLayout.setBackground(null);
        }
    }

    /**
     * Called once an email is bound: removes the bind-email entry from the menu and returns to the
     * news page with the news entry highlighted.
     */
    public void bindEmailSuc() {
        bindEmailLayout.setVisibility(View.GONE);
        setModelClick(0);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), NewsFragment.newInstance(this,false));
        beginTransaction.commit();
    }

    /**
     * Lets child fragments move between pages by index without changing the menu highlight.
     * Indices 7 and 8, and any value outside 0 to 20, match no branch, so an empty transaction is
     * committed and the current page stays. For example, 13 opens the user level page with
     * argument 1, while the menu's level entry passes 0.
     */
    public void replaceFragment(int index){
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        if (index == 0){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),UserModelFragment.newInstance(this));
        }else if (index == 1){//我的--返回按钮
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), MyFragment.newInstance(this));
        }else if (index == 2){//忘记密码界面
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), ForgetPwdFragment.newInstance(this));
        }else if (index == 3){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), AccountUpgradeFragment.newInstance(this));
        }else if (index == 4){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), BindEmailFragment.newInstance(this));
        }else if (index == 5){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), BindPhoneFragment.newInstance(this));
        }else if (index == 6){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), CustomerServiceFragment.newInstance(this));
        }else if (index == 9){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),GiftFragment.newInstance(this,true));
        }else if (index == 10){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),NewsFragment.newInstance(this,false));
        }else if (index == 11){//vip充值界面
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), VipRechargeFragment.newInstance(this));
        }else if (index == 12){//如何升级vip界面
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), VipRuleFragment.newInstance(this));
        }else if (index == 13){
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), UserLevelFragment.newInstance(this,1));
        }else if (index == 14){//vip礼包
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), VipGiftFragment.newInstance(this));
        }else if (index == 15){//vip优惠券
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), VipCouponFragment.newInstance(this));
        }else if (index == 16){//签到积点
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), CheckInPointsFragment.newInstance(this));
        }else if (index == 17){//奇遇福利
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), EncounterWelfareFragment.newInstance(this));
        }else if (index == 18){//道具被盗找回
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), StolenRecoveryFragment.newInstance(this));
        }else if (index == 19){//道具误操作找回
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), MisoperationRecoveryFragment.newInstance(this));
        }else if (index == 20){//点券商城
            beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"), PointMallFragment.newInstance(this));
        }
        // commit only schedules the swap on the main thread, so the new page is not in place when
        // this method returns.
        beginTransaction.commit();

    }


    /**
     * Opens the gift page with false, unlike the menu entry and replaceFragment(9), which pass
     * true; no menu entry is highlighted.
     */
    public void openGiftFragment(){
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),GiftFragment.newInstance(this,false));
        beginTransaction.commit();
    }
    /**
     * Shows the detail page for one point-mall item, handing the bean straight to
     * GoodsDetailsFragment.
     */
    public void openGoodsFragment(PointMallBean bean) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(ViewUtil.getIdRs(getActivity(),"fragment_content"),GoodsDetailsFragment.newInstance(this,bean));
        beginTransaction.commit();
    }

    /**
     * Lets a child fragment update the header. The id is shown exactly as given, without the "M"
     * prefix that setAccount adds, and the level gets the same "LV" prefix, so "5" shows "LV5".
     */
    public void setUserInfo(String userId,String userLevel){
        userNameTv.setText(userId);
        userLevelTv.setText("LV"+userLevel);
    }


}
