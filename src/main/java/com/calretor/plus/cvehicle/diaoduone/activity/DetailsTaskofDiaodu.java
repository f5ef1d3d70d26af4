/*
 * Shows one dispatch task's order list. initView reads the task bean and the dispatch number from
 * the launching intent, hands the bean to the RecyclerView adapter and fills the total and number
 * labels. The back view closes the screen.
 */
package com.calretor.plus.cvehicle.diaoduone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.diaoduone.adapter.DetailTaskDiaoduAdapter;
import com.calretor.plus.cvehicle.model.OneyidiaoduDetailBean;

public class DetailsTaskofDiaodu extends MyBaseAct implements View.OnClickListener{
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DetailTaskDiaoduAdapter myAdapter;
    private LinearLayout back;
    private RelativeLayout Relativi_details;
    private TextView total;
    private TextView diaodudanhao_num;
    //调度任务的详细信息,由intent传入
    private OneyidiaoduDetailBean data;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.detailstaskofdiaodu;
    }

    @Override
    public void initView() {
        diaodudanhao_num = findViewById(R.id.diaodudanhao_num);
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new DetailTaskDiaoduAdapter(this);
        recyclerView.setAdapter(myAdapter);
        Intent intent=getIntent();
        // The bean arrives as a Serializable extra under "data" and reaches the adapter before the
        // labels are filled.
        data= (OneyidiaoduDetailBean) intent.getSerializableExtra("data");
        String shudNum = intent.getStringExtra("number");
        myAdapter.setmList(data);
        total = findViewById(R.id.total_num);
        // With an order list, the total is its size and the number label shows the intent's
        // "number" extra. Without one, the total shows 0 and the number label is left as laid out.
        if (data.getOrderList()!=null){
            total.setText(""+data.getOrderList().size());
            diaodudanhao_num.setText(shudNum);
        }
        else {
            total.setText("0");
        }

        back = findViewById(R.id.fanhui);
        back.setOnClickListener(this);
        Relativi_details = findViewById(R.id.Relativi_details);
    }


    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, so this is the only case handled.
        switch (view.getId()){
            case R.id.fanhui:
                finish();
                break;
        }
    }
}
