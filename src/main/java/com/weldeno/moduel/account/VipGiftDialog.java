/*
 * Confirms the server and role chosen on the VIP gift page, then claims the VIP gift for that role
 * with UserRequestApi.receiveVipGift. On success the received gift and its code are shown in
 * AccountGiftRecevieDialog and the page switches to the player's gifts, where the new gift is
 * listed. Without a reported role there is nothing to claim and confirm only says so.
 */
package com.weldeno.moduel.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.bean.RoleInfo;
import com.weldeno.moduel.account.bean.ServiceInfo;
import com.weldeno.ui.fragment.VipGiftFragment;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;

import java.util.List;
import java.util.Map;

/**
 * @description: 领取VIP礼包确认弹框
 */
public class VipGiftDialog extends BaseDialog implements View.OnClickListener {
    private VipGiftFragment mFragment;
    private ServiceInfo serviceInfo;
    private RoleInfo roleInfo;

    private TextView serviceTv;
    private TextView roleTv;
    private TextView cancelTv;
    private TextView sureTv;

    public VipGiftDialog(Activity ctx, List<ServiceInfo> serviceInfoList, int servicePosition, int rolePosition, VipGiftFragment fragment) {
        super(ctx, "muu_dialog_vip_gift");
        this.mFragment = fragment;
        // The list is null until the page has loaded the roles, and a server may have no roles.
        if (serviceInfoList != null && servicePosition < serviceInfoList.size()) {
            serviceInfo = serviceInfoList.get(servicePosition);
            List<RoleInfo> roleList = serviceInfo.getRoleList();
            if (roleList != null && rolePosition < roleList.size()) {
                roleInfo = roleList.get(rolePosition);
            }
        }
    }

    @Override
    protected void initDialog() {
        serviceTv = (TextView) getView("vip_gift_service_tv");
        roleTv = (TextView) getView("vip_gift_role_tv");
        cancelTv = (TextView) getView("vip_gift_cancel_tv");
        sureTv = (TextView) getView("vip_gift_sure_tv");

        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);

        if (roleInfo != null) {
            serviceTv.setText(serviceInfo.getServiceName());
            roleTv.setText(roleInfo.getRoleName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelTv) {
            dismiss();
        } else if (v == sureTv) {
            dismiss();
            if (roleInfo == null) {
                CHToast.show(activity, ViewUtil.getString(activity, "string_vip_gift_no_role_4"));
                return;
            }

            LoadingDialog.start(activity);
            UserRequestApi.receiveVipGift(serviceInfo.getServiceId(), roleInfo.getRoleId(), new IRequestListener<Map<String, String>>() {
                @Override
                public void success(Map<String, String> map) {
                    LoadingDialog.stop();
                    // Same keys as a gift-centre claim: "gift_name" and the code "lbm".
                    new AccountGiftRecevieDialog(null, activity, map.get("gift_name"), map.get("lbm")).show();
                    mFragment.switchFragment();
                }

                @Override
                public void failed(int code, String msg) {
                    LoadingDialog.stop();
                    CHToast.show(activity, msg);
                }
            });
        }
    }
}
