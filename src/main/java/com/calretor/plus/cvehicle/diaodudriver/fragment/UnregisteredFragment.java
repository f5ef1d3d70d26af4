/*
 * Shows a paged list of strings from selectNotMassLossList, ten per page, always sent with type
 * "0" and a VIN filter that SetCondition can change. initView wires the list, the adapter, the
 * pull and push refresh, the reload button and the EventBus subscription, then calls Request.
 * Request's callbacks stop the active spinner through stateClear and pass the parsed
 * UnregiteredBean to RefreshData. pageIndex, mList and the refresh flags are shared by these
 * paths. Unlike a failure, an empty later page is also undone by stepping pageIndex back.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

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
import com.calretor.plus.cvehicle.diaodudriver.adapter.UnRegiteredAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.UnregiteredBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnregisteredFragment extends MyBaseFragment {
    /**
     * The vin field is always sent, and it is empty until SetCondition sets it.
     */
    private String vinCode = "";
    /**
     * One-based page number. A pull resets it, a push raises it, and a failed or empty later page
     * lowers it again.
     */
    private int pageIndex = 1;
    private LinearLayoutManager linearLayoutManager;
    private LoadingLayout mYloading;
    private SharedPreferencesUtil myshare;
    /**
     * Set when a pull or push starts, so that stateClear knows which spinner to stop.
     */
    private boolean pull_down = false;
    private boolean push_up = false;
    private RefreshHolder myrefresh;
    @BindView(R.id.rl_registered)
    RecyclerView rlRegistered;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    Unbinder unbinder;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    /**
     * Strings from the last page 1 answer. It is null until the first success, which makes
     * RefreshData treat any answer as a first page.
     */
    private ArrayList<String> mList;
    private UnRegiteredAdapter myAdapter;
    private Context mContext;
    public static UnregisteredFragment newInstance(){
        Bundle args = new Bundle();
        UnregisteredFragment fragment = new UnregisteredFragment();
        fragment.setArguments(args);
        return  fragment;
    }
    private static final int REQUESTCODE = 1;
    @Override
    public int getContentView() {
        return R.layout.fragment_registered;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        unbinder=ButterKnife.bind(this,rootView);
        return rootView;
    }
    /**
     * Sets the VIN filter and reloads from page 1.
     */
    public void SetCondition(String num){
        vinCode=num;
        pageIndex=1;
        Request();
    }
    @Override
    public void initView(View view) {
        mContext=getContext();
        // The loading view is looked up directly, not through the loadfraglayout binding.
        mYloading = view.findViewById(R.id.loadfraglayout);
        myshare= SharedPreferencesUtil.getInstance(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlRegistered.setLayoutManager(linearLayoutManager);
        myAdapter = new UnRegiteredAdapter(getContext());
        rlRegistered.setAdapter(myAdapter);

        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // The request runs from the current thread's queue after the pull callback
                // returns.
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
                // The page step happens inside the posted task, just before the request.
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
        Request();
        // The guard keeps to one registration if initView runs again on the same instance.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // The reload button restarts at page 1 with the current vinCode.
                pageIndex=1;
                Request();
            }
        });
    }
    public void Request(){
        String URL= GlobalConfig.Root+"/vlep-business/carMassLoss/selectNotMassLossList";
        PostData postData=new PostData();
        postData.push("vin",vinCode);
        // The type is fixed at "0" for every request from this fragment.
        postData.push("type","0");
        postData.push("pageNo", pageIndex+"");
        // A page holds ten rows. For example, pageIndex 4 sends pageNo "4" with pageSize "10".
        postData.push("pageSize", 10+"");
        // Both login fields come from the LoginBean stored under "log_bean".
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL,postData,new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result,String msg) {
                // The spinner is stopped before parsing, so it stops even if Gson throws.
                stateClear();
                UnregiteredBean bean=new Gson().fromJson(result,UnregiteredBean.class);
                RefreshData(bean);
            }
            @Override
            public void MyOnFailure(String msg) {
                stateClear();
                // A failed first page shows Empty, as an empty result does. Later pages use
                // Success to keep existing rows; the next push asks again.
                if(pageIndex==1){
                    mYloading.setStatus(LoadingLayout.Empty);
                }else{
                    pageIndex--;
                    mYloading.setStatus(LoadingLayout.Success);
                }
            }
        });
    }
    private void RefreshData(UnregiteredBean bean){
        // Any page taken while nothing is loaded yet (a push before the first answer) counts as
        // the first.
        if(pageIndex==1||mList==null){
            // The cast needs the parsed list to be an ArrayList of strings, which Gson's default
            // List handling provides; a page without a list counts as empty.
            if(bean.getList()==null) bean.setList(new ArrayList<>());
            mList=(ArrayList<String> )bean.getList();
            myAdapter.setlist(mList);
            if(mList.size()==0){
                mYloading.setStatus(LoadingLayout.Empty);
            }else {
                mYloading.setStatus(LoadingLayout.Success);
            }

        }else{
            // Empty or null later pages add nothing, and the next push asks for the same page again.
            if(bean.getList()!=null&&bean.getList().size()>0){
                // The new strings are inserted starting at the current size of mList.
                myAdapter.addAll(bean.getList(),mList.size());
            }else{
                pageIndex--;
            }
        }
    }
    /**
     * Stops only the flagged spinners and resets each flag, so one answer ends any pull or push in
     * progress.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent){
        pageIndex=1;
        Request();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in initView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, so the bound views must not be touched after
        // this.
        unbinder.unbind();
    }
}
