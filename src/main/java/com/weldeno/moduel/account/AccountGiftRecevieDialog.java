/*
 * Shows the result of a successful gift claim: the layout's tip text gets the gift name spliced
 * in, and the code is shown in its own view. Confirming or the back image closes the dialog and,
 * when a fragment was given, calls its getAllGiftInfoRequest to reload gift data.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.ui.fragment.GiftFragment;

/**
 * @description: 领取礼品码信息成功弹框
 */
public class AccountGiftRecevieDialog extends BaseDialog implements View.OnClickListener {
    private Activity mActivity;
    private String giftName;
    private String giftCode;
    private Fragment mFragment;

    private TextView giftCodeTv;
    private TextView giftSuccessTipsTv;
    private TextView sureTv;
    private ImageView backImg;

    public AccountGiftRecevieDialog(Fragment mFragment, Activity ctx,String giftName,String giftCode) {
        super(ctx, "ch_account_gift_success_dialog");
        this.giftName = giftName;
        this.giftCode = giftCode;
        this.mFragment = mFragment;
    }

    @Override
    protected void initDialog() {
        giftCodeTv = (TextView)getView("gift_code_tv");
        giftSuccessTipsTv = (TextView)getView("gift_received_success_tips");
        sureTv = (TextView)getView("sure_tv");
        backImg = (ImageView)getView("gift_get_success_back");

        sureTv.setOnClickListener(this);
        backImg.setOnClickListener(this);

        // Every "xxxxxxxx" in the tip text from the layout is replaced by giftName.
        giftSuccessTipsTv.setText(giftSuccessTipsTv.getText().toString().replace("xxxxxxxx",giftName));
        giftCodeTv.setText(giftCode);
    }

    @Override
    protected void handleBackAction() {

    }

    @Override
    public void onClick(View v) {
        if (v == sureTv || v == backImg) {
            dismiss();

            // A null fragment passes the cast and the reload is skipped.
            final GiftFragment giftFragment = (GiftFragment)mFragment;
            if (giftFragment != null) {
                giftFragment.getAllGiftInfoRequest();
            }
        }
    }
}
