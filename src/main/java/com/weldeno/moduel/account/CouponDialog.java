/*
 * Lists claimable coupons in a three-column grid and offers a check box and a button that opens
 * the SDK's main dialog. The check box state is saved to shared preferences together with a time
 * string. The box's change listener does the saving, so a direct tap on the box and a tap on its
 * surrounding layout both end up writing the same preference. The dialog is built as cancelable.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.BaseDialog;
import com.weldeno.base.MuuConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.adapter.AvailableCouponAdapter;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 可领取优惠券弹框应用
 */
public class CouponDialog extends BaseDialog implements View.OnClickListener{
    private Activity mActivity;
    /**
     * The empty list is replaced by the constructor's argument, and the adapter uses that list as
     * given.
     */
    private List<CouponBean> couponList = new ArrayList<CouponBean>();

    private RecyclerView recyclerView;
    private LinearLayout checkBoxLayout;
    private CheckBox checkBox;
    private TextView goToCouponBtn;
    private ImageView closeImg;
    private AvailableCouponAdapter adapter;




    public CouponDialog(Activity ctx,List<CouponBean> couponList) {
        super(ctx,true,"muu_dialog_coupon");
        this.mActivity = ctx;
        this.couponList = couponList;

        setCancel(true);
    }

    /**
     * Shows the dialog when the player has claimable coupons, unless its box was ticked today.
     * Called when the player enters the game.
     */
    public static void showIfAvailable(final Activity activity) {
        // Stored as the flag, MuuConsts.SPLIT_STRING and the time, as onCheckedChanged writes it.
        String[] check = SpUtil.getString(activity, MuuConsts.SP_COUPON_CHECK, "").split(MuuConsts.SPLIT_STRING);
        if (check.length > 1 && TextUtils.equals(check[0], "1") && TextUtils.equals(check[1], TimeUtils.getTimeString())) {
            return;
        }
        UserRequestApi.getCouponList(2, new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                List<CouponBean> list = new ArrayList<>();
                // Same fields as CouponListFragment reads for the claimable list.
                try {
                    for (int i = 0; i < data.length(); i++) {
                        CouponBean bean = new CouponBean();
                        JSONObject jsonObject = data.getJSONObject(i);
                        bean.setTitle(jsonObject.getString("title"));
                        bean.setCouponId(jsonObject.getString("coupon_id"));
                        bean.setType(jsonObject.getString("type"));
                        bean.setOrderCoin(jsonObject.getString("order_coin"));
                        bean.setGiveCoin(jsonObject.getString("give_coin"));
                        bean.setReduceCoin(jsonObject.getString("reduce_amt"));
                        bean.setUsageNum(jsonObject.getString("usage_num"));
                        bean.setLimitTime(jsonObject.getString("limit_time"));
                        bean.setUserCouponId(jsonObject.getString("user_coupon_id"));
                        list.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!list.isEmpty()) {
                    new CouponDialog(activity, list).show();
                }
            }

            @Override
            public void failed(int code, String msg) {
                LogUtil.errorLog("coupon list: " + msg);
            }
        });
    }

    @Override
    protected void initDialog() {
        recyclerView = (RecyclerView)getView("CouponRecycerView");
        checkBoxLayout = (LinearLayout)getView("checkbox_linear_layout");
        checkBox = (CheckBox) getView("coupon_check_box");
        goToCouponBtn = (TextView)getView("go_to_coupon_btn");
        closeImg = (ImageView)getView("close_img");

        checkBoxLayout.setOnClickListener(this);
        goToCouponBtn.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        adapter = new AvailableCouponAdapter(mActivity,couponList);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(adapter);

        // Every change, on or off, overwrites the same preference key, so only the latest state
        // and time are kept.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The stored value is the flag, then MuuConsts.SPLIT_STRING, then the current
                    // time string, e.g. "1", the separator and the time when ticked, so the flag
                    // and time can be split apart again.
                    SpUtil.putString(mActivity, MuuConsts.SP_COUPON_CHECK,"1" + MuuConsts.SPLIT_STRING + TimeUtils.getTimeString());
                } else {
                    SpUtil.putString(mActivity, MuuConsts.SP_COUPON_CHECK,"0" + MuuConsts.SPLIT_STRING + TimeUtils.getTimeString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == checkBoxLayout) {
            // setChecked fires the change listener above, so tapping the row saves the preference
            // just as tapping the box does.
            checkBox.setChecked(!checkBox.isChecked());

        } else if (v == goToCouponBtn) {
            // A quick repeated tap is ignored so the SDK dialog is not opened twice.
            if (ViewUtil.isFastClick()) {
                return;
            }

            // Closed first so this dialog does not stay under the SDK dialog opened next.
            dismiss();

            MuuFloatClass.getInstance().openSdkDialog(mActivity,true);

        } else if (v == closeImg) {
            dismiss();
        }
    }
}
