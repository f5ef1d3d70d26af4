/*
 * Wraps a plain Dialog that is built fresh on each create() call: three full-width rows stacked
 * vertically and anchored to the bottom of the window. Each row carries its index 0, 1 or 2, and
 * its click handler dispatches on that index to the matching callback method, passing this
 * PhotoDialog rather than the Dialog.
 */
package com.calretor.plus.cvehicle.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom dialog with 拍照 / 相册 / 取消. Callers set the callback after create(), so each choice
 * looks it up when clicked; dismissing is left to the callback.
 */
public class PhotoDialog {

    public interface OnPhotoDialogCalback {
        void doPhotograph(PhotoDialog dialog);

        void doPhotoAlbum(PhotoDialog dialog);

        void doCancel(PhotoDialog dialog);
    }

    private Context context;
    private OnPhotoDialogCalback calback;

    public PhotoDialog(Context context) {
        this.context = context;
    }

    public void setOnPhotoDialogCalback(OnPhotoDialogCalback calback) {
        this.calback = calback;
    }

    /**
     * Each call makes a new Dialog and the wrapper keeps no reference to it, so the caller has to
     * hold the returned Dialog to show and dismiss it.
     */
    public Dialog create() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("拍照", 0));
        root.addView(item("相册", 1));
        root.addView(item("取消", 2));
        dialog.setContentView(root);
        // The Dialog's window exists by now; BOTTOM gravity puts the panel at the lower edge of
        // the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private TextView item(String text, final int which) {
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calback is read at click time, so setting it after create() still works; with
                // none set a tap does nothing.
                if (calback == null) {
                    return;
                }
                if (which == 0) {
                    calback.doPhotograph(PhotoDialog.this);
                } else if (which == 1) {
                    calback.doPhotoAlbum(PhotoDialog.this);
                } else {
                    calback.doCancel(PhotoDialog.this);
                }
            }
        });
        return tv;
    }
}
