/*
 * Search screen for waybill numbers. The user types a number or picks one from a saved history of
 * at most five recent searches, and the number is passed to one of two result fragments chosen by
 * the intent extra "index". initView wires the input, and init then loads the history from shared
 * preferences and adds the fragment for index 0 or 1. textInputReult is the one search path for
 * the keyboard action, the search icon and history taps: it moves the term to the front of the
 * history, trims and saves it through UpdateList, swaps the history panel for the fragment and
 * calls SetCondition. The activity stays registered on EventBus for its whole life, so an
 * ActivityFinish event posted elsewhere closes it.
 */
package com.calretor.plus.cvehicle.diaoduone.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.customview.CustomDividerItemDecoration;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneSearchResultAdapter;
import com.calretor.plus.cvehicle.diaoduone.fragment.OneDaidiaoduFragemnt;
import com.calretor.plus.cvehicle.diaoduone.fragment.OneyidiaoduFragment;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.model.SaveBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class One_searchActivity extends MyBaseAct implements View.OnClickListener {

    /**
     * Saved history, null until something is stored under the preferences key or the first search
     * is made. Its list is handed to myAdapter, so a tapped row position indexes it directly.
     */
    private SaveBean Shudunumberlist;
    private SharedPreferencesUtil myshare;
    private RecyclerView recyclerView;
    private OneSearchResultAdapter myAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView clean,cancel;
    private TextView search;
    private RelativeLayout relative_all, before;
    private FrameLayout myFragment;
    private ImageView delete,search_btn;
    // 运单类型，0为代调度，1为已调度
    private int index = 0;
    private OneDaidiaoduFragemnt oneDaidiaoduFragemnt;
    private OneyidiaoduFragment oneyidiaoduFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so SuccessToFinish can receive the
        // ActivityFinish that SearchGongfangActivity posts after a successful dispatch.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SuccessToFinish(ActivityFinish messageEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentView() {
        return R.layout.one_searchactivity_test;
    }

    @Override
    public void initView() {
        // 传递数据
        index = getIntent().getIntExtra("index", 0);
        myshare = SharedPreferencesUtil.getInstance(this);
        relative_all = findViewById(R.id.relative_all);
        cancel=findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        clean = findViewById(R.id.clean);
        clean.setOnClickListener(this);
        search = findViewById(R.id.search);
        search_btn = findViewById(R.id.startsearch);
        search_btn.setOnClickListener(this);
        before = findViewById(R.id.befor_search);
        if (index == 0) {
                search.setHint("请输入订单号");
        } else {
            search.setHint("请输入调度单号");
        }
        // 输入监听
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
        // Any editor action runs the search; returning false leaves the event unconsumed, so the
        // default action handling still runs.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                textInputReult();
                return false;
            }
        });
        myFragment = findViewById(R.id.myFragment);
        init();
    }
    private void init(){
        recyclerView = findViewById(R.id.recycler_view_searchid);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        myAdapter = new OneSearchResultAdapter(this);
        recyclerView.setAdapter(myAdapter);
        initDatas();
        myAdapter.setOnItemClickListener(new OneSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 自动点击搜索
                search.setText(Shudunumberlist.getMylist().get(position));
                textInputReult();
            }
        });
        oneDaidiaoduFragemnt = OneDaidiaoduFragemnt.newInstance();
        oneyidiaoduFragment = OneyidiaoduFragment.newInstance();
        // Both fragments are created so textInputReult can call SetCondition on the one matching
        // index, but only that one is added to the container.
        switch (index){
            case 0://代调度
                getSupportFragmentManager().beginTransaction().add(R.id.myFragment, oneDaidiaoduFragemnt).commit();
                break;
            case 1://以调度
                getSupportFragmentManager().beginTransaction().add(R.id.myFragment, oneyidiaoduFragment).commit();
                break;
        }
    }

    private void initDatas(){
        // The same preferences key is used for both index values, so order-number and
        // dispatch-number searches share one history.
        Shudunumberlist = myshare.getObject(BaseConstants.One_daidiaodu_search, SaveBean.class);
        if (Shudunumberlist != null) {
            myAdapter.setmList(Shudunumberlist.getMylist());
        }
    }
    // 发送搜索条件到fragment,显示相应的信息
    private void textInputReult(){
        delete.setVisibility(View.VISIBLE);
        String searchStr = search.getText().toString();
        // An empty term brings back the history panel and records nothing.
        if (StringUtil.isEmpty(searchStr)) {
            before.setVisibility(View.VISIBLE);
            myFragment.setVisibility(View.GONE);
            return;
        }

        // Move-to-front: an existing term is removed and reinserted at index 0, so it is never
        // duplicated; with [a, b, c], searching c gives [c, a, b].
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
        before.setVisibility(View.GONE);
        myFragment.setVisibility(View.VISIBLE);
        switch (index){
            case 0://代调度
                oneDaidiaoduFragemnt.SetCondition(searchStr);
                break;
            case 1://已调度
                oneyidiaoduFragment.SetCondition(searchStr);
                break;
        }
    }
    // 更新搜索历史
    private void UpdateList(String s) {
        // Each search adds at most one entry, so dropping index 5 keeps five: [a, b, c, d, e] plus
        // a new term f gives six entries, and e is removed.
        if (Shudunumberlist.getMylist().size() > 5) {
            Shudunumberlist.getMylist().remove(5);
        }
        myAdapter.setmList(Shudunumberlist.getMylist());
        // Saved on every search so the history outlives this activity.
        myshare.putObject(BaseConstants.One_daidiaodu_search, Shudunumberlist);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.clean:
                // 清除
                clean();
                break;
            case R.id.delete:
                // Returns to the history view without changing the saved history. The input is
                // emptied first, because its text watcher shows the delete icon again.
                search.setText("");
                delete.setVisibility(View.GONE);
                before.setVisibility(View.VISIBLE);
                myFragment.setVisibility(View.GONE);
                break;
            case R.id.startsearch:
                textInputReult();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    private void clean(){
        // With no history yet there is nothing to clear, and nothing is saved.
        if (Shudunumberlist == null) {
            return;
        }
        // A fresh empty list replaces the old one, is given to the adapter and is saved, so later
        // searches start from an empty history.
        Shudunumberlist.setMylist(new ArrayList<>());
        myAdapter.setmList(Shudunumberlist.getMylist());
        myshare.putObject(BaseConstants.One_daidiaodu_search, Shudunumberlist);
    }
}
