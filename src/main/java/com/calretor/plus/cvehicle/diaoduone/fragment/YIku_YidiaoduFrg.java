/*
 * Shows a paged, pull-to-refresh list of already dispatched transfer entries, lets the user select
 * rows one at a time or all at once, and asks the server to cancel dispatch for the selected rows.
 * initView builds the list and its adapter through initrefresh, which also makes the first
 * Request. Request sends the search number, page index and page size. Its success path goes
 * through Initdata, which replaces the list on page 1 and appends on later pages. Selection and
 * cancel methods all read the shared mlist, and a successful cancel posts a MyReflashEvent that
 * this fragment receives itself, reloading page 1.
 */
package com.calretor.plus.cvehicle.diaoduone.fragment;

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
import com.calretor.plus.cvehicle.diaoduone.adapter.YIku_yi_Adapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.OlderAndMoveBean;
import com.calretor.plus.cvehicle.model.Yiku_YI_Bean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YIku_YidiaoduFrg extends MyBaseFragment{

    @BindView(R.id.recycler_view_yidiaodu)
    RecyclerView recyclerViewYidiaodu;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;

    @BindView(R.id.all_select_yes)
    ImageView allSelectYes;
    @BindView(R.id.all_select_no)
    ImageView allSelectNo;
    @BindView(R.id.all_selected)
    LinearLayout allSelected;
    @BindView(R.id.btn_paidan)
    TextView btnPaidan;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    Unbinder unbinder;

    private LinearLayoutManager linearLayoutManager;
    private YIku_yi_Adapter myAdapter;
    private RefreshHolder myrefresh;
    private Context mContext;
    /**
     * One-based page number sent to the server. Pull-down, reload, search and refresh events reset
     * it to 1, and pull-up raises it by one.
     */
    private int pageIndex = 1;

    /**
     * pull_down and push_up mark which refresh animation is running, so stateClear stops only that
     * one when an answer arrives.
     */
    private boolean pull_down = false;
    private boolean push_up = false;
    /**
     * Whether the select-all indicator shows as checked. Allselect flips it, and each item click
     * recomputes it from the rows.
     */
    private boolean isselect = false;
    /**
     * Holds the page-1 response. Item clicks, select-all, the selection check and the cancel
     * request all index into its list.
     */
    private Yiku_YI_Bean mlist;
    private SharedPreferencesUtil myshare;

    /**
     * Sent as orderOrScheduleNo on every list request; starts empty and is replaced by RequestNum.
     */
    private String SearchNum = "";




    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static YIku_YidiaoduFrg newInstance() {

        Bundle args = new Bundle();

        YIku_YidiaoduFrg fragment = new YIku_YidiaoduFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mContext = getContext();
        myshare = SharedPreferencesUtil.getInstance(mContext);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Must run before the item listener is set, because initrefresh is where myAdapter is
        // created; in the other order the listener call would hit a null adapter.
        initrefresh();

        myAdapter.setOnItemClickListener(new YIku_yi_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemclick(position);
            }
        });
        loadfraglayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A reload from the loading layout always starts over at page 1 with the current
                // search number.
                pageIndex = 1;
                Request();
            }
        });

    }

    private void initrefresh() {
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewYidiaodu.setLayoutManager(linearLayoutManager);
        myAdapter = new YIku_yi_Adapter(mContext);
        recyclerViewYidiaodu.setAdapter(myAdapter);

        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                // Posting through a Handler runs the page change and request on a later pass of
                // the calling thread's message queue, not inside the refresh callback itself.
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
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request goes out. If it fails, MyOnFailure
                        // lowers it again: with pages 1 and 2 loaded, pull-up sets 3, a failure
                        // puts it back to 2.
                        pageIndex++;
                        push_up = true;
                        Request();
                    }
                });
            }
        });
        // First load of page 1 once the list and refresh holder are ready.
        Request();

    }

    private void Request() {
        String URL = GlobalConfig.Root + "/vlep-business/transferLibrary/findAlreadyDispatchList";
        PostData postData = new PostData();
        postData.push("orderOrScheduleNo",SearchNum);
        postData.push("pageNo", pageIndex);
        // Page size is fixed at 10 rows per request.
        postData.push("pageSize", 10);
        // User id and name are read from the stored login bean under "log_bean" on every request.
        postData.put("userId",""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username",myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getActivity()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Log.e("---", "msg:  " + result);
                // An answer that lands after the view is gone has no list to fill.
                if (getView() == null) return;
                // Stops any running refresh animation before the rows are parsed and shown.
                stateClear();
                Yiku_YI_Bean bean = new Gson().fromJson(result, Yiku_YI_Bean.class);
                Initdata(bean);

            }

            @Override
            public void MyOnFailure(String msg) {
                if (getView() == null) return;
                stateClear();
                // On a failed first page the layout shows status 1. On a failed later page it
                // shows status 0 so the rows already loaded stay visible, and the next pull-up
                // asks the same page again.
                if (pageIndex == 1) {
                    loadfraglayout.setStatus(LoadingLayout.Empty);
                } else {
                    pageIndex--;
                    loadfraglayout.setStatus(LoadingLayout.Success);
                }
            }
        });
    }

    private void Initdata(Yiku_YI_Bean listdata) {
        // Page 1 replaces mlist and the adapter data. The layout gets status Empty for zero rows
        // and Success otherwise.
        if (pageIndex == 1) {
            mlist = listdata;
            myAdapter.setmList(mlist);
            if (mlist.getList().size() == 0) {
                loadfraglayout.setStatus(LoadingLayout.Empty);
            } else {
                loadfraglayout.setStatus(LoadingLayout.Success);
            }
        } else {
            // Later pages are appended only when they carry rows, with the current size of mlist's
            // list as the insert position; an empty or null page leaves the list as it is.
            if (listdata.getList() != null && listdata.getList().size() > 0)
                myAdapter.addAll(listdata.getList(), mlist.getList().size());
        }
    }

    /**
     * Delivered on the main thread; reloads page 1 and keeps the current search number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent) {
        pageIndex = 1;
        Request();
    }


    @Override
    public int getContentView() {
        return R.layout.oneyidiaodufrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound here and released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Refresh events stop with the view; initView registers again when it comes back.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops only the animation whose flag is set and clears that flag, so a pull-down answer
     * leaves a pull-up animation alone.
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
     * Routes the select-all toggle and the cancel-dispatch button.
     */
    @OnClick({R.id.all_selected, R.id.btn_paidan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_selected:
                Allselect();
                break;
            case R.id.btn_paidan:
                cancelPaiDan();
                break;
        }
    }

    private void cancelPaiDan() {
        // Opens the confirm dialog only when a list has loaded and at least one row is selected;
        // otherwise a toast asks for at least one order.
        if (null != mlist && checkSelect()) {
            showdialog(mContext);
        }else {
            Toast.makeText(mContext,"至少需要选择一个订单",Toast.LENGTH_LONG).show();
        }
    }

    public void showdialog(Context context) {
        // Only the confirm button sends the cancel request; both buttons close the dialog.
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context, "是否取消派单", "是", "否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                Canlpaidan();
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    public void RequestNum(String num) {
        super.RequestNum(num);
        // The new number becomes the filter for this request and for every later one. A new search
        // starts at page 1, so its rows replace the list.
        SearchNum = num;
        pageIndex = 1;
        Request();
    }

    /**
     * Flips the tapped row's selection, then recomputes the select-all indicator from every row.
     * notifyDataSetChanged redraws all rows so the checkmarks match.
     */
    private void onItemclick(int position) {
        Yiku_YI_Bean.ListBean model = mlist.getList().get(position);
        if (model.getSelect()) {
            model.setSelect(false);
        } else
            model.setSelect(true);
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
     * A null mlist counts as not all selected. An empty list counts as all selected, because the
     * loop finds no unselected row.
     */
    private boolean isAllselect() {
        if (mlist != null){
            for (int i = 0; i < mlist.getList().size(); i++) {
                if (!mlist.getList().get(i).getSelect()) {
                    return false;
                }
            }
            return true;

        }else
            return false;
    }

    /**
     * Sets every row to the opposite of the isselect flag, not of each row's own state. Pressing
     * it while two of three rows are selected selects all three.
     */
    private void Allselect() {
        if (null != mlist && null != mlist) {
            if (isselect) {
                isselect = false;
                allSelectYes.setVisibility(View.GONE);
                allSelectNo.setVisibility(View.VISIBLE);
                for (int i = 0; i < mlist.getList().size(); i++) {
                    mlist.getList().get(i).setSelect(false);
                }
            } else {
                isselect = true;
                allSelectYes.setVisibility(View.VISIBLE);
                allSelectNo.setVisibility(View.GONE);
                for (int i = 0; i < mlist.getList().size(); i++) {
                    mlist.getList().get(i).setSelect(true);
                }
            }
            myAdapter.notifyDataSetChanged();
        } else
            Toast.makeText(mContext, "无数据", Toast.LENGTH_LONG).show();
    }
    private void Canlpaidan() {
        // Sends the selected rows as orderOrMoveNumberList, together with the stored user id and
        // name.
        String URL = GlobalConfig.Root + "/vlep-business/transferLibrary/cancelDistributeLeaflets";
        PostData postData = new PostData();
        postData.pushArray("orderOrMoveNumberList",GetRequestId());
        postData.put("userId", ""+myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(mContext) {
            @Override
            public void MyOnSuccess(String result, String msg) {

                Log.e("--check--", "" + result);

                // A successful cancel posts three events. The MyReflashEvent reaches this
                // fragment's reflash, which reloads page 1.
                EventBus.getDefault().post(new ActivityFinish());

                EventBus.getDefault().post(new MyReflashEvent());
                EventBus.getDefault().post(new MyChangeEvent());

            }

            @Override
            public void MyOnFailure(String msg) {
                // Failure shows the server message and keeps the current selection, so the user
                // can try again.
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Reads mlist without a null check; cancelPaiDan checks mlist before calling it.
     */
    private boolean checkSelect() {
        for (int i = 0; i < mlist.getList().size(); i++) {
            if (mlist.getList().get(i).getSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one entry per selected row, in list order, holding the row's move schedule number and
     * order number. With rows 0 and 2 of 3 selected, it returns two entries.
     */
    private List<OlderAndMoveBean> GetRequestId() {
        List<OlderAndMoveBean> requestlist = new ArrayList<>();
        for(int i = 0; i < mlist.getList().size(); i++){
            if (mlist.getList().get(i).getSelect()){
                OlderAndMoveBean bean = new OlderAndMoveBean();
                bean.setMoveNumber(mlist.getList().get(i).getWarehMoveScheduleNo());
                bean.setOrderNumber(mlist.getList().get(i).getOrderNo());
                requestlist.add(bean);
            }
        }
        return requestlist;
    }

}
