/*
 * Shows the gift-center list: each row takes one GiftBean and fills in its name, end time,
 * description and remaining share, both as text and on a progress bar. The row's gift status and
 * remaining share decide whether the receive button or the blocking overlay is shown. Tapping the
 * receive button passes the row position and the whole list to the single registered click
 * listener. Callers set the list and the listener before the RecyclerView binds rows.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

/**
 * description: 礼包中心adapter
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Static, so every GiftAdapter instance shares one listener and one list; constructing or
     * updating any instance replaces them for all.
     */
    private static OnIteamClickListener onRecyclerClickListener;
    private static List<GiftBean> giftList;

    public GiftAdapter(List<GiftBean> giftList, Activity activity) {
        this.giftList = giftList;
        this.activity = activity;
    }

    public interface OnIteamClickListener {
        void onItemClick(int position, List<GiftBean> giftList);
    }

    /**
     * Writes the shared static listener, so the most recent call wins across all instances.
     */
    public void setOnItemClick(OnIteamClickListener onRecyclerClickListener) {
        this.onRecyclerClickListener = onRecyclerClickListener;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
     * trigger a refresh for rows to change.
     */
    public void setDataList(List<GiftBean> giftList) {

        this.giftList = giftList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_allgift_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.giftName.setText(giftList.get(position).getGiftName());
        holder.endTime.setText(giftList.get(position).getEndTime());
        holder.giftDescription.setText(giftList.get(position).getGiftDescription());
        // Kept as a string because it feeds the display text, the "0" check and the progress bar
        // below.
        String surplusQuantity = giftList.get(position).getSurplusQuantity();
        // The remaining value is shown as a percentage: with the localized label followed by "35",
        // the row reads as that label plus "35%".
        holder.surplusQuantity.setText(ViewUtil.getString(activity,"string_surplus_2") + giftList.get(position).getSurplusQuantity() + "%");

        // With status "0" and surplus "0", the overlay shows the finished text; with status "0"
        // and any other surplus, the receive button shows. A status other than "0" or "1" changes
        // no visibility, so a recycled view keeps its previous state.
        if (TextUtils.equals(giftList.get(position).getGiftStatus(),"0")){//礼包状态 0-未领取 1-已领取
            if (TextUtils.equals(surplusQuantity,"0")) {//剩余礼包数量 0没有
                holder.receiveBtn.setVisibility(View.GONE);
                holder.nodataConstLayout.setVisibility(View.VISIBLE);
                holder.receiveStatusTv.setText(ViewUtil.getString(activity,"string_finish_receive_4"));
            } else {
                holder.receiveBtn.setVisibility(View.VISIBLE);
                holder.nodataConstLayout.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(giftList.get(position).getGiftStatus(),"1")){//礼包状态 0-未领取 1-已领取
            holder.receiveBtn.setVisibility(View.GONE);
            holder.nodataConstLayout.setVisibility(View.VISIBLE);
            holder.receiveStatusTv.setText(ViewUtil.getString(activity, "string_have_received_2"));
        }
        // Integer.valueOf throws NumberFormatException on text that is not numeric; an empty
        // surplus leaves the bar at whatever value the recycled holder had.
        if (!TextUtils.isEmpty(surplusQuantity)){
            holder.giftSurplusQuantityPb.setProgress(Integer.valueOf(surplusQuantity));
        }

        // The listener gets the position captured at bind time, not a fresh adapter position, plus
        // the shared list.
        holder.receiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerClickListener != null) {
                    onRecyclerClickListener.onItemClick(position, giftList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so binding never runs on it.
        return giftList != null && giftList.size() > 0 ? giftList.size() : 0;
    }

    /**
     * Looks up all views once per inflated row; the two title views are found but never written by
     * this adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView giftName;
        TextView endTime;
        TextView giftNameTvTitle;
        TextView deadlineTimeTvTitle;
        ConstraintLayout nodataConstLayout;
        ProgressBar giftSurplusQuantityPb;
        TextView surplusQuantity;
        TextView receiveBtn;
        TextView receiveStatusTv;
        TextView giftDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            giftName = (TextView) itemView.findViewById(R.id.all_gift_name_tv);
            endTime = (TextView) itemView.findViewById(R.id.all_gift_time_tv);
            surplusQuantity = (TextView) itemView.findViewById(R.id.gift_surplus_quantity);
            giftSurplusQuantityPb = (ProgressBar) itemView.findViewById(R.id.gift_surplus_quantity_pb);
            giftNameTvTitle = (TextView) itemView.findViewById(R.id.gift_name_tv_title);
            deadlineTimeTvTitle = (TextView) itemView.findViewById(R.id.deadline_time_tv_title);
            nodataConstLayout = (ConstraintLayout) itemView.findViewById(R.id.cons_layout_invalid);
            receiveBtn = (TextView) itemView.findViewById(R.id.gift_receive_btn);
            receiveStatusTv = (TextView) itemView.findViewById(R.id.gift_recevie_status_tv);
            giftDescription = (TextView) itemView.findViewById(R.id.gift_content_tv);

        }
    }
}
