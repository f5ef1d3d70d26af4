/*
 * Shows a centered, non-cancelable loading dialog built from item_loading, and closes it on
 * request or when Back is pressed.
 */
package com.calretor.plus.cvehicle.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calretor.plus.cvehicle.R;

/**
 * Each showDialog closes the dialog it showed before and builds a new one, so one dialog at most is
 * on screen and dismissDialog closes it.
 */
public class MyCustomLoading {
	private Context mcontext;
	private Dialog dialog;
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// setCancelable(false) stops Back from cancelling the dialog, so the key-down event
			// closes it through dismissDialog instead. Returning false leaves the event
			// unconsumed.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (dialog != null) {
					dismissDialog();
				}
			}
			return false;
		}
	};

	public MyCustomLoading(Context mcontext) {
		this.mcontext = mcontext;
	}

	public void showDialog() {
		dismissDialog();
		View view = View.inflate(mcontext, R.layout.item_loading, null);
		dialog = new Dialog(mcontext, R.style.myDialog);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(onKeyListener);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		// An empty BitmapDrawable replaces the style's window background, so only the inflated
		// view shows.
		window.setBackgroundDrawable(new BitmapDrawable());
		dialog.show();
	}

	public void dismissDialog() {
		// Before the first showDialog the field is null and this does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
