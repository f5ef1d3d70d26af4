package com.calretor.plus.summerchenlibrary.utils.baseapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs the screen's set-up steps in order: the layout, the intent's parameters, the views, their
 * state.
 */
public abstract class BaseAppAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeInitView();
        initIntentParam(getIntent());
        initView();
        setViewStatus();
    }

    public abstract void beforeInitView();

    public abstract void initIntentParam(Intent intent);

    public abstract void initView();

    public abstract void setViewStatus();
}
