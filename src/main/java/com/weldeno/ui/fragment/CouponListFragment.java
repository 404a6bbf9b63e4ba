/*
 * Shows coupons fetched from the server in a list and lets the user claim one. View creation binds
 * an adapter, shows a loading indicator and requests the list. The success callback rebuilds
 * couponList from the JSON array, switches between the list and the no-data layout, and hands the
 * list to the adapter. The adapter calls back into Receive when a coupon is claimed; a successful
 * claim asks the parent dialog recorded by newInstance to switch views, so newInstance must have
 * been given that dialog for the switch to happen.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnCouponClickListener;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.CouponListAdapter;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListFragment extends DialogFragment implements OnCouponClickListener {
    private RecyclerView recyclerView;
    private CouponListAdapter adapter;
    private List<CouponBean> couponList;
    /**
     * Static, so every instance shares it, and it keeps the last CouponFragment passed to
     * newInstance; it stays null if none was ever passed.
     */
    private static CouponFragment couponFragment;
    private ConstraintLayout noDataLayout;

    public static CouponListFragment newInstance(DialogFragment dialog) {
        // Any other DialogFragment type is ignored and leaves an earlier reference in place.
        if (dialog instanceof CouponFragment){
            couponFragment = (CouponFragment) dialog;
        }

        return new CouponListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.muu_fragment_coupon_list, container,
                false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.coupon_list_recycler_view);
        noDataLayout = view.findViewById(R.id.receive_coupon_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // On first creation couponList is still null here; the filled list reaches the adapter
        // later through setNewListData.
        adapter = new CouponListAdapter(getActivity(),1,couponList,this);
        recyclerView.setAdapter(adapter);
        // Started before the request; both callbacks stop it.
        LoadingDialog.start(getActivity());
        UserRequestApi.getCouponList(2, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();

                // A reload empties the same list object; on the first load the list is still null
                // and is created instead.
                if (couponList != null) {
                    couponList.clear();
                }else {
                    couponList =  new ArrayList<>();
                }

                try {
                    // A null or empty array takes the no-data branch, and the adapter still
                    // receives the empty list below.
                    if (data != null && data.length() > 0) {
                        int dataLength = data.length();
                        for (int i = 0; i < dataLength; i++) {
                            CouponBean bean = new CouponBean();
                            // getString throws JSONException when a key is missing, which ends the
                            // loop and lands in the catch, showing the empty layout.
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
                // Runs after every branch, including the catch, so the adapter always receives the
                // current list and redraws it fully.
                adapter.setNewListData(couponList);
                adapter.notifyDataSetChanged();


            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                // On failure, only the server's message is shown; the list contents and visibility
                // stay as they were.
                CHToast.show(getActivity(), error);
            }
        });


    }

    /**
     * Exactly one of the two views is visible after a call: true shows the list, and false shows
     * the empty-state layout.
     */
    public void showDataLayout(boolean isHasData) {
        if (isHasData) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void UseCoupon() {

    }

    /**
     * Called by the adapter with the id of the coupon the user claims; the id goes to the server
     * unchanged.
     */
    @Override
    public void Receive(String couponId) {
        LoadingDialog.start(getActivity());
        UserRequestApi.receiveCoupon(couponId, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();
                CHToast.show(getActivity(), ViewUtil.getString(getActivity(),"string_receive_coupon_success_4"));
                // With no parent dialog recorded, the success toast is the only visible effect.
                if (couponFragment != null){
                    couponFragment.SwitchToCoupon(false);
                }

            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                CHToast.show(getActivity(), error);
            }
        });
    }
}
