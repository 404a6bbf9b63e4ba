/*
 * Asks the user to confirm claiming one gift. On confirm it closes, shows a loading indicator and
 * calls UserRequestApi.collectGift with the gift id. On success it stops the loader and opens
 * AccountGiftRecevieDialog with the name and code read from the response map. On failure it stops
 * the loader and shows the returned message as a toast, and cancel only closes the dialog.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.ui.fragment.GiftFragment;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.rallero.api.R;

import java.util.Map;

/**
 * @description: 领取礼品码二次确认弹框
 */
public class ReceiveGiftDialog extends BaseDialog implements View.OnClickListener {
    private Fragment mFragment;
    private Button cancelBtn;
    private Button sureBtn;
    private Activity mActivity;



    private String mGiftId;


    public ReceiveGiftDialog(GiftFragment mFragment, Activity ctx,String giftId) {
        super(ctx, "muu_dialog_receive_gift");
        this.mGiftId = giftId;
        this.mFragment = mFragment;
        this.mActivity = ctx;


    }
    @Override
    protected void initDialog() {
        // Views are looked up by resource id here rather than by name through getView.
        cancelBtn = (Button) findViewById(R.id.cancel_receive_btn);
        sureBtn = (Button) findViewById(R.id.sure_receive_btn);

        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
        } else if (v == sureBtn) {
            dismiss();

            LoadingDialog.start(activity);
            UserRequestApi.collectGift(mGiftId, new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> map) {
                    LoadingDialog.stop();

                    // The keys "gift_name" and "lbm" supply the name and the code; a missing key
                    // gives null.
                    final String giftName = map.get("gift_name");
                    final String giftCode = map.get("lbm");
                    new AccountGiftRecevieDialog(mFragment, mActivity,giftName,giftCode).show();
                }

                @Override
                public void failed(int code, String msg) {
                    // Both callbacks stop the loader, so it is always cleared once the request
                    // reports back.
                    LoadingDialog.stop();

                    CHToast.show(ReceiveGiftDialog.this.activity, msg);
                }
            });
        }
    }
}
