/*
 * Home screen with two image buttons: one opens the dispatch task screen and the other opens the
 * yiku home. When the view is set up, it posts to the edition information endpoint. If the
 * server's version code is higher than the fixed local code 2, it starts the update flow through
 * VersionUpdateUtil; on failure it only logs.
 */
package com.calretor.plus.cvehicle.diaoduone;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class OneDIspatchHomeActivity extends MyBaseAct {

    @BindView(R.id.one)
    ImageView one;
    @BindView(R.id.yiku)
    ImageView yiku;

    @Override
    public int getContentView() {
        return R.layout.one_home_activity;
    }

    @Override
    public void initView() {
        super.initView();

        // The check runs each time initView runs, without any user action.
        checkVersionInfo();
    }

    @OnClick({R.id.one, R.id.yiku})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.one:
                ActivityManger.gotoDiaoduoOneTask(this);
                break;
            case R.id.yiku:
                ActivityManger.gotoyikuHome(this);
                break;
        }
    }

    /**
     * @describe: 检测版本更新
     */
    private void checkVersionInfo() {
        String URL = GlobalConfig.Root + "/vlep-business/common/checkEditionInformation";
        PostData postData = new PostData();
        postData.push("type", 2);
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // The raw response is logged before parsing; an empty result skips the check
                // entirely.
                Log.d("success", result);
                Gson gson = new Gson();
                if (!StringUtil.isEmpty(result)) {
                    VersionUpdateBean updateBean = gson.fromJson(result, VersionUpdateBean.class);
                    // The local version is a fixed 2, not read from the package, and is compared
                    // with the server's code parsed as a float.
                    int VERSION_CODE = 2; // 当前版本号
                    Log.e("update:", "VERSION_CODE:" + VERSION_CODE);
                    //判断版本
                    if (updateBean != null && updateBean.getAppRelease() != null && VERSION_CODE != Float.parseFloat(updateBean.getAppRelease().getVersionCode())) {
                        if (VERSION_CODE < Float.parseFloat(updateBean.getAppRelease().getVersionCode())) {
                            VersionUpdateUtil.updateVersion(OneDIspatchHomeActivity.this, updateBean, true);
                        }
                    }
                }

            }

            @Override
            public void MyOnFailure(String result) {
                // On failure, a null message is replaced with placeholder text, and the screen
                // stays as it is.
                LogUtil.d("fail", result == null ? "数据为空" : result);

            }
        });
    }

}
