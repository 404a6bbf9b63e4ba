/*
 * Shows a customer service page with a support email address and a Facebook link, both loaded from
 * the server, plus a back control that swaps the page in the hosting dialog. initFragment wires
 * the click listeners and immediately calls customerRequest. When the response arrives, that call
 * fills facebookUrl and the email text, so a Facebook tap before then passes a null URL. The
 * hosting dialog is kept in static fields set by newInstance and shared by all instances. The
 * email helpers build mail intents and show a system chooser.
 */
package com.weldeno.ui.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerServiceFragment extends Fragment implements View.OnClickListener {
    private ConstraintLayout customerFacebookLayout;
    private String facebookUrl;
    private LinearLayout backBtn;
    private TextView customerEmailTv;
    /**
     * Static, like sdkDialog below. newInstance sets the field whose type matches and clears the
     * other.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;


    public static CustomerServiceFragment newInstance(
            DialogFragment dialogFragment) {
        // A dialog of neither type sets nothing and still yields a new fragment.
        if (dialogFragment instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialogFragment;
            sdkDialog = null;
        } else if (dialogFragment instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialogFragment;
            porSdkDialog = null;
        }

        return new CustomerServiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.muu_fragment_customer_service, container,
                false);
        initFragment(view);
        return view;
    }


    private void initFragment(View view) {
        customerEmailTv = (TextView) view.findViewById(R.id.customer_email);
        customerFacebookLayout = (ConstraintLayout) view.findViewById(R.id.customer_facebook_constrain_layout);
        backBtn = (LinearLayout) view.findViewById(R.id.customer_server_linear_layout_back);
        customerFacebookLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        customerRequest();
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme; subject
     * and body travel as extras.
     */
    public void sendEmail(Context context, String title, String con, String email) {
        Uri uri = Uri.parse("mailto:" + email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, con);
        context.startActivity(Intent.createChooser(intent, "选择邮箱"));
    }

    /**
     * ACTION_SEND with a text/plain type offers every app that accepts plain text, not only mail
     * apps.
     */
    public void sendEmail2(Context context, String title, String con, String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, con);
        context.startActivity(Intent.createChooser(intent, "选择邮箱"));
    }

    /**
     * Launches mail apps rather than composing a message. Each distinct package that resolves a
     * bare mailto URI contributes its launch intent once. For example, matches from packages A, A
     * and B give targets [launch A, launch B]. Launch A becomes the chooser's base intent, and
     * launch B goes into EXTRA_INITIAL_INTENTS.
     */
    private void openEmail() {
        Uri uri = Uri.parse("mailto:");
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, 0);
        List<String> pkgNames = new ArrayList();
        List<Intent> targets = new ArrayList();

        for (ResolveInfo resInfo : resInfoList) {
            String packageName = resInfo.activityInfo.packageName;
            // One package can expose several matching activities, so packages are deduplicated
            // before their launch intents are collected.
            if (!pkgNames.contains(packageName)) {
                pkgNames.add(packageName);
                targets.add(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
            }
        }
        if (!targets.isEmpty()) {
            // Removing the first target makes it the base intent, so it is not listed again among
            // the extra initial intents.
            Intent chooser = Intent.createChooser(targets.remove(0), "选择邮箱");
            if (chooser != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
                startActivity(chooser);
            } else {
                Toast.makeText(getActivity(), "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when no installed activity resolves the mailto URI.
            Toast.makeText(getActivity(), "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();

        }
    }

    private void customerRequest() {
        LoadingDialog.start(getActivity());
        UserRequestApi.getServiceInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LoadingDialog.stop();
                // facebookUrl is kept for the click handler; the email address is only displayed.
                facebookUrl = data.get("facebook_url");
                String serviceEmail = data.get("service_email");
                customerEmailTv.setText(serviceEmail);
            }

            @Override
            public void failed(int code, String msg) {
                LoadingDialog.stop();
                CHToast.show(getActivity(), msg);


            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields assigned in initFragment.
        if (view == customerFacebookLayout) {
            // When ViewUtil.isFastClick returns true, the tap is dropped.
            if (!ViewUtil.isFastClick()) {
                WebActivity.openByBrowser(getActivity(), facebookUrl);

            }

        }else if (view == backBtn) {
            if (!ViewUtil.isFastClick()) {
                if (sdkDialog != null) {
                    sdkDialog.replaceFragment(0);
                }
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(0);
                }

            }
        }
    }
}
