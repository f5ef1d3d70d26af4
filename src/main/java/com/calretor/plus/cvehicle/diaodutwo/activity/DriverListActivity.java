/*
 * Lists the drivers of one supplier so the user can assign them the dispatch records whose ids
 * arrive in the "data" extra. The list loads from the server on open; the adapter marks a row as
 * selected, confirm finds that row, asks for confirmation, and posts the assignment. On success it
 * posts three EventBus events and finishes; it also finishes whenever any screen posts
 * ActivityFinish, which is how a search screen opened from here can close it.
 */
package com.calretor.plus.cvehicle.diaodutwo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.customview.CustomDividerItemDecoration;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaodutwo.adapter.TwoDriverListAdapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.TwoDriverlistBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
二次调度 推荐司机
* */
public class DriverListActivity extends MyBaseAct implements View.OnClickListener {
    private ImageView search, back;
    private TextView confirm;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TwoDriverListAdapter myAdapter;
    private SharedPreferencesUtil myshare;
    private TwoDriverlistBean list;
    private ArrayList<Integer> diaoduNum;
    private TwoDriverlistBean.DriverListBean selectBean;
    private LinearLayout ll_nodata;
    private RelativeLayout Relayout;
    /**
     * Overwritten in initView from the "supid" extra, which also falls back to 4 when absent; the
     * value is sent both with the driver query and to the driver search screen.
     */
    private int supid = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so SuccessToFinish is active for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SuccessToFinish(ActivityFinish messageEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentView() {
        return R.layout.driver_list;
    }

    @Override
    public void initView() {
        myshare = SharedPreferencesUtil.getInstance(this);
        Relayout = findViewById(R.id.Relativi_driver);
        Intent intent = getIntent();
        // Ids of the records to dispatch; GetIdlist joins them for the request and they are passed
        // on to the driver search screen.
        diaoduNum = (ArrayList<Integer>) intent.getSerializableExtra("data");
        supid = intent.getIntExtra("supid", 4);
        ll_nodata = findViewById(R.id.ll_nodata);
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new TwoDriverListAdapter(this);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter);
        search = findViewById(R.id.search_driver);
        back = findViewById(R.id.fanhui);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        RequestDriver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                confirmZhipai();
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.search_driver:
                ActivityManger.gotoSearchDriver(this, diaoduNum, supid);
                break;
            default:
                break;
        }
    }

    public void showdialog(Context context) {
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context, "是否确认指派", "是", "否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                zhipaiDriver();

                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });

    }


    /*
        驾驶员列表
        * */
    public void RequestDriver() {
        // Asks only for the first page of 30 drivers, so at most 30 can be shown and chosen here.
        String URL = GlobalConfig.Root + "/vlep-business/dispatch/queryDriverList";
        PostData postData = new PostData();
        postData.push("pageNo", "1");
        postData.push("pageSize", "30");
        postData.push("supplierId", supid + "");
        // Reads the login bean saved at login; after logout clears it, this lookup has no bean to
        // read from.
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                TwoDriverlistBean bean = new Gson().fromJson(result, TwoDriverlistBean.class);
                InitData(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                Toast.makeText(DriverListActivity.this, msg, Toast.LENGTH_SHORT).show();
                // A failed load shows the server message and the empty-state view, leaving list
                // null so CheckSelect later returns false.
                ll_nodata.setVisibility(View.VISIBLE);
            }
        });
    }

    private void InitData(TwoDriverlistBean bean) {
        this.list = bean;
        // The adapter gets the bean even when it is null or empty, so the list is cleared rather
        // than left with stale rows.
        myAdapter.setmList(list);

        // The empty-state view is only ever made visible in this class, never hidden again.
        if (bean == null || bean.getDriverList() == null || bean.getDriverList().size() == 0)
            ll_nodata.setVisibility(View.VISIBLE);
    }

    /*
        确认指派司机
        * */
    private void zhipaiDriver() {
        // Only reached from the confirm dialog, after CheckSelect has set selectBean, so the
        // driver id is present here.
        String URL = GlobalConfig.Root + "/vlep-business/dispatch/assignDriver";
        PostData postData = new PostData();
        // Ids go as one comma-separated string built by GetIdlist.
        postData.push("idList", GetIdlist());
        postData.push("driverId", selectBean.getDriverId());
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Toast.makeText(DriverListActivity.this, msg, Toast.LENGTH_LONG).show();
                // ActivityFinish also reaches this activity's own SuccessToFinish; MyChangeEvent
                // makes DiaoduTwoTask switch tabs, and MyReflashEvent goes to whichever
                // subscribers listen for it.
                EventBus.getDefault().post(new ActivityFinish());
                EventBus.getDefault().post(new MyChangeEvent());
                EventBus.getDefault().post(new MyReflashEvent());
                finish();
            }

            @Override
            public void MyOnFailure(String msg) {

            }
        });
    }

    /*
     * 二次调度确认指派事件
     * */
    private void confirmZhipai() {
        // Shows the confirmation dialog only when a driver is selected; otherwise it asks the user
        // to choose one.
        if (CheckSelect()) {
            showdialog(this);
        } else
            Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();

    }

    /*
    检测是否选中了司机
    * */
    private boolean CheckSelect() {
        // Scans in list order and keeps the first row marked as selected in selectBean, which
        // zhipaiDriver then uses.
        if (list != null && list.getDriverList() != null)
            for (int i = 0; i < list.getDriverList().size(); i++) {
                if (list.getDriverList().get(i).isSelect()) {
                    selectBean = list.getDriverList().get(i);
                    return true;
                }
            }
        return false;
    }

    /**
     * Joins the ids with commas and no trailing comma: [12, 7, 30] gives "12,7,30" and [12] gives
     * "12", since the loop adds every id but the last with a comma after it.
     */
    private String GetIdlist() {
        String devide = ",";
        String result = "";
        if (diaoduNum != null && diaoduNum.size() > 0) {
            for (int i = 0; i < diaoduNum.size() - 1; i++) {
                result += String.valueOf(diaoduNum.get(i));
                result += devide;
            }
            result += String.valueOf(diaoduNum.get(diaoduNum.size() - 1));
            Log.e("---", result);
        } else result = null;
        return result;
    }
}
