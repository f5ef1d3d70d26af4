package com.calretor.plus.cvehicle.filter;

import android.content.Context;

import com.calretor.plus.cvehicle.model.OneShengBean;

import java.util.ArrayList;

/**
 * District list of the region picker, shown like the province list.
 */
public class FilterQuAdapter extends FilterShengAdapter {

    public FilterQuAdapter(Context context, ArrayList<OneShengBean.DataBean> datas) {
        super(context, datas);
    }
}
