/*
 * Shows a paged list of first-dispatch transport schedules fetched from the server. The user can
 * tick rows one at a time or all at once, then cancel the ticked schedules after a confirmation
 * dialog. onActivityCreated runs initRefresh before initView, because initRefresh creates the
 * adapter that initView wires and also fires the first request. Every load goes through RequestYI,
 * which sends the current filter, search number and pageIndex; Initdata then replaces the list on
 * page 1 and appends on later pages. The fields list, pageIndex, pull_down and push_up are shared
 * by the refresh callbacks, the event handler and the network callbacks.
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
import android.widget.TextView;
import android.widget.Toast;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.customview.RefreshHolder;
import com.calretor.plus.cvehicle.customview.SuperSwipeRefreshLayout;
import com.calretor.plus.cvehicle.diaoduone.DiaoduOneTask;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneyidiaoduAdapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.FilterBean;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.OneyidiaoduBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
一次调度单
 */
public class OneyidiaoduFragment extends android.support.v4.app.Fragment implements View.OnClickListener, DiaoduOneTask.SelectCallback_YI {


    /**
     * Captured in initRefresh and reused for toasts, the dialog and the network callbacks.
     */
    private Context context;
    private RecyclerView   recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private OneyidiaoduAdapter   myAdapter;
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    private RefreshHolder             myrefresh;
    private SharedPreferencesUtil     myshare;
    /**
     * The parsed page-1 response; it stays null until the first successful load, and later pages
     * are handed to the adapter rather than stored here.
     */
    private OneyidiaoduBean list;

    private TextView paidan;
    private LinearLayout all_selected;
    private ImageView select;
    private ImageView   unselect;
    /**
     * Tracks whether the select-all icon is on; onItemclick and Allselect keep it in step with the
     * row flags.
     */
    private boolean isselect=false;
    private LoadingLayout mYloading;


    /**
     * Search term set by SetCondition; it is sent only while non-null and is kept when the filter
     * changes.
     */
    private String scheduleNumber;
    /**
     * 1-based page sent as pageNo; fresh loads reset it to 1, pull-up raises it, and a failed
     * later page lowers it again.
     */
    private int pageIndex=1;
    /**
     * Set only by pull-to-refresh, so stateClear stops the header animation just for those
     * requests.
     */
    private boolean pull_down=false;
    /**
     * Starts true, so the reply to the very first request also calls StopPush.
     */
    private boolean push_up=true;
    /**
     * Null until setdata is called; while null, no filter fields are sent.
     */
    private FilterBean filterBean;
    /**
     * Kept across view recreation so the same widgets and list survive.
     */
    private View mView;


    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static OneyidiaoduFragment newInstance(){
        Bundle bundle=new Bundle
                ();
        OneyidiaoduFragment fragment=new OneyidiaoduFragment();
        fragment.setArguments(bundle);

        return fragment;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once; later calls return the cached view.
        if (mView==null){
            mView=View.inflate(getContext(), R.layout.oneyidiaodufrag,null);
        }
        // A reused view can still be attached to its previous container, and returning it while it
        // has a parent would fail when the fragment adds it again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent!=null){
            parent.removeView(mView);
        }
        return mView ;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede initView, which sets a listener on myAdapter created here.
        initRefresh();
        initView();
        // Unregistered in onDestroy; while registered, this fragment reloads on every
        // MyReflashEvent, including the one it posts itself after a successful cancel. The view
        // can be made again for this instance, and a second register throws.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }
    /**
     * Runs on the main thread because it touches views; resetting to page 1 makes the reply
     * replace the list instead of appending to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflash(MyReflashEvent messageEvent){
        pageIndex=1;
        RequestYI();

    }

    private void initView(){

        paidan= mView.findViewById(R.id.btn_paidan);
        all_selected= mView.findViewById(R.id.all_selected);
        select= mView.findViewById(R.id.all_select_yes);
        unselect= mView.findViewById(R.id.all_select_no);
        mYloading=mView.findViewById(R.id.loadfraglayout);

        paidan.setOnClickListener(this);
        paidan.setText("取消派单");
        all_selected.setOnClickListener(this);

        // The position indexes list's schedule list, the same list the adapter shows.
        myAdapter.setOnItemClickListener(new OneyidiaoduAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                onItemclick(position);

            }
        });

        // Reloading from the empty or error status restarts at page 1.
        mYloading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                pageIndex=1;
                RequestYI();
            }
        });

    }

    /**
     * Flips the tapped row's flag, then syncs the header icon: with 3 rows and 2 ticked, ticking
     * the third shows the select-all icon, and unticking any row hides it.
     */
    private void onItemclick(int position) {
        OneyidiaoduBean.TransportScheduleListBean model= list.getTransportScheduleList().get(position);
        if (model.isIsselect()){
            model.setIsselect(false);
        }else {
            model.setIsselect(true);
        }
        if (isAllselect()){

            isselect=true;
            select.setVisibility(View.VISIBLE);
            unselect.setVisibility(View.GONE);
        }else {
            isselect=false;
            select.setVisibility(View.GONE);
            unselect.setVisibility(View.VISIBLE);
        }
        myAdapter.notifyDataSetChanged();
    }
    /**
     * Returns false when nothing is loaded, but returns true for a loaded list with zero rows,
     * since the loop then never runs.
     */
    private boolean isAllselect(){
        if (list!=null&& list.getTransportScheduleList()!=null){

            for (int index=0;index< list.getTransportScheduleList().size();index++){

                if (!list.getTransportScheduleList().get(index).isIsselect()){

                    return false ;
                }
            }

        }else {
            return false;
        }
        return true;
    }
    private void initRefresh(){
        // The preferences helper is later read for the stored login bean when cancelling.
        context=getContext();
        myshare=SharedPreferencesUtil.getInstance(context);
        recyclerView= mView.findViewById(R.id.recycler_view_yidiaodu);
        linearLayoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        myAdapter=new OneyidiaoduAdapter(context);
        recyclerView.setAdapter(myAdapter);
        /**
         * 下拉刷新，上拉加载
         */
        swipeRefreshLayout= mView.findViewById(R.id.swipe_refresh);
        myrefresh=new RefreshHolder(swipeRefreshLayout);
        myrefresh.init();
        myrefresh.setRefreshListener(new RefreshHolder.RefreshListener() {
            @Override
            public void pull() {

                // Posting defers the reset and request until the refresh callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex=1;
                        pull_down=true;
                        RequestYI();
                    }
                });

            }

            @Override
            public void push() {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Loads the next page only while fewer rows are loaded than the server's
                        // total count; for example, 10 loaded of 25 moves pageIndex to 2, and 25
                        // of 25, or no first page yet, just stops the footer.
                        if (list!=null&&list.getTransportScheduleList().size()<list.getTransportScheduleCount()){
                            pageIndex++;
                            push_up=true;
                            RequestYI();
                        }else{
                            myrefresh.StopPush();
                        }

                    }
                });
            }
        });
        // The first load starts here; its reply arrives asynchronously, after initView has run.
        RequestYI();
    }

    @Override
    public void onClick(View view) {
        // Only the select-all area and the action button are registered with this listener.
        switch (view.getId()) {
            case R.id.all_selected:
                Allselect();
                break;
            case R.id.btn_paidan:

                cancelDiaodudan();

                break;


            default:
                break;




        }


    }

    /**
     * Toggles based on isselect rather than the current row flags, and applies to every loaded
     * row, including rows from appended pages.
     */
    private void Allselect() {

        if (isselect){
            isselect=false;
            select.setVisibility(View.GONE);
            unselect.setVisibility(View.VISIBLE);
            for (int index = 0; index < list.getTransportScheduleList().size(); index++) {
                list.getTransportScheduleList().get(index).setIsselect(false);

            }

        }else {
            isselect=true;
            select.setVisibility(View.VISIBLE);
            unselect.setVisibility(View.GONE);
            for (int index = 0; index < list.getTransportScheduleList().size(); index++) {
                list.getTransportScheduleList().get(index).setIsselect(true);

            }

        }
        myAdapter.notifyDataSetChanged();



    }
    /**
     * Confirm sends the cancel request before dismissing; both buttons close the dialog.
     */
    public void showdialog(Context context){

        final IsconfirmDingdanDialog confirmDialog=new IsconfirmDingdanDialog(context,"是否取消派单","是","否");
        confirmDialog.show();
        confirmDialog.setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                cancelRequest();

                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {

                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Both branches show the same toast, so the dialog opens only when a list is loaded and at
     * least one row is ticked.
     */
    private void cancelDiaodudan(){
        if (list!=null&&list.getTransportScheduleList()!=null)
            {
                if (Checkselect()){

                    showdialog(context);
                }else {

                    Toast.makeText(context,"请选择调度单",Toast.LENGTH_SHORT).show();
                }

            }else {
            Toast.makeText(context,"请选择调度单",Toast.LENGTH_SHORT).show();
            }
}
    private void cancelRequest(){
        // Posts the joined schedule numbers plus the user name and id read from the stored
        // "log_bean" login object.
        String URL=GlobalConfig.Root+ "/vlep-business/firstDispatch/cancelTransportSchedule";
        PostData postData=new PostData();
        postData.push("scheduleNumber",getscheduleNumber());
        postData.push("lastUpdateUser", myshare.getObject("log_bean", LoginBean.class).getUsername());
        // The numeric user id is turned into a string by appending an empty string.
        postData.put("userId", myshare.getObject("log_bean",LoginBean.class).getUserId()+"");
        postData.post();



        // On success the server message is shown, then three events are posted in order; on
        // failure only the message is shown.
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(context) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ActivityFinish());
                EventBus.getDefault().post(new MyReflashEvent());
                EventBus.getDefault().post(new MyChangeEvent());



            }

            @Override
            public void MyOnFailure(String msg) {
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Stops at the first ticked row; an empty list yields false.
     */
    private boolean Checkselect(){
        for (int index = 0; index < list.getTransportScheduleList().size(); index++) {
            if (list.getTransportScheduleList().get(index).isIsselect()){


                return true;
            }

        }

        return false;

    }
    /**
     * Joins the ticked numbers with commas and cuts off the trailing one: ticking rows A and C
     * builds "A,C," and returns "A,C". It is only reached after Checkselect returned true, so ID
     * holds at least one comma.
     */
    private String getscheduleNumber(){
        String ID="";
        for (int index = 0; index < list.getTransportScheduleList().size(); index++) {
            if (list.getTransportScheduleList().get(index).isIsselect()){


                ID= ID+list.getTransportScheduleList().get(index).getScheduleNumber()+",";
            }

        }

        return ID.substring(0,ID.lastIndexOf(","));


    }

    /**
     * Null filter fields are sent as empty strings.
     */
    private void RequestYI(){


        String URL=GlobalConfig.Root+"/vlep-business/firstDispatch/selectTransportSchedule";
        PostData postData=new PostData();
        if (filterBean!=null){
            postData.push("carModel",filterBean.getCarModel()==null?"":filterBean.getCarModel());
            postData.push("customerId",filterBean.getCustomerId()==null?"":filterBean.getCustomerId());
            postData.push("shippingType",filterBean.getShippingType()==null?"":filterBean.getShippingType());
            postData.push("srcProvince",filterBean.getChufa_sheng()==null?"":filterBean.getChufa_sheng());
            postData.push("srcCity",filterBean.getChufa_shi()==null?"":filterBean.getChufa_shi());
            postData.push("destProvince",filterBean.getMudi_sheng()==null?"":filterBean.getMudi_sheng());
            postData.push("destCity",filterBean.getMudi_shi()==null?"":filterBean.getMudi_shi());

        }
        if (scheduleNumber!=null){
            postData.push("scheduleNumber",scheduleNumber);
        }


        postData.push("pageNo",""+pageIndex);
        // With a fixed page size of 10, page 2 covers rows 11 to 20.
        postData.push("pageSize","10");
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(context) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                // Refresh animations are stopped before parsing, whatever the result holds.
                stateClear();

                // The server's result string is parsed directly into the page model.
                OneyidiaoduBean oneyidiaoduBean=new Gson().fromJson(result,OneyidiaoduBean.class);
                Initdata(oneyidiaoduBean);
            }

            @Override
            public void MyOnFailure(String msg) {
                stateClear();
                // A failed first page shows status 1, the same status as an empty result; a failed
                // later page keeps status 0 so rows already loaded stay visible, and the next
                // pull-up asks the same page again.
                if (pageIndex==1){
                    mYloading.setStatus(LoadingLayout.Empty);

                }
                else {

                    pageIndex--;
                    mYloading.setStatus(LoadingLayout.Success);

                }
            }
        });

    }
    private void Initdata(OneyidiaoduBean oneyidiaoduBean) {
        // Page 1 replaces the list and shows the empty status for zero rows. A later page is
        // appended at the current row count only when it has rows, and the status stays unchanged.
        if (pageIndex==1){
            list=oneyidiaoduBean;
            myAdapter.setmList(list);
            if (list.getTransportScheduleList().size()==0){

                //无调度单时
                mYloading.setStatus(LoadingLayout.Empty);

            }else {

                //显示调度单
                mYloading.setStatus(LoadingLayout.Success);
            }

        }else {
            if (oneyidiaoduBean.getTransportScheduleList()!=null&&oneyidiaoduBean.getTransportScheduleList().size()>0){
                myAdapter.addAll(oneyidiaoduBean.getTransportScheduleList(),list.getTransportScheduleList().size());
            }
        }

    }

    /**
     * Each flag is cleared as its animation is stopped, so a later reply does not stop it again.
     */
    private void stateClear() {
        if (pull_down){
            pull_down=false;
            myrefresh.StopPull();
        }
        if (push_up){

            myrefresh.StopPush();
            push_up=false;
        }

    }

    @Override
    public void setdata(FilterBean bean) {
        filterBean=bean;


        pageIndex=1;

        RequestYI();



    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the guarded register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    public void SetCondition(String num){
        // Logs the incoming search term before it replaces the previous one.
        Log.e("---yidiaodu--","-----"+num);


        scheduleNumber=num;

        // A new search starts at page 1, so its rows replace the list.
        pageIndex=1;
        RequestYI();



    }

}
