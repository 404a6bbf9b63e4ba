/*
 * Shows the user's level track as a horizontal list that snaps one card per swipe, with a
 * four-column grid of seven privilege tiles for one level below it. When the view is created, it
 * fetches the user's info, fills the level adapter from the exp_info array, jumps to the current
 * level and builds the tiles for that level. Each time a swipe comes to rest, the tiles are
 * rebuilt for the last fully visible card. Back, tile and rule taps never navigate here; they are
 * passed as numeric page ids to whichever host dialog newInstance stored in the static fields.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.bean.LevelInfo;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnVipLvRuleClickListener;
import com.weldeno.listener.OnVipModuleClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.LevelAdapter;
import com.weldeno.moduel.account.adapter.VipPrivilegeAdapter;
import com.weldeno.moduel.account.bean.VipModuleBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UserLevelFragment extends Fragment implements View.OnClickListener, OnVipModuleClickListener, OnVipLvRuleClickListener {

    private static UserLevelFragment frag;

    private RecyclerView recyclerView;

    private RecyclerView vipRecyclerView;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Level cards; the success callback replaces its data with a new LevelInfo through setLvinfo
     * rather than by editing lvInfo.
     */
    private LevelAdapter adapter;

    /**
     * Only the initial, empty data handed to LevelAdapter. getUserInfo empties its exp list before
     * each request, and fetched data arrives in a separate LevelInfo.
     */
    private LevelInfo lvInfo = new LevelInfo();

    private LinearLayout backBtn;

    /**
     * Set in onAttach and read for resources, the points preference and toasts, including inside
     * the request callbacks, so onAttach must have run before they fire.
     */
    private Activity mActivity;

    private VipPrivilegeAdapter vipAdapter;

    /**
     * Static host dialogs shared by every instance and set only by newInstance; each click handler
     * calls every one of the two that is non-null.
     */
    private static CustomerPorSdkDialog porSdkDialog;

    private static CustomerSdkDialog sdkDialog;

    /**
     * Entry mode chosen by the caller. onClick(View) handles only 0 and 1, so with any other value
     * the back button does nothing.
     */
    private static int intoType;


    /**
     * Stores the host dialog and mode in static fields instead of arguments, then returns a plain
     * instance. A host that is neither dialog type leaves both host fields as they were.
     */
    public static UserLevelFragment newInstance(DialogFragment f, int type) {
        intoType = type;
        if (f instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) f;
            sdkDialog = null;
        } else if (f instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) f;
            porSdkDialog = null;
        }
        return new UserLevelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.muu_fragment_user_level, container, false);
        initFragment(root);
        return  root;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private void initFragment(View root) {
        recyclerView = root.findViewById(R.id.level_recyclerview);
        vipRecyclerView = root.findViewById(R.id.vip_privilege_recyclerview);
        backBtn = root.findViewById(R.id.level_linear_layout_back);
        backBtn.setOnClickListener(this);
        // lvInfo is still empty here and the privilege adapter starts with null data; getUserInfo
        // fills both when the request succeeds.
        adapter = new LevelAdapter(getActivity(), lvInfo, this);
        vipAdapter = new VipPrivilegeAdapter(getActivity(), null, this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        vipRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);
        vipRecyclerView.setAdapter(vipAdapter);
        // Snapping makes each swipe settle on a whole card, so the idle handler below reads a card
        // that fills its slot.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // 请求等级数据
        getUserInfo();
        // Reacts only when scrolling comes to rest, whether the scroll came from a swipe or from
        // code.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 计算最后完全展示加载的位置
                    int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                    // when no card is fully on screen, and then the tiles are left unchanged.
                    // Otherwise the position is taken as the level: coming to rest with card 4
                    // fully shown rebuilds all seven tiles with level 4.
                    if (lastVisiblePosition >= 0) {
                        vipAdapter.setNewData(getVipModule(lastVisiblePosition));
                    }
                }
            }
        });
    }


    /**
     * Builds the same seven tiles on every call, and all of them carry the given level. The
     * comments in onClick(int) map positions 0 to 6 to the same seven subjects in this order, so
     * any reordering must change both places together.
     */
    private List<VipModuleBean> getVipModule(int level) {
        List<VipModuleBean> modeleList = new ArrayList<>();
        modeleList.add(new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_1),
                mActivity.getResources().getString(R.string.string_recharge_reward_4), level));
        modeleList.add(new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.muu_main_gift_icon),
                mActivity.getResources().getString(R.string.string_vip_gift_4), level));
        modeleList.add(new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.muu_main_coupon_icon),
                mActivity.getResources().getString(R.string.string_vip_discount_4), level));
        modeleList.add(new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_2),
                mActivity.getResources().getString(R.string.string_qiandao_integral_4), level));
        modeleList.add(new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_3),
                mActivity.getResources().getString(R.string.string_meeting_welfare_4), level));
        modeleList.add(new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_4),
                mActivity.getResources().getString(R.string.string_stolen_recovery_4), level));
        modeleList.add(new VipModuleBean(mActivity.getResources().getDrawable(R.drawable.vip_module_5),
                mActivity.getResources().getString(R.string.string_misoperation_recovery_4), level));
        return  modeleList;
    }

    /**
     * Both outcomes stop the loading dialog first. On success it records the level and register
     * time in SdkSession and stores user_points under MuuConsts.SP_POINT_KEY before parsing the
     * exp data.
     */
    private void getUserInfo() {
        // Empties the exp list held by lvInfo so the starting cards show no old thresholds while
        // the request runs.
        if (lvInfo != null && lvInfo.getExp() != null) {
            lvInfo.getExp().clear();
        }
        LoadingDialog.start(getActivity());
        UserRequestApi.getUserInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> result) {
                LoadingDialog.stop();
                String lvExp = result.get("user_exp");
                String lv = result.get("user_level");
                String expInfo = result.get("exp_info");
                SdkSession.getInstance().setUserLv(lv);
                SdkSession.getInstance().setRegisterTime(result.get("add_time"));
                SpUtil.putString(mActivity, MuuConsts.SP_POINT_KEY, result.get("user_points"));
                try {
                    // exp_info is a JSON array of objects whose exp field is a numeric string. For
                    // example, [{"exp":"0"},{"exp":"500"}] becomes the list [0, 500], one entry
                    // per level.
                    JSONArray array = new JSONArray(expInfo);
                    List<Integer> exp = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        exp.add(Integer.parseInt(array.getJSONObject(i).getString("exp")));
                    }
                    // A fresh LevelInfo goes to the adapter; lvInfo stays the empty starting
                    // object.
                    LevelInfo levelInfo = new LevelInfo();
                    levelInfo.setExp(exp);
                    levelInfo.setUserLevel(lv);
                    levelInfo.setUserLvExp(lvExp);
                    adapter.setLvinfo(levelInfo);
                    adapter.notifyDataSetChanged();
                    // user_level serves both as the card position and as the tile level, so level
                    // "3" puts card 3 at the start of the list and builds tiles for level 3.
                    linearLayoutManager.scrollToPositionWithOffset(Integer.parseInt(lv),0);
                    linearLayoutManager.setStackFromEnd(true);
                    vipAdapter.setNewData(getVipModule(Integer.parseInt(lv)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String msg) {
                // On failure the server message is shown as a toast and the lists keep whatever
                // data they held.
                LoadingDialog.stop();
                CHToast.show(mActivity, msg);
            }
        });
    }

    /**
     * Moves the level list toward adapter position n by comparing it with the positions of the
     * first and last attached children. Outside that range it uses smoothScrollToPosition. Inside
     * it, the child is found by n - firstItem: with children at positions 2 to 5 and n = 4, it
     * reads child 2.
     */
    public void moveToPosition(int n) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem) {
            recyclerView.smoothScrollToPosition(n);      // 平滑滚到， 不一定到达所选位置
        } else if (n <= lastItem) {
            int left = recyclerView.getChildAt(n - firstItem).getLeft();
            recyclerView.smoothScrollBy(left, 0);
        } else {
            recyclerView.smoothScrollToPosition(n);
        }
    }

    /**
     * The back button acts only when ViewUtil.isFastClick() returns false. Mode 0 calls
     * setModelClick(0) and then shows page 10, and mode 1 shows page 0; every stored host gets the
     * same calls.
     */
    @Override
    public void onClick(View v) {
        if (v == backBtn){
            if (!ViewUtil.isFastClick()){
                if (porSdkDialog != null){
                    if (intoType == 0){
                        porSdkDialog.setModelClick(0);
                        porSdkDialog.replaceFragment(10);
                    } else if (intoType == 1){
                        porSdkDialog.replaceFragment(0);
                    }
                }
                if (sdkDialog != null){
                    if (intoType == 0){
                        sdkDialog.setModelClick(0);
                        sdkDialog.replaceFragment(10);
                    } else if (intoType == 1){
                        sdkDialog.replaceFragment(0);
                    }
                }
            }
        }
    }

    /**
     * Tile positions 0 to 6 map to pages 11, 14, 15, 16, 17, 18 and 19 in order. Any other
     * position is ignored.
     */
    @Override
    public void onClick(int postion) {
        if (postion == 0){ //充值奖励
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(11);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(11);
            }
        } else if (postion == 1){ //会员福利
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(14);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(14);
            }
        } else if (postion == 2){ //游戏优惠券
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(15);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(15);
            }
        } else if (postion == 3){ //登录送积分
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(16);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(16);
            }
        } else if (postion == 4){ //聚会福利
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(17);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(17);
            }
        } else if (postion == 5){ //被盗回收
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(18);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(18);
            }
        } else if (postion == 6){ //误操作找回
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(19);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(19);
            }
        }
    }

    /**
     * A tap on the level rules opens page 12 on each stored host.
     */
    @Override
    public void vipLvRuleClick() {
        if (porSdkDialog != null){
            porSdkDialog.replaceFragment(12);
        }
        if (sdkDialog != null){
            sdkDialog.replaceFragment(12);
        }
    }
}
