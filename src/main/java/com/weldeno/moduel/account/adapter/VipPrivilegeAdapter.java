/*
 * Renders VIP privilege tiles, each with an icon and a name, and decides from the tile's position
 * and the entry's current VIP level whether the tile is locked and what badge text it shows.
 * Locked tiles are drawn at half alpha with the lock icon visible and the badge hidden. Unlocked
 * tiles use full alpha with the lock hidden. Taps forward the adapter position to the
 * OnVipModuleClickListener whether or not the tile is locked. setNewData swaps the list and
 * refreshes every row.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.listener.OnVipModuleClickListener;
import com.weldeno.moduel.account.bean.VipModuleBean;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

public class VipPrivilegeAdapter extends RecyclerView.Adapter<VipPrivilegeAdapter.ViewHolder> {

    private Context mContext;
    private List<VipModuleBean> list;
    private OnVipModuleClickListener listener;

    public VipPrivilegeAdapter(Context mContext, List<VipModuleBean> list, OnVipModuleClickListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_recycler_vip_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Icon and name are set on every bind, whatever the position.
        holder.vipModuleIcon.setImageDrawable(list.get(position).getVipModuleIcon());
        holder.vipModuleName.setText(list.get(position).getVipModuleName());
        holder.vipModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap fires for locked tiles too; only a null listener suppresses it.
                if(listener != null){
                    listener.onClick(position);
                }
            }
        });

        // Read from each entry rather than held by the adapter. Positions past 6 get no lock or
        // badge handling below.
        int currentVipLv = list.get(position).getCurrentVipLv();
        // Each position unlocks at its own VIP level and shows its own badge text
        if(position==0){
            // Position 0 is locked at level 4 or lower. Once unlocked, the badge follows level
            // bands: 5–7 shows "1%", 8–9 shows "2%" and 10 or more shows "3%", so level 8 gives
            // "2%".
            if(currentVipLv <= 4){
                holder.vipModuleName.setAlpha(0.5f);
                holder.vipModuleIcon.setAlpha(0.5f);
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
                holder.vipModuleLockImg.setVisibility(View.VISIBLE);
            }else{
                if(currentVipLv>4 && currentVipLv<=7){
                    holder.angleMarkImg.setText(  "1%");
                }else if(currentVipLv>7 && currentVipLv<=9){
                    holder.angleMarkImg.setText("2%");
                }else if(currentVipLv>9 ){
                    holder.angleMarkImg.setText("3%");
                }
                holder.vipModuleName.setAlpha(1f);
                holder.vipModuleIcon.setAlpha(1f);
                holder.angleMarkImg.setVisibility(View.VISIBLE);
                holder.vipModuleLockImg.setVisibility(View.INVISIBLE);
            }
        }else if(position==1){
            // Position 1 unlocks from level 1 and its badge is the localized string keyed
            // "string_receive_2".
            if(currentVipLv <= 0){
                holder.vipModuleName.setAlpha(0.5f);
                holder.vipModuleIcon.setAlpha(0.5f);
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
                holder.vipModuleLockImg.setVisibility(View.VISIBLE);
            }else{
                holder.vipModuleName.setAlpha(1f);
                holder.vipModuleIcon.setAlpha(1f);
                holder.angleMarkImg.setVisibility(View.VISIBLE);
                holder.angleMarkImg.setText(ViewUtil.getString(mContext, "string_receive_2"));
                holder.vipModuleLockImg.setVisibility(View.INVISIBLE);
            }

        }else if(position==2){
            // Position 2 never shows a badge and unlocks from level 1.
            holder.angleMarkImg.setVisibility(View.INVISIBLE);
            if(currentVipLv <=0){
                holder.vipModuleName.setAlpha(0.5f);
                holder.vipModuleIcon.setAlpha(0.5f);
                holder.vipModuleLockImg.setVisibility(View.VISIBLE);
            }else{
                holder.vipModuleName.setAlpha(1f);
                holder.vipModuleIcon.setAlpha(1f);
                holder.vipModuleLockImg.setVisibility(View.INVISIBLE);

            }
        }else if(position==3){
            // Position 3 is always unlocked with no badge, whatever the level.
            holder.angleMarkImg.setVisibility(View.INVISIBLE);
            holder.vipModuleName.setAlpha(1f);
            holder.vipModuleIcon.setAlpha(1f);
            holder.vipModuleLockImg.setVisibility(View.INVISIBLE);
        }else if(position==4){
            holder.angleMarkImg.setVisibility(View.INVISIBLE);
            // Position 4 unlocks from level 7 and has no badge.
            if(currentVipLv <=6){
                holder.vipModuleName.setAlpha(0.5f);
                holder.vipModuleIcon.setAlpha(0.5f);
                holder.vipModuleLockImg.setVisibility(View.VISIBLE);
            }else{
                holder.vipModuleName.setAlpha(1f);
                holder.vipModuleIcon.setAlpha(1f);
                holder.vipModuleLockImg.setVisibility(View.INVISIBLE);

            }

        }else if(position == 5){
            // Position 5 unlocks from level 6, and its badge is "1 " followed by the localized
            // "string_times_4" text.
            if(currentVipLv<=5){
                holder.vipModuleName.setAlpha(0.5f);
                holder.vipModuleIcon.setAlpha(0.5f);
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
                holder.vipModuleLockImg.setVisibility(View.VISIBLE);
            }else{
                holder.angleMarkImg.setText("1 "+ViewUtil.getString(mContext, "string_times_4"));
                holder.vipModuleName.setAlpha(1f);
                holder.vipModuleIcon.setAlpha(1f);
                holder.angleMarkImg.setVisibility(View.VISIBLE);
                holder.vipModuleLockImg.setVisibility(View.INVISIBLE);
            }

        }else if(position == 6){
            // Position 6 unlocks from level 8. Levels 8, 9 and 10 give badge counts 1, 2 and 3, so
            // level 9 shows "2 " plus the times text.
            if(currentVipLv <= 7){
                holder.vipModuleName.setAlpha(0.5f);
                holder.vipModuleIcon.setAlpha(0.5f);
                holder.angleMarkImg.setVisibility(View.INVISIBLE);
                holder.vipModuleLockImg.setVisibility(View.VISIBLE);
            }else{
                if(currentVipLv == 8){
                    holder.angleMarkImg.setText("1 "+ViewUtil.getString(mContext, "string_times_4"));
                }else if(currentVipLv == 9){
                    holder.angleMarkImg.setText("2 "+ViewUtil.getString(mContext, "string_times_4"));
                }else if(currentVipLv == 10){
                    holder.angleMarkImg.setText("3 "+ViewUtil.getString(mContext, "string_times_4"));
                }
                holder.vipModuleName.setAlpha(1f);
                holder.vipModuleIcon.setAlpha(1f);
                holder.angleMarkImg.setVisibility(View.VISIBLE);
                holder.vipModuleLockImg.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    public void setNewData(  List<VipModuleBean> list){
        // notifyDataSetChanged follows the swap so every visible tile rebinds against the new
        // entries and levels.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the tile's icon, name, click target, badge text view and lock image, each looked up
     * once by id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView vipModuleIcon;
        private TextView vipModuleName;
        private ConstraintLayout vipModule;
        private TextView angleMarkImg;
        private ImageView vipModuleLockImg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.vipModuleIcon = (ImageView)itemView.findViewById(R.id.vip_module_icon);
            this.vipModuleName = (TextView)itemView.findViewById(R.id.vip_module_name);
            this.vipModule = (ConstraintLayout)itemView.findViewById(R.id.vip_module);
            this.angleMarkImg = (TextView)itemView.findViewById(R.id.angle_mark_img);
            this.vipModuleLockImg = (ImageView)itemView.findViewById(R.id.vip_module_lock_img);
        }
    }
}
