/*
 * Shows the VIP gift screen inside a host SDK dialog: a fixed table of level ranges and gift tiers
 * and, for users whose level is not "0", a service spinner, a role spinner and a receive button.
 * onCreateView builds the views, and that step may start a role request. The request's success
 * callback fills the service spinner; that spinner's selection listener fills the role spinner,
 * and both listeners record the chosen positions. The receive button passes the parsed list and
 * those positions to VipGiftDialog. Back clicks and switchFragment forward to whichever host
 * dialog newInstance stored in a static field.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.VipGiftDialog;
import com.weldeno.moduel.account.adapter.VipRechargeRuleAdapter;
import com.weldeno.moduel.account.bean.Formbean;
import com.weldeno.moduel.account.bean.RoleInfo;
import com.weldeno.moduel.account.bean.ServiceInfo;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipGiftFragment extends Fragment implements View.OnClickListener{
    /**
     * Names currently shown in the service and role spinners; being static, they are shared by
     * every instance and replaced on each parse or service change.
     */
    private static String[] serviceList ;
    private static String[] roleSpinnerArray ;
    /**
     * Host dialogs set by newInstance; being static, they outlive any one instance, and onClick
     * and switchFragment call every one that is non-null.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;

    private RecyclerView recyclerView;
    private LinearLayout backLayout;
    private Spinner roleSpinner;
    private Spinner serviceSpinner;
    private TextView receiveVipGift;
    private Activity mActivity;
    private ArrayAdapter<String> roleAdapter;
    private ArrayAdapter<String> serviceAdapter;
    private VipRechargeRuleAdapter adapter;
    /**
     * Parsed services with their roles; it stays null until the first successful role request and
     * is cleared and refilled in place on later ones.
     */
    private List<ServiceInfo> serviceInfoList;
    /**
     * Indexes last chosen in the two spinners; both start at 0 and are handed to VipGiftDialog as
     * they are, without being checked against the list.
     */
    private int servicePosition;
    private int rolePosition;

    /**
     * Records the host dialog by its runtime type and returns a fresh fragment; a dialog of any
     * other type, or null, leaves both static fields as they were.
     */
    public static VipGiftFragment newInstance(DialogFragment dialogFragment) {
        if(dialogFragment instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        }else if(dialogFragment instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return new VipGiftFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_vip_gift,container,false);
        initFragment(view);
        return view;
    }


    /**
     * Keeps the activity for the loading dialog, toasts, adapters and VipGiftDialog; this runs
     * before onCreateView, so mActivity is set by the time initFragment may start the request.
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
    }


    /**
     * Binds the views, fills the rule table, wires the listeners, and then picks which controls
     * are visible from the user's level and two state values.
     */
    private void initFragment(View view) {
        backLayout = view.findViewById(R.id.level_linear_layout_back);
        recyclerView = view.findViewById(R.id.vip_gift_recyclerview);
        serviceSpinner = view.findViewById(R.id.service_spinner);
        roleSpinner = view.findViewById(R.id.role_spinner);
        receiveVipGift = view.findViewById(R.id.receive_vip_gift);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipRechargeRuleAdapter(getListData(), getActivity());
        recyclerView.setAdapter(adapter);

        backLayout.setOnClickListener(this);
        receiveVipGift.setOnClickListener(this);

        // 选择区服后刷新角色列表
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes serviceInfoList with the spinner position, so the spinner items must be
                // in the same order as the list; getRoleInfo builds both in one pass to keep them
                // aligned.
                servicePosition = position;
                if(null != serviceInfoList && serviceInfoList.size()>0){
                    List<RoleInfo> roleList = serviceInfoList.get(position).getRoleList();
                    // Rebuilds the role names for the chosen service, so the role spinner shows
                    // only that service's roles; for example, a service with roles A and B yields
                    // {A, B}.
                    roleSpinnerArray = new String[roleList.size()];
                    for (int i = 0; i <roleList.size(); i++) {
                        roleSpinnerArray[i] = roleList.get(i).getRoleName();
                    }
                    // 适配器
                    roleAdapter = new ArrayAdapter<String>(mActivity,R.layout.muu_spinner_item_bg, roleSpinnerArray);
                    // 设置样式
                    roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // 加载适配器
                    roleSpinner.setAdapter(roleAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the index is recorded here; it travels together with servicePosition to
        // VipGiftDialog.
        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                rolePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Level "0" hides every gift control; otherwise the fixed state strings choose the branch,
        // and with service_state "2" and role_state "1" as set here the third branch runs, showing
        // all three controls and requesting roles.
        String user_lv = SdkSession.getInstance().getUserLv();

        String service_state = "2";

        String role_state = "1";

        if(TextUtils.equals(user_lv,"0")){
            receiveVipGift.setVisibility(View.GONE);
            serviceSpinner.setVisibility(View.GONE);
            roleSpinner.setVisibility(View.GONE);
        }else if(TextUtils.equals(service_state,"1")){
            receiveVipGift.setVisibility(View.VISIBLE);
            serviceSpinner.setVisibility(View.GONE);
            roleSpinner.setVisibility(View.GONE);
        }else if(TextUtils.equals(role_state,"1")){
            receiveVipGift.setVisibility(View.VISIBLE);
            serviceSpinner.setVisibility(View.VISIBLE);
            roleSpinner.setVisibility(View.VISIBLE);
            getRoleInfo();
        }else{
            receiveVipGift.setVisibility(View.GONE);
            serviceSpinner.setVisibility(View.GONE);
            roleSpinner.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a loading dialog, then requests the user's services and roles; both callbacks stop the
     * loader before doing anything else.
     */
    private void getRoleInfo() {
        LoadingDialog.start(mActivity);
        UserRequestApi.getUserRoleInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                LoadingDialog.stop();
                // Reuses the list so a repeated request does not append to old results.
                if(serviceInfoList!=null){
                    serviceInfoList.clear();
                }else{
                    serviceInfoList = new ArrayList<>();
                }
                try {
                    // Each entry needs "id", "value" and "childs", and each child needs "id" and
                    // "value". A missing key throws JSONException, which ends the loop, keeps the
                    // services parsed so far and skips the spinner update. An empty result leaves
                    // the list empty and the spinner unchanged.
                    if(null != result && result.length()>0){
                        for (int i = 0; i <result.length() ; i++) {
                            ServiceInfo serviceInfo = new ServiceInfo();
                            JSONObject jsonObject = result.getJSONObject(i);
                            String serviceId = jsonObject.getString("id");
                            String serviceName = jsonObject.getString("value");
                            serviceInfo.setServiceId(serviceId);
                            serviceInfo.setServiceName(serviceName);

                            JSONArray childs = jsonObject.getJSONArray("childs");
                            // A service whose child array is empty gets no role list set.
                            if(null != childs && childs.length()>0){
                                List<RoleInfo> roleInfoList = new ArrayList<>();
                                for (int j = 0; j <childs.length() ; j++) {
                                    JSONObject roleJson = childs.getJSONObject(j);
                                    String roleId = roleJson.getString("id");
                                    String roleName = roleJson.getString("value");
                                    roleInfoList.add(new RoleInfo(roleId,roleName));
                                }
                                serviceInfo.setRoleList(roleInfoList);
                            }
                            serviceInfoList.add(serviceInfo);
                        }
                        // Names are copied in list order, so spinner position i maps to element i
                        // of serviceInfoList.
                        serviceList = new String[serviceInfoList.size()];
                        for (int i = 0; i < serviceInfoList.size(); i++) {
                            serviceList[i] = serviceInfoList.get(i).getServiceName();
                        }
                        // 适配器
                        serviceAdapter = new ArrayAdapter<String>(mActivity,R.layout.muu_spinner_item_bg, serviceList);
                        // 设置样式
                        serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // 加载适配器
                        serviceSpinner.setAdapter(serviceAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                // The failure text from the request is shown as a toast unchanged; serviceInfoList
                // keeps whatever it held before.
                CHToast.show(mActivity, error);
            }
        });
    }

    /**
     * Fixed rows for the rule table: a header of localized column titles, then level ranges from
     * "0" to "10". Level "0" maps to the none string, and each other range gets the localized gift
     * name with a Roman-numeral tier suffix.
     */
    private List<Formbean> getListData() {
        List<Formbean> list = new ArrayList<>();
        list.add(new Formbean(ViewUtil.getString(getActivity(), "string_vip_level_4"), ViewUtil.getString(getActivity(), "string_vip_gift_4")));
        list.add(new Formbean("0",ViewUtil.getString(getActivity(), "string_none_2")));
        list.add(new Formbean("1~3", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" I"));
        list.add(new Formbean("4~6", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" II"));
        list.add(new Formbean("7~9", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" III"));
        list.add(new Formbean("10", ViewUtil.getString(getActivity(), "string_privilege_gift_bag_4")+" IV"));
        return list;
    }


    @Override
    public void onClick(View v) {
        // Back navigation calls replaceFragment with 13 on each stored host, once per host.
        if(v == backLayout){
            if(porSdkDialog!=null){
                porSdkDialog.replaceFragment(13);
            }
            if(sdkDialog!=null){
                sdkDialog.replaceFragment(13);
            }
        }else if(v == receiveVipGift){
            // Opens the gift dialog only when isFastClick returns false; serviceInfoList may still
            // be null if no request has succeeded, and this fragment is passed along to the
            // dialog.
            if(!ViewUtil.isFastClick()){
                VipGiftDialog vipGiftDialog = new VipGiftDialog(mActivity,serviceInfoList,servicePosition,rolePosition,this);
                vipGiftDialog.show();
            }

        }
    }

    /**
     * Public entry point that asks every stored host dialog to open its gift fragment.
     */
    public void switchFragment() {
        if(porSdkDialog!=null){
            porSdkDialog.openGiftFragment();
        }
        if(sdkDialog!=null){
            sdkDialog.openGiftFragment();
        }
    }

}
