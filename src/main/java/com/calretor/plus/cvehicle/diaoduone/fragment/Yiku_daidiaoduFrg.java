/*
 * A fragment that shows a paged, pull-to-refresh list of orders loaded from the
 * findStayDispatchList endpoint, and lets the user select rows one by one or all at once. After a
 * confirmation dialog, it posts the selected order numbers to the distributeLeaflets endpoint.
 * initView registers with EventBus and calls initrefresh, which builds the adapter and sends the
 * first page-1 Request. Each response first stops the active refresh indicator through stateClear,
 * then goes to Initdata, which replaces or appends rows depending on pageIndex. A successful
 * dispatch posts MyReflashEvent, which this fragment also receives, so it reloads its own first
 * page.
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
import com.calretor.plus.cvehicle.diaoduone.adapter.Yiku_Dai_Adapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.OlderAndMoveBean;
import com.calretor.plus.cvehicle.model.YikuDaiBean;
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

public class Yiku_daidiaoduFrg extends MyBaseFragment {


    @BindView(R.id.all_select_yes)
    ImageView allSelectYes;
    @BindView(R.id.all_select_no)
    ImageView allSelectNo;
    @BindView(R.id.all_selected)
    LinearLayout allSelected;
    @BindView(R.id.btn_paidan)
    TextView btnPaidan;

    @BindView(R.id.recycler_view_daidiaodu)
    RecyclerView recyclerViewDaidiaodu;
    @BindView(R.id.swipe_refresh)
    SuperSwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loadfraglayout)
    LoadingLayout loadfraglayout;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    private SharedPreferencesUtil myshare;
    private Context context;


    /**
     * One-based page number sent as pageNo. Page 1 means the response replaces the list; a higher
     * page means it is appended. A pull resets it to 1, a push increments it, and a failed later
     * page decrements it again.
     */
    private int pageIndex = 1;
    private LinearLayoutManager linearLayoutManager;
    //获取到的订单数据
    private YikuDaiBean mlist;
    /**
     * Tracks whether every row is selected. Allselect flips it, and onItemclick recomputes it
     * after each tap.
     */
    private boolean isselect = false;
    /**
     * The pull_down and push_up flags mark which gesture started the current request, so
     * stateClear stops only that indicator.
     */
    private boolean pull_down = false;
    private boolean push_up = false;
    private RefreshHolder myrefresh;
    //adapter
    private Yiku_Dai_Adapter myAdapter;


    /**
     * Empty until RequestNum sets it, and sent with every list request.
     */
    private String searchNum = "";

    public static Yiku_daidiaoduFrg newInstance() {
        Bundle args = new Bundle();
        Yiku_daidiaoduFrg fragment = new Yiku_daidiaoduFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // initrefresh must run before setOnItemClickListener, because it is what creates
        // myAdapter. Registration is checked first because onDestroyView unregisters, and initView
        // runs again when the view is rebuilt.
        super.initView(view);
        myshare = SharedPreferencesUtil.getInstance(getContext());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        context = getContext();
        initrefresh();

        myAdapter.setOnItemClickListener(new Yiku_Dai_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemclick(position);
            }
        });

        loadfraglayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Resetting to page 1 makes the reloaded response replace the list instead of
                // appending to it.
                pageIndex = 1;
                Request();
            }
        });
    }

    /**
     * Flips the tapped row's flag, then recomputes the all-select header so its icon matches. For
     * example, with three rows of which two are selected, tapping the third makes isAllselect true
     * and shows the yes icon. The position indexes mlist.getList() directly, so adapter positions
     * must line up with that list.
     */
    private void onItemclick(int position) {
        YikuDaiBean.ListBean model = mlist.getList().get(position);
        if (model.getSelect()) {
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
     * Returns false when nothing has loaded yet. For a loaded but empty list it returns true,
     * because the loop never runs.
     */
    private boolean isAllselect() {
        if (mlist != null) {
            for (int i = 0; i < mlist.getList().size(); i++) {
                if (!mlist.getList().get(i).getSelect()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public int getContentView() {
        return R.layout.onedaidiaodufrag;
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the root view from the base class. The unbinder is kept so
        // onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the ButterKnife bindings made in onCreateView. View fields must not be
        // used after this, so refresh events stop until initView registers again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent) {
        pageIndex = 1;
        Request();
    }

    /**
     * The adapter is created with false as its second argument. Both gesture callbacks post their
     * work to a Handler, so the page change and the request run on a later loop pass rather than
     * inside the gesture callback.
     */
    private void initrefresh() {
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewDaidiaodu.setLayoutManager(linearLayoutManager);
        myAdapter = new Yiku_Dai_Adapter(context, false);

        recyclerViewDaidiaodu.setAdapter(myAdapter);
        myrefresh = new RefreshHolder(swipeRefresh);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        // The flag is set before Request so the response's stateClear call stops
                        // the pull indicator.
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
                        // If this page fails, MyOnFailure decrements pageIndex back, so the next
                        // push asks for the same page again.
                        pageIndex++;
                        push_up = true;
                        Request();
                    }
                });
            }
        });
        // The first load, at page 1.
        Request();
    }

    /**
     * Sends the search number, page number and a page size of 10, plus the user id and username
     * read from the stored "log_bean" login object. Neither callback touches views once getView()
     * is null.
     */
    public void Request() {
        String URL = GlobalConfig.Root + "/vlep-business/transferLibrary/findStayDispatchList";
        PostData postData = new PostData();
        postData.push("orderOrScheduleNo", searchNum);
        postData.push("pageNo", pageIndex);
        postData.push("pageSize", 10);
        // The user id is prefixed with "" so that it is sent as a string.
        postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(getActivity()) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // An answer that lands after the view is gone has no list to fill.
                if (getView() == null) return;
                stateClear();
                // Parses the raw result with Gson. Initdata then decides whether to replace or
                // append based on pageIndex.
                YikuDaiBean bean = new Gson().fromJson(result, YikuDaiBean.class);
                Initdata(bean);


            }

            @Override
            public void MyOnFailure(String msg) {
                if (getView() == null) return;
                stateClear();
                // If the first page fails there is nothing to show, so status 1 is set. A failed
                // later page uses status 0, keeps the rows already loaded and is asked again on
                // the next push.
                if (pageIndex == 1) {
                    loadfraglayout.setStatus(LoadingLayout.Empty);
                } else {
                    pageIndex--;
                    loadfraglayout.setStatus(LoadingLayout.Success);
                }
            }
        });
    }

    @OnClick({R.id.all_selected, R.id.btn_paidan})
    public void onViewClicked(View view) {
        // all_selected toggles every row. btn_paidan opens a confirmation dialog; paidan runs only
        // on confirm, and the dialog is dismissed on either choice.
        switch (view.getId()) {
            case R.id.all_selected:
                Allselect();
                break;
            case R.id.btn_paidan:
                IsconfirmDingdanDialog isconfirmDingdanDialog = new IsconfirmDingdanDialog(context, "是否确认派单", "是", "否");
                isconfirmDingdanDialog.show();
                isconfirmDingdanDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        paidan();
                        isconfirmDingdanDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        isconfirmDingdanDialog.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * On page 1, the bean replaces mlist and the status becomes Empty or Success depending on the
     * row count. On later pages, only non-empty lists are appended, at the current size. For
     * example, with 10 rows loaded, page 2 is added at position 10. An empty later page leaves
     * both the rows and the status unchanged.
     */
    private void Initdata(YikuDaiBean bean) {

        if (pageIndex == 1) {
            mlist = bean;
            myAdapter.setmList(mlist);
            // mlist.getList() is read here without a null check, so a page-1 response is expected
            // to carry a list.
            if (mlist.getList().size() == 0) {
                loadfraglayout.setStatus(LoadingLayout.Empty);
            } else {
                loadfraglayout.setStatus(LoadingLayout.Success);
            }

        } else {
            if (bean.getList() != null && bean.getList().size() > 0) {
                myAdapter.addAll(bean.getList(), mlist.getList().size());
            }

        }

    }


    /**
     * Requires loaded data and at least one selected row; otherwise a toast is shown. On success
     * it posts ActivityFinish, then MyReflashEvent, which makes this fragment reload page 1, then
     * MyChangeEvent. On failure it shows the server message.
     */
    private void paidan() {
        if (mlist != null && checkSelect()) {
            String URL = GlobalConfig.Root + "/vlep-business/transferLibrary/distributeLeaflets";
            PostData postData = new PostData();
            postData.pushArray("orderOrMoveNumberList", GetRequestId());
            postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
            postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
            postData.post();
            MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(context) {
                @Override
                public void MyOnSuccess(String result, String msg) {
                    Log.e("--check--", "" + result);
                    EventBus.getDefault().post(new ActivityFinish());
                    EventBus.getDefault().post(new MyReflashEvent());
                    EventBus.getDefault().post(new MyChangeEvent());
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


    /**
     * Joins the selected order numbers with commas and cuts the string at the last comma. For
     * example, selected rows A and B build "A,B,", which becomes "A,B".
     */
    private String GetselectId() {
        String ID = "";
        for (int i = 0; i < mlist.getList().size(); i++) {
            if (mlist.getList().get(i).getSelect()) {
                ID = ID + mlist.getList().get(i).getOrderNo() + ",";
            }
        }
        return ID.substring(0, ID.lastIndexOf(","));
    }

    /**
     * Builds one OlderAndMoveBean per selected row, in list order, with only the order number set.
     */
    private List<OlderAndMoveBean> GetRequestId() {
        List<OlderAndMoveBean> requestlist = new ArrayList<>();
        for (int i = 0; i < mlist.getList().size(); i++) {
            if (mlist.getList().get(i).getSelect()) {
                OlderAndMoveBean bean = new OlderAndMoveBean();
                bean.setOrderNumber(mlist.getList().get(i).getOrderNo());
                requestlist.add(bean);
            }
        }
        return requestlist;
    }

    /**
     * Stops at the first selected row, so the loop never has to scan past it.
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
     * Flips isselect and gives every row the new state, swapping the header icons to match. If
     * every row was selected one by one, isselect is already true, so this tap clears them all.
     */
    private void Allselect() {
        if (mlist != null && mlist != null) {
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
        } else {
            // Shown when no response has set mlist yet.
            Toast.makeText(context, "无数据", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops only the indicator whose gesture started the request. Both callbacks call this before
     * handling the result, so indicators also stop on failure. Requests from reload, the event or
     * a search set neither flag, so there is nothing to stop.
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


    @Override
    public void RequestNum(String num) {
        super.RequestNum(num);
        // The search number is stored before Request, which sends it as orderOrScheduleNo. A new
        // search starts at page 1, so its rows replace the list.
        searchNum = num;
        pageIndex = 1;
        Request();
    }
}
