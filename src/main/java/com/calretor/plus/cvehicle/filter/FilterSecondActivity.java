/*
 * Lets the user pick two places, each held as three strings (sheng, shi, qu), and hands all six
 * back to the caller. initView prefills sheng and shi from the launching intent and marks each
 * place selected or unselected. The two "qita" buttons open FilterAddressActivtiy, and
 * onActivityResult writes the pick into the matching fields using the request code. tv_clean
 * empties the fields, and tv_sure or view_dismiss return the fields as extras and finish. The six
 * string fields are the only state these steps share.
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
import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.model.OneFilterdisplayBean;
import com.calretor.plus.summerchenlibrary.utils.StringUtil;

public class FilterSecondActivity extends MyBaseAct {

    @BindView(R.id.view_dismiss)
    View viewDismiss;
    @BindView(R.id.tv_chufadi)
    TextView tvChufadi;
    @BindView(R.id.tv_chufadiqita)
    TextView tvChufadiqita;
    @BindView(R.id.tv_mudidi)
    TextView tvMudidi;
    @BindView(R.id.tv_mudidiqita)
    TextView tvMudidiqita;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * The sheng and shi fields become "" in initView, but the qu fields start null and are set
     * only by a pick or a clear.
     */
    private String chufa_qu, chufa_shi, chufa_sheng, mudi_qu, mudi_shi, mudi_sheng;
    private OneFilterdisplayBean client, type, trans;

    @Override
    public int getContentView() {
        return R.layout.activity_filtersecond;
    }

    @Override
    public void initView() {
        super.initView();
        chufa_sheng = getIntent().getStringExtra("chufa_sheng");
        // A missing extra becomes "", so the concatenation below never shows the text null and
        // StringUtil.isEmpty sees a plain empty string.
        chufa_sheng = chufa_sheng == null ? "" : chufa_sheng;
        chufa_shi = getIntent().getStringExtra("chufa_shi");
        chufa_shi = chufa_shi == null ? "" : chufa_shi;
        mudi_sheng = getIntent().getStringExtra("mudi_sheng");
        mudi_sheng = mudi_sheng == null ? "" : mudi_sheng;
        mudi_shi = getIntent().getStringExtra("mudi_shi");
        mudi_shi = mudi_shi == null ? "" : mudi_shi;
        tvChufadi.setText(chufa_sheng + chufa_shi);
        tvMudidi.setText(mudi_sheng+mudi_shi);
        // The background depends on sheng alone: chufa_sheng "" with chufa_shi set still gets the
        // unselected shape.
        if (StringUtil.isEmpty(chufa_sheng)) {
            tvChufadi.setBackgroundResource(R.drawable.shape_filterunselect);
        } else {
            tvChufadi.setBackgroundResource(R.drawable.shape_filterselect);
        }
        if (StringUtil.isEmpty(mudi_sheng)) {
            tvMudidi.setBackgroundResource(R.drawable.shape_filterunselect);
        } else {
            tvMudidi.setBackgroundResource(R.drawable.shape_filterselect);
        }

    }

    /**
     * Five views share this handler, with listeners attached by FilterSecondActivity_ViewBinding.
     */
    @OnClick({R.id.tv_chufadiqita, R.id.tv_mudidiqita, R.id.tv_clean, R.id.tv_sure, R.id.view_dismiss})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_chufadiqita:
                Intent intent = new Intent(this, FilterAddressActivtiy.class);
                // The request code is the only thing that tells onActivityResult which place to
                // fill, so both launches must keep distinct constants.
                startActivityForResult(intent, BaseConstants.from_location);
                break;
            case R.id.tv_mudidiqita:
                Intent intent2 = new Intent(this, FilterAddressActivtiy.class);
                startActivityForResult(intent2, BaseConstants.to_location);
                break;
            case R.id.tv_clean:
                clearn();
                break;
            case R.id.tv_sure:
                returnValue(true);
                break;

            // Dismissing the overlay returns the current values with RESULT_OK, exactly as tv_sure
            // does, so the caller cannot tell the two apart.
            case R.id.view_dismiss:
                returnValue(true);

                break;


        }

    }

    /**
     * Resets province, city and district of both places.
     */
    private void clearn() {
        // All six become "", including the qu fields that may still be null, so after a clear
        // every returned extra is an empty string.
        chufa_sheng = "";
        chufa_shi = "";
        chufa_qu = "";
        mudi_sheng = "";
        mudi_shi = "";
        mudi_qu = "";
        tvChufadi.setText(chufa_sheng + chufa_shi);
        tvMudidi.setText(mudi_sheng+mudi_shi);
        // The backgrounds are set directly, without the isEmpty check, because every field is now
        // empty.
        tvChufadi.setBackgroundResource(R.drawable.shape_filterunselect);
        tvMudidi.setBackgroundResource(R.drawable.shape_filterunselect);


    }

    /*退出返回的出发地和目的地数据*/
    private void returnValue(boolean flag) {
        // With flag false the activity finishes without setResult, and the caller receives the
        // default RESULT_CANCELED; both callers pass true.
        if (flag) {
            Intent intent = new Intent();
            intent.putExtra("chufa_sheng", chufa_sheng);
            intent.putExtra("chufa_shi", chufa_shi);
            // chufa_qu and mudi_qu are never read from the incoming intent, so they stay null
            // until a district is picked or the places are cleared.
            intent.putExtra("chufa_qu", chufa_qu);
            intent.putExtra("mudi_sheng", mudi_sheng);
            intent.putExtra("mudi_shi", mudi_shi);
            intent.putExtra("mudi_qu", mudi_qu);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the picker, leaves the earlier selection and
        // its text untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BaseConstants.from_location:/*出发地选择其他后返回的数据*/
                    chufa_sheng = data.getStringExtra("sheng");
                    chufa_shi = data.getStringExtra("shi");
                    chufa_qu = data.getStringExtra("qu");
                    // Unlike initView, the text here includes the qu part, and the background is
                    // always the selected shape whatever values came back.
                    tvChufadi.setText(chufa_sheng + chufa_shi+chufa_qu);
                    tvChufadi.setBackgroundResource(R.drawable.shape_filterselect);
                    break;
                case BaseConstants.to_location:/*目的地选择其他后返回的数据*/
                    mudi_sheng = data.getStringExtra("sheng");
                    mudi_shi = data.getStringExtra("shi");
                    mudi_qu = data.getStringExtra("qu");
                    tvMudidi.setText(mudi_sheng + mudi_shi+mudi_qu);
                    tvMudidi.setBackgroundResource(R.drawable.shape_filterselect);
                    break;
            }
        }

    }
}
