/*
 * A search screen that keeps a newest-first history of up to five search strings, saved in shared
 * preferences under BaseConstants.Two_search_Num and listed in a RecyclerView. A search is
 * submitted by the keyboard action, the search icon or a tap on a history entry. Each of these
 * routes goes through textInput, which moves the string to the front of the history, trims and
 * saves it, and passes it to the one fragment chosen by the "index" intent extra. Empty input
 * shows the history panel again and hides the fragment container.
 */
package com.calretor.plus.cvehicle.diaodutwo.activity;

import android.content.Intent;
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
import com.calretor.plus.cvehicle.diaoduone.adapter.OneSearchResultAdapter;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoDaidiaduFrg;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoyidiaoduFrg;
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.model.SaveBean;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;
import com.calretor.plus.summerchenlibrary.utils.UIUtil;

import java.util.ArrayList;

public class Two_SearchNumActivity extends MyBaseAct implements View.OnClickListener {

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private OneSearchResultAdapter myAdapter;
    private SharedPreferencesUtil myshare;
    /**
     * Stays null until a saved history is loaded or the first non-empty search is made. Its list
     * is the one handed to the adapter, newest entry at position 0.
     */
    private SaveBean Shudunumberlist;
    private RelativeLayout before,relative_all;
    private TextView  cancel;
    private ImageView delete;
    private TextView clean;
    private TextView search;
    private FrameLayout myFragment;
    private TwoyidiaoduFrg twoyidiaoduFrg;
    private TwoDaidiaduFrg twoDaidiaduFrg;
    private ImageView SearchImage;
    /**
     * 0 adds and feeds TwoDaidiaduFrg, 1 adds and feeds TwoyidiaoduFrg. Any other value adds no
     * fragment, and searches then reach neither fragment.
     */
    private int index=0;

    @Override
    public void initView() {
        myshare = SharedPreferencesUtil.getInstance(this);
        Intent intent = getIntent();
        index = intent.getIntExtra("index",0);
        // init runs before search is assigned. This works because the item click listener only
        // reads search when an entry is clicked, after initView has finished.
        init();
        //沉浸式实现
        relative_all = findViewById(R.id.relative_all);
        UIUtil.setImmerseLayout(this,relative_all,false);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        clean = findViewById(R.id.clean);
        clean.setOnClickListener(this);
        search = findViewById(R.id.search);
        before = findViewById(R.id.befor_search);
        SearchImage = findViewById(R.id.SearchImage);
        SearchImage.setOnClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit shows the delete button, including the clearing done by the delete
                // button itself.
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
                textInput();
                // Returning false leaves the editor's default action handling in place after the
                // search has run.
                return false;
            }
        });

        myFragment = findViewById(R.id.myFragment);
        // Both fragments are created, but only the one picked by index is added and later receives
        // SetCondition.
        twoDaidiaduFrg = TwoDaidiaduFrg.newInstance(1);
        twoyidiaoduFrg = TwoyidiaoduFrg.newInstance(1);

       switch (index){
           case 0:
    getSupportFragmentManager().beginTransaction().add(R.id.myFragment,twoDaidiaduFrg).commit();
               break;
           case 1:
    getSupportFragmentManager().beginTransaction().add(R.id.myFragment,twoyidiaoduFrg).commit();
               break;
       }

    }

    private void init() {
        recyclerView = findViewById(R.id.recycler_view_searchid);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        myAdapter = new OneSearchResultAdapter(this);
        recyclerView.setAdapter(myAdapter);
        initDatas();
        myAdapter.setOnItemClickListener(new OneSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Relies on the adapter showing Shudunumberlist's list in the same order, so the
                // clicked position maps to the same string.
                search.setText(Shudunumberlist.getMylist().get(postion));
                textInput();
            } });
    }
    private void initDatas() {
        // Yields null when no history has been stored yet. The adapter then keeps whatever list it
        // started with.
        Shudunumberlist = myshare.getObject(BaseConstants.Two_search_Num, SaveBean.class);
        if (Shudunumberlist != null) {
            myAdapter.setmList(Shudunumberlist.getMylist());
        }
    }
    @Override
    public int getContentView() {
        return R.layout.two_search_num_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.delete:
                // setText fires beforeTextChanged, which makes delete visible again, so hiding it
                // must come after this line.
                search.setText("");
                delete.setVisibility(View.GONE);
                break;
            case R.id.clean:
              clean();
                break;
            case R.id.SearchImage:
              textInput();
                break;
        }
    }
    //清空数据
    private void clean() {
        // With no history loaded there is nothing to clear or save.
        if (Shudunumberlist == null) {
            return;
        }
        // An empty list is used rather than null so later searches can add to it. Saving it makes
        // the cleared history survive a restart.
        Shudunumberlist.setMylist(new ArrayList<String>());
        myAdapter.setmList(Shudunumberlist.getMylist());
        myshare.putObject(BaseConstants.Two_search_Num, Shudunumberlist);
    }

    private void textInput() {
        delete.setVisibility(View.VISIBLE);
        String searchid = search.getText().toString();
        if (StringUtil.isEmpty(searchid)) {
            before.setVisibility(View.VISIBLE);
            myFragment.setVisibility(View.GONE);
            return;
        }
        if (Shudunumberlist == null) {
            Shudunumberlist = new SaveBean();
            Shudunumberlist.setMylist(new ArrayList<String>());
            Shudunumberlist.getMylist().add(0, searchid);
        } else {
            // A repeated search moves to the front instead of being duplicated: history [a, b, c]
            // plus search b gives [b, a, c].
            if (Shudunumberlist.getMylist().contains(searchid)) {
                Shudunumberlist.getMylist().remove(searchid);
                Shudunumberlist.getMylist().add(0, searchid);
            } else {
                Shudunumberlist.getMylist().add(0, searchid);
            }
        }
        // The history is trimmed and saved before the results view is shown and the fragment is
        // given the new condition.
        UpdateList(searchid);
        before.setVisibility(View.GONE);
        myFragment.setVisibility(View.VISIBLE);

        switch (index){
            case 0:
                twoDaidiaduFrg.SetCondition(searchid);
                break;
            case 1:
                twoyidiaoduFrg.SetCondition(searchid);
                break;
        }

    }



    private void UpdateList(String inputid) {
        // At most one entry is added per search, so removing the single item at index 5 restores
        // the limit. For example, five entries plus a new x makes six, and dropping index 5
        // removes the oldest, leaving five.
        if (Shudunumberlist.getMylist().size() > 5) {
            Shudunumberlist.getMylist().remove(5);
        }
        myAdapter.setmList(Shudunumberlist.getMylist());
        myshare.putObject(BaseConstants.Two_search_Num, Shudunumberlist);

    }



}
