package com.weldeno.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

/**
 * Function: the recharge record page: a recharge tab and a platform coin tab above the
 * "record_content" container, which holds RechargeRecordFragment or PlatformCoinRecordFragment.
 */
public class AllRecordFragment extends Fragment implements View.OnClickListener {
    private TextView rechargeTab, platformCoinTab;

    public static AllRecordFragment newInstance() {
        return new AllRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_all_record, container, false);
        rechargeTab = view.findViewById(R.id.recharge_record_tab_tv);
        platformCoinTab = view.findViewById(R.id.platform_coin_tab_tv);
        rechargeTab.setOnClickListener(this);
        platformCoinTab.setOnClickListener(this);
        // 默认显示充值记录
        rechargeTab.setSelected(true);
        getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "record_content"), RechargeRecordFragment.newInstance()).commit();
        return view;
    }

    /**
     * Each tap replaces the child with a new one, so the records are asked for again.
     */
    @Override
    public void onClick(View v) {
        boolean isRecharge = v == rechargeTab;
        rechargeTab.setSelected(isRecharge);
        platformCoinTab.setSelected(!isRecharge);
        getChildFragmentManager().beginTransaction().replace(ViewUtil.getIdRs(getActivity(), "record_content"),
                isRecharge ? RechargeRecordFragment.newInstance() : PlatformCoinRecordFragment.newInstance()).commit();
    }
}
