/*
 * Lists the user's claimed gifts with name, code, end time and description, and copies the row's
 * gift code to the system clipboard when its copy button is tapped. A confirmation toast follows
 * each copy. The list comes from the constructor or setMyGiftList, and getItemCount reads its size
 * directly.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.MyGiftBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

/**
 * description: 我的礼包adapter
 */
public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {

    private Activity activity;
    private List<MyGiftBean> giftList;

    public MyGiftAdapter(List<MyGiftBean> giftList, Activity activity) {
        this.giftList = giftList;
        this.activity = activity;
    }

    /**
     * Swaps the list reference only; the caller must call a notify method for the RecyclerView to
     * rebind.
     */
    public void setMyGiftList(List<MyGiftBean> giftList) {
        this.giftList = giftList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_my_gift_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.giftName.setText(giftList.get(position).getGiftName());
        holder.giftCode.setText(giftList.get(position).getGiftCode());
        holder.giftEndTime.setText(giftList.get(position).getEndTime());
        holder.giftContent.setText(giftList.get(position).getGiftDescription());
        // Posted so the check runs after the TextView has laid out the new text; getLineCount is
        // not reliable before layout.
        holder.giftContent.post(new Runnable() {
            @Override
            public void run() {
                // Descriptions longer than two lines become scrollable inside the row instead of
                // growing it.
                if(holder.giftContent.getLineCount()>2){
                    holder.giftContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
            }
        });
        holder.giftCodeCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clipboard service is fetched through the session's application context
                // rather than the row's Activity.
                ClipboardManager clipboard = (ClipboardManager) SdkSession.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads the code from the list at click time, using the position captured when the
                // row was bound.
                ClipData clipData = ClipData.newPlainText("Label", giftList.get(position).getGiftCode());
                clipboard.setPrimaryClip(clipData);
                CHToast.show(activity, ViewUtil.getString(activity,"string_gift_code_copy_success_2"));


            }
        });
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView giftName;
        TextView giftCode;
        TextView giftEndTime;
        TextView giftContent;
        TextView giftCodeCopyBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            giftName = (TextView) itemView.findViewById(R.id.my_gift_name_tv);
            giftCode = (TextView) itemView.findViewById(R.id.my_gift_code_tv);
            giftEndTime = (TextView) itemView.findViewById(R.id.my_gift_time_tv);
            giftContent = (TextView) itemView.findViewById(R.id.gift_content_tv);
            giftCodeCopyBtn = (TextView) itemView.findViewById(R.id.copy_btn_tv);
        }
    }
}
