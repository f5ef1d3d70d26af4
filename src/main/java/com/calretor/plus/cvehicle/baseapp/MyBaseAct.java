package com.calretor.plus.cvehicle.baseapp;

import com.calretor.plus.summerchenlibrary.utils.baseapp.BaseDetailAct;

import butterknife.ButterKnife;

/**
 * The app's activities: BaseDetailAct's layout and loading states, with the ButterKnife bindings
 * made before initView runs.
 */
public abstract class MyBaseAct extends BaseDetailAct {

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        ButterKnife.bind(this);
    }
}
