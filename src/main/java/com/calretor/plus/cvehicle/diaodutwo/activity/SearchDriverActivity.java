/*
 * Lets the user search drivers by name, keep a short history of recent searches, pick one driver
 * from the results and assign the dispatch orders passed in by the caller to that driver. The
 * recycler view switches between two adapters: the history adapter at start and after the input is
 * cleared, and the driver-result adapter once a query returns drivers. A search can start from the
 * keyboard action, the search icon or a tap on a history entry. Each search first records the
 * query in a history saved to shared preferences, then posts it with the supplier id to the
 * driver-list endpoint. Confirming checks that a result is selected, asks in a dialog, posts the
 * order ids and driver id, then posts refresh, change and finish events on EventBus and closes.
 */
package com.calretor.plus.cvehicle.diaodutwo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.customview.CustomDividerItemDecoration;
import com.calretor.plus.cvehicle.customview.IsconfirmDingdanDialog;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneGongfanglistAdapter;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneSearchResultAdapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.OneShapeBean;
import com.calretor.plus.cvehicle.model.SaveBean;
import com.calretor.plus.cvehicle.model.TwoDriverlistBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Function:搜索页
 **/
public class SearchDriverActivity extends MyBaseAct {


    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.titlebackview)
    RelativeLayout titlebackview;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.startsearch)
    ImageView startsearch;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.clean)
    TextView clean;
    @BindView(R.id.befor_search)
    RelativeLayout beforSearch;
    @BindView(R.id.relative_drivelist)
    RelativeLayout relativeDrivelist;
    /**
     * Shows the saved search history; it is set on the recycler at startup and again when the
     * delete icon clears the input.
     */
    private OneSearchResultAdapter Adapter_Str;
    /**
     * Shows driver results; it is attached to the recycler only after a search returns a driver
     * list.
     */
    private OneGongfanglistAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Recent queries, newest first, kept to five by UpdateList. It is loaded from and saved under
     * the Tag key, and stays null until something is loaded or the first search runs.
     */
    private SaveBean Shudunumberlist;
    /**
     * Holds the latest driver results as supplier-list items; checkdata reads each item's selected
     * flag from here.
     */
    private OneShapeBean NameresultList;
    private TwoDriverlistBean.DriverListBean savebean;
    private final String Tag = "drivername";
    private TwoDriverlistBean DriverlistBean;
    private SharedPreferencesUtil myshare;
    /**
     * Set by checkdata from the selected result and sent by confirmZhipai.
     */
    private String driverId;
    //获取上一个页面传来的运单号信息
    private ArrayList<Integer> diaoduNum;
    /**
     * Supplier id sent with each driver query; it is 4 when the intent carries no "supid".
     */
    private int supid = 4;


    @Override
    public int getContentView() {
        return R.layout.search_driver;
    }

    @Override
    public void initView() {
        initDatas();
        initList();
        initInput();
    }

    private void initDatas() {
        myshare = SharedPreferencesUtil.getInstance(this);

        Intent intent=getIntent();

        // The "data" extra holds the dispatch order ids; if it is absent, GetIdlist returns null.
        diaoduNum= (ArrayList) intent.getSerializableExtra("data");
//       接受输入供方id
        supid=intent.getIntExtra("supid",4);
        // Created empty so that checkdata can run before any search without failing on a null
        // holder.
        NameresultList = new OneShapeBean();
    }

    private void initList() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Built now but attached only when results arrive, so the history list shows first.
        myAdapter = new OneGongfanglistAdapter(this);
        //        吧list 加入适配器
        Adapter_Str = new OneSearchResultAdapter(this);
        recyclerView.setAdapter(Adapter_Str);
//     获取本地保存信息
        Shudunumberlist = myshare.getObject(Tag, SaveBean.class);
        if (Shudunumberlist != null) {
            Adapter_Str.setmList(Shudunumberlist.getMylist());
        }
//点击跳转本地搜索记录搜索
        Adapter_Str.setOnItemClickListener(new OneSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Takes the entry at this position in the history list and reruns the search with
                // it, which also moves that entry to the front.
                search.setText(Shudunumberlist.getMylist().get(position));
                textInputReult();
            }
        });
    }


    private void initInput() {
//  对search设置监听，输入时显示删除按钮
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The delete icon appears as soon as editing starts; nothing in this listener
                // hides it again.
                delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Runs the search for any editor action; returning false leaves the event
                // unconsumed, so the system still handles it as usual.
                textInputReult();
                return false;
            }
        });
    }

    /**
     * Empty input is ignored. Otherwise the query is moved to or inserted at the front of the
     * history, so a repeated query is never stored twice. With history [a, b], query b gives [b,
     * a] and query c gives [c, a, b].
     */
    private void textInputReult() {
        delete.setVisibility(View.VISIBLE);
        String str = search.getText().toString();
        if (!StringUtil.isEmpty(str)) {
            if (Shudunumberlist == null) {

                Shudunumberlist = new SaveBean();
                Shudunumberlist.setMylist(new ArrayList<String>());
                Shudunumberlist.getMylist().add(0,str);
            } else {
//                已存信息存在，查看list中是否存在
                if (Shudunumberlist.getMylist().contains(str)) {
//                    list中存在,将其移至首位
                    Shudunumberlist.getMylist().remove(str);
                    Shudunumberlist.getMylist().add(0,str);
                } else {
//                    list中不存在，将其插入至0
                    Shudunumberlist.getMylist().add(0,str);
                }
            }
            // History is saved before the request, so it persists even when the request fails.
            UpdateList(str);
            Request(str);
        }
    }

    //    / 刷新本地保存的搜索记录，到本地
    private void UpdateList(String str) {
        // Removing a single item is enough because each search adds at most one entry. The sixth
        // entry, at index 5, is the oldest one and is dropped.
        if (Shudunumberlist.getMylist().size() > 5) {
            Shudunumberlist.getMylist().remove(5);
        }
        Adapter_Str.setmList(Shudunumberlist.getMylist());
        // Saves the whole history under Tag so initList can restore it on the next visit.
        myshare.putObject(Tag, Shudunumberlist);
    }
//    根据司机名请求司机列表

    private void Request(String name) {
        // Requests the first page of up to 30 drivers that match the name for the current
        // supplier.
        String URL = GlobalConfig.Root+"/vlep-business/dispatch/queryDriverList";
        PostData postData = new PostData();
        postData.push("pageNo", "1");
        postData.push("pageSize", "30");
        postData.push("supplierId",supid+"");
        postData.push("driverName",name);
        // Identifies the logged-in user from the login object stored under "log_bean".
        postData.put("userId",myshare.getObject("log_bean", LoginBean.class).getUserId()+"");
        postData.put("username",myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                DriverlistBean = new Gson().fromJson(result, TwoDriverlistBean.class);
                setname(DriverlistBean);
            }

            @Override
            public void MyOnFailure(String msg) {
                showToastMessage(msg);
            }
        });

    }

    /**
     * Copies each driver's name and driverId into a supplier-list item so the supplier-list
     * adapter can show it, then switches the recycler to that adapter. A response with no driver
     * list only shows a toast and leaves the current list and earlier results as they are. A list
     * that is present but empty still switches in an empty result list.
     */
    private void setname(TwoDriverlistBean DriverlistBean) {
        List<OneShapeBean.SupperListBean> mlist=new ArrayList<>();
//        查询到司机名并显示
        if (DriverlistBean!=null&&DriverlistBean.getDriverList()!=null) {
            for (int i = 0; i < DriverlistBean.getDriverList().size(); i++) {
                OneShapeBean.SupperListBean bean =new OneShapeBean.SupperListBean();
                bean.setName(DriverlistBean.getDriverList().get(i).getName());
                bean.setId(DriverlistBean.getDriverList().get(i).getDriverId());
                mlist.add(bean);
            }
            NameresultList.setSupperList(mlist);
            recyclerView.setAdapter(myAdapter);
            myAdapter.setmList(NameresultList);
        }else{
            showToastMessage("没有这个运输公司");
        }
    }

//    按钮事件

    private void clean() {
        // Clears only when a history exists, and saves the emptied list so the history stays empty
        // after a restart.
        if (Shudunumberlist != null) {
            Shudunumberlist.getMylist().clear();
            Adapter_Str.notifyDataSetChanged();
            myshare.putObject(Tag, Shudunumberlist);
        }
    }

    /**
     * Sends the comma-joined order ids and the driverId chosen by checkdata, so it must run after
     * checkdata returns true. On success it posts refresh, change and finish events for other
     * screens and closes this one. On failure it only shows the server message.
     */
    private void confirmZhipai() {
        String URL = GlobalConfig.Root + "/vlep-business/dispatch/assignDriver";
        PostData postData = new PostData();
//        传入运单id列表
        postData.push("idList", GetIdlist());
        postData.push("driverId", driverId);
        postData.put("userId", myshare.getObject("log_bean", LoginBean.class).getUserId() + "");
        postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
        postData.post();
        MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
            @Override
            public void MyOnSuccess(String result, String msg) {
                Toast.makeText(SearchDriverActivity.this, msg, Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new MyReflashEvent());
                EventBus.getDefault().post(new MyChangeEvent());
                EventBus.getDefault().post(new ActivityFinish());
                finish();

            }

            @Override
            public void MyOnFailure(String msg) {
                Toast.makeText(SearchDriverActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

//    获取确认指派按钮

    private void confirmZhipaiBtn() {
        // Assignment goes ahead only when a driver in the latest results is selected; otherwise a
        // toast asks the user to choose the right contact.
        if (checkdata()){
            showdialog(this);
        }else{
            Toast.makeText(this,"请选择正确联系人",Toast.LENGTH_LONG).show();
        }
    }

    public void showdialog(Context context) {
        // The confirm button performs the assignment and then dismisses the dialog; the cancel
        // button only dismisses it.
        final IsconfirmDingdanDialog confirmDialog = new IsconfirmDingdanDialog(context, "是否确认指派","是","否");
        confirmDialog.show();
        confirmDialog
                .setClicklistener(new IsconfirmDingdanDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        confirmZhipai();
                        confirmDialog.dismiss();

                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
    }

//    检查数据正确性

    private boolean checkdata() {
        // Takes the first result whose selected flag equals 1 and stores its id in driverId as a
        // side effect. It returns false when there are no results or none is selected, and then
        // leaves driverId unchanged.
        if (NameresultList.getSupperList() != null && NameresultList.getSupperList().size() > 0) {
            for (int i = 0; i < NameresultList.getSupperList().size(); i++) {
                if (NameresultList.getSupperList().get(i).getSelected() == 1) {
                    driverId = NameresultList.getSupperList().get(i).getId() + "";
                    return  true;
                }
            }
        }
        return false;
    }

    //    获取idlist字符串
    private String GetIdlist() {
        String devide = ",";
        String result = "";
        if (diaoduNum != null && diaoduNum.size() > 0) {
            for (int i = 0; i < diaoduNum.size() - 1; i++) {
                result += String.valueOf(diaoduNum.get(i));
                result += devide;
            }
            result += String.valueOf(diaoduNum.get(diaoduNum.size() - 1));
        } else {
            result = null;
        }
        return result;
    }

    //    按钮点击事件

    @OnClick({R.id.clean, R.id.cancel, R.id.startsearch, R.id.delete,R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                confirmZhipaiBtn();
                break;
            case R.id.clean:
                clean();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.startsearch:
                textInputReult();
                break;
            case R.id.delete:
                // Clearing the input brings back the search history, but the delete icon stays
                // visible.
                search.setText("");
                recyclerView.setAdapter(Adapter_Str);
                break;
        }
    }


}
