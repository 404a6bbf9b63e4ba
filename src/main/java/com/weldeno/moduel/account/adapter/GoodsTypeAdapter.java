/*
 * Shows a row of goods-type tabs, using each GoodsType's show-bottom flag to mark the selected one
 * with an underline and white text. Row clicks are reported by adapter position to an
 * OnGoodsTypeListener. setNewData replaces the list and redraws, so callers that change the
 * selection flags should pass the updated list through it.
 */
package com.weldeno.moduel.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.bean.GoodsType;
import com.weldeno.listener.OnGoodsTypeListener;
import com.rallero.api.R;

import java.util.List;

public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {

    private List<GoodsType> data;
    private OnGoodsTypeListener listener;
    private Context mContext;

    public GoodsTypeAdapter(Context mContext, List<GoodsType> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public GoodsTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.muu_goods_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsTypeAdapter.ViewHolder holder, final int position) {
        // Guards against a null or empty list, although getItemCount already returns zero in that
        // case.
        if (data != null && data.size()>0){
            holder.typeName.setText(data.get(position).getTypeName());
            // The flag decides the selected look: the underline is visible with white text,
            // otherwise the underline is INVISIBLE, so it keeps its space and the tab text does
            // not shift.
            if (data.get(position).isShowBottom()) {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.typeName.setTextColor(mContext.getResources().getColor(R.color.muu_color_white));
            }else {
                holder.bottomLine.setVisibility(View.INVISIBLE);
                holder.typeName.setTextColor(mContext.getResources().getColor(R.color.color_69));
            }
        }
    }


    @Override
    public int getItemCount() {
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView typeName;
        private View bottomLine;
        private ConstraintLayout goodsTypeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.typeName);
            bottomLine = itemView.findViewById(R.id.type_bottom_line);
            goodsTypeLayout = itemView.findViewById(R.id.goods_type_layout);

            // The listener is attached once per holder, so the position is read at click time
            // rather than captured at bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION shows up while the item is being removed or the data is being
                    // refreshed, so those clicks are dropped.
                    if (position != RecyclerView.NO_POSITION && listener != null){
                        listener.onTypeClick(position);
                    }

                }
            });
        }
    }


    public void setTypeItemListener(OnGoodsTypeListener listener) {
        this.listener = listener;
    }


    /**
     * Takes the caller's list reference directly and redraws every row.
     */
    public void setNewData(List<GoodsType> list) {
        this.data = list;
        notifyDataSetChanged();
    }

}
