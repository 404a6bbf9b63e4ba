/*
 * Shows recharge orders in a RecyclerView: the order number, amount and time are shown as they
 * arrive, while the status code is turned into a paid or unpaid label. The adapter reads whatever
 * list object it was given, so any refill of that list appears once the owner notifies the
 * adapter.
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

import com.weldeno.moduel.account.bean.RechargeRecordInfo;
import com.rallero.api.R;

import java.util.List;

/**
 * Function: rows of the recharge record page. The list is the fragment's own, which it refills
 * and then notifies.
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder> {

    /**
     * The caller's own list: changes made to it show here after a notify, with no copy in between.
     */
    private List<RechargeRecordInfo> list;
    /**
     * Needed to read the paid and unpaid strings from resources.
     */
    private Activity activity;

    public RechargeRecordAdapter(List<RechargeRecordInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_recharge_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every field is bound on each call, since recycled holders still carry the previous
        // order's text.
        RechargeRecordInfo info = list.get(position);
        holder.orderNumberTv.setText(info.getOrderNumber());
        holder.orderMoneyTv.setText(info.getOrderMoney());
        holder.rechargeTimeTv.setText(info.getRechargeTime());
        // pay_status "1" is a paid order, anything else is still unpaid
        holder.orderStatusTv.setText(activity.getResources().getString(TextUtils.equals(info.getOrderStatus(), "1")
                ? R.string.string_pay_status_paid : R.string.string_pay_status_unpaid));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no order rows are drawn until a list is supplied.
        return list != null ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumberTv;
        TextView orderMoneyTv;
        TextView orderStatusTv;
        TextView rechargeTimeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            orderNumberTv = (TextView) itemView.findViewById(R.id.recharge_order_no_tv);
            orderMoneyTv = (TextView) itemView.findViewById(R.id.recharge_order_money_tv);
            orderStatusTv = (TextView) itemView.findViewById(R.id.recharge_order_status_tv);
            rechargeTimeTv = (TextView) itemView.findViewById(R.id.recharge_time_tv);
        }
    }
}
