/*
 * Shows a two-tab gift screen inside a host SDK dialog. One tab lists all gifts and the other
 * lists the user's own gifts; each is fetched from UserRequestApi as a JSON array and parsed into
 * beans. newInstance stores the starting tab and the host dialog in static fields, so every
 * instance shares them and they hold whatever the latest call passed. After the view is inflated,
 * a 100 ms timer opens the starting tab, and every tab switch clears the matching list and
 * requests it again behind a loading dialog. Tapping a gift opens ReceiveGiftDialog, and the back
 * button asks the host dialog to replace this fragment.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.MuuRecyclerView;
import com.weldeno.moduel.account.ReceiveGiftDialog;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.GiftAdapter;
import com.weldeno.moduel.account.adapter.MyGiftAdapter;
import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.moduel.account.bean.MyGiftBean;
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

public class GiftFragment extends Fragment implements View.OnClickListener {

    private TextView allGiftBtn;
    private TextView myGiftBtn;
    private ConstraintLayout allGiftLayout;
    private ConstraintLayout myGiftLayout;
    private RecyclerView recyclerView;
    private MuuRecyclerView myGiftRecycerView;
    private GiftAdapter adapter;
    private MyGiftAdapter myGiftAdapter;
    /**
     * Both lists are handed to their adapters at setup and are cleared and refilled in place on
     * every fetch, never reassigned.
     */
    private List<GiftBean> giftList = new ArrayList<>();
    private List<MyGiftBean> myGiftList = new ArrayList<>();
    private ConstraintLayout allGiftNoData;
    private ConstraintLayout myGiftNoData;

    /**
     * Records the starting tab and the host dialog before creating the fragment. Only a
     * CustomerSdkDialog or CustomerPorSdkDialog is stored; any other type, or null, leaves both
     * static dialog fields as they were.
     */
    public static GiftFragment newInstance(DialogFragment dialog, boolean allGift){
        isAllGift = allGift;
        if(dialog instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) dialog;
            sdkPorDialog = null;
        }else if(dialog instanceof CustomerPorSdkDialog){
            sdkPorDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        return new GiftFragment();
    }

    /**
     * Read when the startup timer finishes, not when the view is built, so a newInstance call made
     * before that moment changes which tab opens.
     */
    private static boolean isAllGift = false;
    private LinearLayout backBtn;
    /**
     * Set by newInstance, which clears the one of the other dialog type; being static, a value
     * stored by one call stays for later instances.
     */
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog sdkPorDialog;
    /**
     * Created once per fragment object; if the view is inflated again, the same timer is restarted
     * rather than replaced.
     */
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_gift, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Binds the views, attaches each RecyclerView to an adapter built over the shared lists, and
     * wires the clicks; setListener must run after the adapters exist because it registers on
     * adapter.
     */
    private void initFragment(View view) {
        allGiftBtn = (TextView) view.findViewById(R.id.all_gift_tv);
        myGiftBtn = (TextView) view.findViewById(R.id.my_gift_tv);
        allGiftLayout = (ConstraintLayout) view.findViewById(R.id.all_gift_conlayout);
        myGiftLayout = (ConstraintLayout) view.findViewById(R.id.my_gift_conlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.gift_recycler_view);
        myGiftRecycerView = (MuuRecyclerView) view.findViewById(R.id.my_gift_recycler_view);
        allGiftNoData = (ConstraintLayout) view.findViewById(R.id.allGift_nodata);
        myGiftNoData = (ConstraintLayout) view.findViewById(R.id.myGift_nodata);
        backBtn = view.findViewById(R.id.gift_linear_layout_back);
        adapter = new GiftAdapter(giftList, getActivity());
        myGiftAdapter = new MyGiftAdapter(myGiftList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myGiftRecycerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        myGiftRecycerView.setAdapter(myGiftAdapter);
        setListener();
        allGiftBtn.setOnClickListener(this);
        myGiftBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Show the initially selected tab after a short delay
        if(countDownTimer==null){
            // Total time and tick interval are both 100 ms; onTick is empty, so only onFinish
            // acts, about 100 ms after start().
            countDownTimer = new CountDownTimer(100,100) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                        switchGiftInfo(isAllGift);
                }
            };
        }
        countDownTimer.start();

    }

    private void setListener() {
        // Opens ReceiveGiftDialog with the gift id of the tapped row, read from the list the
        // adapter reports. The dialog receives this fragment, whose list it refreshes.
        adapter.setOnItemClick(new GiftAdapter.OnIteamClickListener() {
            @Override
            public void onItemClick(int postion, List<GiftBean> bean) {
                ReceiveGiftDialog receiveGiftDialog = new ReceiveGiftDialog(GiftFragment.this,getActivity(),bean.get(postion).getGiftId());
                receiveGiftDialog.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the views bound in initFragment; each tab tap
        // refetches that tab even if it is already shown.
        if (view == allGiftBtn) {
            switchGiftInfo(true);
        } else if (view == myGiftBtn) {
            switchGiftInfo(false);
        }else if (view == backBtn) {
            // The back action runs only when ViewUtil.isFastClick() returns false. The stored host
            // receives setModelClick(0) and replaceFragment(10).
            if(!ViewUtil.isFastClick()){
                if(sdkDialog != null){
                    sdkDialog.setModelClick(0);
                    sdkDialog.replaceFragment(10);
                }
                if(sdkPorDialog != null){
                    sdkPorDialog.setModelClick(0);
                    sdkPorDialog.replaceFragment(10);
                }
            }
        }
    }

    /**
     * Toggles which tab layout is visible and which button is selected, then starts that tab's
     * fetch; e.g. false hides allGiftLayout, shows myGiftLayout, selects myGiftBtn and calls
     * getMyGiftInfo.
     */
    private void switchGiftInfo(boolean isSelectAll) {
        if(isSelectAll){
            allGiftLayout.setVisibility(View.VISIBLE);
            myGiftLayout.setVisibility(View.GONE);
            allGiftBtn.setSelected(true);
            myGiftBtn.setSelected(false);
            getAllGiftInfoRequest();
        }else {
            allGiftLayout.setVisibility(View.GONE);
            myGiftLayout.setVisibility(View.VISIBLE);
            allGiftBtn.setSelected(false);
            myGiftBtn.setSelected(true);
            getMyGiftInfo();
        }
    }

    /**
     * Clears giftList before the request so the refill on success does not append to old rows;
     * both callbacks call LoadingDialog.stop first to pair with the start below.
     */
    public void getAllGiftInfoRequest(){
        if(giftList!=null){
            giftList.clear();
            adapter.notifyDataSetChanged();
        }
        LoadingDialog.start(getActivity());
        UserRequestApi.getAllGiftInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();
                // One try covers the whole loop, so a missing key on any item jumps to the catch:
                // items parsed before it stay in giftList, the adapter is not notified, and the
                // no-data view is shown.
                try {
                    // A null or empty array shows the no-data view and hides the list; giftList
                    // was already cleared, so no old gifts remain in it.
                    if(data!= null && data.length()>0){
                        for(int i = 0; i < data.length(); i++){
                            GiftBean giftBean = new GiftBean();
                            giftBean.setGiftId(data.getJSONObject(i).getString("gift_id"));
                            giftBean.setGiftName(data.getJSONObject(i).getString("gift_name"));
                            giftBean.setStartTime(data.getJSONObject(i).getString("start_time"));
                            giftBean.setEndTime(data.getJSONObject(i).getString("end_time"));
                            giftBean.setGiftDescription(data.getJSONObject(i).getString("gift_description"));
                            giftBean.setGetCondition(data.getJSONObject(i).getString("get_condition"));
                            giftBean.setSurplusQuantity(data.getJSONObject(i).getString("surplus_quantity"));
                            giftBean.setGiftStatus(data.getJSONObject(i).getString("status"));
                            giftList.add(giftBean);
                        }
                        adapter.setDataList(giftList);
                        adapter.notifyDataSetChanged();
                        allGiftNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        allGiftNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    allGiftNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                allGiftNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                CHToast.show(getActivity(),error);
            }
        });
    }

    /**
     * Same flow as getAllGiftInfoRequest for the user's own gifts, with each bean also carrying a
     * gift code read from the lbm key.
     */
    private void getMyGiftInfo(){
        if(myGiftList!=null){
            myGiftList.clear();
            myGiftAdapter.notifyDataSetChanged();
        }
        LoadingDialog.start(getActivity());
        UserRequestApi.getMyGiftInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                LoadingDialog.stop();
                if(data != null && data.length() > 0){
                    for(int i = 0; i < data.length(); i++){
                        MyGiftBean bean = new MyGiftBean();
                        // Here the try wraps each item separately, so a missing key stops filling
                        // that bean but it is still added; e.g. an item lacking lbm is listed with
                        // its other five fields set and no code.
                        try {
                            bean.setGiftId(data.getJSONObject(i).getString("gift_id"));
                            bean.setGiftName(data.getJSONObject(i).getString("gift_name"));
                            bean.setStartTime(data.getJSONObject(i).getString("start_time"));
                            bean.setEndTime(data.getJSONObject(i).getString("end_time"));
                            bean.setGiftDescription(data.getJSONObject(i).getString("gift_description"));
                            bean.setGiftCode(data.getJSONObject(i).getString("lbm"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        myGiftList.add(bean);
                    }
                    myGiftAdapter.setMyGiftList(myGiftList);
                    myGiftAdapter.notifyDataSetChanged();
                    myGiftNoData.setVisibility(View.GONE);
                    myGiftRecycerView.setVisibility(View.VISIBLE);
                }else {
                    myGiftNoData.setVisibility(View.VISIBLE);
                    myGiftRecycerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int code, String error) {
                LoadingDialog.stop();
                CHToast.show(getActivity(),error);
            }
        });
    }
}
