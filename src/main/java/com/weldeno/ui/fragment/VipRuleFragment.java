/*
 * Shows the VIP level rules inside a host SDK dialog: a localized image chosen from app metadata
 * and a table of fixed per-level values. newInstance records the host in a static field by its
 * type. onCreateView inflates the layout, and initFragment binds the image, the table and the back
 * control. A back click forwards to the stored host.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.adapter.VipRuleAdapter;
import com.weldeno.moduel.account.bean.Form2Bean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

public class VipRuleFragment extends Fragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    private LinearLayout backLayout;
    private ImageView ruleImg;
    private VipRuleAdapter adapter;
    /**
     * Shared statics set by newInstance, which clears the one of the other type, so they keep
     * only the last host.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;

    public static VipRuleFragment newInstance(DialogFragment dialogFragment) {
        if(dialogFragment instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        }else if(dialogFragment instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return new VipRuleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_vip_rule,container,false);
        initFragment(view);
        return view;
    }

    /**
     * The table is filled before the image is chosen, and both depend on getActivity() being
     * non-null while the view is created.
     */
    private void initFragment(View view) {
        backLayout = view.findViewById(R.id.level_linear_layout_back);
        ruleImg = view.findViewById(R.id.vip_lv_rule_img);

        recyclerView = view.findViewById(R.id.vip_rule_recyclerview);
        adapter = new VipRuleAdapter(getListData(), getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        backLayout.setOnClickListener(this);

        // The SDK_Language metadata value picks the image: exactly "th" selects the _th drawable,
        // and any other value, including null (which TextUtils.equals accepts), falls back to the
        // _vi drawable.
        if(TextUtils.equals( "th", MetaDataUtil.getKey(getActivity(), "SDK_Language"))){
            ruleImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vip_lv_rule_image_th));
        }else{
            ruleImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.vip_lv_rule_image_vi));
        }
    }

    /**
     * The first row holds three localized column titles, and the next ten rows give Vip1 to Vip10
     * with two numeric strings each. For example, the Vip3 row is ("Vip3", "1494", "990"), and
     * both values rise at every level. The values are stored as strings and never parsed here.
     */
    private List<Form2Bean> getListData(){
        List<Form2Bean> list = new ArrayList<>();
        list.add(new Form2Bean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_deduct_exp_4"), ViewUtil.getString(getActivity(), "string_graded_recharge_4")));
        list.add(new Form2Bean("Vip1", "240", "120"));
        list.add(new Form2Bean("Vip2", "720", "450"));
        list.add(new Form2Bean("Vip3", "1494", "990"));
        list.add(new Form2Bean("Vip4", "2656", "1760"));
        list.add(new Form2Bean("Vip5", "5395", "3575"));
        list.add(new Form2Bean("Vip6", "12800", "8000"));
        list.add(new Form2Bean("Vip7", "28000", "17500"));
        list.add(new Form2Bean("Vip8", "52500", "35000"));
        list.add(new Form2Bean("Vip9", "140000", "80000"));
        list.add(new Form2Bean("Vip10", "420000", "240000"));
        return list;
    }

    @Override
    public void onClick(View v) {
        // Same back handling as the other VIP screens: replaceFragment(13) on every non-null
        // stored host.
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
