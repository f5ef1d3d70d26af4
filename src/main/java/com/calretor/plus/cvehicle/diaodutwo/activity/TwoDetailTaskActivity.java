/*
 * Shows the details of one dispatch order passed in by the caller: the order number from the "num"
 * extra, the number of detail rows, and a list of those rows, with a back button that closes the
 * screen. The "data" extra must hold a TwoDetailsBean whose detail list is not null, because its
 * size is read directly.
 */
package com.calretor.plus.cvehicle.diaodutwo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.diaodutwo.adapter.TwoDetailAdapter;
import com.calretor.plus.cvehicle.model.TwoDetailsBean;

public class TwoDetailTaskActivity extends MyBaseAct implements View.OnClickListener {
    private LinearLayout fanhui;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TwoDetailAdapter myAdapter;
    private TwoDetailsBean data;
    private RelativeLayout relative_Details;
    private TextView dingdan_num,total_num;

    @Override
    public int getContentView() {
        return R.layout.two_detail_activity;
    }

    @Override
    public void initView() {
        Intent intent=getIntent();
        data = (TwoDetailsBean) intent.getSerializableExtra("data");
//        初始化列表
        recyclerView= findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
//        初始化返回view
        fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
//设置detailnum
        dingdan_num = findViewById(R.id.diaodudanhao_num);
        dingdan_num.setText(intent.getStringExtra("num"));
        total_num= findViewById(R.id.total_num);
        // The total shown is the number of entries in the detail list, and the adapter below
        // receives the same bean.
        total_num.setText(data.getOrderDetailList().size()+"");
        myAdapter = new TwoDetailAdapter(this);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setmList(data);
        // This view is looked up but not used anywhere else in this class.
        relative_Details= findViewById(R.id.relative_Details);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
        }
    }


}
