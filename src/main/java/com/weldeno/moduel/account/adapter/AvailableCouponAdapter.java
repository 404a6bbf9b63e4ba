/*
 * Shows the claimable coupons of CouponDialog, one small card per coupon with its title and what
 * it gives: type "1" extra coins, type "3" an amount off.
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

import com.weldeno.moduel.account.bean.CouponBean;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

/**
 * description: 可领取优惠券弹框adapter
 */
public class AvailableCouponAdapter extends RecyclerView.Adapter<AvailableCouponAdapter.ViewHolder> {

    /**
     * Used only to look up the label strings that prefix each coupon's value.
     */
    private Activity activity;
    /**
     * Held by reference; a null list is allowed and simply shows no cards.
     */
    private List<CouponBean> couponList;

    public AvailableCouponAdapter(Activity activity, List<CouponBean> couponList) {
        this.activity = activity;
        this.couponList = couponList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_available_coupon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the title and the value line are bound; this card has no button, so it starts no
        // action.
        CouponBean bean = couponList.get(position);
        holder.couponTitle.setText(bean.getTitle());
        // Cleared first because RecyclerView reuses holders: a coupon whose type is neither "1"
        // nor "3" would otherwise keep the previous card's value text.
        holder.couponValue.setText("");
        if (TextUtils.equals(bean.getType(), "1")) {
            // The label and the number are joined as plain strings, so a giveCoin of "50" shows
            // the give label followed directly by 50.
            holder.couponValue.setText(ViewUtil.getString(activity, "string_more_give_4") + bean.getGiveCoin());
        } else if (TextUtils.equals(bean.getType(), "3")) {
            holder.couponValue.setText(ViewUtil.getString(activity, "string_more_reduce_4") + bean.getReduceCoin());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any coupons
        // arrive.
        return couponList != null ? couponList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView couponTitle;
        TextView couponValue;

        public ViewHolder(View itemView) {
            super(itemView);
            couponTitle = (TextView) itemView.findViewById(R.id.available_coupon_title_tv);
            couponValue = (TextView) itemView.findViewById(R.id.available_coupon_value_tv);
        }
    }
}
