/*
 * Lists the user's recharge orders, with order number, amount, pay status and time, or shows a
 * no-data image. When the view is created the adapter is built around an already-allocated list
 * and the request is sent. Each response appends parsed rows to that same list. Success, parse
 * error and failure all end in showRecyclerView, which decides visibility from the list's size and
 * refreshes the adapter when there are rows.
 */
package com.weldeno.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.RechargeRecordAdapter;
import com.weldeno.moduel.account.bean.RechargeRecordInfo;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.LogUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录页面
 */
public class RechargeRecordFragment extends Fragment {

    private RecyclerView recyclerView;
    private RechargeRecordAdapter adapter;
    /**
     * Allocated once and passed to the adapter at construction; later updates change this list's
     * contents and then call notifyDataSetChanged instead of handing over a new list.
     */
    private List<RechargeRecordInfo> rechargeRecordList = new ArrayList<>();
    private ImageView noDataImg;

    public static RechargeRecordFragment newInstance() {
        return new RechargeRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_recharge_record, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recharge_record_recyclerview);
        noDataImg = (ImageView) view.findViewById(R.id.recharge_record_nodata);
        // The list is passed before the records are loaded, and rows are added to it later.
        adapter = new RechargeRecordAdapter(rechargeRecordList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        getRechargeRecord();

    }

    /**
     * 请求充值记录
     */
    private void getRechargeRecord() {
        LoadingDialog.start(getActivity());
        // Cleared before the request, so a failed or empty response leads to the no-data image
        // rather than stale orders.
        if (rechargeRecordList != null) {
            rechargeRecordList.clear();
        }
        UserRequestApi.getRechargeRecord(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                LoadingDialog.stop();
                try {
                    if (result != null && result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            String orderNumber;
                            String orderMoney;
                            String orderStatus;
                            String rechargeTime;
                            JSONObject json = result.getJSONObject(i);
                            orderNumber = json.getString("order_no");
                            orderMoney = json.getString("order_amt");
                            orderStatus = json.getString("pay_status");
                            rechargeTime = json.getString("add_time");
                            RechargeRecordInfo rechargeRecordInfo = new RechargeRecordInfo();
                            rechargeRecordInfo.setOrderNumber(orderNumber);
                            rechargeRecordInfo.setOrderMoney(orderMoney);
                            rechargeRecordInfo.setOrderStatus(orderStatus);
                            rechargeRecordInfo.setRechargeTime(rechargeTime);
                            // The list is never reassigned in this class, so this check is always
                            // true here.
                            if (rechargeRecordList != null) {
                                rechargeRecordList.add(rechargeRecordInfo);
                            }
                        }
                    }
                    // Runs after the whole array is parsed; a zero-length or null array leaves the
                    // list empty and shows the image.
                    showRecyclerView(rechargeRecordList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debugLog("Recharge_Record:" + e.getMessage().toString());
                    showRecyclerView(rechargeRecordList);
                }
            }

            @Override
            public void failed(int errorCode, String error) {
                LoadingDialog.stop();
                // Failure shows no message; the list was cleared at the request start, so this
                // normally shows the no-data image.
                showRecyclerView(rechargeRecordList);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; every caller passes that field.
     * notifyDataSetChanged only runs when there are rows, since in the empty case the list is
     * hidden anyway.
     */
    private void showRecyclerView(List<RechargeRecordInfo> rechargeRecordList) {
        if (rechargeRecordList != null && rechargeRecordList.size() > 0) {
            noDataImg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            noDataImg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
