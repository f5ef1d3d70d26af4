/*
 * Robolectric tests of the driver's task screen: the schedules each tab lists by driverStatus, the
 * orders behind a schedule, sending the current position, and searching schedules, with its
 * history and paging. Each test logs the driver in through open or login, waits for the lists to
 * load from the server, and checks rows against the schedules PC20260001 to PC20260005.
 */
package com.calretor.plus.cvehicle.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.diaodudriver.activity.DriverFayuTaskActivity;
import com.calretor.plus.cvehicle.diaoduone.activity.SearchTestActivity;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6, 9, 10: the driver's task lists, a schedule's orders, own position, search. */
@RunWith(RobolectricTestRunner.class)
public class DriverTasksTest extends DriverFlow {

    @Test
    public void eachTabListsTheDriversSchedulesOfItsState() throws Exception {
        Activity home = open(R.id.im_task);
        // Tab 0 lists status 1, tab 1 status 2 and tab 2 status 3. Selecting a tab also moves the
        // pager to the same index.
        String[][] expected = {{"PC20260001", "PC20260002", "PC20260003"}, {"PC20260004"}, {"PC20260005"}};
        for (int tab = 0; tab < 3; tab++) {
            selectTab(home.findViewById(R.id.my_tablayout), tab);
            assertEquals(tab, ((ViewPager) home.findViewById(R.id.my_vp)).getCurrentItem());
            RecyclerView list = list(home, tab, R.id.recycler_view);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            assertEquals(Arrays.asList(expected[tab]), rows(list, R.id.driver_diaodunum));
        }
    }

    @Test
    public void aRowOpensTheSchedulesOrders() throws Exception {
        Activity home = open(R.id.im_task);
        RecyclerView list = list(home, 0, R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        click(row(list, 0));
        // The orders screen is not started at once on click; waiting for the started intent keeps
        // startNext from finding none.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity orders = startNext(home);
        assertEquals(DriverFayuTaskActivity.class, orders.getClass());
        assertEquals("PC20260001", text(orders.getWindow().getDecorView(), R.id.diaodudanhao_num));
        // PC20260001 carries two orders, LSVBB0000000011 and LSVBB0000000012, so total_num reads
        // 2.
        assertEquals("2", text(orders.getWindow().getDecorView(), R.id.total_num));
        assertEquals(Arrays.asList("LSVBB0000000011", "LSVBB0000000012"),
                rows(orders.findViewById(R.id.recycler_view), R.id.vpn_num));
    }

    @Test
    public void positionIsSentOrTheFailureShown() throws Exception {
        Activity home = open(R.id.im_task);
        click(home.findViewById(R.id.img_location));
        // With no location set yet, the tap only shows the failure toast and sends nothing;
        // positions stays empty until the next tap.
        assertEquals("定位失败，请重新定位", ShadowToast.getTextOfLatestToast());
        setLocation(31.2304, 121.4737, "上海市黄浦区人民大道200号");
        click(home.findViewById(R.id.img_location));
        waitFor(() -> server.list("positions").size() == 1);
        JsonObject sent = server.list("positions").get(0).getAsJsonObject();
        assertEquals("上海市黄浦区人民大道200号", sent.get("addressName").getAsString());
        // Latitude and longitude are compared as strings, the same digits passed to setLocation.
        assertEquals("31.2304", sent.get("latitude").getAsString());
        assertEquals("121.4737", sent.get("longitude").getAsString());
        assertEquals(11, sent.get("userId").getAsInt());
        waitFor(() -> "您的定位发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsAScheduleAndKeepsTheHistory() throws Exception {
        Activity home = open(R.id.im_task);
        click(home.findViewById(R.id.rl_search));
        Activity search = startNext(home);
        assertEquals(SearchTestActivity.class, search.getClass());
        RecyclerView list = list(search, 0, R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) search.findViewById(R.id.search)).setText("PC20260003");
        click(search.findViewById(R.id.startsearch));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("PC20260003"), rows(list, R.id.driver_diaodunum));
        // After cancel the search screen is opened again, and the earlier term shows in its
        // history list.
        click(search.findViewById(R.id.cancel));
        click(home.findViewById(R.id.rl_search));
        Activity again = startNext(home);
        assertEquals(Collections.singletonList("PC20260003"),
                rows(again.findViewById(R.id.recycler_view_searchid), R.id.search_result));
    }

    @Test
    public void eachTabsSearchAsksAFailedPageAgainAndStartsEachSearchAtPageOne() throws Exception {
        // Adds nine copies of PC20260001 for each status 1 to 3, with ids 111 to 139 and numbers
        // PC311 to PC339. That gives 12, 10 and 10 schedules matching PC on tabs 0, 1 and 2.
        for (int status = 1; status <= 3; status++) {
            for (int i = 1; i <= 9; i++) {
                JsonObject c = schedule("PC20260001").deepCopy();
                c.addProperty("id", 100 + status * 10 + i);
                c.addProperty("scheduleNumber", "PC3" + status + i);
                c.addProperty("driverStatus", status);
                server.list("schedules").add(c);
            }
        }
        Activity home = open(R.id.im_task);
        String[] one = {"PC20260003", "PC20260004", "PC20260005"};
        for (int tab = 0; tab < 3; tab++) {
            selectTab(home.findViewById(R.id.my_tablayout), tab);
            httpIdle();
            click(home.findViewById(R.id.rl_search));
            Activity search = startNext(home);
            RecyclerView list = list(search, 0, R.id.recycler_view);
            httpIdle();
            searchFor(search, "PC");
            // Search pages hold 5 rows, half the 10 of the task lists.
            waitFor(() -> list.getAdapter().getItemCount() == 5);
            failedPageAskedAgain(list, GlobalConfig.Driver_schedules, 10);
            // A full number matches one schedule of that tab's status. One row shows the search
            // restarted at page one instead of appending.
            searchFor(search, one[tab]);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            nextAnswer(GlobalConfig.Driver_schedules, o -> { o.remove("list"); return o; });
            // PC9 matches nothing, and its answer has no list, which hides the list's parent.
            searchFor(search, "PC9");
            waitFor(() -> ((View) list.getParent()).getVisibility() == View.GONE);
            click(search.findViewById(R.id.cancel));
        }
    }

    @Test
    public void departedTabTakesSelectAllAndAPushBeforeItsFirstAnswer() throws Exception {
        Activity start = login(DRIVER);
        CountDownLatch held = new CountDownLatch(1);
        // holdAnswers is given the latch, and counting it down in finally releases it even when a
        // step throws.
        holdAnswers(GlobalConfig.Driver_schedules, held);
        RecyclerView list;
        try {
            click(start.findViewById(R.id.im_task));
            Activity home = startNext(start);
            selectTab(home.findViewById(R.id.my_tablayout), 1);
            click(home.findViewById(R.id.all_selected));
            list = list(home, 1, R.id.recycler_view);
            pushUp(list);
        } finally {
            held.countDown();
        }
        // Once the held answers are released, the departed tab shows just its one schedule,
        // PC20260004.
        httpIdle();
        assertEquals(Collections.singletonList("PC20260004"), rows(list, R.id.driver_diaodunum));
    }

    /**
     * Types the term and starts the search; the caller waits for the result itself.
     */
    private static void searchFor(Activity search, String text) {
        ((EditText) search.findViewById(R.id.search)).setText(text);
        click(search.findViewById(R.id.startsearch));
    }
}
