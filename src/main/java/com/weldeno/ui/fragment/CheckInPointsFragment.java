/*
 * Shows a read-only table of check-in points by VIP level and returns to page 13 of the host
 * dialog when back is tapped. newInstance saves the host dialog statically. onCreateView inflates
 * the layout, and initFragment builds a fixed list of rows and hands it to a
 * VipRechargeRuleAdapter inside a vertical RecyclerView. The rows never change after they are
 * built, because nothing updates the adapter.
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

public class CheckInPointsFragment extends Fragment implements View.OnClickListener {

    private VipRechargeRuleAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout backLayout;

    /**
     * These are static, so the host saved by any newInstance call is shared by all instances.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;

    /**
     * CustomerPorSdkDialog is tested first. An argument of neither type, or null, leaves both
     * fields as they were.
     */
    public static CheckInPointsFragment newInstance(DialogFragment dialogFragment) {
        if (dialogFragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        } else if (dialogFragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return new CheckInPointsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_checkin_points, container, false);
        initFragment(view);
        return view;
    }


    private void initFragment(View view) {
        backLayout = view.findViewById(R.id.level_linear_layout_back);

        recyclerView = view.findViewById(R.id.vip_CheckinPoints_Rule_RecyclerView);
        // A LinearLayoutManager lists the rows in a single vertical column, in the order they
        // appear in the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);

        backLayout.setOnClickListener(this);
    }

    private List<Formbean> getListData() {
        List<Formbean> list = new ArrayList<>();
        // The first entry is the header row, built from string resources so it follows the app
        // language. The rows after it are fixed text.
        list.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_sign_in_bonus_points_4")));
        // Each row pairs a VIP level range with its points value. For example, "Vip 4~5" shows
        // "5".
        list.add(new Formbean("Vip 0~3", "3"));
        list.add(new Formbean("Vip 4~5", "5"));
        list.add(new Formbean("Vip 6~7", "7"));
        list.add(new Formbean("Vip 8~9", "9"));
        list.add(new Formbean("Vip 10", "12"));
        return list;
    }

    @Override
    public void onClick(View v) {
        // A back tap sends every stored host dialog to page 13. This tap has no fast-click guard.
        if (v == backLayout) {
            if (porSdkDialog != null) {
                porSdkDialog.replaceFragment(13);
            }
            if (sdkDialog != null) {
                sdkDialog.replaceFragment(13);
            }
        }
    }
}
