/*
 * Shows a fixed table of coupon gifts per VIP level in a vertical list, with a back button that
 * returns the host dialog to page 13. The rows are built once when the view is created. Their
 * texts come from ViewUtil.getString, looked up by resource name rather than by R ids.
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

public class VipCouponFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    private VipRechargeRuleAdapter adapter;

    private LinearLayout backLayout;

    /**
     * Static host dialogs set only by newInstance; the back handler calls each one that is
     * non-null.
     */
    private static CustomerPorSdkDialog porSdkDialog;

    private static CustomerSdkDialog sdkDialog;

    /**
     * A host of any other type leaves both static fields as they were.
     */
    public static VipCouponFragment newInstance(DialogFragment f) {
        if (f instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) f;
            sdkDialog = null;
        } else if (f instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) f;
            porSdkDialog = null;
        }
        return new VipCouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.muu_fragment_vip_coupon, container, false);
        initFragment(root);
        return  root;
    }

    private void initFragment(View root) {
        backLayout = root.findViewById(R.id.level_linear_layout_back);
        recyclerView = root.findViewById(R.id.vip_coupon_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);
        backLayout.setOnClickListener(this);
    }

    /**
     * The first row is the column header. Levels 1 to 9 climb through three tiers of gift text,
     * each with a multiplier: VIP5, for example, shows the senior gift text plus "*2". VIP0 shows
     * the none text, VIP1 has the normal text with no suffix, and VIP10 starts the top tier at
     * "*1".
     */
    private List<Formbean> getListData() {
        List<Formbean> data = new ArrayList<>();
        data.add(new Formbean(ViewUtil.getString(getActivity(),"string_vip_level_4"), ViewUtil.getString(getActivity(),"string_vip_coupon_4")));
        data.add(new Formbean("VIP0", ViewUtil.getString(getActivity(),"string_none_2")));
        data.add(new Formbean("VIP1", ViewUtil.getString(getActivity(),"string_normal_give_coupon_gift_4")));
        data.add(new Formbean("VIP2", ViewUtil.getString(getActivity(),"string_normal_give_coupon_gift_4") + "*2"));
        data.add(new Formbean("VIP3", ViewUtil.getString(getActivity(),"string_normal_give_coupon_gift_4") + "*3"));
        data.add(new Formbean("VIP4", ViewUtil.getString(getActivity(),"string_senior_give_coupon_gift_4") + "*1"));
        data.add(new Formbean("VIP5", ViewUtil.getString(getActivity(),"string_senior_give_coupon_gift_4") + "*2"));
        data.add(new Formbean("VIP6", ViewUtil.getString(getActivity(),"string_senior_give_coupon_gift_4") + "*3"));
        data.add(new Formbean("VIP7", ViewUtil.getString(getActivity(),"string_super_give_coupon_gift_4") + "*1"));
        data.add(new Formbean("VIP8", ViewUtil.getString(getActivity(),"string_super_give_coupon_gift_4") + "*2"));
        data.add(new Formbean("VIP9", ViewUtil.getString(getActivity(),"string_super_give_coupon_gift_4") + "*3"));
        data.add(new Formbean("VIP10", ViewUtil.getString(getActivity(),"string_top_give_coupon_gift_4") + "*1"));
        return data;
    }


    @Override
    public void onClick(View v) {
        // The back layout is the only view registered with this listener, and it is handled
        // without the fast-click check that the level page uses.
        if (v == backLayout){
            if (porSdkDialog != null){
                porSdkDialog.replaceFragment(13);
            }
            if (sdkDialog != null){
                sdkDialog.replaceFragment(13);
            }
        }
    }
}
