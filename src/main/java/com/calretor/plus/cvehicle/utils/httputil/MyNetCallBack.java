package com.calretor.plus.cvehicle.utils.httputil;

import android.app.Activity;
import android.content.Context;

import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;

/**
 * Answers of the backend, on the main thread: MyOnSuccess gets repData as JSON text ("" when
 * absent) and repMsg; MyOnFailure gets the message of any other code or of a network error. An
 * expired or unknown token goes back to the login screen.
 */
public abstract class MyNetCallBack {

    private final Context mContext;

    public MyNetCallBack(Context context) {
        mContext = context;
    }

    public abstract void MyOnSuccess(String result, String msg);

    public abstract void MyOnFailure(String msg);

    /**
     * The first refusal drops the saved token and opens the login screen; the user stays saved for
     * the screens still loading, and later refusals only fail.
     */
    void onTokenInvalid(String msg) {
        SharedPreferencesUtil share = SharedPreferencesUtil.getInstance(mContext);
        LoginBean bean = share.getObject("log_bean", LoginBean.class);
        boolean first = bean != null && !StringUtil.isEmpty(bean.getToken());
        if (first) {
            bean.setToken("");
            share.putObject("log_bean", bean);
        }
        MyOnFailure(msg);
        if (first && mContext instanceof Activity) {
            ActivityManger.gotoLoginActivity(mContext);
        }
    }
}
