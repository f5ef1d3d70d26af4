package com.calretor.plus.cvehicle.filter;

import android.content.Context;

import com.calretor.plus.cvehicle.model.OneShengBean;

import java.util.ArrayList;

/**
 * City list of the region picker, shown like the province list.
 */
public class FilterShiAdapter extends FilterShengAdapter {

    public FilterShiAdapter(Context context, ArrayList<OneShengBean.DataBean> datas) {
        super(context, datas);
    }
}
