/*
 * Shows the details of one schedule handed over by the launching screen. initView reads a
 * serialized DriverDetailsBean from the "data" intent extra and gives it to a DriverDetailAdapter
 * to fill the RecyclerView. It then sets the schedule-number and car-total text views from the
 * same bean. The layout comes from getContentView, and the fanhui view closes the page.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.diaodudriver.adapter.DriverDetailAdapter;
import com.calretor.plus.cvehicle.model.DriverDetailsBean;
import com.calretor.plus.summerchenlibrary.utils.UIUtil;

//司机选择发遇调单之后显示的页面
public class DriverFayuTaskActivity extends MyBaseAct implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DriverDetailAdapter myAdapter;
    private DriverDetailsBean data;
    private ImageView back;
    private RelativeLayout relative_fayu;
    private TextView Diaodunum;
    private TextView total_num;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        relative_fayu = findViewById(R.id.relative_fayu);
        // Applies the immersive layout using relative_fayu as the header view.
        UIUtil.setImmerseLayout(this, relative_fayu, true);
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new DriverDetailAdapter(this);
        recyclerView.setAdapter(myAdapter);
        // Callers must put a DriverDetailsBean under "data", because the lines below dereference
        // data with no null check.
        data = (DriverDetailsBean) getIntent().getSerializableExtra("data");
        myAdapter.setmList(data);
        //调度单号
        Diaodunum = findViewById(R.id.diaodudanhao_num);
        Diaodunum.setText(data.getScheduleNumber());

        //车辆总数
        total_num = findViewById(R.id.total_num);
        // Appending "" turns the count into a String, so setText takes the text overload instead
        // of the int resource-id overload.
        total_num.setText(data.getCarTotalNumber() + "");


        back = findViewById(R.id.fanhui);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // fanhui is the only view registered with this listener, so it is the only id handled
        // here.
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;

        }
    }

    @Override
    public int getContentView() {
        return R.layout.driver_fayuntask;
    }


}
