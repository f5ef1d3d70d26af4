/*
 * Robolectric tests of the login flow against the stub server, each test starting from AppFlow's
 * fresh server. They cover the launcher screen's fields, each role's home after an SMS-code login,
 * the saved login that skips the screen, the input checks, a refused token, logout from each home,
 * the backend chooser and the server's check of posted data. Logins find the code through the
 * message id that the app stores in preferences after asking for one. Several tests loop over
 * roles within one test, so each pass has to leave no stored login behind for the next.
 */
package com.calretor.plus.cvehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calretor.plus.cvehicle.diaodudriver.DriverDisptchActivity;
import com.calretor.plus.cvehicle.diaodukuguan.DiaoduKuGuanActivity;
import com.calretor.plus.cvehicle.diaoduone.OneDIspatchHomeActivity;
import com.calretor.plus.cvehicle.diaodutwo.DiaoduTwoTask;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.login.EnvironmentActivity;
import com.calretor.plus.cvehicle.login.LoginActivity;
import com.calretor.plus.cvehicle.model.LoginBean;
import com.calretor.plus.cvehicle.utils.httputil.PostData;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppFlow {

    /**
     * Each call makes a new wrapper over the same app_data file that the app writes, so it reads
     * what the app saved.
     */
    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launcherIsTheLoginScreen() throws Exception {
        Activity activity = launch();
        assertEquals(LoginActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.et_phone));
        assertNotNull(activity.findViewById(R.id.et_code));
        assertNotNull(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void eachRoleLandsOnItsHomeAndASavedLoginGoesStraightThere() throws Exception {
        // Each row pairs a test phone number with the home activity that its role's login has to
        // open.
        Object[][] roles = {{DRIVER, DriverDisptchActivity.class}, {FIRST_DISPATCHER, OneDIspatchHomeActivity.class},
                {SECOND_DISPATCHER, DiaoduTwoTask.class}, {KEEPER, DiaoduKuGuanActivity.class}};
        for (Object[] role : roles) {
            assertEquals(role[1], login((String) role[0]).getClass());
            LoginBean bean = prefs().getObject("log_bean", LoginBean.class);
            // The saved token has to map, on the server, to the same user id that the app stored
            // beside it.
            assertEquals(server.userOfToken(bean.getToken()).get("userId").getAsInt(), bean.getUserId());
            // With a login saved, launching again finishes the login screen at once and starts the
            // same home.
            Activity again = launch();
            assertTrue(again.isFinishing());
            assertEquals(((Class<?>) role[1]).getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            // Removing the saved login lets the next role's launch show the login screen.
            prefs().putObject("log_bean", null);
        }
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        Activity login = launch();
        // With no phone number entered, the code request is refused before any request is sent.
        click(login.findViewById(R.id.btn_getcode));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText(DRIVER);
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.btn_getcode));
        // Waits until the server has issued a code, so that codeSent finds a message id; the next
        // line then enters a code that differs from it, 111111 if the issued code is 000000.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_code)).setText("000000".equals(codeSent()) ? "111111" : "000000");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the login screen open and saves no login.
        assertFalse(login.isFinishing());
        assertNull(prefs().getObject("log_bean", LoginBean.class));
    }

    private String codeSent() {
        // Turns the message id that the app stored after asking for a code into the code that the
        // server issued for it.
        return server.codeOf(prefs().getObject(com.calretor.plus.cvehicle.global.BaseConstants.Login_msgid, String.class));
    }

    /** A token the server no longer knows, on each list home: one login screen, no crash, no way home without logging in. */
    @Test
    public void aRefusedTokenLeadsBackToOneLoginScreen() throws Exception {
        // Each row holds a phone number and the view that opens its list home, or 0 where the home
        // is reached by launching again with the saved login.
        Object[][] homes = {{DRIVER, R.id.im_task}, {FIRST_DISPATCHER, R.id.one}, {SECOND_DISPATCHER, 0}};
        for (Object[] home : homes) {
            Activity activity = login((String) home[0]);
            httpIdle();
            // A new server on the same port keeps the app's address valid but loads fresh data, so
            // the token saved before is refused.
            int port = server.port();
            server.stop();
            server = new StubServer(StubServer.load(java.nio.file.Paths.get("stubs/server/data.json"))).start(port);
            if ((int) home[1] != 0) {
                click(activity.findViewById((int) home[1]));
                activity = startNext(activity);
            } else {
                activity = startNext(launch());                        // the saved login opens DiaoduTwoTask
            }
            // Waits until the refused list request has been answered and handled.
            httpIdle();
            assertTrue(activity.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // getNextStartedActivity takes each started intent off the queue, so a second null
            // call proves that only one login screen was started.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(launch().isFinishing());                       // the next role logs in from here
        }
    }

    @Test
    public void eachHomeLogsOut() throws Exception {
        // Each row holds a phone number, the view that opens the home (0 when the login lands on
        // it) and the logout button; the first dispatcher is checked from two homes.
        Object[][] homes = {{DRIVER, R.id.im_task, R.id.tuichu}, {FIRST_DISPATCHER, R.id.one, R.id.icon_tuichu},
                {FIRST_DISPATCHER, R.id.yiku, R.id.icon_tuichu}, {SECOND_DISPATCHER, 0, R.id.icon_tuichu},
                {KEEPER, 0, R.id.tuichu}};
        for (Object[] home : homes) {
            Activity activity = login((String) home[0]);
            if ((int) home[1] != 0) {
                click(activity.findViewById((int) home[1]));
                activity = startNext(activity);
            }
            click(activity.findViewById((int) home[2]));
            // Confirms the logout in the dialog by clicking the button with that text.
            clickInDialog("是");
            assertNull(prefs().getObject("log_bean", LoginBean.class));
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            int newClearedTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            // Masking keeps just these two flags, so the check passes whatever other flags the
            // intent also carries.
            assertEquals(newClearedTask, next.getFlags() & newClearedTask);   // no screen of the user stays beneath
        }
    }

    @Test
    public void theBackendChoiceSetsRootAndCloses() {
        Activity environment = Robolectric.buildActivity(EnvironmentActivity.class).setup().get();
        click(environment.findViewById(R.id.uat));
        // Root is a static field; AppFlow's set-up sets it back to the stub server before the next
        // test.
        assertEquals("http://uat.fleet-portal.example/apiuat", GlobalConfig.Root);
        assertTrue(environment.isFinishing());
    }

    @Test
    public void theServerChecksTheSignOfPostData() throws Exception {
        PostData data = new PostData();
        data.push("mobile", DRIVER);
        // The body is built the way the app builds it and then turned into JSON, so it holds a
        // reqData object that the server can check.
        data.post();
        JsonObject body = new JsonParser().parse(data.toString()).getAsJsonObject();
        assertEquals("200", send(body).get("repCode").getAsString());

        // Changing reqData after the body was built, without building it again, has to be refused
        // with code 4001.
        body.getAsJsonObject("reqData").addProperty("mobile", KEEPER);
        JsonObject refused = send(body);
        assertEquals("4001", refused.get("repCode").getAsString());
    }

    private JsonObject send(JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(GlobalConfig.Root + GlobalConfig.Login_yanzhengma).openConnection();
        // With output enabled, writing the body turns the request into a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws when the status is an error, so both answers checked above have to
        // arrive as successful responses with the result code in the body.
        return new JsonParser().parse(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
