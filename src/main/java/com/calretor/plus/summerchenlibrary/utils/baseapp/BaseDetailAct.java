/*
 * Base screen for detail pages. beforeInitView sets the subclass layout, applies the immersive
 * layout and then looks up the loading view, so the status helpers below only work after that
 * lookup has run. Each status helper and the reload-listener setter does nothing while no loading
 * view was found. Every toast helper shows a short toast through ToastUtil and finishes the
 * activity only when asked to.
 */
package com.calretor.plus.summerchenlibrary.utils.baseapp;

import android.content.Intent;

import com.calretor.plus.summerchenlibrary.R;
import com.calretor.plus.summerchenlibrary.utils.ToastUtil;
import com.calretor.plus.summerchenlibrary.utils.UIUtil;
import com.calretor.plus.cvehicle.customview.LoadingLayout;

public abstract class BaseDetailAct extends BaseAppAct {

    private LoadingLayout loadingLayout;
    @Override
    public void beforeInitView() {
        setContentView(getContentView());
        UIUtil.setImmerseLayout(this);
        // Must come after setContentView, since findViewById can only find R.id.loading once the
        // layout is set.
        initLoadingLayout();
    }

    @Override
    public void initIntentParam(Intent intent) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewStatus() {

    }
    public abstract int getContentView();

    /**
     * 设置状态
     */
    public void initLoadingLayout() {
        // A subclass returning -1 gets no loading view, which leaves every status helper and
        // setMyReloadClick a no-op.
        if (getContentView() != -1) {
            loadingLayout = findViewById(R.id.loading);
        }
    }

    /**
     * 数据加载中
     */
    protected void showRefreshLoading() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(4);
        }
    }

    /**
     * 数据加载成功
     */
    protected void showRefreshSuccess() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    /**
     * 数据加载失败
     */
    protected void showRefreshError() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    /**
     * 没有数据的时候
     */
    protected void showNoData() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }

    /**
     * 显示无网络状态
     */
    public void showNoNet() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(3);
        }
    }

    /**
     * 重新加载
     */
    protected void setMyReloadClick(LoadingLayout.OnReloadListener reloadListener) {
        if (loadingLayout != null) {
            loadingLayout.setOnReloadListener(reloadListener);
        }
    }

    /**
     * 吐起提示信息
     *
     * @param msgId
     */
    protected void showToastMessage(int msgId) {
        // Resolves the string resource first, then delegates without finishing the activity.
        showToastMessage(getResources().getString(msgId), false);
    }

    /**
     * 吐起提示信息
     *
     * @param msg
     */
    protected void showToastMessage(String msg) {
        showToastMessage(msg, false);
    }

    /**
     * 吐起提示信息
     *
     * @param msg
     */
    protected void showToastMessage(String msg, boolean isFinish) {
        ToastUtil.getShortToast(this, msg,1000);
        // finish is called only after the toast has been requested, and only when isFinish is
        // true.
        if (isFinish) {
            finish();
        }
    }

    /**
     * 吐起提示信息
     *
     * @param msg
     */
    protected void showToastMessage(int imageId, String msg) {
        showToastMessage(imageId, msg, false);
    }

    /**
     * 吐起提示信息
     *
     * @param msg
     */
    protected void showToastMessage(int imageId, String msg, boolean isFinish) {
        ToastUtil.getShortToast(this, msg,1000);
        if (isFinish) {
            finish();
        }
    }
}
