/*
 * Shows a fixed table of VIP levels and the recovery count each allows, inside a host SDK dialog,
 * with a back button. newInstance stores the host in a static field chosen by its type.
 * initFragment fills VipRechargeRuleAdapter with the rows built by getListData, and a back tap
 * asks the host to replace this fragment.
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

public class MisoperationRecoveryFragment extends Fragment implements View.OnClickListener {

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private VipRechargeRuleAdapter adapter;
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    /**
     * CustomerPorSdkDialog is checked first; any other type or null leaves both static fields as
     * they were, so values from earlier calls persist.
     */
    public static MisoperationRecoveryFragment newInstance(DialogFragment dialogFragment){
        MisoperationRecoveryFragment fragment = new MisoperationRecoveryFragment();
        if(dialogFragment instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        }else if(dialogFragment instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_misoperation_recovery, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        backLayout = view.findViewById(R.id.level_linear_layout_back);
        recyclerView = view.findViewById(R.id.vip_misoperation_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(),getActivity());
        recyclerView.setAdapter(adapter);
        backLayout.setOnClickListener(this);
    }

    /**
     * The first row is a header built from two string resources; the rest pair a level with its
     * allowance. Levels 0 to 7 share one row showing string_none_2, and levels 8, 9 and 10 show 1,
     * 2 and 3 followed by string_times_half_a_year_4, e.g. level 9 yields "2" plus that text.
     */
    private List<Formbean> getListData(){
        List<Formbean> datalist = new ArrayList<>();
        datalist.add(new Formbean(ViewUtil.getString(getActivity(),"string_vip_level_4"),ViewUtil.getString(getActivity(),"string_recovery_times_4")));
        datalist.add(new Formbean("0 ~ 7",ViewUtil.getString(getActivity(),"string_none_2")));
        datalist.add(new Formbean("8","1" + ViewUtil.getString(getActivity(),"string_times_half_a_year_4")));
        datalist.add(new Formbean("9","2" + ViewUtil.getString(getActivity(),"string_times_half_a_year_4")));
        datalist.add(new Formbean("10","3" + ViewUtil.getString(getActivity(),"string_times_half_a_year_4")));
        return datalist;
    }

    @Override
    public void onClick(View view) {
        // The stored host receives replaceFragment(13).
        if(view == backLayout){
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(13);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(13);
            }
        }
    }
}
