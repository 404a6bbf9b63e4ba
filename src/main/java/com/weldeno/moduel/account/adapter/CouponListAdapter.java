/*
 * Lists coupons for the coupon pages. Type 1 is the claimable list, whose button receives the
 * coupon through listener.Receive(couponId); type 2 is the player's own list, whose button uses
 * the coupon through listener.UseCoupon(). The list may be null until setNewListData.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.listener.OnCouponClickListener;
import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

/**
 * description: 优惠券列表adapter
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {

    /**
     * Used only to resolve the label and button strings while binding.
     */
    private Activity activity;
    /**
     * 1 claimable coupons, 2 my coupons.
     */
    private int type;
    /**
     * May be null until data arrives; getItemCount treats null as empty.
     */
    private List<CouponBean> couponList;
    /**
     * May be null, in which case the button is shown but its taps do nothing.
     */
    private OnCouponClickListener listener;

    public CouponListAdapter(Activity activity, int type, List<CouponBean> couponList, OnCouponClickListener listener) {
        this.activity = activity;
        this.type = type;
        this.couponList = couponList;
        this.listener = listener;
    }

    /**
     * Swaps the list only; the caller calls notifyDataSetChanged.
     */
    public void setNewListData(List<CouponBean> couponList) {
        // Because nothing is notified here, the screen keeps showing the old rows until the caller
        // refreshes the adapter.
        this.couponList = couponList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_coupon_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the click listener below can capture this row's coupon.
        final CouponBean bean = couponList.get(position);
        holder.couponTitle.setText(bean.getTitle());
        // Reset before the type check, since a recycled holder may still show the value of a
        // coupon of another type.
        holder.couponValue.setText("");
        // Type "1" gives extra coins and type "3" takes an amount off, as in TaskAdapter.
        if (TextUtils.equals(bean.getType(), "1")) {
            holder.couponValue.setText(ViewUtil.getString(activity, "string_more_give_4") + bean.getGiveCoin());
        } else if (TextUtils.equals(bean.getType(), "3")) {
            holder.couponValue.setText(ViewUtil.getString(activity, "string_more_reduce_4") + bean.getReduceCoin());
        }
        // Each value is appended to its label unchanged, so an orderCoin of "100" reads as the
        // condition label followed by 100.
        holder.couponCondition.setText(ViewUtil.getString(activity, "string_coupon_order_coin_4") + bean.getOrderCoin());
        holder.couponTime.setText(ViewUtil.getString(activity, "string_coupon_limit_time_4") + bean.getLimitTime());

        // The same adapter serves both lists, so the button text follows the list type: any type
        // other than 1 is treated as the player's own coupons.
        if (type == 1) {
            holder.couponBtn.setText(ViewUtil.getString(activity, "string_receive_2"));
        } else {
            holder.couponBtn.setText(ViewUtil.getString(activity, "string_use_coupon_4"));
        }
        // A new listener is set on each bind, replacing the one from the holder's previous row, so
        // a tap always acts on the coupon now shown.
        holder.couponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Only claiming needs the coupon id; using a coupon passes nothing back, leaving
                // the choice of what to open to the listener.
                if (type == 1) {
                    listener.Receive(bean.getCouponId());
                } else {
                    listener.UseCoupon();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be set up before
        // setNewListData.
        return couponList != null ? couponList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView couponTitle;
        TextView couponValue;
        TextView couponCondition;
        TextView couponTime;
        TextView couponBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            couponTitle = (TextView) itemView.findViewById(R.id.coupon_title_tv);
            couponValue = (TextView) itemView.findViewById(R.id.coupon_value_tv);
            couponCondition = (TextView) itemView.findViewById(R.id.coupon_condition_tv);
            couponTime = (TextView) itemView.findViewById(R.id.coupon_time_tv);
            couponBtn = (TextView) itemView.findViewById(R.id.coupon_btn_tv);
        }
    }
}
