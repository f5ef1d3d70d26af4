/*
 * Shows the orders waiting for first dispatch as a paged, selectable list and sends the chosen
 * ones on to dispatch. One_dai_request posts the current filter, search number and page to the
 * server, ten rows per page, and Initdata either replaces the list on page 1 or appends later
 * pages through the adapter. Pull-to-refresh, the reload button, a filter from the task callback,
 * a new search and a MyReflashEvent all restart at page 1, while load-more advances pageIndex and
 * rolls it back if the request fails. Selection lives on each row bean; row taps and the
 * all-select button keep it and the all-select icon in step, and the dispatch button checks the
 * selected ids with the server before opening one of two screens.
 */
package com.calretor.plus.cvehicle.diaoduone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaoduone.DiaoduOneTask;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneDaidiaoduAdapter;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.FilterBean;
import com.calretor.plus.cvehicle.model.OneDaiDiaoDuBean;
import com.calretor.plus.cvehicle.model.OneShapeBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneDaidiaoduFragemnt extends Fragment implements View.OnClickListener, DiaoduOneTask.SelectCallback_Dai {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private OneDaidiaoduAdapter myAdapter;
    private Context context;
    private View mView;
    private RefreshHolder myrefresh;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Mirrors the all-select icon: true while select is shown; Allselect reads it to decide
     * whether to select or clear every row.
     */
    private boolean isselect = false;
    private TextView paidan;
    private LinearLayout all_selected;
    private ImageView select, unselect;
    private FilterBean filterBean;
    private String scheduleNumber;// 调度订单号 搜索用
    /**
     * One-based page number sent as pageNo; every path that replaces the list sets it back to 1
     * first.
     */
    private int pageIndex = 1;
    /**
     * pull_down and push_up record which indicator a request started, so stateClear stops only
     * that one when the reply or failure arrives.
     */
    private boolean pull_down = false;
    private boolean push_up = false;
    private final int pandanback = 10000;
    /**
     * Holds the bean from the latest page-1 reply; later pages go to the adapter's addAll at the
     * end position taken from this bean's row list, and the load-more check compares that list's
     * size with the server total.
     */
    private OneDaiDiaoDuBean list;
    private LoadingLayout mYLoading;// 加载等待页面
    private RelativeLayout rl_content;// 列表内容

    public static OneDaidiaoduFragemnt newInstance() {
        Bundle args = new Bundle();
        OneDaidiaoduFragemnt fragment = new OneDaidiaoduFragemnt();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused when the fragment builds its view again,
        // instead of being inflated anew.
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.onedaidiaodufrag, null);

        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        // A reused view may still be attached to its old container, and Android will not add a
        // view that already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        context = getContext();
        // initrefresh must run first: it creates myAdapter, which initView then gives its item
        // click listener.
        initrefresh();
        initView();
        // The view can be made again for this instance, and a second register throws.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initView() {
        paidan = mView.findViewById(R.id.btn_paidan);
        all_selected = mView.findViewById(R.id.all_selected);
        select = mView.findViewById(R.id.all_select_yes);
        unselect = mView.findViewById(R.id.all_select_no);
        mYLoading = mView.findViewById(R.id.loadfraglayout);
        rl_content = mView.findViewById(R.id.rl_content);
        paidan.setOnClickListener(this);
        all_selected.setOnClickListener(this);

        myAdapter.setOnItemClickListener(new OneDaidiaoduAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemclick(position);
            }
        });

        mYLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Retrying from the loading page always starts again at page 1.
                pageIndex = 1;
                One_dai_request();
            }
        });
    }

    private void onItemclick(int position) {
        // Flips the tapped row's flag, then recomputes the all-select icon from every row; with 3
        // rows all selected, tapping one clears it and the icon switches back to unselected.
        OneDaiDiaoDuBean.OrderDetailListBean model = list.getOrderDetailList().get(position);
        if (model.isIsselect()) {
            model.setIsselect(false);
        } else {
            model.setIsselect(true);
        }
        if (isAllselect()) {
            isselect = true;
            select.setVisibility(View.VISIBLE);
            unselect.setVisibility(View.GONE);
        } else {
            isselect = false;
            select.setVisibility(View.GONE);
            unselect.setVisibility(View.VISIBLE);
        }
        // The whole list is redrawn so the tapped row's icon follows its new flag.
        myAdapter.notifyDataSetChanged();
    }

    private boolean isAllselect() {
        if (list == null || list.getOrderDetailList() == null) {
            return false;
        } else {
            // An empty row list passes this loop untouched and counts as all selected.
            for (int i = 0; i < list.getOrderDetailList().size(); i++) {
                if (!list.getOrderDetailList().get(i).isIsselect()) {
                    return false;
                }
            }
            return true;
        }
    }

    private void initrefresh() {
        recyclerView = mView.findViewById(R.id.recycler_view_daidiaodu);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter = new OneDaidiaoduAdapter(context);
        recyclerView.setAdapter(myAdapter);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        myrefresh = new RefreshHolder(swipeRefreshLayout);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // The reload is posted to the Handler of the current thread rather than run inside
                // the refresh callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        pull_down = true;
                        One_dai_request();
                    }
                });

            }

            @Override
            public void push() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Loads another page only while fewer rows are held than the server's
                        // total. For example, with 10 of 23 loaded, page 2 is requested. Otherwise,
                        // or before the first page has come, the load-more indicator is stopped.
                        if (list != null && list.getOrderDetailList().size() < list.getOrderDetailListCount()) {
                            pageIndex++;
                            push_up = true;
                            One_dai_request();
                        } else {
                            myrefresh.StopPush();
                        }
                    }
                });

            }
        });

        // The first page is requested as soon as the list and its refresh holder are set up.
        One_dai_request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_selected:
                Allselect();
                break;
            case R.id.btn_paidan:
                pandan();
                break;
            default:
                break;
        }
    }

    /**
     * 取消全选 or 全选
     */
    private void Allselect() {
        // Without a loaded page there is nothing to select, so the user is told so and the icons
        // stay as they are.
        if (list == null || list.getOrderDetailList() == null) {
            Toast.makeText(context, "无数据", Toast.LENGTH_LONG).show();
        } else {
            if (isselect) {//取消全选
                isselect = false;
                select.setVisibility(View.GONE);
                unselect.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.getOrderDetailList().size(); i++) {
                    list.getOrderDetailList().get(i).setIsselect(false);
                }
            } else {//全选
                isselect = true;
                select.setVisibility(View.VISIBLE);
                unselect.setVisibility(View.GONE);
                for (int i = 0; i < list.getOrderDetailList().size(); i++) {
                    list.getOrderDetailList().get(i).setIsselect(true);
                }
            }
            // Every row is redrawn because every row's flag may have changed.
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 派单
     */
    private void pandan() {
        // Dispatch needs a loaded list with at least one selected row; otherwise only the toast is
        // shown.
        if (list != null && list.getOrderDetailList() != null && checkSelect()) {
            //检查所选订单 type=TZ 则跳转拖带封装信息，否则跳转 GongfangList，并把所选订单id 传递过去
            String URL = GlobalConfig.Root + "/vlep-business/firstDispatch/checkOrderDetailToSchedule";
            PostData postData = new PostData();
            // Selected ids are sent as one comma-separated string, with version 2 as a fixed
            // request field.
            postData.push("orderList", GetselectId());
            postData.push("version", 2);
            postData.post();
            MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(context) {
                @Override
                public void MyOnSuccess(String result, String msg) {
                    Log.e("--check--", result + "");
                    // The reply's type picks the screen; the selected ids are collected again
                    // here, so they reflect the selection when the reply arrives.
                    OneShapeBean bean = new Gson().fromJson(result, OneShapeBean.class);
                    if (bean.getType().equals("TZ")) {
                        ActivityManger.gotoTuozai(context, bean, GetselectId());
                    } else {
                        ActivityManger.gotoGongfangList(context, bean, GetselectId());
                    }
                }

                @Override
                public void MyOnFailure(String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(context, "至少需要选择一个订单", Toast.LENGTH_LONG).show();
        }
    }

    //判断是否有选过
    private boolean checkSelect() {
        // Called only after pandan has checked list and its row list for null; stops at the first
        // selected row.
        for (int i = 0; i < list.getOrderDetailList().size(); i++) {
            if (list.getOrderDetailList().get(i).isIsselect()) {
                return true;
            }
        }
        return false;
    }


    //返回选中的ID
    private String GetselectId() {
        // Builds the id list by appending each selected id and a comma, then cutting at the last
        // comma; ids 7 and 9 give "7,9," and then "7,9". With nothing selected lastIndexOf gives
        // -1 and substring throws, so callers check checkSelect first.
        String ID = "";
        for (int i = 0; i < list.getOrderDetailList().size(); i++) {
            if (list.getOrderDetailList().get(i).isIsselect()) {
                ID += list.getOrderDetailList().get(i).getId() + ",";
            }
        }
        return ID.substring(0, ID.lastIndexOf(","));
    }

    @Override
    public void setdata(FilterBean bean) {
        // The filter is kept in the field so later load-more pages are requested with the same
        // conditions.
        this.filterBean = bean;
        pageIndex = 1;
        One_dai_request();
    }

    /*
     订单列表
     */
    private void One_dai_request() {
        String URL = GlobalConfig.Root + "/vlep-business/firstDispatch/selectOrders";
        PostData postData = new PostData();
        if (filterBean != null) {
            // Each null filter field is sent as an empty string, so all seven keys are present
            // whenever a filter is set.
            postData.push("carModel", filterBean.getCarModel() == null ? "" : filterBean.getCarModel());
            postData.push("customerId", filterBean.getCustomerId() == null ? "" : filterBean.getCustomerId());
            postData.push("shippingType", filterBean.getShippingType() == null ? "" : filterBean.getShippingType());
            postData.push("srcProvince", filterBean.getChufa_sheng() == null ? "" : filterBean.getChufa_sheng());
            postData.push("srcCity", filterBean.getChufa_shi() == null ? "" : filterBean.getChufa_shi());
            postData.push("destProvince", filterBean.getMudi_sheng() == null ? "" : filterBean.getMudi_sheng());
            postData.push("destCity", filterBean.getMudi_shi() == null ? "" : filterBean.getMudi_shi());
        }
        // The order number is sent only once a search has set it.
        if (scheduleNumber != null) {
            postData.push("orderNumber", scheduleNumber);
        }
        postData.push("pageNo", pageIndex + "");
        // Ten rows per page; the load-more check relies on the server total, not on this size.
        postData.push("pageSize", "10");
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getContext()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // Indicators are stopped before parsing, so they stop even if the reply then fails
                // to parse.
                stateClear();
                OneDaiDiaoDuBean oneDaiDiaoDuBean = new Gson().fromJson(result, OneDaiDiaoDuBean.class);
                Initdata(oneDaiDiaoDuBean);
            }

            @Override
            public void MyOnFailure(String msg) {
                stateClear();
                // On page 1 the same status is used as for an empty first page. For later pages
                // the rows already loaded stay on screen, and the next load-more asks the same
                // page again.
                if (pageIndex == 1) {
                    mYLoading.setStatus(LoadingLayout.Empty);
                } else {
                    pageIndex--;
                    mYLoading.setStatus(LoadingLayout.Success);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void Initdata(OneDaiDiaoDuBean oneDaiDiaoDuBean) {
        // Page 1 replaces the bean held in list and in the adapter; any other page only appends.
        if (pageIndex == 1) {
            list = oneDaiDiaoDuBean;
            myAdapter.setmList(list);
            // The content area is made visible only when the first page has rows; an empty first
            // page shows the loading layout's empty status.
            if (list.getOrderDetailList().size() == 0) {
                mYLoading.setStatus(LoadingLayout.Empty);
            } else {
                rl_content.setVisibility(View.VISIBLE);
                mYLoading.setStatus(LoadingLayout.Success);
            }

        } else {
            // A later page with no rows changes nothing; pageIndex stays advanced, and the next
            // load-more is again gated by the size and total check.
            if (oneDaiDiaoDuBean.getOrderDetailList() != null && oneDaiDiaoDuBean.getOrderDetailList().size() > 0) {
                myAdapter.addAll(oneDaiDiaoDuBean.getOrderDetailList(), list.getOrderDetailList().size());
            }
        }
    }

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
        pageIndex = 1;
        One_dai_request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onActivityCreated; it is tied to onDestroy rather than to the
        // view, so events still arrive after the view is destroyed until this runs.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A new search starts at page 1, so its rows replace the list.
     */
    public void SetCondition(String num) {
        // A null number removes the orderNumber field from later requests.
        scheduleNumber = num;
        Log.e("---http---", "----" + scheduleNumber);
        pageIndex = 1;
        One_dai_request();
    }
}
