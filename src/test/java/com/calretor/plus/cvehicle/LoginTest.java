package com.calretor.plus.cvehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.calretor.plus.cvehicle.diaodudriver.DriverDisptchActivity;
import com.calretor.plus.cvehicle.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppFlow {

    @Test
    public void launcherIsTheLoginScreen() throws Exception {
        Activity activity = launch();
        assertEquals(LoginActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.et_phone));
        assertNotNull(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void driverLogsInToTheDriverHome() throws Exception {
        assertEquals(DriverDisptchActivity.class, login(DRIVER).getClass());
    }
}
