/*
 * Shows a loading plan passed in through the intent. Pairs of upper and lower vehicles go in one
 * block, chassis-only vehicles go in another, and a block with no entries is hidden. The rows are
 * rebuilt in onResume from the intent's "bean" extra. The confirm button passes that bean and the
 * "older" string to ActivityManger.gotoGongfangList when the plan's solution list has entries, and
 * shows a toast otherwise. An ActivityFinish event on the event bus closes the screen.
 */
package com.calretor.plus.cvehicle.diaoduone.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;
import com.calretor.plus.cvehicle.events.ActivityFinish;
import com.calretor.plus.cvehicle.model.OneShapeBean;
import com.calretor.plus.cvehicle.utils.ActivityManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TuozaiActivity extends MyBaseAct {
    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.lineUp)
    LinearLayout lineUp;
    @BindView(R.id.linedown)
    LinearLayout linedown;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.linegroup_up)
    LinearLayout linegroupUp;
    @BindView(R.id.linegroup_down)
    LinearLayout linegroupDown;

    private LayoutInflater mLayountInflater;
    private OneShapeBean mlist;
    private LinearLayout linearlayout;
    private String IDlist;

    @Override
    public int getContentView() {
        return R.layout.one_tuozai_activity;
    }


    @OnClick({R.id.img_back, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.confirm:
                Confirm();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and released in onDestroy, so an ActivityFinish event closes this screen
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so AddView clears each container before filling it
        // to avoid duplicate rows.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SuccessToFinish(ActivityFinish messageEvent){
        finish();
    }
    private void initData() {
        mLayountInflater = LayoutInflater.from(TuozaiActivity.this);
        Intent intent = getIntent();
        // The bean is used without a null check, so callers must supply the "bean" extra.
        mlist = (OneShapeBean) intent.getSerializableExtra("bean");
        IDlist = intent.getStringExtra("older");

        // getSolutionListTwo fills the upper block (type 0) and getSolutionListOne fills the lower
        // block (type 1).
        if (mlist.getSolutionListTwo() != null && mlist.getSolutionListTwo().size() != 0) {
            AddView(mlist, 0);
        } else {
            linegroupUp.setVisibility(View.GONE);
        }
        if (mlist.getSolutionListOne() != null && mlist.getSolutionListOne().size() != 0) {
            AddView(mlist, 1);
        } else {
            linegroupDown.setVisibility(View.GONE);
        }
    }

    private void AddView(OneShapeBean datalist, int type) {
        if (type == 0) {
            //上拖
            lineUp.removeAllViews();
            for (int i = 0; i < datalist.getSolutionListTwo().size(); i++) {
                // A fresh row is inflated without a parent for each entry and then added to the
                // container below.
                linearlayout = (LinearLayout) mLayountInflater.inflate(R.layout.one_tuozai_adaptertwo, null);
                TextView up_car = linearlayout.findViewById(R.id.up_car);
                TextView down_car = linearlayout.findViewById(R.id.down_car);
                ImageView line = linearlayout.findViewById(R.id.line);
                ImageView red = linearlayout.findViewById(R.id.red);
                ImageView green = linearlayout.findViewById(R.id.green);
                up_car.setText(datalist.getSolutionListTwo().get(i).getUpperVin());
                down_car.setText(datalist.getSolutionListTwo().get(i).getLowerVin());
                // An isBrace of 0 shows the green marker; any other value shows the red one.
                if (datalist.getSolutionListTwo().get(i).getIsBrace() == 0) {
                    green.setVisibility(View.VISIBLE);
                    red.setVisibility(View.GONE);
                } else {
                    green.setVisibility(View.GONE);
                    red.setVisibility(View.VISIBLE);
                }
                // The last row hides its divider, so lines appear only between rows: three pairs
                // show two lines.
                if (i == datalist.getSolutionListTwo().size() - 1) {
                    line.setVisibility(View.GONE);
                }
                lineUp.addView(linearlayout);
            }
        } else {
            //底盘
            linedown.removeAllViews();
            for (int i = 0; i < datalist.getSolutionListOne().size(); i++) {
                linearlayout = (LinearLayout) mLayountInflater.inflate(R.layout.one_tuozai_dipao_adapter, null);
                TextView up_car = linearlayout.findViewById(R.id.up_car);
                ImageView line = linearlayout.findViewById(R.id.line);
                // Chassis rows show only the lower vehicle's VIN.
                up_car.setText(datalist.getSolutionListOne().get(i).getLowerVin());
                if (i == datalist.getSolutionListOne().size() - 1) {
                    line.setVisibility(View.GONE);
                }
                linedown.addView(linearlayout);
            }
        }
    }

    private void Confirm() {
        // Checks getSolutionList, not the two lists shown above, to decide whether there is a plan
        // to continue with.
        if (mlist.getSolutionList().size() > 0) {
            ActivityManger.gotoGongfangList(this, mlist, IDlist);
        } else {
            showToastMessage("没有生成调度方案");
        }
    }
}
