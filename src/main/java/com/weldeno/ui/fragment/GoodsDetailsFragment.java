/*
 * Shows one point-mall goods: newInstance stores the host dialog and the goods in static fields,
 * and onCreateView reads them to fill the image, name, description, price and stock lines. The
 * back view returns the host to page 20.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

/**
 * Function: 商品详情. Shows one point-mall goods as the mall lists it (image, name, description,
 * price, what is left); back returns the host to the point mall (page 20).
 */
public class GoodsDetailsFragment extends Fragment implements View.OnClickListener {
    private TextView backTv;
    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;
    /**
     * Static, so the page always shows the goods from the latest newInstance call; it is read
     * without a null check, so newInstance must run first.
     */
    private static PointMallBean mBean;

    public static GoodsDetailsFragment newInstance(DialogFragment dialog, PointMallBean bean) {
        if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            porSdkDialog = null;
        } else if (dialog instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        }
        mBean = bean;
        return new GoodsDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.muu_fragment_goods_details, container, false);
        ImageView goodsImg = view.findViewById(R.id.goods_details_img);
        TextView nameTv = view.findViewById(R.id.goods_details_name_tv);
        TextView contentTv = view.findViewById(R.id.goods_details_content_tv);
        TextView pointTv = view.findViewById(R.id.goods_details_point_tv);
        TextView surplusTv = view.findViewById(R.id.goods_details_surplus_tv);
        backTv = view.findViewById(R.id.goods_details_back_tv);
        backTv.setOnClickListener(this);

        // Glide loads the image from the URL into the view, tied to the activity.
        Glide.with(getActivity()).load(mBean.getGoodsImgUrl()).into(goodsImg);
        nameTv.setText(mBean.getGoodsName());
        contentTv.setText(mBean.getGoodsContent());
        // Priced as in the mall: points only (pay type 1) or points plus cash (pay type 2)
        String price = mBean.getGoodsPoint() + " " + ViewUtil.getString(getActivity(), "string_user_integral_2_4");
        // Example: 500 points, pay type 2, amount 20 and language "th" give "500 <points label> +
        // 20 THB"; pay type 1 stops after the points label.
        if (mBean.getPayType() == 2) {
            // TextUtils.equals accepts null, so a missing SDK_Language value, like any value other
            // than "th", gives VND.
            String currency = TextUtils.equals(MetaDataUtil.getKey(getActivity(), "SDK_Language"), "th") ? "THB" : "VND";
            price = price + " + " + mBean.getAmount() + " " + currency;
        }
        pointTv.setText(price);
        // Example: 3 left of 10 gives "<surplus label>：3 / 10", with a full-width colon.
        surplusTv.setText(ViewUtil.getString(getActivity(), "string_surplus_2") + "：" + mBean.getGoodsSurplus() + " / " + mBean.getGoodsTotal());
        return view;
    }

    @Override
    public void onClick(View v) {
        // The fast-click check keeps a double tap from replacing the page twice.
        if (v == backTv && !ViewUtil.isFastClick()) {
            // Only the host set by the latest newInstance is non-null, so page 20 is shown once.
            if (sdkDialog != null) {
                sdkDialog.replaceFragment(20);
            }
            if (porSdkDialog != null) {
                porSdkDialog.replaceFragment(20);
            }
        }
    }
}
