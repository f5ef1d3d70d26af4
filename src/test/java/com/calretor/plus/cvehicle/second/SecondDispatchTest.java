/*
 * Drives the second dispatcher's home (DiaoduTwoTask) through Robolectric and checks both the
 * screen and the server's records. Each test logs in as SECOND_DISPATCHER and waits for the
 * pending list (TwoDaidiaduFrg) and the dispatched list (TwoyidiaoduFrg) to fill from the server's
 * schedules. It then acts through buttons, confirm dialogs, and the filter and search activities,
 * and asserts on the rows shown and on the schedule records the server holds. The field home
 * carries the current home activity from a test into its private steps, so a login must come
 * before any step that reads pending() or dispatched(). Filter screens are built from the intent
 * the home started for a result, and their result intent is handed back through receiveResult.
 */
package com.calretor.plus.cvehicle.second;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calretor.plus.cvehicle.AppFlow;
import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.diaodutwo.DiaoduTwoTask;
import com.calretor.plus.cvehicle.diaodutwo.activity.TwoDetailTaskActivity;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoDaidiaduFrg;
import com.calretor.plus.cvehicle.diaodutwo.fragment.TwoyidiaoduFrg;
import com.calretor.plus.cvehicle.filter.FilterAddressActivtiy;
import com.calretor.plus.cvehicle.filter.FilterSecondActivity;
import com.calretor.plus.cvehicle.filter.FilterTwoFinishDiaodu;
import com.calretor.plus.cvehicle.model.OneShengBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** Jobs 17-18: the second-level dispatcher's pending and dispatched schedules (DiaoduTwoTask). */
@RunWith(RobolectricTestRunner.class)
public class SecondDispatchTest extends AppFlow {

    /**
     * The request path both schedule lists use; the paging and late-answer tests hold, fail or
     * rewrite answers by this path.
     */
    private static final String SCHEDULES = "/vlep-business/dispatch/querySchedule";

    /**
     * Set by each test's login, or by selectPendingAndDispatch when still null, and read by
     * pending(), dispatched() and the filter steps; JUnit makes a new instance per test, so it
     * starts null.
     */
    private DiaoduTwoTask home;

    @Test
    public void pendingSchedulesAreListedAndFiltered() throws Exception {
        home = (DiaoduTwoTask) login(SECOND_DISPATCHER);
        // The seeded data yields one pending schedule, PC20260006; waiting for it makes sure the
        // list has loaded before the filter is opened.
        waitFor(() -> rows(pending(), R.id.dingdan_num).equals(asList("PC20260006")));
        filterDestination("江苏省", "南京市");
        // A destination that PC20260006 does not have, so the filtered list must come back empty.
        waitFor(() -> rows(pending(), R.id.dingdan_num).isEmpty());
        filterDestination("浙江省", "宁波市");
        waitFor(() -> rows(pending(), R.id.dingdan_num).equals(asList("PC20260006")));
        // The row's destination field shows that the match was made on the chosen city.
        assertEquals("宁波市", text(row(pending(), 0), R.id.destnation));
    }

    @Test
    public void assigningFromTheDriverListMovesTheScheduleToTheDriver() throws Exception {
        // The returned activity is the one the dispatch button started: the driver list.
        Activity drivers = selectPendingAndDispatch();
        waitFor(() -> rows(drivers.findViewById(R.id.recycler_view), R.id.driver_name).equals(asList("王建国", "李卫东")));
        // Row index 1 is the second driver, which is why the assertion expects id 102 and that
        // name.
        click(row(drivers.findViewById(R.id.recycler_view), 1));
        click(drivers.findViewById(R.id.confirm));
        clickInDialog("是");
        // The driver list finishes only after the assignment goes through; waiting here keeps
        // assertAssignedTo from reading too early.
        waitFor(drivers::isFinishing);
        assertAssignedTo(102, "李卫东");
    }

    @Test
    public void assigningFromTheDriverSearchMovesTheScheduleToTheDriver() throws Exception {
        Activity drivers = selectPendingAndDispatch();
        click(drivers.findViewById(R.id.search_driver));
        // httpIdle lets the search screen's first requests finish before the query is typed.
        Activity search = startNext(drivers);
        httpIdle();
        ((EditText) search.findViewById(R.id.search)).setText("王");
        click(search.findViewById(R.id.startsearch));
        // In the search results the driver's name sits in company_name, not driver_name.
        waitFor(() -> rows(search.findViewById(R.id.recycler_view), R.id.company_name).equals(asList("王建国")));
        click(row(search.findViewById(R.id.recycler_view), 0));
        click(search.findViewById(R.id.tv_sure));
        clickInDialog("是");
        // Both the search screen and the driver list beneath it must close.
        waitFor(() -> search.isFinishing() && drivers.isFinishing());
        assertAssignedTo(101, "王建国");
    }

    @Test
    public void cancellingMovesTheScheduleBackToPending() throws Exception {
        home = (DiaoduTwoTask) login(SECOND_DISPATCHER);
        waitFor(() -> rows(dispatched(), R.id.diaodudanhao_num).size() == 5);
        // Selects the first dispatched row, PC20260001, the one that moves back in the wait below.
        click(row(dispatched(), 0).findViewById(R.id.select));
        click(viewIn(home, TwoyidiaoduFrg.class, R.id.btn_paidan));
        clickInDialog("是");
        // The cancelled schedule returns to pending ahead of PC20260006, and the other four
        // dispatched schedules keep their order.
        waitFor(() -> rows(pending(), R.id.dingdan_num).equals(asList("PC20260001", "PC20260006"))
                && rows(dispatched(), R.id.diaodudanhao_num).equals(asList("PC20260002", "PC20260003", "PC20260004", "PC20260005")));
        // The server clears the driver to JSON null rather than dropping the field.
        assertTrue(schedule("PC20260001").get("driverId").isJsonNull());
    }

    @Test
    public void aSearchedScheduleOpensItsDetail() throws Exception {
        home = (DiaoduTwoTask) login(SECOND_DISPATCHER);
        // Tab 1 is the dispatched page, so the search opened next lists dispatched schedules in
        // recycler_view_yidiaodu.
        selectTab(home.findViewById(R.id.tl_onediaodu), 1);
        click(home.findViewById(R.id.search));
        Activity search = startNext(home);
        httpIdle();
        ((EditText) search.findViewById(R.id.search)).setText("PC20260004");
        click(search.findViewById(R.id.startsearch));
        RecyclerView found = search.findViewById(R.id.recycler_view_yidiaodu);
        waitFor(() -> rows(found, R.id.diaodudanhao_num).equals(asList("PC20260004")));
        click(row(found, 0));
        // The detail activity is started after the tap has been handled, so the test waits for it
        // before building it.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity detail = startNext(search);
        assertEquals(TwoDetailTaskActivity.class, detail.getClass());
        assertEquals("PC20260004", text(detail.getWindow().getDecorView(), R.id.diaodudanhao_num));
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.total_num));
        RecyclerView orders = detail.findViewById(R.id.recycler_view);
        assertEquals(asList("LSVBB0000000015"), rows(orders, R.id.vpn_num));
        assertEquals("荣威 RX5", text(row(orders, 0), R.id.car_type_tv));
        // Tapping the order row opens its expand_view; drawnTexts collects the text drawn there.
        click(row(orders, 0));
        List<String> drawn = drawnTexts(row(orders, 0).findViewById(R.id.expand_view));
        assertTrue(drawn.toString(), drawn.containsAll(asList("12-01", "已调度", "最新位置")));   // scheduled 2026-12-01 08:00:00
        // The year must appear nowhere in the expanded view.
        assertFalse(drawn.toString(), drawn.toString().contains("2026"));
    }

    /** The rules: no schedule or no driver chosen is refused; the state filter reaches the request; a departed schedule stays. */
    @Test
    public void refusalsAndTheStateFilter() throws Exception {
        home = (DiaoduTwoTask) login(SECOND_DISPATCHER);
        waitFor(() -> rows(pending(), R.id.dingdan_num).size() == 1);
        // With no row selected, dispatch only shows a toast and starts nothing.
        click(viewIn(home, TwoDaidiaduFrg.class, R.id.btn_paidan));
        assertEquals("请选择调度单", ShadowToast.getTextOfLatestToast());
        // home is already set, so selectPendingAndDispatch skips its login.
        Activity drivers = selectPendingAndDispatch();
        waitFor(() -> rows(drivers.findViewById(R.id.recycler_view), R.id.driver_name).size() == 2);
        // Confirming with no driver chosen is refused by a toast.
        click(drivers.findViewById(R.id.confirm));
        assertEquals("请选择司机", ShadowToast.getTextOfLatestToast());

        filterDeparted();
        // Only PC20260004 passes the departed filter; its driverStatus of 2 is checked at the end.
        waitFor(() -> rows(dispatched(), R.id.diaodudanhao_num).equals(asList("PC20260004")));

        click(row(dispatched(), 0).findViewById(R.id.select));
        click(viewIn(home, TwoyidiaoduFrg.class, R.id.btn_paidan));
        clickInDialog("是");
        // The refusal comes from the server's answer, so the test waits for the toast instead of
        // reading it at once.
        waitFor(() -> "调度单PC20260004已发车，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the server record unchanged.
        assertEquals(2, schedule("PC20260004").get("driverStatus").getAsInt());
    }

    /** After a turn of the screen the filter still reaches the list the pager shows. */
    @Test
    public void aTurnedScreenStillFilters() throws Exception {
        // loginController exposes the controller so that recreate() can rebuild the activity.
        ActivityController<? extends Activity> controller = loginController(SECOND_DISPATCHER);
        home = (DiaoduTwoTask) controller.get();
        waitFor(() -> rows(pending(), R.id.dingdan_num).equals(asList("PC20260006")));
        controller.recreate();
        // recreate() replaces the activity, so home is read again; the old instance would still
        // hold the old fragments.
        home = (DiaoduTwoTask) controller.get();
        filterDestination("江苏省", "南京市");
        waitFor(() -> rows(pending(), R.id.dingdan_num).isEmpty());
    }

    /** A failed further page is asked again; a search after paging shows only its own rows. */
    @Test
    public void aFailedPageIsAskedAgainAndASearchStartsAtPageOne() throws Exception {
        addSchedules("PC20260002", 20261001, 11);   // 16 dispatched
        addSchedules("PC20260006", 20262001, 15);   // 16 pending
        home = (DiaoduTwoTask) login(SECOND_DISPATCHER);
        // A page holds 15 rows, so each list shows 15 of its 16 and needs a second page.
        waitFor(() -> pending().getAdapter().getItemCount() == 15 && dispatched().getAdapter().getItemCount() == 15);
        // After a further page fails, the list is expected to ask again and end with all 16 rows.
        failedPageAskedAgain(pending(), SCHEDULES, 16);
        selectTab(home.findViewById(R.id.tl_onediaodu), 1);
        failedPageAskedAgain(dispatched(), SCHEDULES, 16);

        click(home.findViewById(R.id.search));
        Activity search = startNext(home);
        httpIdle();
        RecyclerView found = search.findViewById(R.id.recycler_view_yidiaodu);
        ((EditText) search.findViewById(R.id.search)).setText("PC2026");
        click(search.findViewById(R.id.startsearch));
        httpIdle();                                  // the list shown before the search had 15 rows too
        assertEquals(15, found.getAdapter().getItemCount());
        // Pulling up loads page two; all 16 dispatched numbers contain "PC2026".
        pushUp(found);
        waitFor(() -> found.getAdapter().getItemCount() == 16);
        ((EditText) search.findViewById(R.id.search)).setText("PC20260004");
        click(search.findViewById(R.id.startsearch));
        // A new search replaces the 16 rows with its own single result instead of adding to them.
        waitFor(() -> rows(found, R.id.diaodudanhao_num).equals(asList("PC20260004")));
    }

    /** Select-all before the list has come, a search left before its answer, a first page without its list. */
    @Test
    public void answersThatComeLateOrWithoutTheirList() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // Answers on SCHEDULES wait on the gate, so both lists are still empty during the steps
        // below.
        holdAnswers(SCHEDULES, gate);
        home = (DiaoduTwoTask) login(SECOND_DISPATCHER);
        click(viewIn(home, TwoyidiaoduFrg.class, R.id.all_selected));
        // Select-all on the empty dispatched list is refused with "无数据".
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        click(home.findViewById(R.id.search));   // the pending schedules' search, closed at once
        // The search screen is torn down before its answer comes; the late answer must reach no
        // destroyed view.
        startNextController(home).pause().stop().destroy();
        gate.countDown();
        // Releasing the gate lets every held answer arrive.
        httpIdle();

        // The home still fills its dispatched list from the late answer.
        waitFor(() -> rows(dispatched(), R.id.diaodudanhao_num).size() == 5);
        // The next schedules answer loses its scheduleList member; the filtered list must then
        // show no rows rather than the five it held.
        nextAnswer(SCHEDULES, o -> {
            o.remove("scheduleList");
            return o;
        });
        filterDeparted();
        waitFor(() -> rows(dispatched(), R.id.diaodudanhao_num).isEmpty());
    }

    // --- steps and views

    /** Copies the schedule n times as PC<first>, PC<first + 1>, ... (ids the same numbers). */
    private void addSchedules(String number, int first, int n) {
        // For example, addSchedules("PC20260002", 20261001, 11) adds PC20261001 to PC20261011 with
        // the ids 20261001 to 20261011.
        for (int i = 0; i < n; i++) {
            // A deep copy, so that setting the id and number leaves the seeded schedule unchanged.
            JsonObject copy = schedule(number).deepCopy();
            copy.addProperty("id", first + i);
            copy.addProperty("scheduleNumber", "PC" + (first + i));
            // Added to the server's list before login, so the first load already sees them.
            server.list("schedules").add(copy);
        }
    }

    /** Filters the dispatched schedules to the departed ones (FilterTwoFinishDiaodu). */
    private void filterDeparted() throws Exception {
        // The filter button on the dispatched tab opens FilterTwoFinishDiaodu.
        selectTab(home.findViewById(R.id.tl_onediaodu), 1);
        click(home.findViewById(R.id.position_select));
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        // The filter is built from the very intent the home started it with, so it reads the same
        // extras.
        Activity filter = Robolectric.buildActivity(FilterTwoFinishDiaodu.class, ask.intent).setup().get();
        click(filter.findViewById(R.id.tv_yifayun));
        click(filter.findViewById(R.id.tv_sure));
        // The filter's result goes back to the home as RESULT_OK, as if the filter had returned.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    /**
     * Selects the single pending schedule and presses dispatch, returning the activity that
     * starts, the driver list.
     */
    private Activity selectPendingAndDispatch() throws Exception {
        if (home == null) {
            home = (DiaoduTwoTask) login(SECOND_DISPATCHER);
        }
        waitFor(() -> rows(pending(), R.id.dingdan_num).equals(asList("PC20260006")));
        // Selection is made through the row's select_ll, not through a tap on the whole row.
        click(row(pending(), 0).findViewById(R.id.select_ll));
        click(viewIn(home, TwoDaidiaduFrg.class, R.id.btn_paidan));
        return startNext(home);
    }

    /** The schedule reaches 已调度 with its driver, and the server holds it as that driver's pending task. */
    private void assertAssignedTo(int driverId, String name) throws Exception {
        // Both conditions are needed: the schedule has to leave pending and appear among the
        // dispatched, where its position is not fixed.
        waitFor(() -> rows(pending(), R.id.dingdan_num).isEmpty()
                && rows(dispatched(), R.id.diaodudanhao_num).contains("PC20260006"));
        // Other dispatched schedules come first, so the row is found by its number.
        int at = rows(dispatched(), R.id.diaodudanhao_num).indexOf("PC20260006");
        assertEquals(name, text(row(dispatched(), at), R.id.name));
        // After an assignment the pager has moved to the dispatched page.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_onediaodu)).getCurrentItem());
        assertEquals(driverId, schedule("PC20260006").get("driverId").getAsInt());
        assertEquals(1, schedule("PC20260006").get("driverStatus").getAsInt());
    }

    /** Picks a destination province and city in FilterSecondActivity through FilterAddressActivtiy. */
    private void filterDestination(String province, String city) throws Exception {
        click(home.findViewById(R.id.position_select));
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(FilterSecondActivity.class, ask.intent).setup().get();
        // tv_mudidiqita opens the address picker for a result of its own.
        click(filter.findViewById(R.id.tv_mudidiqita));
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        Activity address = Robolectric.buildActivity(FilterAddressActivtiy.class, pick.intent).setup().get();
        tapRegion(address.findViewById(R.id.list_sheng), province);
        tapRegion(address.findViewById(R.id.list_shi), city);
        // Picking the city finishes the address activity, which is what makes its result intent
        // ready.
        assertTrue(address.isFinishing());
        // The address result has to reach the filter before tv_sure, or the filter has no city to
        // return to the home.
        shadowOf(filter).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        click(filter.findViewById(R.id.tv_sure));
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    private static void tapRegion(View view, String name) throws Exception {
        ListView list = (ListView) view;
        // The names load after the screen opens, and the cities only after a province is picked,
        // so the tap waits for the name.
        waitFor(() -> position(list, name) >= 0);
        list.performItemClick(null, position(list, name), 0);
        // Runs the work the click posted on the main looper, such as filling the city list or
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the adapter's OneShengBean.DataBean items for the name and returns its index, or -1
     * when no item matches.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((OneShengBean.DataBean) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private RecyclerView pending() {
        // Looked up anew at each call, since the fragment's views change when the activity is
        // recreated.
        return viewIn(home, TwoDaidiaduFrg.class, R.id.recycler_view);
    }

    private RecyclerView dispatched() {
        return viewIn(home, TwoyidiaoduFrg.class, R.id.recycler_view_yidiaodu);
    }
}
