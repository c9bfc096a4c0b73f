/*
 * Keeps one shared loading dialog with a frame animation, which prepare() rebuilds for each new
 * Activity and which show() and dismiss() control. Show and dismiss listeners start and stop both
 * the animation and a DismissTask, whose background thread polls every 200 ms and closes the
 * dialog on the UI thread after the timeout. prepare() must run before isShowing() or
 * setCancelable(), since both use the dialog without a null check.
 */
package com.dalberio.doctor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class LoadingDialog {

	private static LoadingDialog instance;

	private Dialog dialog;

	private Activity activity;

	private AnimationDrawable frameAnimation;

	private TextView loadingText;

	/**
	 * Set to true here and never changed in this class; it gates starting and stopping the timeout
	 * task.
	 */
	private boolean timeoutEnabled = true;

	public static LoadingDialog getInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
			return instance;
		}
		return instance;
	}

	public LoadingDialog prepare(Activity act) {
		// A new dialog is built only for a different Activity, after the previous one is closed.
		// Passing the same one reuses the dialog and keeps its cancelable setting.
		if (act != activity) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			activity = act;
			dialog = new Dialog(activity, R.style.Dialog02);
			dialog.setContentView(R.layout.firset_dialog_view);
			frameAnimation = (AnimationDrawable) ((ImageView) dialog
					.findViewById(R.id.img_loading)).getDrawable();
			frameAnimation.start();
			android.view.WindowManager.LayoutParams layoutParams = dialog
					.getWindow().getAttributes();
			// Width is 80% of the screen width, so a 1080px screen gives 864; height is fixed at
			// 80dp.
			layoutParams.width = (int) (CommonUtils.getScreenWidth(activity) * 0.8);
			layoutParams.height = CommonUtils.dp2px(activity, 80);
			loadingText = dialog.findViewById(R.id.tvLoad);
			// There is one task per dialog; both listeners capture it, and because it holds only
			// weak references it does not keep the Activity or dialog alive.
			final DismissTask task = new DismissTask(activity, dialog);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (task != null && timeoutEnabled) {
						task.stop();
					}
					if (frameAnimation != null)
						frameAnimation.stop();
				}
			});
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					if (task != null && timeoutEnabled) {
						task.start();
					}
					if (frameAnimation != null)
						frameAnimation.start();
				}
			});

		}

		// Returns the singleton rather than this; the two are the same object when it was obtained
		// through getInstance.
		return instance;
	}

	public void show() {
		// Skips showing while the Activity is finishing, because adding a dialog window to a
		// finishing Activity can fail.
		if (dialog != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setCancelable(boolean cancell) {
		dialog.setCancelable(cancell);
	}

	/** Dismisses the dialog once it has been showing for more than 15 seconds. */
	private static class DismissTask implements Runnable {
		private final WeakReference<Activity> activityRef;
		private final WeakReference<Dialog> dialogRef;
		private Thread thread = null;
		private long startTime = 0;
		private volatile boolean running = false;

		public DismissTask(Activity activity, Dialog dialog) {
			this.activityRef = new WeakReference<Activity>(activity);
			this.dialogRef = new WeakReference<Dialog>(dialog);
		}

		@Override
		public void run() {
			while (running) {
				// Checked every 200 ms, so the dismissal happens between 15.0 and about 15.2
				// seconds after start().
				if (System.currentTimeMillis() - startTime > 15000) {
					final Activity activity = activityRef.get();
					final Dialog dialog = dialogRef.get();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialog != null && dialog.isShowing()) {
									Logger.t("dialog>").d("dialog.dis");
									dialog.dismiss();
								}
							}
						});
					}
					// Ends the loop after one dismissal attempt; if the Activity has been
					// collected, the dismiss is simply skipped.
					running = false;
					thread = null;
					startTime = 0;
				}

				try {
					Thread.sleep(200);
				} catch (Exception e) {
					Logger.t("thread_sleep").d(e.getMessage());
				}
			}
		}

		/**
		 * Each show starts a fresh thread; stop() only clears the flag, and the old thread exits
		 * at its next check.
		 */
		public void start() {
			try {
				thread = new Thread(this);
				running = true;
				startTime = System.currentTimeMillis();
				thread.start();
			} catch (Exception e) {
				Logger.t("Dialog").d(e.getMessage());
			}
		}

		public void stop() {
			running = false;
			thread = null;
			startTime = 0;
		}
	}
}
