/*
 * Lets the user pick a transport supplier for a set of orders and submit that dispatch to the
 * server. The supplier list, shipping details and order ids arrive in the intent. Typed terms go
 * through textInputReult, which keeps a five-entry search history in shared preferences and
 * filters the bean's suppliers by name through Matchname. One RecyclerView switches between the
 * history adapter and the supplier adapter. The confirm button posts the dispatch with the first
 * selected supplier, and on success it posts refresh, change and finish events on EventBus before
 * closing.
 */
package com.calretor.plus.cvehicle.diaoduone.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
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
import com.calretor.plus.cvehicle.diaoduone.adapter.OneGongfanglistAdapter;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneSearchResultAdapter;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.events.MyChangeEvent;
import com.calretor.plus.cvehicle.events.MyReflashEvent;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.model.OneShapeBean;
import com.calretor.plus.cvehicle.model.SaveBean;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.cvehicle.utils.httputil.MyNetCallBack;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchGongfangActivity extends MyBaseAct {

    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.clean)
    TextView clean;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.relative_all)
    RelativeLayout relativeAll;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.startsearch)
    ImageView startsearch;
    @BindView(R.id.title_back)
    RelativeLayout titleBack;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.befor_search)
    RelativeLayout beforSearch;
    @BindView(R.id.recycler_view_searchid)
    RecyclerView recyclerViewSearchid;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter for the history terms; the RecyclerView shows it until a name search finds
     * suppliers, and again after delete.
     */
    private OneSearchResultAdapter Adapter_Str;
    private SaveBean Shudunumberlist;
    private SharedPreferencesUtil myshare;
    /**
     * bean carries the full supplier list and the shipping fields sent on confirm; NameresultList
     * is a reused holder whose supplier list Matchname replaces on each match.
     */
    private OneShapeBean bean, NameresultList;
    /**
     * Adapter for matched suppliers, put onto the same RecyclerView by Matchname.
     */
    private OneGongfanglistAdapter myAdapter;
    /**
     * Preferences key for this screen's history, separate from the key One_searchActivity uses.
     */
    private final String Tag = "companyname";
    /**
     * gongfangID is filled by findSelectedGongfang; idList is the intent extra "older" and is sent
     * unchanged as orderList.
     */
    private String gongfangID, idList;

    @Override
    public int getContentView() {
        return R.layout.one_search_gongfang;
    }

    @Override
    public void initView() {
        super.initView();
        // Order matters: initDatas sets myshare, which initList reads to load the saved history.
        initDatas();
        initList();
        initInput();

    }

    private void initDatas() {
        myshare = SharedPreferencesUtil.getInstance(this);
        Intent intent = getIntent();
        // Must be present. Matchname, findSelectedGongfang and confirmPaidan use it without a
        // null check.
        bean = (OneShapeBean) intent.getSerializableExtra("bean");
        idList = intent.getStringExtra("older");
        NameresultList = new OneShapeBean();
    }

    private void initList() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearchid.setLayoutManager(linearLayoutManager);
        recyclerViewSearchid.addItemDecoration(new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        myAdapter = new OneGongfanglistAdapter(this);
        Adapter_Str = new OneSearchResultAdapter(this);

        recyclerViewSearchid.setAdapter(Adapter_Str);
        // Null when no history is saved yet; textInputReult then creates it on the first search.
        Shudunumberlist = myshare.getObject(Tag, SaveBean.class);
        if (Shudunumberlist != null) {
            Adapter_Str.setmList(Shudunumberlist.getMylist());
        }
        Adapter_Str.setOnItemClickListener(new OneSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row indexes the history list handed to Adapter_Str; the text is set
                // first so that textInputReult reads it from the input.
                search.setText(Shudunumberlist.getMylist().get(position));
                textInputReult();
            }
        });
    }

    @OnClick({R.id.confirm, R.id.clean, R.id.cancel, R.id.delete, R.id.startsearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                confirmPaidan();
                break;
            case R.id.clean:
                // 清除
                clean();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.delete:
                // Clears the input and puts the history back on the list; the saved history itself
                // is kept.
                search.setText("");
                recyclerViewSearchid.setAdapter(Adapter_Str);
                break;
            case R.id.startsearch:
                textInputReult();
                break;
        }
    }

    //----------------input
    private void initInput() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs the search; returning false leaves the event unconsumed.
                textInputReult();
                return false;
            }
        });
    }

    /**
     * Shared search path for the keyboard action, the search icon and history taps.
     */
    private void textInputReult() {
        delete.setVisibility(View.VISIBLE);
        String searchStr = search.getText().toString();
        // Unlike One_searchActivity, an empty term changes no view and records nothing.
        if (StringUtil.isEmpty(searchStr)) {
            return;
        }

        // Move-to-front without duplicates: with [a, b, c], searching b gives [b, a, c]. The term
        // is saved even when Matchname then finds no supplier.
        if (Shudunumberlist == null) {
            Shudunumberlist = new SaveBean();
            Shudunumberlist.setMylist(new ArrayList<String>());
            Shudunumberlist.getMylist().add(0, searchStr);
        } else {

            if (Shudunumberlist.getMylist().contains(searchStr)) {
                Shudunumberlist.getMylist().remove(searchStr);
                Shudunumberlist.getMylist().add(0, searchStr);
            } else {
                Shudunumberlist.getMylist().add(0, searchStr);
            }
        }
        UpdateList(searchStr);
        Matchname(searchStr);
    }

    private void UpdateList(String s) {
        // One new entry per search, so removing index 5 keeps five: [a, b, c, d, e] plus f drops
        // e.
        if (Shudunumberlist.getMylist().size() > 5) {
            Shudunumberlist.getMylist().remove(5);
        }
        Adapter_Str.setmList(Shudunumberlist.getMylist());
        myshare.putObject(Tag, Shudunumberlist);
    }

    private void Matchname(String s) {
        List<OneShapeBean.SupperListBean> mlist = new ArrayList<>();
        if (bean.getSupperList() != null && bean.getSupperList().size() > 0) {
            for (int i = 0; i < bean.getSupperList().size(); i++) {
                // Case-sensitive substring match on the name: with suppliers named Beta and Alpha,
                // the term "ta" keeps only Beta.
                if (bean.getSupperList().get(i).getName().contains(s)) {
                    mlist.add(bean.getSupperList().get(i));
                }

            }
        }
        // With no match only a toast is shown, and the list keeps whichever adapter it had.
        if (mlist.size() == 0) {
            showToastMessage("没有这个运输公司");
        } else {
            // mlist holds the element objects read from bean's list, not copies made here. A
            // selection made on a filtered row is therefore what findSelectedGongfang finds
            // in bean.
            NameresultList.setSupperList(mlist);
            recyclerViewSearchid.setAdapter(myAdapter);
            myAdapter.setmList(NameresultList);
        }
    }

    private void clean() {
        if (Shudunumberlist != null) {
            // The list is emptied in place, so it stays the same object that was handed to
            // Adapter_Str, and the emptied history is saved.
            Shudunumberlist.getMylist().clear();
            Adapter_Str.notifyDataSetChanged();
            myshare.putObject(Tag, Shudunumberlist);
        }
    }

    private void confirmPaidan() {
        // findSelectedGongfang must find a selected supplier first, because it is what fills
        // gongfangID.
        if (findSelectedGongfang()) {
            // Request fields: orderList from idList, shippingType and customerId from bean,
            // supplierId from the selection; solution and type are added only when the type is
            // "TZ".
            String URL = GlobalConfig.Root + "/vlep-business/firstDispatch/addTransportSchedule";
            PostData postData = new PostData();
            postData.push("orderList", idList);
            postData.push("shippingType", bean.getShippingType());
            postData.pushInt("customerId", bean.getCustomerId());
            postData.push("supplierId", gongfangID);
            if (bean.getType().equals("TZ")) {
                postData.pushArray("solution", bean.getSolutionList());
                postData.push("type", bean.getType());
            }
            // The user id and name come from the LoginBean stored under "log_bean"; the id is sent
            // as a string.
            postData.put("userId", "" + myshare.getObject("log_bean", LoginBean.class).getUserId());
            postData.put("username", myshare.getObject("log_bean", LoginBean.class).getUsername());
            postData.post();
            MyHttpUtil.myHttpPost(URL, postData, new MyNetCallBack(this) {
                @Override
                public void MyOnSuccess(String result, String msg) {
                    // On success the server message is shown, listeners are told to refresh, and
                    // ActivityFinish closes any subscribed screen such as One_searchActivity
                    // before this one finishes.
                    Toast.makeText(SearchGongfangActivity.this, msg, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MyReflashEvent());
                    EventBus.getDefault().post(new MyChangeEvent());
                    EventBus.getDefault().post(new ActivityFinish());
                    finish();
                }

                @Override
                public void MyOnFailure(String msg) {
                    // On failure only the message is shown and the screen stays open, so the user
                    // can confirm again.
                    Toast.makeText(SearchGongfangActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            showToastMessage("请选择运输公司");
        }
    }

    /**
     * The first supplier with selected == 1 wins. If none is selected, or the bean has no
     * supplier list, it returns false and gongfangID keeps its previous value.
     */
    private boolean findSelectedGongfang() {
        boolean isselected = false;
        for (int i = 0; bean.getSupperList() != null && i < bean.getSupperList().size(); i++) {
            if (bean.getSupperList().get(i).getSelected() == 1) {
                gongfangID = "" + bean.getSupperList().get(i).getId();
                isselected = true;
                break;
            }
        }
        return isselected;
    }
}
