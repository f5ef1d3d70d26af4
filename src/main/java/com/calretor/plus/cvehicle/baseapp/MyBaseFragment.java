package com.calretor.plus.cvehicle.baseapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calretor.plus.summerchenlibrary.utils.ToastUtil;

/**
 * Inflates getContentView(); subclasses bind their views after super.onCreateView, and initView
 * runs once the view exists.
 */
public abstract class MyBaseFragment extends Fragment {

    public abstract int getContentView();

    public void initView(View view) {
    }

    /**
     * A search for a number; the lists that can be searched override it.
     */
    public void RequestNum(String num) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void showToastMessage(String msg) {
        ToastUtil.getShortToast(getActivity(), msg, 1000);
    }
}
