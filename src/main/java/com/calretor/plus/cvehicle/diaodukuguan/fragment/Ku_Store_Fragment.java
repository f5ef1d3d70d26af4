/*
 * Shows the stock list from the findStockList endpoint in a RecyclerView, ten records per request,
 * with a swipe layout where pulling down reloads page 1 and pushing up asks for the next page. The
 * retry button on the loading layout and a MyReflashEvent also reload from page 1. Every trigger
 * changes the shared pageIndex and calls Request. The response callback stops whichever refresh
 * indicator is running, then RefreshData either replaces the list or appends to it, depending on
 * pageIndex. The fragment is registered with EventBus in initView and unregistered in
 * onDestroyView.
 */
package com.calretor.plus.cvehicle.diaodukuguan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calretor.plus.cvehicle.diaodukuguan.adapter.Ku_Store_Adapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.KuguanListBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ku_Store_Fragment extends MyBaseFragment {

    private Context context;

    @BindView(R.id.loadfraglayout)
    LoadingLayout mYloading;
    private RefreshHolder myrefresh;
    @BindView(R.id.ku_store_recycle)
    RecyclerView kuStoreRecycle;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager linearLayoutManager;


    private Ku_Store_Adapter myAdapter;
    /**
     * 1-based page number sent as pageNo. The callbacks read it when the response arrives, so they
     * see its latest value rather than a copy taken when the request was sent.
     */
    private int pageIndex=1;
    /**
     * Bean from the last page-1 response; its list size is passed as the insert position when
     * later pages are appended.
     */
    private KuguanListBean myList;


    private SharedPreferencesUtil myshare;
    /**
     * These flags record which indicator a pull or push started, so stateClear stops only that
     * one; the retry button and events set neither flag.
     */
    private boolean pull_down=false;
    private boolean push_up=false;

    /**
     * The arguments Bundle is empty; the fragment reads nothing from it.
     */
    public static Ku_Store_Fragment newInstance() {
        Bundle args = new Bundle();
        Ku_Store_Fragment fragment = new Ku_Store_Fragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getContentView() {

        return R.layout.ku_store_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        context = getContext();
        myshare=SharedPreferencesUtil.getInstance(getContext());
        linearLayoutManager=new LinearLayoutManager(getContext());
        kuStoreRecycle.setLayoutManager(linearLayoutManager);
        myAdapter=new Ku_Store_Adapter(getContext());
        kuStoreRecycle.setAdapter(myAdapter);
        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // The Handler is bound to the current thread's looper, so the page reset and the
                // request run on a later pass of that queue rather than inside the layout's
                // callback.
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
                        // The page is advanced before the request; MyOnFailure steps it back, for
                        // example from 3 to 2, so the next push asks for page 3 again.
                        pageIndex += 1;
                        push_up=true;
                        Request();
                    }
                });
            }
        });

        // initView can run again for a new view after onDestroyView has unregistered; the check
        // avoids registering an already registered subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Resets to page 1 without setting pull_down, so no indicator is stopped
                // afterwards.
                pageIndex = 1;
                Request();
            }
        });
        Request();

    }

    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the view bindings.
        unbinder=ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No refresh event may reach the list without its view; initView registers again.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    public void Request() {
        String URL = GlobalConfig.Root + "/vlep-business/storehouse/findStockList";
        PostData postData = new PostData();
        postData.pushInt("pageNo", pageIndex);
        postData.pushInt("pageSize", 10);
        // The user id and name come from the LoginBean stored under "log_bean", the key the logout
        // dialog in DiaoduOneTask sets to null.
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean",LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // A response can arrive after the view is gone; returning early keeps it away from
                // unbound views and the refresh holder.
                if (getView() == null) return;
                Ku_Store_Fragment.this.stateClear();
                KuguanListBean bean = new Gson().fromJson(result, KuguanListBean.class);
                RefreshData(bean);

            }

            @Override
            public void MyOnFailure(String msg) {
                if (getView() == null) return;
                Ku_Store_Fragment.this.stateClear();
                showToastMessage(msg);
                // A failed first page gets Empty, the same as an empty first page. A failed later
                // page gets Success, keeps the loaded list and is asked again by the next push.
                if (pageIndex == 1) {
                    mYloading.setStatus(LoadingLayout.Empty);
                } else {
                    pageIndex--;
                    mYloading.setStatus(LoadingLayout.Success);
                }
            }
        });

    }

    private void RefreshData(KuguanListBean bean){
        // Page 1 replaces the adapter's list. For example, an empty first page sets Empty, and a
        // first page of 10 sets Success.
        if (pageIndex == 1) {
            myList = bean;
            myAdapter.Setlist(myList);
            if(myList.getList().size()==0){
                mYloading.setStatus(LoadingLayout.Empty);
            }
            else {
                mYloading.setStatus(LoadingLayout.Success);
            }
        } else {
            // A later page that is null or empty adds nothing and leaves the status and pageIndex
            // as they are.
            if(bean.getList()!=null&&bean.getList().size()>0) {
                myAdapter.addAll(bean.getList(), myList.getList().size());
            }
        }
    }

    /**
     * Stops each indicator whose flag is set and clears the flag, so repeated calls do nothing.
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




    /**
     * Delivered on the main thread; it reloads from page 1 the same way as the retry button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent) {
        pageIndex = 1;
        Request();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
