/*
 * Shows a paged list from selectMassLossList, ten rows per page, filtered by a VIN and by the type
 * passed to newInstance. Tapping a row opens the detail screen for that row's VIN. initView wires
 * the list, the adapter, the pull and push refresh, the reload button and the click handler, then
 * calls Request. Request's callbacks stop the spinner through stateClear and hand the parsed
 * RegiteredBean to RefreshData, which replaces or appends rows. pageIndex, mList and the
 * pull_down/push_up flags are shared by every path. RequestNum, the reload button and
 * MyReflashEvent all restart at page 1.
 */
package com.calretor.plus.cvehicle.diaodudriver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.calretor.plus.cvehicle.diaodudriver.adapter.RegiteredAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.RegiteredBean;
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

public class RegisteredFragment extends MyBaseFragment {
    /**
     * The vin field is always sent, as an empty string until RequestNum sets it.
     */
    private String vinCode = "";
    /**
     * Replaced in initView by the "type" argument. It is sent to the server and passed to the
     * adapter together with page 1.
     */
    private String type = "1";
    /**
     * One-based page number. A pull resets it, a push increments it, and a failed later page
     * decrements it.
     */
    private int pageIndex = 1;
    private LinearLayoutManager linearLayoutManager;
    private LoadingLayout mYloading;
    private SharedPreferencesUtil myshare;
    /**
     * Rows from the last page 1 answer. It is null until the first success, and the click handler
     * indexes into it.
     */
    private ArrayList<RegiteredBean.RegiteredListBean> mList;
    /**
     * These flags tell stateClear which spinner to stop once the answer arrives.
     */
    private boolean pull_down = false;
    private boolean push_up = false;
    private RegiteredAdapter myAdapter;
    private RefreshHolder myrefresh;
    @BindView(R.id.rl_registered)
    RecyclerView rlRegistered;
    Unbinder unbinder;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    /**
     * Captured in initView for use by the click handler.
     */
    private Context mContext;
    public static RegisteredFragment newInstance(String type) {
        Bundle args = new Bundle();
        RegisteredFragment fragment = new RegisteredFragment();
        // The type is stored under "type", which is the key initView reads back.
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_registered;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void RequestNum(String num) {
        super.RequestNum(num);
        vinCode = num;
        pageIndex = 1;
        Request();
    }
    @Override
    public void initView(View view) {
        mContext=getContext();
        // The type is read before the first Request, so even the first request carries it.
        type = getArguments().getString("type");
        mYloading = view.findViewById(R.id.loadfraglayout);
        myshare = SharedPreferencesUtil.getInstance(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlRegistered.setLayoutManager(linearLayoutManager);
        myAdapter = new RegiteredAdapter(getContext());
        rlRegistered.setAdapter(myAdapter);
        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                new Handler().post(new Runnable() {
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
                // Like pull, the work is posted to the current thread's queue, and the page step
                // happens inside the task.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        push_up = true;
                        Request();
                    }
                });
            }
        });
        Request();
        // The guard keeps registration to one if initView runs again. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // The reload button restarts at page 1 and keeps vinCode and type.
                pageIndex = 1;
                Request();
            }
        });
        myAdapter.setOnItemClickListener(new RegiteredAdapter.OnItemClickListener() {
            @Override
            public void onclick(int postion) {
                // The adapter position is used as an index into mList, so mList must hold the same
                // rows that the list shows.
                ActivityManger.gotoLookzhiSunInfoActivity(mContext, mList.get(postion).getVin());
            }
        });
    }

    public void Request() {
        String URL = GlobalConfig.Root + "/vlep-business/carMassLoss/selectMassLossList";
        PostData postData = new PostData();
        postData.push("vin", vinCode);
        postData.push("type", type);
        postData.push("pageNo", pageIndex + "");
        // A page holds ten rows. For example, pageIndex 2 sends pageNo "2" with pageSize "10".
        postData.push("pageSize", 10 + "");
        // Both login fields are read from the LoginBean stored under "log_bean".
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        Log.e("netlog", "url:" + URL);
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // The spinner stops before Gson runs, so it stops even if parsing throws.
                stateClear();
                RegiteredBean bean = new Gson().fromJson(result, RegiteredBean.class);
                RefreshData(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                stateClear();
                // A failed first page shows Empty, the same as an empty result. Later pages
                // fall back to Success and keep the loaded rows; the next push asks again.
                if (pageIndex == 1) {
                    mYloading.setStatus(LoadingLayout.Empty);
                } else {
                    pageIndex--;
                    mYloading.setStatus(LoadingLayout.Success);
                }
            }
        });
    }

    private void RefreshData(RegiteredBean bean) {
        // Any page taken while nothing is loaded yet (a push before the first answer) counts as
        // the first.
        if (pageIndex == 1 || mList == null) {
            // The cast relies on Gson having built the list as an ArrayList; a page without a
            // list counts as empty. The same list object goes to the adapter together with the type.
            if (bean.getList() == null) bean.setList(new ArrayList<>());
            mList = (ArrayList<RegiteredBean.RegiteredListBean>) bean.getList();
            myAdapter.setlist(mList, type);
            if (mList.size() == 0) {
                mYloading.setStatus(LoadingLayout.Empty);
            } else {
                mYloading.setStatus(LoadingLayout.Success);
            }

        } else {
            if (bean.getList() != null && bean.getList().size() > 0) {
                // Appended after the rows already shown (mList is the adapter's list).
                myAdapter.addAll(bean.getList(),mList.size());
            }
        }
    }

    /**
     * Stops only the spinners whose flags are set, and resets each flag so a later answer cannot
     * stop it again.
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
    public void reflash(MyReflashEvent messageEvent){
        pageIndex=1;
        Request();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings from onCreateView, so rlRegistered, swipeRefresh and
        // loadfraglayout are unusable afterwards.
        unbinder.unbind();
    }
}
