/*
 * Shows a paged list of abnormal-record entries loaded from the server, ten per page, for the user
 * saved in preferences. Pull-to-refresh, the loading layout's reload button and a MyReflashEvent
 * all reset to page 1. Push-to-load moves to the next page. Each path ends in Request, whose
 * response goes through RefreshData: page 1 replaces the list and later pages append to it. The
 * pull_down and push_up flags record which gesture started a request so stateClear can stop that
 * indicator once the answer or failure arrives. The activity registers on EventBus in initView and
 * unregisters in onDestroy.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodudriver.adapter.YiChangUnregiteredAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.YiChangInfoBean;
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

/**
 * 异常详情页面；
 */
public class YiChangHomeActivity extends MyBaseAct {
    @BindView(R.id.fanhui)
    ImageView fanhui;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_goto_registered)
    TextView tvGotoRegistered;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    private YiChangUnregiteredAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<YiChangInfoBean.YiChangInfoListBean> mList;
    /**
     * One-based page number sent as pageNo; pull, reload and refresh events set it to 1, push
     * increments it, and a failed later page decrements it back.
     */
    private int pageIndex = 1;
    private SharedPreferencesUtil myshare;
    private RefreshHolder myrefresh;
    /**
     * Set by the gesture that started the current request and cleared by stateClear, so only the
     * indicator actually running is stopped.
     */
    private boolean pull_down = false;
    private boolean push_up = false;

    /**
     * Bound to the same view id as loadfraglayout; its Empty or Success status decides whether the
     * list area or the empty state is shown.
     */
    private LoadingLayout mYloading;


    @Override
    public int getContentView() {
        return R.layout.activity_yichang_home;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mYloading = findViewById(R.id.loadfraglayout);
        myshare = SharedPreferencesUtil.getInstance(this);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new YiChangUnregiteredAdapter(this);
        recyclerView.setAdapter(myAdapter);

        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        // Both callbacks post their work to a Handler on the current looper, so the page change
        // and request run on a later pass of the message loop rather than inside the listener
        // call.
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        pull_down = true;
                        Request();
                    }
                });
            }

            @Override
            public void push() {
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        push_up = true;
                        Request();
                    }
                });
            }
        });


        // The first page is requested as soon as the views and adapter are set up.
        Request();

        // The isRegistered check avoids registering the same subscriber twice if initView runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload asks for page 1 without setting pull_down, so no refresh indicator is
                // stopped afterwards.
                pageIndex = 1;
                Request();
            }
        });

    }


    /**
     * Sends pageNo from pageIndex with a fixed pageSize of 10, so page 3 asks the server for its
     * third block of ten. Both callbacks call stateClear first, so the refresh indicators stop
     * whether or not the request succeeded.
     */
    public void Request() {
        String URL = GlobalConfig.Root + "/vlep-business/carMassLoss/selectAbnormalDetail";
        PostData postData = new PostData();
        postData.push("pageNo", "" + pageIndex);
        postData.push("pageSize", "10");
        // Assumes a LoginBean was saved under "log_bean"; the same stored object is read once for
        // the user id and again for the username.
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {

            @Override
            public void MyOnSuccess(String result, String msg) {
                stateClear();
                // The parsed bean is handed to RefreshData, which uses the current pageIndex to
                // choose between replacing and appending.
                YiChangInfoBean bean = new Gson().fromJson(result, YiChangInfoBean.class);
                RefreshData(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                stateClear();

                // When the first page fails, it shows the same Empty status as an empty first page.
                // Later pages keep Success so rows already loaded stay visible, and the next push
                // asks for the failed page again.
                if (pageIndex == 1){
                    mYloading.setStatus(LoadingLayout.Empty);
                }else {
                    pageIndex--;
                    mYloading.setStatus(LoadingLayout.Success);
                }
            }
        });
    }

    /**
     * Page 1 replaces the adapter list (an answer without a list is an empty one). Later pages
     * only append, and a null or empty page adds nothing.
     */
    private void RefreshData(YiChangInfoBean bean) {
        if (pageIndex == 1) {
            if (bean.getList() == null) bean.setList(new ArrayList<>());
            // mList is the list given to the adapter; its size is later used as the position where
            // the next page's rows are inserted.
            mList = (ArrayList<YiChangInfoBean.YiChangInfoListBean>) bean.getList();
            myAdapter.setlist(mList, "0");
            if (mList.size() == 0) {
                mYloading.setStatus(LoadingLayout.Empty);
            }else {
                mYloading.setStatus(LoadingLayout.Success);
            }
        } else {
            if (bean.getList()!=null&&bean.getList().size() > 0) {
                // Appends at mList.size(). For example, after a first page of 10 rows, page 2 is
                // added starting at position 10.
                myAdapter.addAll(bean.getList(), mList.size());
            }

        }
    }


    /**
     * Stops only the indicators whose flags are set and clears those flags, so the next gesture
     * starts from a clean state.
     */
    private void stateClear() {
        if (pull_down) {
            pull_down = false;
            myrefresh.StopPull();
        }
        if (push_up) {
            myrefresh.StopPush();
            push_up = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent) {
        // Every MyReflashEvent, delivered on the main thread, reloads from page 1 and so replaces
        // the whole list.
        pageIndex = 1;
        Request();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in initView, so destroying the activity leaves no
        // subscriber behind.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @OnClick({R.id.fanhui, R.id.tv_goto_registered})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.tv_goto_registered:
                // Opens the screen for adding a record through ActivityManger.
                ActivityManger.gotoAddYiChangInfoActivity(this);
                break;
            default:
                break;
        }
    }
}
