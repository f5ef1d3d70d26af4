/*
 * Shows a centred dialog with a frame animation while work runs. initDialog must be called first:
 * it stores the context, inflates the layout and takes the ImageView's drawable as the animation,
 * which startDialog and stopDialog then start and stop together with the dialog.
 */
package com.calretor.plus.summerchenlibrary.utils.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calretor.plus.summerchenlibrary.R;

public class LoadingDialog1 {
    private static volatile LoadingDialog1 loadingDialog = null;
    ImageView loadimg;
    Dialog dialog;
    AnimationDrawable animationDrawable;
    public Context context;

    public void initDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.customDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading1, null);
        loadimg = view.findViewById(R.id.loadimg);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        window.setAttributes(lp);
        // Replaces the window's default background with an empty drawable.
        window.setBackgroundDrawable(new BitmapDrawable());
        // The cast needs the image in dialog_loading1 to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) loadimg.getDrawable();
    }

    public void startDialog(){
        // context is cast to Activity, so initDialog needs an Activity context; showing is skipped
        // once that activity is finishing.
        if (dialog != null && !((Activity) context).isFinishing()) {
            dialog.show();
            animationDrawable.start();
        }
    }

    public void stopDialog(){
        if (dialog != null && dialog.isShowing()) {
            animationDrawable.stop();
            dialog.dismiss();
        }
    }

}
