/*
 * Single-choice filter with three buttons, tracked in the int state, where 0 means nothing is
 * chosen. state comes from the intent extra "state", and stateManage redraws the buttons after
 * every click. tv_clean resets state to 0. tv_sure and view_dismiss both return state under "data"
 * with RESULT_OK.
 */
package com.calretor.plus.cvehicle.filter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.baseapp.MyBaseAct;

public class FilterTwoFinishDiaodu extends MyBaseAct {
    @BindView(R.id.tv_daifayun)
    TextView tvDaifayun;
    @BindView(R.id.tv_daoda)
    TextView tvDaoda;
    @BindView(R.id.tv_yifayun)
    TextView tvYifayun;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.view_dismiss)
    View viewDismiss;
    private int state = 0;//默认0  1代表待发运，2代表已发运，3代表到达；

    @Override
    public int getContentView() {
        return R.layout.filter_yidiaodu_search;
    }

    @Override
    public void initView() {
        super.initView();
       // A missing extra gives 0, so no button is highlighted. A value outside 0 to 3 matches no
       // case in stateManage, so the backgrounds stay as the layout defines them.
       state= getIntent().getIntExtra("state",0);
       stateManage();
    }




    /**
     * Button order does not follow the numbers: tvYifayun sets 2 and tvDaoda sets 3.
     */
    @OnClick({R.id.tv_daifayun, R.id.tv_daoda, R.id.tv_yifayun, R.id.tv_clean, R.id.tv_sure, R.id.view_dismiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_daifayun:
                state = 1;
                break;
            case R.id.tv_daoda:
                state = 3;
                break;
            case R.id.tv_yifayun:
                state = 2;
                break;
            case R.id.tv_clean:
                clean();
                break;
            case R.id.tv_sure:
                returnValue(true);
                break;
            case R.id.view_dismiss:
                returnValue(true);
                break;
        }
        // Runs after every branch, including after clean, which already drew the same backgrounds,
        // and after returnValue has called finish.
        stateManage();

    }
    private void returnValue(boolean flag) {
        if (flag) {
            Intent intent = new Intent();
            // Sent even when it is 0, so the caller also learns that the choice was cleared.
            intent.putExtra("data",state);
            setResult(RESULT_OK, intent);
        }
       finish();
    }

    private void clean(){
        state = 0;
        tvDaifayun.setBackgroundResource(R.drawable.shape_filterunselect);
        tvYifayun.setBackgroundResource(R.drawable.shape_filterunselect);
        tvDaoda.setBackgroundResource(R.drawable.shape_filterunselect);

    }
    private void stateManage() {
        // Each case sets all three backgrounds so only one looks selected; for example, state 2
        // gives tvYifayun the selected shape and the other two the unselected one.
        switch (state) {
            case 0:
                tvDaifayun.setBackgroundResource(R.drawable.shape_filterunselect);
                tvYifayun.setBackgroundResource(R.drawable.shape_filterunselect);
                tvDaoda.setBackgroundResource(R.drawable.shape_filterunselect);
                break;
            case 1:
                tvDaifayun.setBackgroundResource(R.drawable.shape_filterselect);
                tvYifayun.setBackgroundResource(R.drawable.shape_filterunselect);
                tvDaoda.setBackgroundResource(R.drawable.shape_filterunselect);
                break;
            case 2:
                tvYifayun.setBackgroundResource(R.drawable.shape_filterselect);
                tvDaifayun.setBackgroundResource(R.drawable.shape_filterunselect);
                tvDaoda.setBackgroundResource(R.drawable.shape_filterunselect);
                break;
            case 3:
                tvDaoda.setBackgroundResource(R.drawable.shape_filterselect);
                tvYifayun.setBackgroundResource(R.drawable.shape_filterunselect);
                tvDaifayun.setBackgroundResource(R.drawable.shape_filterunselect);
                break;
        }


    }
}
