/*
 * Shows point-mall goods, loading each item's image with Glide and building a price line from its
 * pay type. The price is points only, or points plus a cash amount whose currency label comes from
 * the SDK_Language metadata. Each row also shows remaining over total stock. Row clicks hand the
 * clicked PointMallBean and its position to an OnPointMallItemListener. setNewData and clearData
 * change the list and redraw it.
 */
package com.weldeno.moduel.account.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldeno.listener.OnPointMallItemListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ScreenUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.List;

public class PointMallAdapter extends RecyclerView.Adapter<PointMallAdapter.ViewHolder> {

    private List<PointMallBean> mList;
    private Activity mContext;
    private OnPointMallItemListener onPointMallItemListener;

    public PointMallAdapter(Activity context, List<PointMallBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public PointMallAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_point_mall_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointMallAdapter.ViewHolder holder, final int position) {
        if (mList != null && mList.size() > 0) {

            // Glide is bound to the Activity, so loads follow that Activity's lifecycle.
            Glide.with(mContext)
                    .load(mList.get(position).getGoodsImgUrl())
                    .into(holder.goodsImg);
            int payType = mList.get(position).getPayType();
            holder.goodsName.setText(mList.get(position).getGoodsName());
            // Pay type 1 prices in points only, for example "500 " plus the localized points
            // label; type 2 adds " + amount currency". Other values leave the recycled text
            // unchanged.
            if (payType == 1) {
                holder.goodsPoint.setText(mList.get(position).getGoodsPoint() + " " + ViewUtil.getString(mContext, "string_user_integral_2_4"));
            } else if (payType == 2) {
                // Only the language value "th" selects THB; every other value, including an absent
                // key, shows VND.
                if (TextUtils.equals(MetaDataUtil.getKey(mContext, "SDK_Language"),"th") ){
                    holder.goodsPoint.setText(mList.get(position).getGoodsPoint() + " " + ViewUtil.getString(mContext, "string_user_integral_2_4") + " + " + mList.get(position).getAmount() + " " + "THB");
                }else {
                    holder.goodsPoint.setText(mList.get(position).getGoodsPoint() + " " + ViewUtil.getString(mContext, "string_user_integral_2_4") + " + " + mList.get(position).getAmount() + " " + "VND");
                }
            }
            // Example: 12 remaining of 50 renders as the localized label, then "：12 / 50".
            holder.goodsSurplus.setText(ViewUtil.getString(mContext, "string_surplus_2") + "：" + mList.get(position).getGoodsSurplus() + " / " + mList.get(position).getGoodsTotal());
            holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPointMallItemListener != null) {
                        // Reads the item when the row is clicked, using the position captured at
                        // bind time.
                        onPointMallItemListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    public void setOnPointMallItemListener(OnPointMallItemListener onPointMallItemListener) {
        this.onPointMallItemListener = onPointMallItemListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsImg;
        private TextView goodsName;
        private TextView goodsPoint;
        private ConstraintLayout goodsLayout;
        private TextView goodsSurplus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsImg = itemView.findViewById(R.id.goods_img);
            goodsName = itemView.findViewById(R.id.goods_name);
            goodsPoint = itemView.findViewById(R.id.goods_point);
            goodsLayout = itemView.findViewById(R.id.point_mall_layout);
            goodsSurplus = itemView.findViewById(R.id.goods_surplus);


            // Image size is fixed in portrait only: 136 by 76.5 dp times density, so at density
            // 2.0 it is 272 by 153 pixels.
            if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) goodsImg.getLayoutParams();
                layoutParams.width = (int) (136 * ScreenUtil.getMetrics(mContext.getApplication()).density);
                layoutParams.height = (int) (76.5 * ScreenUtil.getMetrics(mContext.getApplication()).density);
                goodsImg.setLayoutParams(layoutParams);
            }


        }
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up at the next redraw.
     */
    public void setNewData(List<PointMallBean> list) {

        mList = list;
        notifyDataSetChanged();

    }

    /**
     * clear() empties the list object that was passed in, so the caller's own list becomes empty
     * too; the redraw happens even when the list is null.
     */
    public void clearData(){

        if (mList != null){
            mList.clear();
        }
        notifyDataSetChanged();
    }
}
