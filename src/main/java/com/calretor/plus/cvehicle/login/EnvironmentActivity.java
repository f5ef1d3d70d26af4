/*
 * Shows four buttons. A tap sets GlobalConfig.Root to the base address tied to that button and
 * then closes the screen. The new base applies only to requests built after the tap, and only for
 * the current process.
 */
package com.calretor.plus.cvehicle.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.global.GlobalConfig;

public class EnvironmentActivity extends AppCompatActivity implements View.OnClickListener {

    private Button uat;
    private Button kai;
    private Button ceshi;
    private Button shangxian;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.environment);

        // kai is bound to R.id.kaifa and ceshi to R.id.test; onClick matches these ids, not the
        // field names.
        uat = findViewById(R.id.uat);
        kai = findViewById(R.id.kaifa);
        ceshi = findViewById(R.id.test);
        shangxian = findViewById(R.id.shangxian);
        uat.setOnClickListener(this);
        kai.setOnClickListener(this);
        ceshi.setOnClickListener(this);
        shangxian.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Every case calls finish after setting Root, so one tap both chooses and returns. A view
        // id that matches no case leaves Root and the screen unchanged.
        switch (v.getId()) {
            case R.id.uat:
                GlobalConfig.Root = "http://uat.fleet-portal.example/apiuat";
                finish();
                break;
            case R.id.kaifa:
                GlobalConfig.Root = "http://10.108.6.77:38060";
                finish();
                break;
            case R.id.test:
                GlobalConfig.Root = "http://10.108.6.78:38060";
                finish();
                break;
            case R.id.shangxian:
                GlobalConfig.Root = "https://www.fleet-portal.example/api";
                finish();
                break;

        }
    }
}
