/*
 * Shows a fixed table of VIP recovery rules, built locally with no request, and a back control
 * that returns to the host dialog. newInstance records the hosting dialog in a static field chosen
 * by its concrete type. The table rows come from localized strings and literal level ranges and
 * are passed to the rule adapter once, when the view is created. Clicking back asks the stored
 * dialog to swap in fragment 13.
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

/**
 * @describe VIP追回说明
 */
public class StolenRecoveryFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and set only by newInstance, so a value persists across instances; each call clears
     * the field of the other type, so at most one is non-null.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;
    private RecyclerView recyclerView;
    private LinearLayout backLayout;
    private VipRechargeRuleAdapter adapter;


    public static StolenRecoveryFragment newInstance(DialogFragment dialogFragment) {
        if (dialogFragment instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        } else if (dialogFragment instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return new StolenRecoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_stolen_recovery, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        backLayout = (LinearLayout) view.findViewById(R.id.level_linear_layout_back);
        recyclerView = (RecyclerView) view.findViewById(R.id.vip_stolen_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);
        backLayout.setOnClickListener(this);
    }

    private List<Formbean> getListData() {
        List<Formbean> list = new ArrayList<>();
        // The first row is a header pair of localized labels, followed by one data row per VIP
        // level range.
        list.add(new Formbean(ViewUtil.getString(getActivity(),"string_vip_level_4"), ViewUtil.getString(getActivity(),"string_retrieval_times_4")));
        list.add(new Formbean("0 ~ 5", ViewUtil.getString(getActivity(),"string_none_2")));
        // 1 + String is string concatenation, so the second column is the text "1" directly
        // followed by the localized unit string.
        list.add(new Formbean("6 ~ 10", 1 +ViewUtil.getString(getActivity(),"string_times_half_a_year_4")));  //次/半年
        return list;
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            // 13: VIP info page
            if (porSdkDialog!=null){
                porSdkDialog.replaceFragment(13);
            }
            if (sdkDialog!=null){
                sdkDialog.replaceFragment(13);
            }
        }
    }
}
