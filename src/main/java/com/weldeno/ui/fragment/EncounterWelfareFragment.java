/*
 * Shows a fixed table of meeting-welfare gifts per VIP level, along with the user's registration
 * time, and a back control for the hosting dialog. getListData builds the rows locally from string
 * resources and hands them to VipRechargeRuleAdapter; no server request is made. The hosting
 * dialog is held in static fields that newInstance sets and that all instances share.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.adapter.VipRechargeRuleAdapter;
import com.weldeno.moduel.account.bean.Formbean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邂逅福利
 */

public class EncounterWelfareFragment extends Fragment  implements View.OnClickListener{
    private RecyclerView recyclerView;
    private TextView meetingTime;
    private LinearLayout backLayout;
    /**
     * Static; newInstance sets the field whose type matches and clears the other.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;
    private VipRechargeRuleAdapter adapter;


    public static EncounterWelfareFragment newInstance(
            DialogFragment dialogFragment) {
        if (dialogFragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        } else if (dialogFragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }

        return new EncounterWelfareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.muu_fragment_encounter_welfare, container,
                false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        backLayout = view.findViewById(R.id.level_linear_layout_back);
        recyclerView = view.findViewById(R.id.vip_encounter_recyclerview);
        meetingTime = view.findViewById(R.id.vip_meet_time);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // getListData runs during view creation, so getActivity must already return the attached
        // activity for the string lookups.
        adapter = new VipRechargeRuleAdapter(getListData(),getActivity());
        recyclerView.setAdapter(adapter);
        backLayout.setOnClickListener(this);
        // The label is a localized prefix, then one space, then the registration time read from
        // the SdkSession singleton.
        meetingTime.setText(ViewUtil.getString(getActivity(),"string_meeting_time_4")+" "+SdkSession.getInstance().getRegisterTime());

    }
    /**
     * Produces six rows. The first pairs the two column labels as a header. Next comes "0 ~ 6" as
     * a single row of plain text, followed by one row each for levels 7 to 10.
     */
    private List<Formbean> getListData() {
        List<Formbean> listData = new ArrayList<>();
        listData.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_meeting_welfare_gifts_4")));
        listData.add(new Formbean("0 ~ 6",ViewUtil.getString(getActivity(), "string_none_2")));
        listData.add(new Formbean("7",ViewUtil.getString(getActivity(), "string_value_18w_coupon_4")));
        listData.add(new Formbean("8", ViewUtil.getString(getActivity(), "string_value_36w_coupon_4")));
        listData.add(new Formbean("9", ViewUtil.getString(getActivity(), "string_value_72w_coupon_4")));
        listData.add(new Formbean("10", ViewUtil.getString(getActivity(), "string_value_180w_coupon_4")));
        return listData;
    }

    @Override
    public void onClick(View view) {
        // Every recorded host receives replaceFragment(13); if neither static field is set, the
        // tap does nothing.
        if (view == backLayout) {
            if (porSdkDialog != null) {
                porSdkDialog.replaceFragment(13);
            }
            if (sdkDialog != null) {
                sdkDialog.replaceFragment(13);
            }

        }
    }
}
