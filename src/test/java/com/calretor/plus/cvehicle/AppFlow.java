package com.calretor.plus.cvehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calretor.plus.cvehicle.global.BaseConstants;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.calretor.plus.cvehicle.utils.httputil.MyHttpUtil;
import com.calretor.plus.summerchenlibrary.utils.SharedPreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.TlsProxy;

/**
 * Runs the app against the stand-in server: a fresh server (seeded from stubs/server/data.json) on
 * a free local port for each test, GlobalConfig.Root and the JVM's proxy pointed at it.
 */
@Config(shadows = DeviceGeocoder.class)
public abstract class AppFlow {

    public static final String DRIVER = "13800000001";
    public static final String FIRST_DISPATCHER = "13800000002";
    public static final String SECOND_DISPATCHER = "13800000003";
    public static final String KEEPER = "13800000004";

    private static final String PASSWORD = "changeit";
    private static final File KEYS;

    static {
        try {
            KEYS = TlsProxy.keyStore(new File("target/tls/upload-hosts.p12"), PASSWORD,
                    "www.upload-storage.example", "www.imagestore.example", "files.example");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // before the app's OkHttpClient is made: it takes the JVM's trust store then
        System.setProperty("javax.net.ssl.trustStore", KEYS.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    protected StubServer server;
    private TlsProxy proxy;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(StubServer.load(Paths.get("stubs/server/data.json"))).start(0);
        GlobalConfig.Root = "http://127.0.0.1:" + server.port();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        proxy = new TlsProxy(KEYS, PASSWORD, server.port());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.port()));
        DeviceGeocoder.address = null;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        proxy.stop();
        // EventBus.getDefault() outlives the test: a fresh bus keeps this test's screens from later events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * The endpoint's next answer goes through change (a server may leave out an empty list, say);
     * with change null the request fails instead, as on a dropped network. Later ones are served.
     */
    protected void nextAnswer(String path, UnaryOperator<JsonObject> change) {
        StubServer.Handler real = server.handler(path);
        server.on(path, (req, user) -> {
            server.on(path, real);
            if (change == null) {
                throw new StubServer.ApiError("网络异常");
            }
            return change.apply(StubServer.GSON.toJsonTree(real.handle(req, user)).getAsJsonObject());
        });
    }

    /** The endpoint's answers wait until the gate opens (10 s at most), as on a slow network. */
    protected void holdAnswers(String path, CountDownLatch gate) {
        StubServer.Handler real = server.handler(path);
        server.on(path, (req, user) -> {
            gate.await(10, TimeUnit.SECONDS);
            return real.handle(req, user);
        });
    }

    /** Idles the main looper until the condition holds (at most 10 s), while OkHttp answers arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Waits until the app has no request in flight and its answers are handled. */
    public static void httpIdle() throws Exception {
        Field field = MyHttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and idles, so that ButterKnife's debouncing lets the next click through. */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity, resolved through the PackageManager and started. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /** Logs in from the launcher with the SMS code the server issued; returns the home it opened. */
    public Activity login(String mobile) throws Exception {
        return loginController(mobile).get();
    }

    /** The same, handing back the home's controller, to turn or close the screen later as Android would. */
    public ActivityController<? extends Activity> loginController(String mobile) throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        click(login.findViewById(R.id.btn_getcode));
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(login);
        waitFor(() -> prefs.getObject(BaseConstants.Login_msgid, String.class) != null);
        String code = server.codeOf(prefs.getObject(BaseConstants.Login_msgid, String.class));
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        return startNextController(login);
    }

    /** The device's location: permission granted, a last known GPS fix, and the geocoder's address for it. */
    public static void setLocation(double latitude, double longitude, String address) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        DeviceGeocoder.address = address;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    public static Activity startNext(Activity from) throws Exception {
        return startNextController(from).get();
    }

    /** The same, handing back its controller, to close the screen later as Android would. */
    public static ActivityController<? extends Activity> startNextController(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The server's schedule with that number. */
    protected JsonObject schedule(String number) {
        for (JsonElement e : server.list("schedules")) {
            if (StubServer.str(e.getAsJsonObject(), "scheduleNumber").equals(number)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no schedule " + number);
    }

    /** The activity's fragment of that class (a pager page, the search results). */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A view of the activity's fragment of that class. */
    public static <V extends View> V viewIn(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        return fragment(activity, type).getView().findViewById(id);
    }

    /** Taps tab i of the TabLayout. */
    public static void selectTab(TabLayout tabs, int i) {
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
    }

    /** The text of the TextView with that id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text each row of the list shows in the view with that id, each row bound as the adapter
     * binds it; null for a row without that view (the list still shows another adapter's rows).
     */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView view = holder.itemView.findViewById(id);
            texts.add(view == null ? null : view.getText().toString());
        }
        return texts;
    }

    /** Row i of the list as laid out on the screen, scrolled into sight as the user would. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    /** The user's push-up at the end of a list in its swipe layout: load the next page. */
    public static void pushUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100000);                                      // past the top of a row taller than the list
        shadowOf(Looper.getMainLooper()).idle();
        View swipe = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        float y = swipe.getHeight() * 0.8f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A push whose page fails keeps the rows shown; the next push asks that page again: all rows. */
    public void failedPageAskedAgain(RecyclerView list, String path, int all) throws Exception {
        httpIdle();                                                    // no earlier request takes the failure
        int shown = list.getAdapter().getItemCount();
        nextAnswer(path, null);
        pushUp(list);
        httpIdle();
        assertEquals(shown, list.getAdapter().getItemCount());
        pushUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    /** The texts the view draws (the detail timeline draws its steps on a canvas). */
    public static List<String> drawnTexts(View view) {
        List<String> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /** Clicks the view with this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
