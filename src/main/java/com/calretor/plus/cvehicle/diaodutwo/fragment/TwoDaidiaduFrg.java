/*
 * Loads a paged schedule list by POST, 15 rows per request, filtered by the optional province and
 * city fields of a FilterBean and an optional schedule number, and shows it through
 * TwoDaidiaoduAdapter. pageIndex is the shared paging state: a pull-down, a reload, a new filter,
 * a new number or a refresh event sets it to 1, so the response replaces Mylist, while a push-up
 * raises it, so the response is added after the rows already held. Row taps toggle each row's
 * select flag and keep the select-all icons and isselect matching the list. The dispatch button
 * gathers the ids of the selected rows and opens DriverListActivity for a result. Refresh events
 * arrive through EventBus, registered while the view exists.
 */
package com.calretor.plus.cvehicle.diaodutwo.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaodutwo.DiaoduTwoTask;
import com.calretor.plus.cvehicle.diaodutwo.activity.DriverListActivity;
import com.calretor.plus.cvehicle.diaodutwo.adapter.TwoDaidiaoduAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.FilterBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.TwoDaidiaoduBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TwoDaidiaduFrg extends MyBaseFragment implements DiaoduTwoTask.SelectCallback_Dai {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.all_select_no)
    ImageView allSelectNo;
    @BindView(R.id.all_select_yes)
    ImageView allSelectYes;
    @BindView(R.id.all_selected)
    LinearLayout allSelected;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.btn_paidan)
    TextView btnPaidan;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    Unbinder unbinder;
    private Context context;
    /**
     * True only while every row is selected; both onItemclick and Allselect keep it matching the
     * icons.
     */
    private boolean isselect = false;
    private TwoDaidiaoduAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RefreshHolder myrefresh;
    /**
     * Page requested next; starts at 1.
     */
    private int pageIndex = 1;
    /**
     * Set when a pull-down or push-up starts, so stateClear stops only the indicator that is
     * running.
     */
    private boolean pull_down = false;
    private boolean push_up = false;
    private FilterBean filterBean;
    private SharedPreferencesUtil myshare;
    private String scheduleNumber;
    /**
     * Request code for the driver list screen.
     */
    private final int driver_list = 10;
    /**
     * The last page-1 response; later pages are added to it through the adapter.
     */
    private TwoDaidiaoduBean Mylist;

    /**
     * The index saved under "tag" is read again in reflash to decide whether this instance
     * reloads.
     */
    public static TwoDaidiaduFrg newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", index);
        TwoDaidiaduFrg fragment = new TwoDaidiaduFrg();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.two_daidiaodufrg;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Paired with unregister in onDestroyView; a view made again registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        myshare = SharedPreferencesUtil.getInstance(getContext());
        initrefresh();
        initView();
    }

    private void initView() {
        myAdapter.setOnItemClickListener(new TwoDaidiaoduAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int positon) {
                onItemclick(positon);
            }
        });
        //加载布局布局按钮重载
        loadfraglayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                pageIndex = 1;
                RefreshData();
            }
        });
    }

    /**
     * Flips the tapped row's flag, then checks the whole list again. Example: with 3 rows of which
     * 2 are selected, selecting the third makes isAllselect true, so isselect becomes true and the
     * selected icon shows.
     */
    private void onItemclick(int postion) {
        TwoDaidiaoduBean.ScheduleListBean model = Mylist.getScheduleList().get(postion);
        if (model.isSelect()) {
            model.setSelect(false);
        } else {
            model.setSelect(true);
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
     * An empty list counts as all selected, because the loop finds no unselected row.
     */
    private boolean isAllselect() {
        if (Mylist == null || Mylist.getScheduleList() == null) {
            return false;
        }
        for (int i = 0; i < Mylist.getScheduleList().size(); i++) {
            if (!Mylist.getScheduleList().get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The adapter has to exist before initView attaches its listener, and the first load starts
     * here.
     */
    private void initrefresh() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new TwoDaidiaoduAdapter(getContext());
        recyclerView.setAdapter(myAdapter);
        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        //定义下拉刷新的回调
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // The posted runnable runs after the refresh callback has returned, on the same
                // thread's message loop.
                new Handler().post(new Runnable() {
                    @Override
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
                    @Override
                    public void run() {
                        pageIndex++;
                        push_up = true;
                        RefreshData();
                    }
                });
            }
        });
        RefreshData();
    }

    private void RefreshData() {
        String URL = GlobalConfig.Root + "/vlep-business/dispatch/querySchedule";
        PostData postData = new PostData();
        // A missing filter field is sent as an empty string, and with no filter the four fields
        // are left out.
        if (filterBean != null) {
            postData.push("srcProvince", filterBean.getChufa_sheng() == null ? "" : filterBean.getChufa_sheng());
            postData.push("srcCity", filterBean.getChufa_shi() == null ? "" : filterBean.getChufa_shi());
            postData.push("destProvince", filterBean.getMudi_sheng() == null ? "" : filterBean.getMudi_sheng());
            postData.push("destCity", filterBean.getMudi_shi() == null ? "" : filterBean.getMudi_shi());
        }

        if (scheduleNumber != null) {
            postData.push("scheduleNumber", scheduleNumber);
        }
        postData.push("pageNo", pageIndex + "");
        postData.push("pageSize", "15");
        // Fixed supplier values are sent with every list request.
        postData.push("supplierId", "4");
        postData.push("supplierStatus", "1");

        // The login bean is read twice from stored preferences, once for the id and once for the
        // name.
        postData.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // A response that arrives after the view is destroyed is dropped, since the bound
                // views are gone.
                if (getView() == null) return;
                stateClear();
                TwoDaidiaoduBean bean = new Gson().fromJson(result, TwoDaidiaoduBean.class);
                InitData(bean);
            }

            @Override
            public void MyOnFailure(String msg) {
                if (getView() == null) return;
                //加载失败
                stateClear();
                // A failed first page shows the same status as an empty first page. A failed later
                // page keeps the loaded rows visible, and the next push asks for it again.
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
     * Page 1 replaces the held bean and the adapter's data and picks the empty or success status;
     * any other page only adds rows.
     */
    private void InitData(TwoDaidiaoduBean bean) {
        Log.e("--", "--pageIndex-" + pageIndex);
        if (pageIndex == 1) {
            Mylist = bean;
            // A first page without a schedule list counts as an empty one.
            if (Mylist.getScheduleList() == null) Mylist.setScheduleList(new ArrayList<>());
            myAdapter.setmList(Mylist);
            if (Mylist.getScheduleList().size() == 0) {
                //无数据
                loadfraglayout.setStatus(LoadingLayout.Empty);
            } else {
                //加载成功
                loadfraglayout.setStatus(LoadingLayout.Success);
            }
        } else {
            if (bean.getScheduleList() != null && bean.getScheduleList().size() > 0) {
                // Inserting at the current size of Mylist's list puts the new rows after those
                // already loaded, and an empty or missing later page adds nothing.
                myAdapter.addAll(bean.getScheduleList(), Mylist.getScheduleList().size());
            }
        }
    }


    @OnClick({R.id.all_selected, R.id.btn_paidan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_selected:
                Allselect();
                break;
            case R.id.btn_paidan:
                zhipaiDriver();
                break;
        }
    }

    private void zhipaiDriver() {
        // The button needs a loaded list with at least one selected row; otherwise a toast asks
        // for a selection.
        if (Mylist == null || Mylist.getScheduleList() == null || !checkSelect()) {
            Toast.makeText(getContext(), "请选择调度单", Toast.LENGTH_LONG).show();
        } else {
            ArrayList<Integer> num = new ArrayList<>();
            for (int i = 0; i < Mylist.getScheduleList().size(); i++) {
                if (Mylist.getScheduleList().get(i).isSelect()) {
                    num.add(Mylist.getScheduleList().get(i).getId());
                }
            }
            Intent intent = new Intent(getContext(), DriverListActivity.class);
            // The supplier id comes from the first row of the list, whether or not it is selected.
            intent.putExtra("supid", Mylist.getScheduleList().get(0).getSupplierId());
            Bundle bundle = new Bundle();
            // The ids of the selected rows, in list order, go to the driver list as a serializable
            // ArrayList.
            bundle.putSerializable("data", num);
            intent.putExtras(bundle);
            startActivityForResult(intent, driver_list);
        }
    }

    /**
     * Expects a non-null list, which zhipaiDriver checks before calling it.
     */
    private boolean checkSelect() {
        for (int i = 0; i < Mylist.getScheduleList().size(); i++) {
            if (Mylist.getScheduleList().get(i).isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts as a toggle on isselect: if every row is already selected all are cleared, otherwise
     * all are set, and the icons follow.
     */
    private void Allselect() {
        if (Mylist == null || Mylist.getScheduleList() == null) {
            Toast.makeText(getContext(), "无数据", Toast.LENGTH_LONG).show();
            return;
        }
        if (isselect) {
            isselect = false;
            allSelectYes.setVisibility(View.GONE);
            allSelectNo.setVisibility(View.VISIBLE);
            for (int i = 0; i < Mylist.getScheduleList().size(); i++) {
                Mylist.getScheduleList().get(i).setSelect(false);
            }
        } else {
            isselect = true;
            allSelectYes.setVisibility(View.VISIBLE);
            allSelectNo.setVisibility(View.GONE);
            for (int i = 0; i < Mylist.getScheduleList().size(); i++) {
                Mylist.getScheduleList().get(i).setSelect(true);
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Each indicator is stopped only if its flag shows a request from it is running, so a reload
     * or a filter change stops neither.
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

    /**
     * A filter from the task screen starts the list again at page 1.
     */
    @Override
    public void setdata(FilterBean bean) {
        filterBean = bean;
        pageIndex = 1;
        RefreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens right after the base class creates the root view, so the bound fields
        // are set from then on.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone after super.onDestroyView, so the bindings are released here, and
        // events wait for the next view (initView registers again and reloads).
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent) {
        // Only a fragment that reloads goes back to page 1; another keeps paging where it is.
        int tab = getArguments().getInt("tag");
        // Only instances created with index 0 react.
        if (tab == 0) {
            pageIndex = 1;
            RefreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A new search starts again from page 1.
     */
    @Override
    public void RequestNum(String scheduleNumber) {
        super.RequestNum(scheduleNumber);
        this.scheduleNumber = scheduleNumber;
        pageIndex = 1;
        RefreshData();
    }

    /**
     * Like RequestNum, but without the base class call.
     */
    public void SetCondition(String scheduleNumber) {
        this.scheduleNumber = scheduleNumber;
        pageIndex = 1;
        RefreshData();
    }
}
