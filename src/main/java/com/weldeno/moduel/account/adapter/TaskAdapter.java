/*
 * Binds a list of task entries into RecyclerView rows. Each row shows a title, a day/hour
 * countdown when the entry has a non-zero limit time, and a coupon line whose text depends on the
 * coupon type. Tapping the row's go-to view picks a recharge host and opens an auto-login address
 * built from session data through WebviewUtils. The list is held by reference, and setNewDataList
 * swaps it without notifying the RecyclerView, so a refresh has to be requested separately before
 * rows change.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.http.HttpConsts;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.TaskBean;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.TimeUtils;
import com.weldeno.utils.ViewUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached with
     * a null list.
     */
    private List<TaskBean> taskList;
    private Context mContext;

    public TaskAdapter(Context context, List<TaskBean> list) {
        mContext  = context;
        taskList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_task_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.taskTitle.setText(taskList.get(position).getTitle());

        // A limit time of 0 means no deadline, so both the label and the day/hour layout are
        // hidden. The else branch makes them visible again because a recycled holder may still
        // carry GONE from an earlier row.
        if(taskList.get(position).getLimitTime() == 0){
            holder.limitTimeTv.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.GONE);
        }else{
            holder.limitTimeTv.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);

            // The same limit value is formatted twice by TimeUtils, once into day text and once
            // into hour text.
            holder.taskDayTime.setText(TimeUtils.getTimeDay(taskList.get(position).getLimitTime()));
            holder.taskHourTime.setText(TimeUtils.getTimeHour(taskList.get(position).getLimitTime()));
        }

        TaskBean.CouponInfo couponInfo = taskList.get(position).getCouponInfo();
        // Cleared first so a recycled row keeps no coupon text from a previous binding; a null
        // coupon or a type other than "1" or "3" leaves it empty.
        holder.taskContent.setText("");
        if (couponInfo != null){
            if(TextUtils.equals(couponInfo.getType(), "1")){
                // Type "1" appends the give-coin amount to a localized prefix looked up by key,
                // while type "3" appends the reduce amount instead.
                holder.taskContent.setText(ViewUtil.getString(mContext, "string_more_give_4")+couponInfo.getGiveCoin());
            } else if (TextUtils.equals(couponInfo.getType(), "3")){
                holder.taskContent.setText(ViewUtil.getString(mContext, "string_more_reduce_4")+couponInfo.getReduceAmt());
            }
        }



        // The click opens host + "login/autoLogin?" with game_id set to the app id, userid set to
        // the MD5 of the current user id and token set to the Base64 of the session token. No
        // separator is inserted between host and path, so the host value must supply any trailing
        // slash.
        holder.taskGotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null when the adapter was built with a non-Activity context, and that
                // value is what the SpUtil, MetaDataUtil and WebviewUtils calls below receive.
                Activity activity = null;
                if(mContext instanceof Activity){
                    activity = (Activity)mContext;
                }
                String host;
                // With HOST_RECHARGE_ONLINE set and the "Service_Type" metadata equal to "1", the
                // stored check flag picks the host. An unset flag defaults to "0" and gives the
                // first host, "1" gives the second, and any other value gives an empty host. Every
                // other case uses HttpConsts.HOST_RECHARGE.
                if(HttpConsts.HOST_RECHARGE_ONLINE){
                    String gvCheck = SpUtil.getString(activity, MuuConsts.SP_GV_CHECK,"0");
                    if(TextUtils.equals("1", MetaDataUtil.getKey(activity, "Service_Type"))){
                        host = TextUtils.equals("0", gvCheck) ? MuuConsts.HOST_RECHARGE_GV_CHECK_0 :  (TextUtils.equals("1", gvCheck) ? MuuConsts.HOST_RECHARGE_GV_CHECK_1:"");
                    }else{
                        host =  HttpConsts.HOST_RECHARGE;
                    }
                }else{
                    host =  HttpConsts.HOST_RECHARGE;
                }
                // 直接跳转充值
                WebviewUtils.isOpenByBrowser(activity, true, host+"login/autoLogin?"+
                        "game_id="+ SdkSession.getInstance().getAppId()+
                        "&userid="+ CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId())+
                        "&token="+ CryptionUtil.enBase64(SdkSession.getInstance().getToken()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0.
        if(taskList != null && taskList.size() > 0){
            return taskList.size();
        }else {
            return 0;
        }
    }

    /**
     * Looks up each row view by id once per inflated item, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView taskTitle;
        private TextView taskDayTime;
        private TextView taskHourTime;
        private TextView taskGotoTv;
        private TextView limitTimeTv;
        private LinearLayout timeLayout;
        private TextView taskContent;

        public ViewHolder(View itemView) {
            super(itemView);
            this.taskTitle = (TextView)itemView.findViewById(R.id.task_title_tv);
            this.taskDayTime = (TextView)itemView.findViewById(R.id.task_time_day_tv);
            this.taskHourTime = (TextView)itemView.findViewById(R.id.task_time_hour_tv);
            this.taskGotoTv = (TextView)itemView.findViewById(R.id.task_go_to_tv);
            this.limitTimeTv = (TextView)itemView.findViewById(R.id.timle_limit_tv);
            this.timeLayout = (LinearLayout)itemView.findViewById(R.id.task_time_layout);
            this.taskContent = (TextView)itemView.findViewById(R.id.task_content);
        }
    }

    /**
     * Replaces the reference only; no notify call is made here.
     */
    public void setNewDataList(List<TaskBean> list){
        taskList = list;
    }
}
