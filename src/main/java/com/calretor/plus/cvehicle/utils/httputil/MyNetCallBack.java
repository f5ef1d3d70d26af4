package com.calretor.plus.cvehicle.utils.httputil;

import android.app.Activity;
import android.content.Context;

import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

/**
 * Answers of the backend, on the main thread: MyOnSuccess gets repData as JSON text ("" when
 * absent) and repMsg; MyOnFailure gets the message of any other code or of a network error. An
 * expired or unknown token clears the saved login and goes back to the login screen.
 */
public abstract class MyNetCallBack {

    private final Context mContext;

    public MyNetCallBack(Context context) {
        mContext = context;
    }

    public abstract void MyOnSuccess(String result, String msg);

    public abstract void MyOnFailure(String msg);

    void onTokenInvalid(String msg) {
        SharedPreferencesUtil.getInstance(mContext).putObject("log_bean", null);
        MyOnFailure(msg);
        if (mContext instanceof Activity) {
            ActivityManger.gotoLoginActivity(mContext);
        }
    }
}
