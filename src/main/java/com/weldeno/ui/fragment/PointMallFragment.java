/*
 * Runs the points mall: a horizontal bar of goods categories above a two-column grid of goods.
 * When the view is built it requests the category list; the first category is marked selected and
 * its goods are fetched at once. Tapping a category re-marks the selection through modifyTypeData
 * and refetches goods for that index. Tapping any goods item opens a point-shop auto-login page,
 * with a host chosen from build flags, stored mode and manifest metadata. typeList and goodsList
 * are shared by both callbacks and their adapters, and each loading dialog is started before a
 * request and stopped in either callback.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.bean.GoodsType;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnGoodsTypeListener;
import com.weldeno.listener.OnPointMallItemListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.GoodsTypeAdapter;
import com.weldeno.moduel.account.adapter.PointMallAdapter;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 */
public class PointMallFragment extends Fragment implements OnPointMallItemListener, OnGoodsTypeListener {

    /**
     * Static, so the value passed to the most recent newInstance call is shared by every instance;
     * that call clears the field of the other type.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;
    private RecyclerView recyclerView, typeRecyclerView;
    private PointMallAdapter adapter;
    private List<PointMallBean> goodsList;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so initFragment can
     * rely on it.
     */
    private Activity mActivity;
    private List<GoodsType> typeList;
    private GoodsTypeAdapter typeAdapter;

    public static PointMallFragment newInstance(DialogFragment dialogFragment) {
        if (dialogFragment instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        } else if (dialogFragment instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }
        return new PointMallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_point_mall, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_point_mall);
        typeRecyclerView = (RecyclerView) view.findViewById(R.id.point_mall_type_recyclerview);
        // Both lists are still null at this point; data reaches the adapters later through
        // setNewData.
        adapter = new PointMallAdapter(mActivity, goodsList);
        typeAdapter = new GoodsTypeAdapter(mActivity, typeList);
        adapter.setOnPointMallItemListener(this);
        typeAdapter.setTypeItemListener(this);
        // Goods are laid out two per row, while categories scroll sideways in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        typeRecyclerView.setAdapter(typeAdapter);

        // This dialog is stopped in either callback of the category request, but getGoodsTypeList
        // may start another before then.
        LoadingDialog.start(mActivity);
        UserRequestApi.getMallType(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                LoadingDialog.stop();
                if (typeList != null) {
                    typeList.clear();
                } else {
                    typeList = new ArrayList<>();
                }
                try {
                    if (result != null && result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);
                            int type = jsonObject.getInt("type");
                            String typeName = jsonObject.getString("name");
                            // The first category is added before getGoodsTypeList(0) runs, because
                            // that call reads typeList.get(0) right away. For example, with three
                            // categories only index 0 is created with its bottom marker set and
                            // its goods loaded.
                            if (i == 0) {
                                typeList.add(new GoodsType(type, typeName,true));
                                getGoodsTypeList(i);
                            } else {
                                typeList.add(new GoodsType(type, typeName,false));
                            }
                        }
                        // Only reached when the array has entries, so an empty or null category
                        // response leaves the bar unchanged.
                        typeAdapter.setNewData(typeList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int errorCode, String error) {
                LoadingDialog.stop();
                CHToast.show(mActivity, error);
            }
        });

    }

    @Override
    public void onItemClick(PointMallBean bean, int position) {
        // With HOST_RECHARGE_ONLINE set and manifest Service_Type "1", the stored check mode picks
        // the host: "0" gives GV_CHECK_0, "1" gives GV_CHECK_1, and any other mode leaves host at
        // its empty initial value. Every other combination uses HOST_RECHARGE.
        String host = "";
        if (HttpConsts.HOST_RECHARGE_ONLINE) {
            String gvCheckMode = SpUtil.getString(mActivity,MuuConsts.SP_GV_CHECK,"0");
            if (TextUtils.equals("1",MetaDataUtil.getKey(mActivity, "Service_Type"))){
                if (TextUtils.equals("0",gvCheckMode)){
                    host = MuuConsts.HOST_RECHARGE_GV_CHECK_0;
                }else if (TextUtils.equals("1",gvCheckMode)){
                    host = MuuConsts.HOST_RECHARGE_GV_CHECK_1;
                }
            }else {
                host = HttpConsts.HOST_RECHARGE;
            }
        } else {
            host = HttpConsts.HOST_RECHARGE;
        }
        // The tapped bean and position are not used; every item opens the same point-shop
        // redirect, with the app id, the user id passed through encodeMd5 and the token passed
        // through enBase64 as query parameters.
        WebviewUtils.isOpenByBrowser(getActivity(), true,
                host +
                        "login/autoLogin?" +
                        "game_id=" +
                        SdkSession.getInstance().getAppId() +
                        "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId()) +
                        "&token=" +
                        CryptionUtil.enBase64(SdkSession.getInstance().getToken()) +
                        "&redirect_type=go_point_shop");
    }

    @Override
    public void onTypeClick(int position) {
        // The selection is redrawn first, so the highlighted tab changes even before the goods
        // request returns.
        if (typeAdapter != null){
            typeAdapter.setNewData(modifyTypeData(position));

            if (typeList!=null && typeList.size()>0){
                getGoodsTypeList(position);
            }
        }
    }

    /**
     * 获取物品列表
     */
    private void getGoodsTypeList(int position) {
        LoadingDialog.start(mActivity);
        // Old goods are removed before the request goes out, so the grid stays empty if the
        // request fails or returns no items.
        if (goodsList != null) {
            goodsList.clear();
            adapter.clearData();
        } else {
            goodsList = new ArrayList<>();
        }
        // Precondition: position must be a valid index into typeList, or get throws.
        UserRequestApi.getGoodsTypeList(typeList.get(position).getTypeId(),new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                LoadingDialog.stop();
                // A reply for a category that is no longer selected is dropped, and the selected
                // one's reply replaces the goods, so taps in quick succession do not mix them.
                if (!typeList.get(position).isShowBottom()) {
                    return;
                }
                goodsList.clear();
                adapter.clearData();
                if (result!=null){
                    try {
                        if (result.length() > 0){
                            for (int i=0;i<result.length();i++){
                                JSONObject jsonObject = result.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String img = jsonObject.getString("img");
                                String name = jsonObject.getString("name");
                                String content = jsonObject.getString("content");
                                String point = jsonObject.getString("point");
                                String isVirtual = jsonObject.getString("is_virtual");
                                String used = jsonObject.getString("used");
                                String total = jsonObject.getString("total");
                                String amount = jsonObject.getString("amount");
                                // These numeric fields arrive as strings and are converted with
                                // parseInt, so each must hold an integer in text form.
                                int limit = Integer.parseInt(jsonObject.getString("limit"));
                                int userLimit = Integer.parseInt(jsonObject.getString("user_limit"));
                                int singleLimit = Integer.parseInt(jsonObject.getString("single_limit"));
                                int dailyLimit = Integer.parseInt(jsonObject.getString("daily_limit"));
                                int payType = Integer.parseInt(jsonObject.getString("pay_type"));
                                goodsList.add(new PointMallBean(
                                        id,img,name,content,Integer.parseInt(point),Integer.parseInt(isVirtual),Integer.parseInt(used),Integer.parseInt(total),
                                        limit,userLimit,singleLimit,dailyLimit,payType,amount));
                            }
                            // Only called when at least one item was parsed; an empty array leaves
                            // the grid as cleared above.
                            adapter.setNewData(goodsList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                 }
            }

            @Override
            public void failed(int errorCode, String error) {
                LoadingDialog.stop();
                CHToast.show(mActivity, error);
            }
        });
    }

    /**
     * Sets the bottom marker on the chosen index only and mutates the shared list in place. For
     * example, position 2 in a list of four sets flags false, false, true, false and returns the
     * same typeList instance.
     */
    private List<GoodsType> modifyTypeData(int position){
        if (typeList != null && typeList.size() > 0){
            for (int i = 0; i <typeList.size(); i++) {
                if (i == position){
                    typeList.get(i).setShowBottom(true);
                } else {
                    typeList.get(i).setShowBottom(false);
                }
            }
        }
        return typeList;
    }
}
