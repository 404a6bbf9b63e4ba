/*
 * Shows platform-coin records in a RecyclerView: each row shows a record's channel, coin count and
 * time exactly as the strings arrive. The list is replaced through setNewData, and the rows change
 * once the caller notifies the adapter.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.PlatformCoinBean;
import com.rallero.api.R;

import java.util.List;

/**
 * Function: rows of the platform coin record page; the list arrives through setNewData.
 */
public class PlatformCoinAdapter extends RecyclerView.Adapter<PlatformCoinAdapter.ViewHolder> {

    /**
     * May be null until setNewData; getItemCount then reports no rows.
     */
    private List<PlatformCoinBean> list;

    public PlatformCoinAdapter(Activity activity, List<PlatformCoinBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_platform_coin_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlatformCoinBean bean = list.get(position);
        holder.channelTv.setText(bean.getChannel());
        // The coin count is a String, so it is shown as text rather than looked up as a resource
        // id.
        holder.coinNumberTv.setText(bean.getCoinNumber());
        holder.timeTv.setText(bean.getTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any records load.
        return list != null ? list.size() : 0;
    }

    public void setNewData(List<PlatformCoinBean> list) {
        // Only swaps the reference; the caller has to notify the adapter before the new rows
        // appear.
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView channelTv;
        TextView coinNumberTv;
        TextView timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            channelTv = (TextView) itemView.findViewById(R.id.platform_coin_channel_tv);
            coinNumberTv = (TextView) itemView.findViewById(R.id.platform_coin_number_tv);
            timeTv = (TextView) itemView.findViewById(R.id.platform_coin_time_tv);
        }
    }
}
