/*
 * Two server calls in order: sendCode posts the phone to Login_yanzhengma and stores the returned
 * msgId under BaseConstants.Login_msgid, then login posts phone, code and that msgId to
 * Login_login. On success the parsed LoginBean is saved, the msgId is cleared and gotoHome
 * dispatches on the role string. MyBaseAct binds the views before initView runs its saved-login
 * check.
 */
package com.calretor.plus.cvehicle.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * Logs in by phone and SMS code, keeps the login under "log_bean" and opens the home screen of
 * the user's role. A saved login with a token opens that home at once.
 */
public class LoginActivity extends MyBaseAct {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getcode)
    Button btnGetcode;

    /**
     * Holds both the saved login and the pending msgId, so a requested code survives this screen
     * being recreated.
     */
    private SharedPreferencesUtil myshare;

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        // Must be set before the saved-login check and before any click, since every handler reads
        // it.
        myshare = SharedPreferencesUtil.getInstance(this);
        LoginBean log_bean = myshare.getObject("log_bean", LoginBean.class);
        // A saved bean with an empty token counts as logged out, and the form stays on screen.
        if (log_bean != null && !StringUtil.isEmpty(log_bean.getToken())) {
            gotoHome(log_bean);
        }
    }

    @OnClick({R.id.btn_getcode, R.id.btn_login, R.id.tv_environment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                sendCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_environment:
                startActivity(new Intent(this, EnvironmentActivity.class));
                break;
        }
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            showToastMessage("请输入手机号");
            return;
        }
        PostData postData = new PostData();
        postData.push("mobile", phone);
        // post() is called after all pushes and before sending; both requests here keep that
        // order.
        postData.post();
        // Stays disabled until either callback runs, so repeated taps cannot send a second request
        // while one is pending.
        btnGetcode.setEnabled(false);
        MyHttpUtil.myHttpPost(GlobalConfig.Root + GlobalConfig.Login_yanzhengma, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                btnGetcode.setEnabled(true);
                // The result is taken as a JSON object with a string msgId; login refuses to go on
                // until this value is stored.
                myshare.putObject(BaseConstants.Login_msgid, new JsonParser().parse(result).getAsJsonObject().get("msgId").getAsString());
                showToastMessage("验证码已发送");
            }

            @Override
            public void MyOnFailure(String msg) {
                btnGetcode.setEnabled(true);
                showToastMessage(msg);
            }
        });
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Empty until sendCode has succeeded once, and cleared again after a successful login.
        String msgId = myshare.getObject(BaseConstants.Login_msgid, String.class);
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code)) {
            showToastMessage("请输入手机号和验证码");
            return;
        }
        if (StringUtil.isEmpty(msgId)) {
            showToastMessage("请先获取验证码");
            return;
        }
        PostData postData = new PostData();
        postData.push("mobile", phone);
        postData.push("code", code);
        postData.push("msgId", msgId);
        postData.post();
        MyHttpUtil.myHttpPost(GlobalConfig.Root + GlobalConfig.Login_login, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // The whole result string becomes the LoginBean, so the token and role come
                // straight from the response.
                LoginBean bean = new Gson().fromJson(result, LoginBean.class);
                myshare.putObject("log_bean", bean);
                // Clearing the msgId means the next login needs a fresh code.
                myshare.putObject(BaseConstants.Login_msgid, null);
                gotoHome(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                showToastMessage(msg);
            }
        });
    }

    /**
     * Roles: 1 driver, 2 first-level dispatcher, 3 second-level dispatcher, 4 warehouse keeper.
     */
    private void gotoHome(LoginBean bean) {
        // The role is compared as a string; any value other than "1" to "4" leaves the user on
        // this screen with a toast.
        switch (bean.getRole()) {
            case "1":
                ActivityManger.gotoDriverDispatch(this);
                break;
            case "2":
                ActivityManger.gotoOneDispatchHomeActivity(this);
                break;
            case "3":
                ActivityManger.gotoDiaodutwo_activity(this);
                break;
            case "4":
                ActivityManger.gotoKuguan(this);
                break;
            default:
                showToastMessage("该账号没有可用的角色");
                break;
        }
    }
}
