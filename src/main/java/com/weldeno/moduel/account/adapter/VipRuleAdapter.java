/*
 * Shows the three-column VIP level rule table from Form2Bean rows; the first row holds the column
 * titles and is drawn as the header.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.moduel.account.bean.Form2Bean;
import com.rallero.api.R;

import java.util.List;

/**
 * description: VIP等级规则表格adapter
 */
public class VipRuleAdapter extends RecyclerView.Adapter<VipRuleAdapter.ViewHolder> {

    /**
     * Row 0 holds the three column titles and each later row holds one level, so five levels make
     * a list of six.
     */
    private List<Form2Bean> list;

    public VipRuleAdapter(List<Form2Bean> list, Activity activity) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_vip_form2_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All three cells are set on every bind, including the header, so a recycled holder never
        // keeps another row's text.
        holder.levelTv.setText(list.get(position).getLevel());
        holder.expTv.setText(list.get(position).getExp());
        holder.rechargeTv.setText(list.get(position).getRecharge());
        // 第一行为表头
        holder.formLayout.setBackgroundColor(Color.parseColor(position == 0 ? "#4D5B6B" : "#2B3440"));
    }

    @Override
    public int getItemCount() {
        // The header counts as one of the rows; a null list counts as zero, so the table stays
        // empty until rows are supplied.
        return list != null ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout formLayout;
        TextView levelTv;
        TextView expTv;
        TextView rechargeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Kept so that onBindViewHolder can give the header row a lighter background than the
            // data rows.
            formLayout = (LinearLayout) itemView.findViewById(R.id.vip_form_layout);
            levelTv = (TextView) itemView.findViewById(R.id.vip_form_level_tv);
            expTv = (TextView) itemView.findViewById(R.id.vip_form_exp_tv);
            rechargeTv = (TextView) itemView.findViewById(R.id.vip_form_recharge_tv);
        }
    }
}
