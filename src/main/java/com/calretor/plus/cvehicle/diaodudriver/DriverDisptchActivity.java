/*
 * Entry screen with three image buttons that open the exception, quality-loss and task screens
 * through ActivityManger. It also checks for a newer app version as soon as its views are set up.
 * The check posts type 2 to the version endpoint and parses the reply as a VersionUpdateBean. It
 * passes that bean to VersionUpdateUtil only when the server's version code is higher than the one
 * hard-coded here.
 */
package com.calretor.plus.cvehicle.diaodudriver;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.VersionUpdateBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.VersionUpdateUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.LogUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.google.gson.Gson;

public class DriverDisptchActivity extends MyBaseAct implements View.OnClickListener {

    private ImageView loss;//质损按钮
    private ImageView task;//任务按钮
    private ImageView excep;//异常按钮
    @Override
    public int getContentView() {
        return R.layout.driverdisptch_activity;
    }

    @Override
    public void initView() {
        super.initView();

        loss = findViewById(R.id.im_loss);
        loss.setOnClickListener(this);
        task = findViewById(R.id.im_task);
        task.setOnClickListener(this);
        excep = findViewById(R.id.im_excep);
        excep.setOnClickListener(this);
        // The version request starts right after the three buttons are wired.
        checkVersionInfo();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id other than the three buttons falls through with no action.
        switch (v.getId()) {
            case R.id.im_excep:
                //异常
                ActivityManger.gotoYiChangHomeActivity(this);
                break;
            case R.id.im_loss:
                //质损
                ActivityManger.gotozhiSunHomeActivity(this);
                break;
            case R.id.im_task:
                //任务
                ActivityManger.gotoDriHomeActivity(this);
                break;

        }
    }

    private void checkVersionInfo() {
        String URL = GlobalConfig.Root+"/vlep-business/common/checkEditionInformation";
        PostData postData=new PostData();
        postData.push("type",2);
        postData.post();

        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Log.d("success", result);
                Gson gson = new Gson();
                // An empty reply skips parsing, and a reply without appRelease is skipped by the
                // null check below.
                if (!StringUtil.isEmpty(result)) {
                    VersionUpdateBean updateBean = gson.fromJson(result, VersionUpdateBean.class);
                    // The local code is compared as a float with the server's string code. For
                    // example, "3" parses to 3.0 and 2 < 3.0, so the update prompt is shown; "2"
                    // or "1.5" shows nothing. A non-numeric code makes parseFloat throw
                    // NumberFormatException.
                    int VERSION_CODE=2;
                    Log.e("update:","VERSION_CODE:"+VERSION_CODE);
                    if (updateBean != null && updateBean.getAppRelease() != null) {//数据不为空
                        if (VERSION_CODE != Float.parseFloat(updateBean.getAppRelease().getVersionCode())) {
                            if (VERSION_CODE < Float.parseFloat(updateBean.getAppRelease().getVersionCode())) {
                                //弹出提示
                                VersionUpdateUtil.updateVersion(DriverDisptchActivity.this, updateBean, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void MyOnFailure(String result) {
                // Failures are only logged, with a fixed text substituted when result is null; the
                // screen works without the check.
                LogUtil.d("fail", result == null ? "数据为空" : result);
            }
        });
    }
}
