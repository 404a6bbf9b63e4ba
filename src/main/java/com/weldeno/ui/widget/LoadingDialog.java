/*
 * Shows one loading dialog at a time with a spinning image, tracked in a static field that start
 * fills and that dismiss and stop clear. While a dialog exists, start only logs, so callers pair
 * each start with a stop.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.weldeno.base.BaseDialog;
import com.weldeno.utils.LogUtil;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.ScreenUtil;
import com.rallero.api.R;

public class LoadingDialog extends BaseDialog {

	/**
	 * Shared across calls; non-null means a dialog was shown and has not yet been dismissed.
	 */
	private static LoadingDialog loadingDialog;
	private Activity mActivity;

	public LoadingDialog(Activity context) {
		super(context,true,"ch_dialog_loading");
		mActivity = context;
	}

	@Override
	protected void initDialog() {
		ImageView muuLoadingImage = (ImageView) getView("muu_loading_image");

		//渠道覆盖Logo
		String sdkArraignment = MetaDataUtil.getKey(mActivity, "SDK_Arraignment");
		// The image is swapped only when the metadata value for this key is exactly the string
		// "true".
		if(TextUtils.equals(sdkArraignment,"true")){
			muuLoadingImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ch_float_logo_img));
		}

		// The pivot is the centre of a 40 dp square in pixels; for example, density 3 gives 3 * 40
		// / 2 = 60 px on both axes.
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 360, ScreenUtil.getMetrics(mActivity.getApplication()).density * 40 / 2, ScreenUtil.getMetrics(mActivity.getApplication()).density* 40 / 2, 0.f, true);
		rotation.setDuration(1000);
		rotation.setRepeatMode(Animation.RESTART);
		// One full turn every 1000 ms, restarting endlessly until the dialog is dismissed.
		rotation.setRepeatCount(Animation.INFINITE);
		muuLoadingImage.setAnimation(rotation);
	}

	public LoadingDialog(Activity context,boolean cancel) {
		this(context);
		setCancel(cancel);
	}

	@Override
	protected void handleBackAction() {
		// Back closes the dialog only when it was made cancelable.
		if(cancelabel()){
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the field here lets the next start create a new dialog even when the dismissal
		// came from Back rather than from stop.
		loadingDialog = null;
	}

	public static void start(Activity context) {
		if (loadingDialog == null) {
			try {
				loadingDialog = new LoadingDialog(context);
				loadingDialog.show();
			} catch (Exception e) {
				LogUtil.errorLog("LoadingDialog- show:" + e.getMessage());
			}
		} else {
			LogUtil.errorLog("LoadingDialog- show already:" + loadingDialog);
		}
	}

	public static void start(Activity context,boolean cancel) {
		if (loadingDialog == null) {
			try {
				loadingDialog = new LoadingDialog(context,cancel);
				loadingDialog.show();
			} catch (Exception e) {
				LogUtil.errorLog("LoadingDialog- show:" + e.getMessage());
			}
		} else {
			LogUtil.errorLog("LoadingDialog- show already");
		}
	}

	public static void stop() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				LogUtil.errorLog("LoadingDialog- dismiss:" + e.getMessage());
			}
			// Repeated so the field is cleared even if dismiss threw before reaching its own
			// reset.
			loadingDialog = null;
		} else {
			LogUtil.errorLog("LoadingDialog- dismiss already");
		}
	}
}
