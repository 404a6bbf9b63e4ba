/*
 * Shows a three-column grid of seven account tiles, each enabled or disabled by the session's
 * account type and by whether a mobile number and an email are bound. The grid is built once when
 * the view is created: setAccount clears the shared list, adds the tiles in a fixed order and asks
 * the adapter to redraw. A tile tap passes its model type, unchanged, to the host dialog stored by
 * newInstance as the page id to show.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.bean.UserModelInfo;
import com.weldeno.listener.OnUserModeClickListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.adapter.UserModelAdapter;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

public class UserModelFragment extends DialogFragment implements OnUserModeClickListener {

    private RecyclerView mRecyclerView;

    private List<UserModelInfo> modelList = new ArrayList<>();

    private UserModelAdapter adapter;

    /**
     * Static host dialogs shared by every instance and set only by newInstance, which clears the
     * one of the other type; UserModelClick calls the one that is non-null.
     */
    private static CustomerPorSdkDialog porSdkDialog;

    private static CustomerSdkDialog sdkDialog;


    /**
     * A host of any other type leaves both static fields as they were.
     */
    public static UserModelFragment newInstance(DialogFragment f) {
        if (f instanceof CustomerPorSdkDialog){
            porSdkDialog = (CustomerPorSdkDialog) f;
            sdkDialog = null;
        } else if (f instanceof CustomerSdkDialog){
            sdkDialog = (CustomerSdkDialog) f;
            porSdkDialog = null;
        }
        return new UserModelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.muu_fragment_user_model, container, false);
        initFragment(root);
        return  root;
    }

    private void initFragment(View root) {
        mRecyclerView = root.findViewById(R.id.user_model_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter receives modelList while it is still empty; setAccount fills the list and
        // then calls notifyDataSetChanged.
        adapter = new UserModelAdapter(getActivity(), modelList, this);
        mRecyclerView.setAdapter(adapter);
        setAccount();
    }

    /**
     * Adds tiles with model types 13, 1, 2, 3, 4, 5 and 6, in that order. Clearing the list first
     * means a repeated call does not duplicate tiles.
     */
    private void setAccount() {
        if (modelList != null) modelList.clear();
        String accountType = SdkSession.getInstance().getAccountType();
        boolean isMobileBound = SdkSession.getInstance().IsBindMobile();
        boolean isEmailBound = SdkSession.getInstance().isBoundEmail();
        // The membership and user-info tiles, and the customer-service tile at the end, are always
        // clickable.
        if (modelList != null)
            modelList.add(new UserModelInfo(13, getActivity().getResources().getDrawable(R.drawable.muu_user_membership_interests_icon),
                    null, getActivity().getResources().getString(R.string.string_membership_interests_4), true));
        if (modelList != null)
            modelList.add(new UserModelInfo(1, getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_1),
                null, getActivity().getResources().getString(R.string.string_user_info_4), true));
        UserModelInfo modifyPwdModel = new UserModelInfo();
        modifyPwdModel.setModelType(2);
        modifyPwdModel.setModelImg(getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_2));
        modifyPwdModel.setModelUnclickImg(getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_2));
        modifyPwdModel.setModelName(getActivity().getResources().getString(R.string.string_modify_pwd_2));
        // Password change is enabled only for account types "1" and "6".
        if (TextUtils.equals(accountType, "1") || TextUtils.equals(accountType, "6")) {
            modifyPwdModel.setModelClick(true);
        } else {
            modifyPwdModel.setModelClick(false);
        }
        if (modelList != null) modelList.add(modifyPwdModel);
        UserModelInfo upgradeModel = new UserModelInfo();
        upgradeModel.setModelType(3);
        upgradeModel.setModelImg(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon));
        upgradeModel.setModelUnclickImg(getActivity().getResources().getDrawable(R.drawable.muu_main_account_upgrade_icon));
        upgradeModel.setModelName(getActivity().getResources().getString(R.string.string_account_update_2));
        // Account upgrade is enabled only for account type "2".
        if (TextUtils.equals(accountType, "2")) {
            upgradeModel.setModelClick(true);
        } else {
            upgradeModel.setModelClick(false);
        }
        if (modelList != null) modelList.add(upgradeModel);
        UserModelInfo bindEmailModel = new UserModelInfo();
        bindEmailModel.setModelType(4);
        bindEmailModel.setModelImg(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon));
        bindEmailModel.setModelUnclickImg(getActivity().getResources().getDrawable(R.drawable.muu_main_bind_email_icon_unclick));
        bindEmailModel.setModelName(getActivity().getResources().getString(R.string.string_bind_email_btn_2));
        // Email binding needs account type "3", "5" or "6" and no bound email. For example, type
        // "6" with an email already bound gives a disabled tile.
        if (TextUtils.equals(accountType, "3") || TextUtils.equals(accountType, "5") || TextUtils.equals(accountType, "6")) {
            bindEmailModel.setModelClick(!isEmailBound);
        } else {
            bindEmailModel.setModelClick(false);
        }
        if (modelList != null) modelList.add(bindEmailModel);
        UserModelInfo bindPhoneModel = new UserModelInfo();
        bindPhoneModel.setModelType(5);
        bindPhoneModel.setModelImg(getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_5));
        bindPhoneModel.setModelUnclickImg(getActivity().getResources().getDrawable(R.drawable.muu_user_model_icon_5));
        bindPhoneModel.setModelName(getActivity().getResources().getString(R.string.string_bind_phone_4));
        // Phone binding depends only on the mobile flag, whatever the account type.
        bindPhoneModel.setModelClick(!isMobileBound);
        if (modelList != null) modelList.add(bindPhoneModel);
        if (modelList != null)
            modelList.add(new UserModelInfo(6, getActivity().getResources().getDrawable(R.drawable.muu_main_customer_icon),
                    null, getActivity().getResources().getString(R.string.string_customer_service_2), true));
        adapter.notifyDataSetChanged();
    }

    /**
     * The model type doubles as the host's page id, so the types set in setAccount must match the
     * pages the dialogs expect.
     */
    @Override
    public void UserModelClick(int modelType) {
        if (sdkDialog != null){
            sdkDialog.replaceFragment(modelType);
        }
        if (porSdkDialog != null){
            porSdkDialog.replaceFragment(modelType);
        }

    }
}
