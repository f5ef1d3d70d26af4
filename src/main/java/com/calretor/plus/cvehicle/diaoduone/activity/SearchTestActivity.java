/*
 * Runs a search screen for one tab. The launching intent's type and index choose which list
 * fragment receives the query, and the last few searches are kept as a history list. Pressing an
 * editor action, tapping the search icon or tapping a history entry all lead to textInputReult. It
 * moves the term to the front of the history, saves it to shared preferences under a key built
 * from type and index, and passes the term to the fragment's RequestNum. The history view and the
 * result container are swapped by visibility, and an ActivityFinish event from the event bus
 * closes the screen.
 */
package com.calretor.plus.cvehicle.diaoduone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.baseapp.MyBaseFragment;
import com.calretor.plus.cvehicle.customview.CustomDividerItemDecoration;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriDaifacheFragment;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriYifacheFragment;
import com.calretor.plus.cvehicle.diaodudriver.fragment.DriYisongdaFragment;
import com.calretor.plus.cvehicle.diaodudriver.fragment.RegisteredFragment;
import com.calretor.plus.cvehicle.diaoduone.adapter.OneSearchResultAdapter;
import com.calretor.plus.cvehicle.diaoduone.fragment.YIku_YidiaoduFrg;
import com.calretor.plus.cvehicle.diaoduone.fragment.Yiku_daidiaoduFrg;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoDaidiaduFrg;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoyidiaoduFrg;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.model.SaveBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTestActivity extends MyBaseAct {


    @BindView(R.id.title_back)
    RelativeLayout titleBack;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.startsearch)
    ImageView startsearch;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.befor_search)
    RelativeLayout beforSearch;
    @BindView(R.id.clean)
    TextView clean;
    @BindView(R.id.recycler_view_searchid)
    RecyclerView recyclerViewSearchid;
    @BindView(R.id.myFragment)
    FrameLayout myFragment;
    @BindView(R.id.relative_all)
    RelativeLayout relativeAll;


    /**
     * 搜索类型，决定结果页使用的Fragment
     */
    private int type = 0;
    /**
     * 不同的子页卡 - -
     */
    private int index = 0;

    /**
     * Preferences key for this screen's history, built from type and index; type 2 with index 1
     * gives "Search_2_1", so each tab keeps its own list.
     */
    private String Tag;
    private SharedPreferencesUtil myshare;
    private LinearLayoutManager linearLayoutManager;
    private OneSearchResultAdapter myAdapter;
    private MyBaseFragment myBaseFragment;
    /**
     * Saved search history, newest first. It stays null until a list is read from preferences or
     * the first non-empty search creates one, which is why clean and textInputReult check for
     * null.
     */
    private SaveBean Shudunumberlist;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so an ActivityFinish posted while this screen
        // exists closes it on the main thread.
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
    public void initView() {
        super.initView();
        // myshare and getInfo must run before initRecycleView, because initDatas reads the history
        // from myshare under the Tag that getInfo builds.
        myshare = SharedPreferencesUtil.getInstance(this);
        getInfo();
        initRecycleView();
        initFrag();
        initInput();
    }

    private void initInput() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires on every change, including setText calls made in code, so the clear icon
                // reappears whenever the text changes.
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
                textInputReult();
                // Returning false leaves the event unconsumed, so the editor's default handling
                // for the action still runs after the search.
                return false;
            }
        });
    }

    private void getInfo() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        index = intent.getIntExtra("index", 0);

        Tag = "Search_" + type + "_" + index;
    }

    private void initRecycleView() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearchid.setLayoutManager(linearLayoutManager);
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(SearchTestActivity.this, LinearLayoutManager.VERTICAL);
        recyclerViewSearchid.addItemDecoration(dividerItemDecoration);
        myAdapter = new OneSearchResultAdapter(SearchTestActivity.this);
        recyclerViewSearchid.setAdapter(myAdapter);
        initDatas();
        myAdapter.setOnItemClickListener(new OneSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the saved history list; putting that entry in the box and
                // searching again moves it to the front of the history.
                search.setText(Shudunumberlist.getMylist().get(position));
                textInputReult();
            }
        });
    }

    private void initFrag() {

        // Type 3 sends any index other than 0 or 1 to DriYisongdaFragment. Type 4 sends any
        // non-zero index to YIku_YidiaoduFrg. Type 5 passes the index as text. Any other type or
        // index has no list to search, and the screen closes.
        switch (type) {
            case 1:
                break;
            case 2:
                search.setHint("请输入调度单号");
                if (index == 0) {
                    //待调度
                    myBaseFragment = TwoDaidiaduFrg.newInstance(1);
                } else if (index == 1) {
                    //已调度
                    myBaseFragment = TwoyidiaoduFrg.newInstance(1);
                }
                break;
            case 3:
                search.setHint("请输入调度单号");
                if (index == 0) {
                    myBaseFragment = DriDaifacheFragment.newInstance();
                } else if (index == 1) {

                    myBaseFragment = DriYifacheFragment.newInstance();
                } else {

                    myBaseFragment = DriYisongdaFragment.newInstance();
                }
                break;
            case 4:

                if (index == 0) {
                    search.setHint("请输入订单号");
                    myBaseFragment = Yiku_daidiaoduFrg.newInstance();
                } else {
                    search.setHint("请输入调度单号");
                    myBaseFragment = YIku_YidiaoduFrg.newInstance();
                }
                break;
            case 5:
                search.setHint("请输入VIN码");
                myBaseFragment = RegisteredFragment.newInstance("" + index);
                break;
        }
        if (myBaseFragment == null) {
            finish();
            return;
        }
        // The fragment is added once and reused: every later search calls RequestNum on this same
        // instance.
        getSupportFragmentManager().beginTransaction().
                add(R.id.myFragment, myBaseFragment)
                .commit();
    }

    private void initDatas() {
        // Returns null when nothing has been saved under this Tag yet, and the adapter then gets
        // no list from here.
        Shudunumberlist = myshare.getObject(Tag, SaveBean.class);
        if (Shudunumberlist != null) {
            myAdapter.setmList(Shudunumberlist.getMylist());
        }
    }


    @Override
    public int getContentView() {
        return R.layout.one_searchactivity_test;
    }


    @OnClick({R.id.startsearch, R.id.cancel, R.id.clean, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.clean:
                clean();
                break;
            case R.id.startsearch:
                // 开始查询
                textInputReult();
                break;
            case R.id.delete:
                // Returns to the history view and empties the input. The input is emptied first,
                // because its text watcher shows the delete icon again.
                search.setText("");
                delete.setVisibility(View.GONE);
                beforSearch.setVisibility(View.VISIBLE);
                myFragment.setVisibility(View.GONE);
                break;
        }
    }

    private void clean() {
        if (Shudunumberlist != null) {
            // Empties the list in place and saves the empty list, so the stored history is cleared
            // as well; with no history yet there is nothing to clear.
            Shudunumberlist.getMylist().clear();
            myAdapter.notifyDataSetChanged();
            myshare.putObject(Tag, Shudunumberlist);
        }
    }

    private void textInputReult() {
        delete.setVisibility(View.VISIBLE);

        String Vinnumber = search.getText().toString();
        // Blank input runs no search and leaves the history unchanged; it only shows the history
        // view again.
        if (StringUtil.isEmpty(Vinnumber)) {
            //搜索内容为空 - -
            beforSearch.setVisibility(View.VISIBLE);
            myFragment.setVisibility(View.GONE);
            return;
        }

        if (Shudunumberlist == null) {
            Shudunumberlist = new SaveBean();
            Shudunumberlist.setMylist(new ArrayList<String>());
            Shudunumberlist.getMylist().add(0, Vinnumber);
        } else {
            // A repeated term is removed and reinserted at index 0 rather than added twice, so
            // each term appears once, ordered by last use.
            if (Shudunumberlist.getMylist().contains(Vinnumber)) {
                //包含过
                Shudunumberlist.getMylist().remove(Vinnumber);//删除之前的
                Shudunumberlist.getMylist().add(0, Vinnumber);//插入到首个位置
            } else {
                //新的插入进来 - -
                Shudunumberlist.getMylist().add(0, Vinnumber);
            }
        }
        UpdateList(Vinnumber);

        beforSearch.setVisibility(View.GONE);
        myFragment.setVisibility(View.VISIBLE);
        // The same term goes to the fragment chosen in initFrag.
        myBaseFragment.RequestNum(Vinnumber);
    }

    private void UpdateList(String Vinnumber) {

        // Each search adds at most one entry, so dropping index 5 keeps five items. With A,B,C,D,E
        // saved, searching F gives F,A,B,C,D,E and E is dropped; searching C again only reorders
        // the list and the size stays five.
        if (Shudunumberlist.getMylist().size() > 5) {
            Shudunumberlist.getMylist().remove(5);
        }
        myAdapter.setmList(Shudunumberlist.getMylist());
        // Saved on every search, so the history survives closing the screen and initDatas reloads
        // it next time.
        myshare.putObject(Tag, Shudunumberlist);
    }

}
