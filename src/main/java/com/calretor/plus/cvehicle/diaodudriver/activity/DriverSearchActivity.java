/*
 * Runs searches by a typed number and keeps a list of recent searches. initView reads an "index"
 * extra that picks which of three driver fragments goes into myFragment. The same index later
 * decides which fragment receives RequestNum with the query. The history is a SaveBean list stored
 * through SharedPreferencesUtil under BaseConstants.One_daidiaodu_search. textInputReult moves
 * each query to the front, UpdateList trims the list and saves it, and clean empties it. An empty
 * query shows the recent-search panel instead of the fragment container.
 */
package com.calretor.plus.cvehicle.diaodudriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriDaifacheFragment;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriYifacheFragment;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriYisongdaFragment;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneSearchResultAdapter;
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.model.SaveBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.calretor.plus.summerchenlibrary.utils.UIUtil;

import java.util.ArrayList;

//搜索调单单号
public class DriverSearchActivity extends MyBaseAct implements View.OnClickListener {
    private static final int REQUESTCODE = 1;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private OneSearchResultAdapter myAdapter;
    private SharedPreferencesUtil myshare;
    private RelativeLayout before;
    private TextView cancel;
    private TextView clean;
    private TextView search;
    private ImageView delete;
    private ImageView imgsearch;
    private SaveBean Shudunumberlist;
    /**
     * Holds the "index" extra, which defaults to 0. A value other than 0, 1 or 2 adds no fragment,
     * and RequestNum is never called.
     */
    private int index = 0;
    FrameLayout myFragment;
    private DriDaifacheFragment driDaifacheFragment;
    private DriYifacheFragment driYifacheFragment;
    private DriYisongdaFragment driYisongdaFragment;
    private RelativeLayout Relative_fayu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        Relative_fayu = findViewById(R.id.Relative_fayu);
        UIUtil.setImmerseLayout(this, Relative_fayu, false);
        //最近搜索
        before = findViewById(R.id.befor_search);
        recyclerView = findViewById(R.id.recycler_view_searchid);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        myAdapter = new OneSearchResultAdapter(this);
        recyclerView.setAdapter(myAdapter);
        // initDatas needs both myshare and myAdapter. myshare is set in initView before init runs,
        // and myAdapter is set on the line above.
        initDatas();
        // position indexes Shudunumberlist's list, the same list every setmList call hands to the
        // adapter. Tapping an entry reruns that search, which moves the entry to the front.
        myAdapter.setOnItemClickListener(new OneSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // search is assigned in initView after init returns, but a tap can only come after
                // that, so search is set by then.
                search.setText(Shudunumberlist.getMylist().get(position));
                textInputReult();
            }
        });

        //搜索图片按钮
        imgsearch = findViewById(R.id.imgsearch);
        imgsearch.setOnClickListener(this);
        //数据显示的Fragment
        myFragment = findViewById(R.id.myFragment);
    }

    @Override
    public void initView() {
        // Must run before init, because init loads the history through myshare.
        myshare = SharedPreferencesUtil.getInstance(this);
        index = getIntent().getIntExtra("index", 0);
        init();
        //取消，关闭页面
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        //清空搜索框
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        //删除全部调度单号
        clean = findViewById(R.id.clean);
        clean.setOnClickListener(this);
        //搜索框
        search = findViewById(R.id.search);
        // Any editor action, such as the keyboard's search or enter key, runs the query. Returning
        // false leaves the event unconsumed, so the default handling still runs.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                textInputReult();
                return false;
            }
        });
        // All three fragments are created, because the switch below attaches only the one matching
        // index and textInputReult later calls it.
        driDaifacheFragment = DriDaifacheFragment.newInstance();
        driYifacheFragment = DriYifacheFragment.newInstance();
        driYisongdaFragment = DriYisongdaFragment.newInstance();

        switch (index) {
            case 0:
                getSupportFragmentManager().beginTransaction().add(R.id.myFragment, driDaifacheFragment).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().add(R.id.myFragment, driYifacheFragment).commit();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().add(R.id.myFragment, driYisongdaFragment).commit();
                break;
        }


    }

    //初始化数据
    private void initDatas() {
        Shudunumberlist = myshare.getObject(BaseConstants.One_daidiaodu_search, SaveBean.class);
        // When nothing has been saved yet, the history stays null until the first non-empty search
        // creates it.
        if (Shudunumberlist != null) {
            myAdapter.setmList(Shudunumberlist.getMylist());
        }
    }

    private void clean() {
        // With no saved history there is nothing to clear or store.
        if (Shudunumberlist == null) {
            return;
        }
        //清除本地数据
        Shudunumberlist.setMylist(new ArrayList<String>());
        //刷新界面
        myAdapter.setmList(Shudunumberlist.getMylist());
        //存入本地
        myshare.putObject(BaseConstants.One_daidiaodu_search, Shudunumberlist);
    }

    private void textInputReult() {
        String result = search.getText().toString();
        // An empty query searches nothing and returns before the history is touched.
        if (StringUtil.isEmpty(result)) {
            //显示界面: 最近搜索  隐藏fragment
            before.setVisibility(View.VISIBLE);
            myFragment.setVisibility(View.GONE);
            return;
        }
        if (Shudunumberlist == null) {
            // The first search ever creates the holder with a one-entry list.
            Shudunumberlist = new SaveBean();
            Shudunumberlist.setMylist(new ArrayList<String>());
            Shudunumberlist.getMylist().add(0, result);
        } else {
            // A repeated query is removed and put back at index 0, so the list has no duplicates
            // and the newest query comes first. For example, [A, B, C] with a search for B becomes
            // [B, A, C].
            if (Shudunumberlist.getMylist().contains(result)) {
                Shudunumberlist.getMylist().remove(result);
                Shudunumberlist.getMylist().add(0, result);
            } else {
                Shudunumberlist.getMylist().add(0, result);
            }
        }
        //更新本地数据
        UpdateList(result);
        //隐藏视图    显示fragment
        before.setVisibility(View.GONE);
        myFragment.setVisibility(View.VISIBLE);
        // Sends the query to the fragment that initView attached for the same index.
        switch (index) {
            case 0:
                driDaifacheFragment.RequestNum(result);
                break;
            case 1:
                driYifacheFragment.RequestNum(result);
                break;
            case 2:
                driYisongdaFragment.RequestNum(result);
                break;

        }


    }

    private void UpdateList(String result) {
        // Each search adds at most one entry, so removing index 5 keeps the list at five or fewer.
        // For example, [F, E, D, C, B, A] drops A, the oldest.
        if (Shudunumberlist.getMylist().size() > 5) {
            Shudunumberlist.getMylist().remove(5);
        }

        //刷新界面
        myAdapter.setmList(Shudunumberlist.getMylist());
        //存入本地
        myshare.putObject(BaseConstants.One_daidiaodu_search, Shudunumberlist);
    }

    @Override
    public int getContentView() {
        return R.layout.driver_search;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.delete:
                // Only clears the box; the fragment container stays visible until a search with
                // empty text runs.
                delete.setVisibility(View.GONE);
                search.setText("");
                break;
            case R.id.clean:
                clean();
                break;
            case R.id.imgsearch:
                textInputReult();
                break;
        }
    }
}
