/*
 * Scanning screen built on CaptureActivity that checks each decoded result. An empty result shows
 * a failure toast and restarts the preview. A non-empty result opens a yes/no dialog: confirming
 * returns the text to the caller under the extra "data" with result code 2 and finishes, while
 * cancelling restarts the preview. Resume and pause are also reported to the analytics agent.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.qrcodelib.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

public class SimpleCaptureActivity extends CaptureActivity {
    protected Activity mActivity = this;
    private AlertDialog mDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.mActivity = this;
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void handleResult(String resultString) {
        // TextUtils.isEmpty is true for both null and "", so either one counts as a failed scan.
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(mActivity, R.string.scan_failed, Toast.LENGTH_SHORT).show();
            // The preview has to be restarted to scan again, and the return keeps the dialog from
            // opening.
            restartPreview();
            return;
        }
        showdialog(SimpleCaptureActivity.this,resultString);
    }
    /**
     * data is final because the anonymous click listener below captures it.
     */
    public void showdialog(Context context, final String data){
        final IsconfirmDingdanDialog dialog=new IsconfirmDingdanDialog(context,
                "是否确认发车","是","否");
        dialog.show();
        dialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                Intent intent=new Intent();
                intent.putExtra("data",data);
                // A caller using startActivityForResult gets result code 2 and reads the scanned
                // text from the "data" extra.
                setResult(2,intent);
                dialog.dismiss();
                finish();
            }
            @Override
            public void doCancel() {
              // Cancel closes the dialog and takes another picture to scan.
              dialog.dismiss();
              restartPreview();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics agent sees each period this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
