/*
 * Lists the user's coupons in a DialogFragment shown inside a host SDK dialog, and sends a
 * use-coupon tap to a recharge web page. initFragment creates the adapter and then requests coupon
 * list type 3 from UserRequestApi. The success callback parses each JSON object into a CouponBean,
 * toggles the list against the no-data view, and hands the list to the adapter. UseCoupon picks a
 * recharge base URL from build flags, manifest metadata and a stored preference, then opens an
 * auto-login link carrying the session's app id, transformed user id and transformed token.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnCouponClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.CouponListAdapter;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponFragment extends DialogFragment implements OnCouponClickListener {

    private RecyclerView recyclerView;
    private ConstraintLayout noDataLayout;
    private CouponListAdapter adapter;
    /**
     * Starts null, so the adapter is built without a list; the first successful response creates
     * it and passes it in through setNewListData.
     */
    private List<CouponBean> couponList;
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;

    /**
     * Only the host dialog is stored, in static fields shared by all instances; an unmatched type
     * or null leaves earlier values in place.
     */
    public static MyCouponFragment newInstance(DialogFragment dialog){
        if(dialog instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialog;
            sdkPorDialog = null;
        }else if(dialog instanceof CustomerPorSdkDialog){
            sdkPorDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        return new MyCouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_my_coupon_fragment, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_coupon_recyclerview);
        noDataLayout = (ConstraintLayout) view.findViewById(R.id.my_coupon_nodata);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment is registered as the OnCouponClickListener, so taps in the list arrive at
        // Receive and UseCoupon below.
        adapter = new CouponListAdapter(getActivity(),2,couponList,this);
        recyclerView.setAdapter(adapter);
        LoadingDialog.start(getActivity());
        UserRequestApi.getCouponList(3, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();
                // Reuses the list across responses and clears it, so a repeat response replaces
                // the rows rather than appending to them.
                if(couponList != null){
                    couponList.clear();
                }else {
                    couponList = new ArrayList<>();
                }
                // A single try spans the loop, so a missing key on any item shows the no-data
                // view, yet items parsed before it remain and are still given to the adapter
                // below.
                try {
                    if(data!=null && data.length() > 0){
                        for(int i = 0; i < data.length(); i++){
                            CouponBean bean = new CouponBean();
                            JSONObject jsonObject = data.getJSONObject(i);
                            bean.setTitle(jsonObject.getString("title"));
                            bean.setCouponId(jsonObject.getString("coupon_id"));
                            bean.setType(jsonObject.getString("type"));
                            bean.setOrderCoin(jsonObject.getString("order_coin"));
                            bean.setGiveCoin(jsonObject.getString("give_coin"));
                            bean.setReduceCoin(jsonObject.getString("reduce_amt"));
                            bean.setUsageNum(jsonObject.getString("usage_num"));
                            bean.setLimitTime(jsonObject.getString("limit_time"));
                            bean.setUserCouponId(jsonObject.getString("user_coupon_id"));
                            couponList.add(bean);
                        }
                        showDataLayout(true);
                    }else {
                        showDataLayout(false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDataLayout(false);

                }
                // Runs on every success path, including the empty and error cases, so after any
                // success the adapter holds couponList rather than null.
                adapter.setNewListData(couponList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();

                CHToast.show(getActivity(),error);
            }
        });



    }

    public void showDataLayout(boolean isHave){
        if(isHave){
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void Receive(String couponId) {

    }

    @Override
    public void UseCoupon() {

        // The whole action runs only when ViewUtil.isFastClick() returns false.
        if(!ViewUtil.isFastClick()){
            String recharge_url = "";
            // HOST_RECHARGE is used unless HOST_RECHARGE_ONLINE is set and the manifest key
            // Service_Type equals "1". In that case the stored gv_check value, which defaults to
            // "0" when unset, picks the host; e.g. gv_check "1" selects HOST_RECHARGE_GV_CHECK_1.
            // Any gv_check other than "0" or "1" leaves recharge_url empty.
            if (HttpConsts.HOST_RECHARGE_ONLINE) {
                String gv_check = SpUtil.getString(getActivity(), MuuConsts.SP_GV_CHECK, "0");
                String serviceType = "";
                if (TextUtils.equals("1", MetaDataUtil.getKey(getActivity(), "Service_Type"))) {
                    serviceType = "1";
                }
                if (TextUtils.equals(serviceType, "1")) { //是否配置这字段
                    if (TextUtils.equals(gv_check, "0")) { //判断该字段是否有过赋值
                        recharge_url = MuuConsts.HOST_RECHARGE_GV_CHECK_0;
                    }else if (TextUtils.equals(gv_check, "1")) {
                        recharge_url = MuuConsts.HOST_RECHARGE_GV_CHECK_1;
                    }
                } else {
                    recharge_url = HttpConsts.HOST_RECHARGE;
                }

            }else{
                recharge_url = HttpConsts.HOST_RECHARGE;
            }

            // Appends login/autoLogin with game_id set to the session app id, userid set to the
            // current user id passed through CryptionUtil.encodeMd5, and token set to the session
            // token passed through CryptionUtil.enBase64.
            WebviewUtils.isOpenByBrowser(getActivity(), true,recharge_url + "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId() + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()) + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken()));
        }
    }
}
