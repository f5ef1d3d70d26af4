/*
 * Shows one page at a time of shipping schedules for the logged-in driver, always asking with
 * driverStatus "3" and five rows per page. initView sets up the list, the pull and push refresh,
 * the EventBus subscription and the reload button, then calls Request. Request posts the filters
 * and the page number. Both of its callbacks first call stateClear to stop the refresh spinner,
 * and a successful answer is parsed and passed to RefreshData. pageIndex, myList, scheduleNumber
 * and the pull_down/push_up flags are shared by all these paths. RequestNum, the reload button and
 * any MyReflashEvent restart at page 1.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseFragment;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodudriver.adapter.DriYiSongdaAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.DriverDaidiaoDuBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriYisongdaFragment extends MyBaseFragment{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private View mView;
    private DriYiSongdaAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SharedPreferencesUtil myshare;
    /**
     * One-based page number sent as pageNo. A pull resets it to 1, a push adds one, and a failed
     * later page takes the step back.
     */
    private int pageIndex = 1;
    /**
     * Bean from the last page 1 answer. It is null until the first successful answer, and
     * RefreshData uses that null to treat any answer as a first page.
     */
    private DriverDaidiaoDuBean myList;
    /**
     * Set just before a pull or push request, so that stateClear stops only the spinner that was
     * started.
     */
    private boolean pull_down = false;
    private boolean push_up = false;
    private RefreshHolder myrefresh;
    /**
     * Stays null until RequestNum is called, and while it is null no scheduleNumber filter is
     * sent.
     */
    private String scheduleNumber;
    private LoadingLayout mYloading;
    /**
     * The arguments bundle stays empty, because this fragment reads no arguments.
     */
    public static DriYisongdaFragment newInstance() {
        Bundle args = new Bundle();
        DriYisongdaFragment fragment = new DriYisongdaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @Override
    public void initView(View view) {
        mYloading = view.findViewById(R.id.loadfraglayout);
        myshare= SharedPreferencesUtil.getInstance(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new DriYiSongdaAdapter(getContext());
        recyclerView.setAdapter(myAdapter);

        myrefresh = new RefreshHolder(swipeRefreshLayout);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // Posting to the current thread's queue lets the request start after the refresh
                // callback has returned. pageIndex is changed inside the posted task, not before
                // it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        pull_down=true;
                        Request();
                    }
                });
            }
            @Override
            public void push() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        push_up=true;
                        Request();
                    }
                });
            }
        });
        // The check keeps registration to one, because EventBus rejects a second register of the
        // same subscriber and initView can run again on the same instance. onDestroy undoes it.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load uses the current pageIndex, which is 1 on a new instance.
        Request();
        mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // The reload button always starts again from page 1 and keeps any scheduleNumber
                // filter.
                pageIndex=1;
                Request();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent){
        pageIndex=1;
        Request();
    }
    @Override
    public int getContentView() {
        return R.layout.fragment_driyisongda;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release these bindings.
        unbinder=ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so recyclerView and swipeRefreshLayout must
        // not be used after this point.
        unbinder.unbind();
    }
    /**
     * The schedule number is kept, so every later request, including paging, stays filtered by it.
     * A new number starts again at page 1.
     */
    @Override
    public void RequestNum(String num) {
        super.RequestNum(num);
        scheduleNumber = num;
        pageIndex = 1;
        Request();
    }
    public void Request(){
        String URL= GlobalConfig.Root+"/vlep-business/shipping/schedules";
        PostData postData=new PostData();
        postData.push("driverStatus","3");
        if (scheduleNumber!=null){

            postData.push("scheduleNumber",scheduleNumber);
        }
        // Numbers are sent as strings. For example, pageIndex 3 sends pageNo "3" with pageSize
        // "5".
        postData.push("pageNo", pageIndex+"");
        postData.push("pageSize", 5+"");
        // Both login fields come from the LoginBean stored under "log_bean", which is read once
        // for each field.
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL,postData,new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result,String msg) {
                // The spinner is stopped before parsing, so it stops even if Gson throws on the
                // result.
                stateClear();
                DriverDaidiaoDuBean bean=new Gson().fromJson(result,DriverDaidiaoDuBean.class);
                RefreshData(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                stateClear();
                // A failed first page shows Empty, the same state as an empty first page. A
                // failed later page shows Success so the rows already loaded stay visible, and the
                // next push asks for it again.
                if(pageIndex==1){
                    mYloading.setStatus(LoadingLayout.Empty);
                }else{
                    pageIndex--;
                    mYloading.setStatus(LoadingLayout.Success);
                }
            }
        });
    }
    /**
     * Page 1, or any page while nothing is loaded yet (a push before the first answer), replaces
     * myList and the adapter data; a page without a list counts as empty. Later pages are appended
     * at the size of the list held in myList.
     */
    private void RefreshData(DriverDaidiaoDuBean bean){
        if(pageIndex==1||myList==null){
            if(bean.getList()==null) bean.setList(new ArrayList<>());
            myList=bean;
            myAdapter.Setlist(myList);
            if(myList.getList().size()==0){
                mYloading.setStatus(LoadingLayout.Empty);
            }else {
                mYloading.setStatus(LoadingLayout.Success);
            }
        }else{
            if(bean.getList()!=null&&bean.getList().size()>0){
                for (int i=0;i<bean.getList().size();i++){
                    // Logs each appended schedule number.
                    Log.e("data:",""+bean.getList().get(i).getScheduleNumber());
                }
                // The new rows are inserted starting at the size of the list in myList.
                myAdapter.addAll(bean.getList(),myList.getList().size());
            }
        }
    }

    /**
     * Clears each flag as it stops that spinner, so a later answer does not stop it a second time.
     * If a pull and a push overlap, both spinners stop on the first answer.
     */
    private void stateClear(){
        if(pull_down){
            pull_down=false;
            myrefresh.StopPull();
        }
        if(push_up){
            myrefresh.StopPush();
            push_up=false;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister matches the guarded register in initView.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
