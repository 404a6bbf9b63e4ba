/*
 * Builds a news page from three parts: a banner carousel filled by a banner request, and a task
 * list filled by a task request. The third part appears only when SdkSession reports portrait
 * orientation: a top area with the user's name, level, sign-in button and shortcut entries.
 * initFragment drives the setup. It schedules the banner request, delayed by a one-shot
 * CountDownTimer on the first show. It also wires the banner adapter and click delegate and binds
 * the RecyclerView to a TaskAdapter. In portrait, it binds the top views and fills them first from
 * the session and then from a user-info request. Clicks on the top entries are forwarded to the
 * CustomerPorSdkDialog kept in a static field by newInstance, and the first-show flag is static
 * too. Top-area views are only assigned in portrait, so setAccount, getUserInfo, setTips,
 * setSignInStatus and setUserInfo must only run after that branch has bound them.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.WebviewDialog;
import com.weldeno.moduel.account.adapter.TaskAdapter;
import com.weldeno.moduel.account.bean.BannerInfo;
import com.weldeno.moduel.account.bean.TaskBean;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements View.OnClickListener {
    private LinearLayout couponLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout giftLayout;
    private LinearLayout logoutLayout;
    private RecyclerView taskRecyclerView;
    private TextView userNameTv;
    private TextView userLevelTv;
    private ImageView headImg;
    private ConstraintLayout userLevelLayout;
    private Activity mActivity;
    /**
     * Set by newInstance; it decides whether initFragment delays the banner request.
     */
    private static boolean isFirst;
    /**
     * Only assigned when newInstance receives a CustomerPorSdkDialog; otherwise it keeps any
     * earlier value. Every instance shares it.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private TaskAdapter adapter;
    private ImageView vipLvIcon;
    private ImageView signInImg;
    private BGABanner mBanner;   //轮播图
    /**
     * Filled in response order by getBannerRequest. The banner delegate uses its click position as
     * an index here, so this list must stay in the same order as the image URLs given to mBanner.
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    private TextView signInSuccessTv;
    /**
     * Built by setSignInAnimation and played on signInSuccessTv after a successful sign-in.
     */
    private AnimationSet set;
    private TextView signInTips;
    private ConstraintLayout newsTopConsLayout;
    private View couponViewTips;
    private View giftViewTips;
    /**
     * Created lazily in initFragment and cancelled in onDestroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays null until the first task reply arrives, so the TaskAdapter is first built with a null
     * list.
     */
    private List<TaskBean> mTaskList;

    /**
     * Writes both statics before returning, so they must be set before the fragment's view is
     * created.
     */
    public static NewsFragment newInstance(DialogFragment dialogFragment, boolean isFrist) {
        NewsFragment fragment = new NewsFragment();
        if (dialogFragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
        }
        isFirst = isFrist;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_news, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps onFinish from sending the banner request after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    private void initFragment(View view) {
        //获取广告查询
        if (isFirst) {
            if (countDownTimer == null) {
                // The total is 400 ms and the interval is 1000 ms, so the remaining time is
                // already below the interval. The timer then waits about 400 ms and calls onFinish
                // once; onTick is not needed and stays empty.
                countDownTimer = new CountDownTimer(400, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        getBannerRequest();
                    }
                };
            }
            // start() is called even when the timer already exists, which restarts the 400 ms
            // wait.
            countDownTimer.start();
        } else {
            // On any later show the banner request is sent at once.
            getBannerRequest();
        }

        mBanner = view.findViewById(R.id.news_banner);
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each banner model is an image URL string. The RequestOptions transforms first
                // crop the image to fill the item, then round its corners with a 50 pixel radius.
                Glide.with(mActivity).load(model)
                        .centerCrop()
                        .dontAnimate()
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(50)))
                        .into(itemView);
            }
        });
        mBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // position comes from the banner, and the list is checked for empty before it is
                // indexed.
                if (bannerList != null && bannerList.size() > 0) {
                    BannerInfo bannerInfo = bannerList.get(position);
                    // Type "2" opens contentUrl through WebActivity.openByBrowser, and type "1"
                    // shows content in a WebviewDialog. Any other type does nothing.
                    if (TextUtils.equals(bannerInfo.getType(), "2")) {
                        WebActivity.openByBrowser(mActivity, bannerInfo.getContentUrl());
                    } else if (TextUtils.equals(bannerInfo.getType(), "1")) {
                        WebviewDialog dialog = new WebviewDialog(mActivity, bannerInfo.getContent());
                        dialog.show();
                    }
                }
            }
        });
        //TopView
        newsTopConsLayout = view.findViewById(R.id.news_fragment_top_cons_layout);
        //recycler_view
        taskRecyclerView = view.findViewById(R.id.task_recycler_view);
        // The adapter is attached before any data exists; getTaskList later hands it the parsed
        // list.
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new TaskAdapter(mActivity, mTaskList);
        taskRecyclerView.setAdapter(adapter);
        //竖屏划出TopView
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            newsTopConsLayout.setVisibility(View.VISIBLE);
            userNameTv = view.findViewById(R.id.user_name_tv);
            userLevelTv = view.findViewById(R.id.user_level_tv);
            userLevelLayout = view.findViewById(R.id.user_level_cons_layout);
            headImg = view.findViewById(R.id.main_user_head_img);
            couponLayout = view.findViewById(R.id.main_linearlayout_customer);
            rechargeLayout = view.findViewById(R.id.main_linearlayout_recharge);
            giftLayout = view.findViewById(R.id.main_linearlayout_gift);
            logoutLayout = view.findViewById(R.id.main_linearlayout_logout);
            vipLvIcon = view.findViewById(R.id.img_user_level_crown);
            signInImg = view.findViewById(R.id.user_qiandao_img);
            signInSuccessTv = view.findViewById(R.id.qiandao_success_tv);
            signInTips = view.findViewById(R.id.sign_in_tips);
            couponViewTips = view.findViewById(R.id.view_coupon_tips);
            giftViewTips = view.findViewById(R.id.view_gift_tips);

            // These listeners feed onClick, which compares the source against the same fields by
            // identity.
            userLevelLayout.setOnClickListener(this);
            headImg.setOnClickListener(this);
            couponLayout.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);
            giftLayout.setOnClickListener(this);
            logoutLayout.setOnClickListener(this);
            signInImg.setOnClickListener(this);

            // setAccount fills the name and avatar from the session without a network call. The
            // sign-in button starts disabled until getUserInfo reports is_sign. The animation is
            // prepared ahead of any sign-in tap.
            setAccount();  //设置登录用户账号
            setTextViewStyles(userLevelTv);
            setSignInStatus(true);
            getUserInfo();
            setSignInAnimation();

        }
        // The task list loads in both orientations.
        getTaskList();
    }

    private void setSignInAnimation() {
        // The text moves up 100 pixels while fading from alpha 1 to 0, both over 2000 ms.
        // AnimationSet(false) keeps each child's own interpolator.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -100);
        translateAnimation.setDuration(2000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.0f);
        alphaAnimation.setDuration(2000);
        set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);

    }

    private void getTaskList() {
        UserRequestApi.taskList(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // The list is cleared rather than replaced, so a repeated reply overwrites the old
                // tasks instead of appending to them.
                if(mTaskList!=null){
                    mTaskList.clear();
                }else {
                    mTaskList = new ArrayList<>();
                }

                try {
                    // getString, getInt and getJSONObject throw JSONException when a key is
                    // missing. Parsing then stops at that item, but tasks already added stay in
                    // the list.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            TaskBean taskBean = new TaskBean();
                            JSONObject jsonObject = data.getJSONObject(i);
                            String title = jsonObject.getString("title");
                            String describe = jsonObject.getString("describe");
                            int limit_time = jsonObject.getInt("limit_time");
                            JSONObject couponInfo = jsonObject.getJSONObject("coupon_info");
                            TaskBean.CouponInfo info = new TaskBean.CouponInfo();
                            info.setType(couponInfo.getString("type"));
                            info.setOrderCoin(couponInfo.getString("order_coin"));
                            info.setGiveCoin(couponInfo.getString("give_coin"));
                            info.setReduceAmt(couponInfo.getString("reduce_amt"));
                            taskBean.setTitle(title);
                            taskBean.setDescribe(describe);
                            taskBean.setLimitTime(limit_time);
                            taskBean.setCouponInfo(info);
                            mTaskList.add(taskBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a full parse, an empty reply or a parse exception, so the adapter
                // always receives the current list.
                adapter.setNewDataList(mTaskList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String error) {
                // On failure the current list stays unchanged and only a toast is shown.
                CHToast.show(mActivity, error);
            }
        });
    }

    /**
     * 文字渐变色设置
     *
     * @param textView
     */
    private void setTextViewStyles(TextView textView) {
        // A vertical gradient runs from y 0 to the text size in pixels, going from #FAE1B2 at the
        // top to #F3CC8B at the bottom. CLAMP holds the end colours beyond that range.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0,
                textView.getPaint().getTextSize(),
                Color.parseColor("#FAE1B2"),
                Color.parseColor("#F3CC8B"),
                Shader.TileMode.CLAMP);
        // A shader on the paint takes precedence over the text colour, and invalidate redraws the
        // view with it.
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }


    private void setAccount()        //设置账户
    {
        // The account type picks the avatar drawable; any type not matched below keeps the
        // layout's default image.
        String accountType = SdkSession.getInstance().getAccountType();
        String currentUserId = SdkSession.getInstance().getCurrentUserId();
        //邮箱
        if (TextUtils.equals(accountType, "1") || TextUtils.equals(accountType, "6")) {
            headImg.setImageResource(ViewUtil.getDrawableRs(mActivity, "muu_email_head_icon"));
        } else if (TextUtils.equals(accountType, "2")) {   //游客
            headImg.setImageResource(ViewUtil.getDrawableRs(mActivity, "muu_youke_head_icon"));
        } else if (TextUtils.equals(accountType, "3"))    //facebook
        {
            headImg.setImageResource(ViewUtil.getDrawableRs(mActivity, "muu_fb_head_icon"));
        }
        // For example, user id 1234 shows as "M1234"; a null id would show as "Mnull" through
        // string concatenation.
        userNameTv.setText("M" + currentUserId);
        // The recharge entry is hidden when the stored muu_sdk_light value is "0" or absent, since
        // the default is also "0".
        if (TextUtils.equals(SpUtil.getString(mActivity, "muu_sdk_light", "0"), "0")) {
            rechargeLayout.setVisibility(View.GONE);
        }
    }

    public void getUserInfo() {
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LoadingDialog.stop();
                String userLevel = data.get("user_level");
                String isSign = data.get("is_sign");    //是否已签到
                String isGetGift = data.get("is_get_gift");
                String isGetCoupon = data.get("is_get_coupon");
                userLevelTv.setText("LV" + userLevel);
                // The level selects a drawable by name; for example, level "3" resolves
                // "vip_level_icon_3" through ViewUtil.getDrawableRs.
                vipLvIcon.setImageDrawable(mActivity.getApplicationContext().getResources().getDrawable(ViewUtil.getDrawableRs(mActivity, "vip_level_icon_" + userLevel)));
                // Only the exact value "1" counts as signed in; null or any other value enables
                // the button.
                if (TextUtils.equals(isSign, "1")) {
                    setSignInStatus(true);
                } else {
                    setSignInStatus(false);
                }
                boolean isCanGetGift = TextUtils.equals(isGetGift, "1");   //是否有可领取的礼包
                boolean isCanGetCoupon = TextUtils.equals(isGetCoupon, "1");
                // The server flags alone are not final, because setTips also checks locally stored
                // flags.
                setTips(isCanGetCoupon, isCanGetGift);

                // Points are cached under the same key MyFragment uses.
                SpUtil.putString(mActivity, MuuConsts.SP_POINT_KEY, data.get("user_points"));
            }

            @Override
            public void failed(int code, String error) {
                CHToast.show(mActivity, error);
            }
        });
    }

    private void setTips(boolean isCanGetCoupon, boolean isCanGetGift) {
        // The dot shows only when the server says the item can be claimed and the stored click
        // flag is true. That flag defaults to true when absent.
        if (isCanGetCoupon && SpUtil.getBoolean(mActivity, MuuConsts.SP_ISCLICK_COUPON, true)) {
            couponViewTips.setVisibility(View.VISIBLE);
        } else {
            couponViewTips.setVisibility(View.GONE);
        }
        if (isCanGetGift && SpUtil.getBoolean(mActivity, MuuConsts.SP_ISCLICK_GIFT, true)) {
            giftViewTips.setVisibility(View.VISIBLE);
        } else {
            giftViewTips.setVisibility(View.GONE);
        }
    }

    /**
     * 签到状态
     *
     * @param isSign ：是否已签到
     */
    private void setSignInStatus(boolean isSign) {
        // When signed in, the button is drawn at half opacity and disabled. INVISIBLE hides the
        // tip but keeps its layout space.
        if (isSign) {
            signInImg.setAlpha(0.5f);
            signInTips.setVisibility(View.INVISIBLE);
            signInImg.setEnabled(false);
        } else {
            signInImg.setAlpha(1.0f);
            signInTips.setVisibility(View.VISIBLE);
            signInImg.setEnabled(true);
        }
    }

    private void getBannerRequest() {
        // The loading dialog started here is stopped in both callbacks.
        LoadingDialog.start(mActivity);
        UserRequestApi.getBannerInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();
                LogUtil.debugLog("Banner_Info:" + data.toString());
                try {
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            String type = jsonObject.getString("type");
                            String imgUrl = jsonObject.getString("img");
                            String content = jsonObject.getString("content");
                            String contentUrl = jsonObject.getString("url");
                            BannerInfo bannerInfo = new BannerInfo();
                            bannerInfo.setType(type);
                            bannerInfo.setImgUrl(imgUrl);
                            bannerInfo.setContent(content);
                            bannerInfo.setContentUrl(contentUrl);
                            // The banner is refreshed after every parsed item with the whole list
                            // so far. For example, a reply with 3 items calls setBannerData three
                            // times, with 1, 2 and 3 URLs.
                            if (bannerList != null) {
                                bannerList.add(bannerInfo);
                            }
                            setBannerData(bannerList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                // The toast uses the application context from SdkSession rather than the saved
                // activity.
                CHToast.show(SdkSession.getInstance().getAppContext(), error);
            }
        });
    }


    private void setBannerData(List<BannerInfo> bannerList) {
        List<String> imgList;
        // Image URLs are copied in bannerList order, so a banner click position maps back to the
        // matching BannerInfo.
        if (mBanner != null && bannerList != null && bannerList.size() > 0) {
            imgList = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                imgList.add(bannerList.get(i).getImgUrl());
            }
            mBanner.setData(imgList, null);
        }
    }

    /**
     * Adds the same "LV" prefix as getUserInfo. The name is set exactly as passed.
     */
    public void setUserInfo(String userNameTvStr, String userLevelTvStr) {
        userNameTv.setText(userNameTvStr);
        userLevelTv.setText("LV" + userLevelTvStr);
    }


    @Override
    public void onClick(View v) {
        if (v == userLevelLayout) {
//          多次点击
            if (!ViewUtil.isFastClick()) {
                if (porSdkDialog != null) {
                    // Each entry passes its own pair of values to setModelClick and
                    // replaceFragment on the host. Without a host the tap is ignored.
                    porSdkDialog.setModelClick(7);
                    porSdkDialog.replaceFragment(7);
                }
            }
        } else if (v == couponLayout) {
            if (!ViewUtil.isFastClick()) {
                if (porSdkDialog != null) {
                    porSdkDialog.setModelClick(5);
                    porSdkDialog.replaceFragment(8);
                }
            }
        } else if (v == rechargeLayout) {
            if (!ViewUtil.isFastClick()) {
                // When HOST_RECHARGE_ONLINE is set and the Service_Type metadata is "1", the host
                // is chosen from the stored SP_GV_CHECK value. It defaults to "0"; any value other
                // than "0" or "1" leaves the host as an empty string. Every other case uses
                // HttpConsts.HOST_RECHARGE.
                String rechargeHost = "";
                if (HttpConsts.HOST_RECHARGE_ONLINE) {
                    String gvCheck = SpUtil.getString(mActivity, MuuConsts.SP_GV_CHECK, "0");
                    String serviceType = MetaDataUtil.getKey(mActivity, "Service_Type");
                    if (TextUtils.equals("1", serviceType)) {
                        if (TextUtils.equals("0", gvCheck)) {
                            rechargeHost = MuuConsts.HOST_RECHARGE_GV_CHECK_0;
                        } else if (TextUtils.equals("1", gvCheck)) {
                            rechargeHost = MuuConsts.HOST_RECHARGE_GV_CHECK_1;
                        }
                    } else {
                        rechargeHost = HttpConsts.HOST_RECHARGE;
                    }
                } else {
                    rechargeHost = HttpConsts.HOST_RECHARGE;
                }
                // The auto-login URL adds to the chosen host the app id, the MD5 of the current
                // user id and the Base64 of the session token.
                String url = rechargeHost +
                        "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId() +
                        "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()) +
                        "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken());
                WebviewUtils.isOpenByBrowser(mActivity, true, url);
            }
        } else if (v == giftLayout) {
            if (!ViewUtil.isFastClick()) {
                if (porSdkDialog != null) {
                    porSdkDialog.setModelClick(6);
                    porSdkDialog.replaceFragment(9);
                }
            }
        } else if (v == logoutLayout) {
            if (!ViewUtil.isFastClick()) {
                if (porSdkDialog != null) {
                    // Logout is handled entirely by the host dialog.
                    porSdkDialog.porSdkAccountExit();
                }
            }
        } else if (v == signInImg) {
            if (!ViewUtil.isFastClick()) {
                LoadingDialog.start(mActivity);
                UserRequestApi.userSignIn(new IRequestListener<Map<String, String>>() {
                    @Override
                    public void success(final Map<String, String> data) {
                        // The view updates are posted to the UI thread, whatever thread delivers
                        // the callback.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.stop();
                                String point = data.get("point");
                                // For example, a point value of "5" displays as "+5".
                                signInSuccessTv.setText("+" + point);
                                signInSuccessTv.setVisibility(View.VISIBLE);
                                signInSuccessTv.startAnimation(set);
                                // A parent still draws a child while its animation runs. So the
                                // text floats up and fades for 2000 ms, then stays hidden.
                                signInSuccessTv.setVisibility(View.INVISIBLE);
                                // The button is disabled so the user cannot sign in twice.
                                setSignInStatus(true);
                                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_sign_in_success_4"));
                            }
                        });
                    }

                    @Override
                    public void failed(int code, String error) {
                        // The failure path stops the loading dialog and shows the server's
                        // message.
                        LoadingDialog.stop();
                        CHToast.show(mActivity, error);
                    }
                });
            }
        }
    }

}
