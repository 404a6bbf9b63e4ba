/*
 * Shows user-model entries as icon-and-label rows, styled as enabled or disabled by each entry's
 * isModelClick flag. Only enabled rows react to a tap, passing the entry's model type to the
 * OnUserModeClickListener given to the constructor. The list is read by reference on every bind,
 * and the listener may be null.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.bean.UserModelInfo;
import com.weldeno.listener.OnUserModeClickListener;
import com.rallero.api.R;

import java.util.List;

public class UserModelAdapter extends RecyclerView.Adapter<UserModelAdapter.ViewHolder> {

    private List<UserModelInfo> list;
    private Context mContext;
    private OnUserModeClickListener onClickListener;
    public UserModelAdapter(Context context, List<UserModelInfo> list, OnUserModeClickListener onClickListener) {
        this.mContext = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_user_model_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.userModelName.setText(list.get(position).getModelName());
        // Kept final so the click listener captures the state seen at bind time; a disabled row
        // still gets a listener, but that listener does nothing.
        final boolean isClick = list.get(position).isModelClick();
        if(isClick){
            // Enabled rows use white text, the normal image and image alpha 255 (fully opaque).
            // Disabled rows use the unclick colour, the unclick image and alpha 51, which is 20%
            // of 255.
            holder.userModelName.setTextColor(mContext.getResources().getColor(R.color.ch_white));
            holder.userModelImg.setImageDrawable(list.get(position).getModelImg());
            holder.userModelImg.setAlpha(255);
        }else{
            holder.userModelName.setTextColor(mContext.getResources().getColor(R.color.muu_color_unclick));
            holder.userModelImg.setImageDrawable(list.get(position).getModelUnclickImg());
            holder.userModelImg.setAlpha(51);
        }

        holder.userModelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled row or a null listener both turn the tap into a no-op.
                if(isClick){
                    if(onClickListener != null){
                        onClickListener.UserModelClick(list.get(position).getModelType());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0.
        if(list != null && list.size() > 0){
            return list.size();
        }else{
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView userModelName;
        private ImageView userModelImg;
        private LinearLayout userModelLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.userModelName = (TextView)itemView.findViewById(R.id.user_model_name);
            this.userModelImg = (ImageView)itemView.findViewById(R.id.user_model_img);
            this.userModelLayout = (LinearLayout)itemView.findViewById(R.id.user_model_layout);
        }
    }
}
