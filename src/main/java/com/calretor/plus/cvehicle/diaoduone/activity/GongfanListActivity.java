/*
 * Lists suppliers for a set of orders and dispatches those orders to the supplier the user
 * selects. The supplier bean and the order id string arrive through the intent, and the adapter
 * renders the bean's supplier list. Confirm leads through a selection check and a yes/no dialog to
 * a POST request. On success the activity posts refresh, tab-change and finish events and closes
 * itself. findSelectedGongfang both checks for a selection and stores the chosen supplier id in
 * gongfangID, which the request reads.
 */
package com.calretor.plus.cvehicle.diaoduone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calretor.plus.cvehicle.diaoduone.adapter.OneGongfanglistAdapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.OneShapeBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GongfanListActivity extends MyBaseAct implements View.OnClickListener {
    private SharedPreferencesUtil myshare;
    private TextView confirm;
    private ImageView back;
    private OneShapeBean bean;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private OneGongfanglistAdapter myAdapter;
    private LinearLayout ll_nodata;
    private ImageView Search;
    /**
     * Order id string from the intent extra "older". It is forwarded to the supplier search
     * screen.
     */
    private String idList;
    private RelativeLayout relative_gongfang;
    /**
     * Id of the first supplier marked selected. Only findSelectedGongfang sets it.
     */
    private String gongfangID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so ActivityFinish events posted
        // anywhere close this screen for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * Subscribe标注接受到事件后执行的方法
     * ThreadMode指该方法所使用的线程,一般使用 MAIN , 该方式指接受到事件后,
     * 我们会在主线程进行后续的操作,一般安卓开发中有关界面实现的操作都是在主线程中执行
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SuccessToFinish(ActivityFinish messageEvent){
        finish();
    }
    //在onDestory()取消EventBus的注册
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentView() {
        return R.layout.gongfanglist;
    }

    @Override
    public void initView() {
        ll_nodata = findViewById(R.id.ll_nodata);
        // ll_nodata must be looked up before init runs, because SetList inside init may make it
        // visible.
        init();
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        back = findViewById(R.id.fanhui);
        back.setOnClickListener(this);
        Search = findViewById(R.id.search);
        Search.setOnClickListener(this);
    }

    private void init() {
        relative_gongfang = findViewById(R.id.relative_gongfang);
        myshare = SharedPreferencesUtil.getInstance(this);
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        myAdapter = new OneGongfanglistAdapter(this);
        recyclerView.setAdapter(myAdapter);
        initDatas();
    }

    private void initDatas() {
        Intent intent=getIntent();
        bean= (OneShapeBean) intent.getSerializableExtra("bean");
        idList=intent.getStringExtra("older");
        SetList(bean);
    }

    /**
     * 设置供方adapter数据
     * @param data
     */
    private void SetList(OneShapeBean data){
        bean=data;
        myAdapter.setmList(bean);
        // The empty view is only ever made visible here; a non-empty list leaves it at its layout
        // default.
        if (bean==null ||bean.getSupperList()==null||bean.getSupperList().size()==0){
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                paidan();
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.search:
                // Hands the current bean and order ids to the supplier search screen.
                ActivityManger.gotoOneGongfangSearch(this,bean,idList);
                break;
        }
    }

    private void paidan() {
        // The selection is checked here to choose between the dialog and a prompt, and checked
        // again in confirmPaidan before sending.
        if (findSelectedGongfang()){
            showdialog(this);
        }else {
            Toast.makeText(this,"\u8bf7\u9009\u62e9\u4f9b\u65b9",Toast.LENGTH_SHORT).show();

        }
    }

    public void showdialog(Context context) {
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context, "\u662f\u5426\u786e\u8ba4\u6d3e\u5355", "\u662f", "\u5426");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                confirmPaidan();
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }
    private void confirmPaidan(){
        // Re-running the check refreshes gongfangID from the current selection just before the
        // request is built.
        if (findSelectedGongfang()){
            String order=getIntent().getStringExtra("older");
            String URL= GlobalConfig.Root+"/vlep-business/firstDispatch/addTransportSchedule";
            PostData postData=new PostData();
            postData.push("orderList",order);
            postData.push("shippingType",bean.getShippingType());
            postData.push("supplierId",gongfangID);
            postData.pushInt("customerId",bean.getCustomerId());
            // Type "TZ" adds the solution list and the type to the request; any other type sends
            // neither.
            if (bean.getType().equals("TZ")){
                postData.pushArray("solution",bean.getSolutionList());
                postData.push("type",bean.getType());
            }
            postData.push("version",2);
            // The user id and name both come from the login object stored under "log_bean".
            postData.put("userId",""+myshare.getObject("log_bean",LoginBean.class).getUserId());
            postData.put("username",myshare.getObject("log_bean",LoginBean.class).getUsername());
            postData.post();
            MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
                @Override
                public void MyOnSuccess(String result, String msg) {
                    Toast.makeText(GongfanListActivity.this, msg, Toast.LENGTH_SHORT).show();
                  // Posts a refresh event, then MyChangeEvent, which makes the home screen flip
                  // its pager, then ActivityFinish, which reaches every registered subscriber,
                  // this activity included.
                  EventBus.getDefault().post(new MyReflashEvent());
                  EventBus.getDefault().post(new MyChangeEvent());
                  EventBus.getDefault().post(new ActivityFinish());
                    GongfanListActivity.this.finish();

                }


                @Override
                public void MyOnFailure(String msg) {
                    // On failure only the message is shown and the screen stays open, so the user
                    // can try again.
                    Toast.makeText(GongfanListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private boolean findSelectedGongfang() {
        if (bean == null || bean.getSupperList() == null) {
            return false;
        }
        // Returns on the first entry whose selected flag is 1, so if several are selected, the
        // earliest in list order wins; e.g. flags [0,1,1] pick index 1.
        for (int i = 0; i < bean.getSupperList().size(); i++) {
            if (bean.getSupperList().get(i).getSelected() == 1){
                gongfangID=bean.getSupperList().get(i).getId()+"";
                return true;
            }
        }
        return false;
    }
}
