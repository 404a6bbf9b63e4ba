/*
 * Shows a fixed VIP recharge reward table with a back control inside a host SDK dialog.
 * newInstance stores the host in a static field by its runtime type. onCreateView inflates the
 * layout and fills the RecyclerView from getListData, and a back click hands control to the stored
 * host.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.adapter.VipRechargeRuleAdapter;
import com.weldeno.moduel.account.bean.Formbean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

public class VipRechargeFragment extends Fragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    private LinearLayout backLayout;
    private VipRechargeRuleAdapter adapter;
    /**
     * Static, so the host set by the latest newInstance call is shared across instances; that
     * call clears the field of the other type.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;

    public static VipRechargeFragment newInstance(DialogFragment dialogFragment) {
        if(dialogFragment instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        }else if(dialogFragment instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return new VipRechargeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_vip_recharge,container,false);
        initFragment(view);
        return view;
    }

    /**
     * Expects the inflated layout to contain both ids; if either is absent, findViewById returns
     * null and the calls that follow fail.
     */
    private void initFragment(View view) {
        backLayout = view.findViewById(R.id.level_linear_layout_back);
        recyclerView = view.findViewById(R.id.vip_RechargeRecord_RecyclerView);

        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        backLayout.setOnClickListener(this);
    }

    /**
     * A header row of localized titles, followed by rows for Vip0, Vip5, Vip8 and Vip10, each with
     * its localized reward text; the adapter receives them in this order.
     */
    private List<Formbean> getListData() {
        List<Formbean> list = new ArrayList<>();
        list.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_extra_reward_4")));
        list.add(new Formbean("Vip0", ViewUtil.getString(getActivity(), "string_none_2")));
        list.add(new Formbean("Vip5", ViewUtil.getString(getActivity(), "string_reward_real_pay_1_4")));
        list.add(new Formbean("Vip8", ViewUtil.getString(getActivity(), "string_reward_real_pay_2_4")));
        list.add(new Formbean("Vip10", ViewUtil.getString(getActivity(), "string_reward_real_pay_3_4")));
        return list;
    }

    @Override
    public void onClick(View v) {
        // Calls replaceFragment(13) on the non-null host.
        if(v == backLayout){
            if(porSdkDialog!=null){
                porSdkDialog.replaceFragment(13);
            }
            if(sdkDialog!=null){
                sdkDialog.replaceFragment(13);
            }
        }
    }
}
