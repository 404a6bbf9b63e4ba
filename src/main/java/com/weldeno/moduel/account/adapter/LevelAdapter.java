/*
 * Shows one card per entry in LevelInfo's experience list and compares each card's position with
 * the user's current level and experience. The result is a "reached", "progress x/y" or "still
 * need" line with a matching bar value. The background drawable, level-name string and text colour
 * are all looked up by position. In portrait orientation the card and name widths are scaled by
 * screen density. setLvinfo only swaps the data, so the caller must notify the adapter afterwards.
 */
package com.weldeno.moduel.account.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.bean.LevelInfo;
import com.weldeno.listener.OnVipLvRuleClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    private LevelInfo lvInfo;
    private Context mContext;
    private OnVipLvRuleClickListener listener;
    /**
     * Indexed by row position for the name, status and rule text colours, so it holds eleven
     * entries and only supports positions 0 to 10.
     */
    private static String[] colorList;

    static {
        colorList = new String[]{"#787878", "#CFB3B3", "#FFFFFF", "#FEBF59", "#EFF0F0", "#FFFA46", "#F1E46B",
                "#FFE548", "#FFC1C1", "#E7CCB1", "#FCDDFF"};
    }
    
    public LevelAdapter(Context mContext, LevelInfo levelInfo, OnVipLvRuleClickListener listener) {
        this.lvInfo = levelInfo;
        this.mContext = mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LevelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_user_level_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull LevelAdapter.ViewHolder holder, int position) {
        if (lvInfo != null && lvInfo.getExp() != null && lvInfo.getExp().size() > 0) {
            if (position<= lvInfo.getExp().size()){
                // Drawable names are built from the position, such as "muu_user_level_3", and
                // resolved by name through ViewUtil.
                holder.constraintLayout.setBackgroundResource(ViewUtil.getDrawableRs(mContext, "muu_user_level_" + position));
            }else {
                holder.constraintLayout.setBackgroundResource(ViewUtil.getDrawableRs(mContext, "muu_user_level_10"));
            }
            // The level-name string key also ends in the position, for example
            // "string_user_level_name_4_3".
            holder.userLevelName.setText(ViewUtil.getString(mContext, "string_user_level_name_4_"+ position));
            holder.userLevelName.setTextColor(Color.parseColor(colorList[position]));
        }

        if (lvInfo != null) {
            // Integer.parseInt throws NumberFormatException if the level or experience string is
            // null or not numeric.
            int currentLv = Integer.parseInt(lvInfo.getUserLevel());
            int currentExps = Integer.parseInt(lvInfo.getUserLvExp());

            holder.userLevelPb.setProgress(Integer.parseInt(lvInfo.getUserLvExp()));

            // A card whose position is below the current level counts as passed and always shows a
            // full bar.
            if (currentLv > position) {
                holder.userLevelTv.setText(ViewUtil.getString(mContext, "string_reached_this_level_4"));
                // 已达到该等级，经验条变满
                holder.userLevelPb.setProgress(100);
            } else if (currentLv == position) {
                // On the last entry there is no next threshold to read at position+1, so the
                // current level is shown as fully reached.
                if (position == lvInfo.getExp().size() - 1) {
                    holder.userLevelTv.setText(ViewUtil.getString(mContext, "string_reached_this_level_4"));
                    holder.userLevelPb.setProgress(100);
                } else {
                    // Example: with exp [0,100,300], level 1 and 150 experience, the text shows
                    // the localized label then ":150/300", and the bar gets 150*100/300 = 50.
                    holder.userLevelTv.setText(ViewUtil.getString(mContext, "string_level_exp_4") + ":" + Integer.parseInt(lvInfo.getUserLvExp()) + "/" + lvInfo.getExp().get(position+1));
                    holder.userLevelPb.setProgress(currentExps * 100 / lvInfo.getExp().get(position+1));
                }
            }else if (currentLv<position){
                // Still-needed experience is this card's threshold minus current experience: with
                // threshold 300 and 150 experience the text shows 150, and the bar gets
                // 150*100/300 = 50.
                holder.userLevelTv.setText(ViewUtil.getString(mContext,"string_still_need_4") + (lvInfo.getExp().get(position) - Integer.parseInt(lvInfo.getUserLvExp()))+ ViewUtil.getString(mContext, "string_level_exp_4"));
                holder.userLevelPb.setProgress(currentExps * 100 / lvInfo.getExp().get(position));
            }

            holder.userLevelTv.setTextColor(Color.parseColor(colorList[position]));
            holder.vipLvRule.setTextColor(Color.parseColor(colorList[position]));
            holder.vipLvRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.vipLvRuleClick();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return lvInfo != null && lvInfo.getExp() != null && lvInfo.getExp().size() > 0 ? lvInfo.getExp().size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout constraintLayout;
        private TextView userLevelName;
        private TextView userLevelTv;
        private ProgressBar userLevelPb;
        private TextView vipLvRule;

        @SuppressLint("ResourceType")
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.user_level_cons_layout);
            userLevelTv = itemView.findViewById(R.id.user_level_tv);
            userLevelName = itemView.findViewById(R.id.user_level_name);
            userLevelPb = itemView.findViewById(R.id.user_level_pb);
            vipLvRule = itemView.findViewById(R.id.vip_lv_rule);


            // Only portrait orientation resizes; in other orientations the sizes from the layout
            // are used.
            if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {

                // Application stays null when mContext is not an Activity, and the null is then
                // passed to ScreenUtil.getMetrics.
                Application application = null;
                if (mContext instanceof Activity) {
                    application = ((Activity) mContext).getApplication();
                }

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
                // Sizes are given in dp and multiplied by density: at density 2.0 the card is 680
                // by 320 pixels.
                layoutParams.width = (int) (340 * ScreenUtil.getMetrics(application).density);
                layoutParams.height = (int) (160 * ScreenUtil.getMetrics(application).density);
                constraintLayout.setLayoutParams(layoutParams);

                ConstraintLayout.LayoutParams nameLayoutParams = (ConstraintLayout.LayoutParams) userLevelName.getLayoutParams();
                nameLayoutParams.width = (int) (116 * ScreenUtil.getMetrics(application).density);
                userLevelName.setLayoutParams(nameLayoutParams);
            }
        }
    }


    /**
     * Replaces the data without notifying, so the caller must refresh the list.
     */
    public void setLvinfo(LevelInfo lvinfo) {
        lvInfo = lvinfo;
    }


    private void setTextViewStyles(TextView textContent) {
        int[] colors = new int[]{0xfbf1ff, 0xff725c};
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, textContent.getHeight(), colors, null, Shader.TileMode.CLAMP);
        textContent.getPaint().setShader(linearGradient);
        textContent.invalidate();
    }

}
