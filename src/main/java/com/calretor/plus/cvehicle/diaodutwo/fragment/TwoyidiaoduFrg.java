/*
 * A fragment that lists already-dispatched schedules page by page and lets the user tick rows and
 * cancel their driver assignment. initView(View) first builds the RecyclerView, adapter and
 * refresh holder in initRefresh, which also fires the first load, and then wires row clicks and
 * the reload action. RefreshData posts filterBean, scheduleNumber and pageIndex to querySchedule,
 * and InitData either replaces the page-1 bean held in list or appends later rows. Selection lives
 * in each row's isIsselect flag, with isselect mirroring the header checkbox. A confirmed cancel
 * posts the selected ids to assignCancel and then broadcasts events so that subscribers reload.
 */
package com.calretor.plus.cvehicle.diaodutwo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseFragment;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodutwo.DiaoduTwoTask;
import com.calretor.plus.cvehicle.diaodutwo.adapter.TwoyidiaoduAdapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.FilterBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.TwoYIdiaoduBean;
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
 * Filter and schedule-number changes arrive through setdata, RequestNum and SetCondition, and each
 * of them restarts the listing from page 1.
 */
public class TwoyidiaoduFrg extends MyBaseFragment implements DiaoduTwoTask.SelectCallback_YI {

    @BindView(R.id.recycler_view_yidiaodu)
    RecyclerView recyclerViewYidiaodu;
    Unbinder unbinder;
    private Context mContext;
    //刷新辅助类
    private RefreshHolder myrefresh;
    private TwoyidiaoduAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Mirrors the header checkbox; only onItemclick and Allselect change it, and the two header
     * images are always switched together with it.
     */
    private boolean isselect = false;

    /**
     * The page-1 response bean, handed to the adapter through setmList; it is null until a first
     * page arrives, and once set its schedule list is never null because InitData puts an empty
     * list in place of a missing one.
     */
    private TwoYIdiaoduBean list;

    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.all_select_no)
    ImageView allSelectNo;
    @BindView(R.id.all_select_yes)
    ImageView allSelectYes;
    @BindView(R.id.all_selected)
    LinearLayout allSelected;
    @BindView(R.id.btn_paidan)
    TextView btnPaidan;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    private SharedPreferencesUtil myshare;

    /**
     * Null until setdata runs; a state of 0 adds no driverStatus field to the request.
     */
    private FilterBean filterBean;

    /**
     * Null means the request carries no scheduleNumber filter.
     */
    private String scheduleNumber;

    //第一次初始化加载
    private int pageIndex = 1;
    //下拉刷新控制
    private boolean pull_down = false;
    //上拉加载控制
    private boolean push_up = true;

    /**
     * The tag is stored in the arguments because reflash reads it back with getArguments(); a
     * fragment built without this factory has no arguments bundle for reflash to read.
     */
    public static TwoyidiaoduFrg newInstance(int tag) {
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        TwoyidiaoduFrg fragment = new TwoyidiaoduFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.oneyidiaodufrag;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mContext = getContext();
        //eventBus, paired with unregister in onDestroyView; a view made again registers again
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //获得全局参数
        myshare = SharedPreferencesUtil.getInstance(getContext());
        //初始化刷新
        initRefresh();
        // Must run after initRefresh, because it registers a listener on myAdapter, which
        // initRefresh creates.
        initView();

    }

    private void initView() {
        btnPaidan.setText("取消派单");
        myAdapter.setOnItemClickListener(new TwoyidiaoduAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemclick(position);
            }
        });
        // A reload keeps the current filter and schedule number and only restarts from page 1.
        loadfraglayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                pageIndex = 1;
                RefreshData();
            }
        });
    }

    /**
     * Toggles one row and then recomputes the header state from every row; for example, with three
     * rows of which two are ticked, ticking the third makes isAllselect true and shows the ticked
     * header image, while unticking any row shows the empty one again.
     */
    private void onItemclick(int position) {
        TwoYIdiaoduBean.ScheduleListBean model = list.getScheduleList().get(position);
        if (model.isIsselect()) {
            model.setIsselect(false);
        } else {
            model.setIsselect(true);
        }
        if (isAllselect()) {
            isselect = true;
            allSelectYes.setVisibility(View.VISIBLE);
            allSelectNo.setVisibility(View.GONE);
        } else {
            isselect = false;
            allSelectYes.setVisibility(View.GONE);
            allSelectNo.setVisibility(View.VISIBLE);
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Stops at the first unticked row; an empty schedule list passes the loop untouched and counts
     * as all selected.
     */
    private boolean isAllselect() {
        if (list == null || list.getScheduleList()==null) {
            return false;
        } else {
            for (int i = 0; i < list.getScheduleList().size(); i++) {
                if (list.getScheduleList().get(i).isIsselect() == false) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Creates the layout manager, adapter and refresh holder before the first request, so that
     * InitData has an adapter to fill when the response arrives.
     */
    private void initRefresh() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewYidiaodu.setLayoutManager(linearLayoutManager);
        myAdapter = new TwoyidiaoduAdapter(getContext());
        recyclerViewYidiaodu.setAdapter(myAdapter);
        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // Handler() binds to the calling thread's looper, so the reload runs on a later
                // turn of that loop rather than inside the gesture callback.
                new Handler().post(new Runnable() {
                    public void run() {
                        pageIndex = 1;
                        pull_down = true;
                        RefreshData();
                    }
                });
            }

            @Override
            public void push() {
                new Handler().post(new Runnable() {
                    public void run() {
                        // Moves to the next page before requesting it. Pull-to-refresh sets this
                        // back to 1, and a failed later page takes it back by one.
                        pageIndex++;
                        push_up = true;
                        RefreshData();
                    }
                });
            }
        });
        // The first load runs with pageIndex 1; push_up starts as true, so its response also stops
        // the push indicator once.
        RefreshData();
    }

    /**
     * The header flag decides the direction: when everything is selected, all rows are cleared,
     * and otherwise all rows are selected. Before a page has loaded it only says so.
     */
    private void Allselect() {
        if (list == null || list.getScheduleList() == null) {
            Toast.makeText(getContext(), "无数据", Toast.LENGTH_LONG).show();
            return;
        }
        if (isselect) {
            isselect = false;
            allSelectYes.setVisibility(View.GONE);
            allSelectNo.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.getScheduleList().size(); i++) {
                list.getScheduleList().get(i).setIsselect(false);
            }
        } else {
            isselect = true;
            allSelectYes.setVisibility(View.VISIBLE);
            allSelectNo.setVisibility(View.GONE);
            for (int i = 0; i < list.getScheduleList().size(); i++) {
                list.getScheduleList().get(i).setIsselect(true);
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.all_selected, R.id.btn_paidan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_selected:
                Allselect();
                break;
            case R.id.btn_paidan:
                showdialog(mContext);
                break;
        }
    }

    public void showdialog(Context context) {
        // Confirming runs the cancel request and closes the dialog; declining only closes it.
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context,"是否取消指派司机","是","否");
        //显示确认按钮并事件监听
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                Quxiaozhipai();
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Every caller sets pageIndex first, since the request reads it here and InitData reads it
     * again when the response arrives; the page size is fixed at 15 rows.
     */
    private void RefreshData() {
        String URL = GlobalConfig.Root + "/vlep-business/dispatch/querySchedule";
        PostData postData = new PostData();
        if (filterBean != null && filterBean.getState() != 0)
            postData.pushInt("driverStatus", filterBean.getState());
        if (scheduleNumber != null) postData.push("scheduleNumber", scheduleNumber);
        postData.push("pageNo", pageIndex + "");
        postData.push("pageSize", "15");
        postData.push("supplierId", "4");
        postData.push("supplierStatus", "2");
        // The user id comes from the login bean stored under the key log_bean in shared
        // preferences.
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", "test");
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // The response can arrive after onDestroyView has unbound the views, so both
                // callbacks stop here instead of touching released widgets.
                if (getView() == null) return;
                Log.e("----", "-----" + result);
                stateClear();
                TwoYIdiaoduBean bean = new Gson().fromJson(result, TwoYIdiaoduBean.class);
                InitData(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                if (getView() == null) return;
                stateClear();
                // A failed first page shows Empty, the same status as an empty result. A failed
                // later page keeps the rows already shown, and the next push asks for it again.
                if (pageIndex == 1) {
                    loadfraglayout.setStatus(LoadingLayout.Empty);
                } else {
                    pageIndex--;
                    loadfraglayout.setStatus(LoadingLayout.Success);
                }
            }
        });
    }

    /**
     * 下拉刷新状态归零*
     */
    private void stateClear() {
        // Each flag stops only the indicator it belongs to and is then cleared, so a later request
        // stops nothing that is not showing.
        if (pull_down) {
            pull_down = false;
            myrefresh.StopPull();
        }
        if (push_up) {
            myrefresh.StopPush();
            push_up = false;
        }
    }

    /**
     * 初始化加载
     **/
    private void InitData(TwoYIdiaoduBean bean) {
        // pageIndex is read when the response arrives, not when the request was sent. Page 1
        // replaces the whole bean (one without a schedule list as an empty one), while later pages
        // only append.
        if (pageIndex == 1) {
            list = bean;
            if (list.getScheduleList() == null) list.setScheduleList(new ArrayList<>());
            myAdapter.setmList(list);
            if (list.getScheduleList().size() == 0) {
                loadfraglayout.setStatus(LoadingLayout.Empty);
            } else {
                loadfraglayout.setStatus(LoadingLayout.Success);
            }
        } else if (bean.getScheduleList() != null && bean.getScheduleList().size() > 0) {
            // New rows are inserted at the current row count; for example, after a first page of
            // 15 rows, page 2 starts at position 15. An empty later page changes nothing and
            // leaves pageIndex advanced.
            myAdapter.addAll(bean.getScheduleList(), list.getScheduleList().size());
        }
    }

    /**
     * Sends a request only when a page is loaded and at least one row is ticked. On success it
     * shows the server message and posts three events, and MyReflashEvent reloads page 1 in any
     * instance created with tag 0, this one included.
     */
    private void Quxiaozhipai() {
        // The null check runs first, so checkSelect always reads a loaded bean, whose schedule
        // list InitData keeps non-null.
        if (list != null && checkSelect()) {
            String URL = GlobalConfig.Root + "/vlep-business/dispatch/assignCancel";
            PostData postData = new PostData();
            postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
            postData.put("username", "test");
            postData.push("idList", getQuxiaoId());
            postData.post();
            MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
                @Override
                public void MyOnSuccess(String result, String msg) {
                    Log.e("----", "---" + result);
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MyReflashEvent());
                    EventBus.getDefault().post(new MyChangeEvent());
                    EventBus.getDefault().post(new ActivityFinish());
                }

                @Override
                public void MyOnFailure(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getContext(), "无数据", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Collects the ids of ticked rows in list order and joins them with commas; for ids 7, 12 and
     * 30 the loop adds "7," and "12," and then the last id, giving "7,12,30".
     */
    private String getQuxiaoId() {
        String result = "";
        ArrayList<Integer> IDlist = new ArrayList<>();
        for (int i = 0; i < list.getScheduleList().size(); i++) {
            if (list.getScheduleList().get(i).isIsselect()) {
                IDlist.add(list.getScheduleList().get(i).getId());
            }
        }
        String devide = ",";
        // With no ticked row the result is null; Quxiaozhipai only calls this after checkSelect
        // has found a ticked row.
        if (IDlist == null || IDlist.size() <= 0) result = null;
        else {
            for (int i = 0; i < IDlist.size() - 1; i++) {
                result += String.valueOf(IDlist.get(i));
                result += devide;
            }
            result += String.valueOf(IDlist.get(IDlist.size() - 1));
            Log.e("---", result);
        }
        return result;
    }

    /**
     * Returns true at the first ticked row it finds and false only after scanning every row.
     */
    private boolean checkSelect() {
        for (int i = 0; i < list.getScheduleList().size(); i++) {
            if (list.getScheduleList().get(i).isIsselect()) {
                return true;
            }
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent) {
        // Only the instance created with tag 0 reloads, from page 1; another keeps its page.
        if (getArguments().getInt("tag") == 0) {
            pageIndex = 1;
            RefreshData();
        }
    }

    /**
     * Replaces the filter and reloads from page 1, so rows from earlier pages under the old filter
     * are dropped.
     */
    @Override
    public void setdata(FilterBean bean) {
        this.filterBean = bean;
        pageIndex = 1;
        RefreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The base class handles the number first; this instance then keeps it for the next request
     * and reloads from page 1.
     */
    @Override
    public void RequestNum(String num) {
        super.RequestNum(num);
        this.scheduleNumber = num;
        pageIndex = 1;
        RefreshData();
    }

    /**
     * Same effect as RequestNum but without passing the number to the base class.
     */
    public void SetCondition(String num) {
        this.scheduleNumber = num;
        pageIndex = 1;
        RefreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields stay null until this bind runs on the root view from the base
        // class, and the unbinder it returns is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are released here, so they must not be touched after the view is
        // destroyed; events wait for the next view (initView registers again and reloads).
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
