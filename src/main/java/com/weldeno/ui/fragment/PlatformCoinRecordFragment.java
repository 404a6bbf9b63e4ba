/*
 * Shows the player's platform-coin history as a vertical list, swapping to a no-data image when
 * there is nothing to show. Creating the view inflates the layout, wires an adapter to the
 * RecyclerView and immediately fires the record request under a loading dialog. The success
 * callback rebuilds beanList from the JSON array, hands it to the adapter and picks which of the
 * two views is visible. A failed request only stops the loader, shows the no-data image and toasts
 * the server's error text.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.PlatformCoinAdapter;
import com.weldeno.moduel.account.bean.PlatformCoinBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台币记录
 */
public class PlatformCoinRecordFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private PlatformCoinAdapter adapter;
    /**
     * Stays null until the first successful response; after that the same list is cleared and
     * refilled on each later success.
     */
    private List<PlatformCoinBean> beanList;
    private ImageView noDataImg;

    public static PlatformCoinRecordFragment newInstance() {
        return new PlatformCoinRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_platform_coin, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.platform_coin_recyclerview);
        noDataImg = (ImageView) view.findViewById(R.id.platform_coin_nodata);
        // beanList is normally still null here, so the adapter starts without data and only
        // receives rows later through setNewData in the success callback.
        adapter = new PlatformCoinAdapter(getActivity(), beanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The request runs on every onCreateView, so recreating the view always refetches the
        // records.
        platformCoinRequest();

    }

    /**
     * 平台币请求
     */
    private void platformCoinRequest() {
        LoadingDialog.start(getActivity());
        UserRequestApi.platformCoinRecordList(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                LoadingDialog.stop();
                // A second response reuses the existing list instead of allocating a new one, and
                // the adapter is given that same list again below.
                if (beanList != null) {
                    beanList.clear();
                } else {
                    beanList = new ArrayList<>();
                }
                try {
                    // A null or zero-length array counts as "no records", so the image is shown
                    // instead of an empty list.
                    if (result != null && result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            PlatformCoinBean bean = new PlatformCoinBean();
                            JSONObject jsonObject = result.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which jumps to
                            // the catch and abandons the rest of the array.
                            bean.setTime(jsonObject.getString("add_time"));
                            bean.setCoinNumber(jsonObject.getString("coin"));
                            bean.setChannel(jsonObject.getString("type"));
                            beanList.add(bean);
                        }
                        setDataShow(true);
                    } else {
                        setDataShow(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the bad element stay in beanList and still go to the
                    // adapter below, but the list is hidden behind the no-data image.
                    setDataShow(false);
                }
                // This runs on every success path, including empty and parse-error cases, so the
                // adapter always ends up holding the current list.
                adapter.setNewData(beanList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errorCode, String error) {
                LoadingDialog.stop();
                setDataShow(false);
                CHToast.show(getActivity(), error);
            }
        });
    }

    /**
     * true shows the list and hides the image; false does the reverse, so exactly one of the two
     * is visible.
     */
    private void setDataShow(boolean hasData) {
        if (hasData){
            recyclerView.setVisibility(View.VISIBLE);
            noDataImg.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            noDataImg.setVisibility(View.VISIBLE);
        }
    }

}
