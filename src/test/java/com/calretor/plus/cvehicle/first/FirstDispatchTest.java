/*
 * Drives the first dispatcher's screens end to end under Robolectric against the fake server
 * inherited from AppFlow, whose "orders", "schedules" and "positions" lists the tests seed before
 * logging in and read back afterwards. Each test opens a list screen from home, waits for the
 * RecyclerView adapters to reach an expected count because the lists load asynchronously, and then
 * drives taps, filters, searches and confirmation dialogs. Results are checked both on screen and
 * in the server lists, so a dispatch or a cancel is seen to change the stored records. The filter,
 * address and search screens are built by hand from the intents the list screen starts, and their
 * result intents are handed back with receiveResult, because Robolectric does not run a started
 * activity by itself.
 */
package com.calretor.plus.cvehicle.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calretor.plus.cvehicle.AppFlow;
import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.diaoduone.DiaoduOneTask;
import com.calretor.plus.cvehicle.diaoduone.activity.GongfanListActivity;
import com.calretor.plus.cvehicle.diaoduone.activity.TuozaiActivity;
import com.calretor.plus.cvehicle.diaoduone.fragment.OneDaidiaoduFragemnt;
import com.calretor.plus.cvehicle.diaoduone.fragment.OneyidiaoduFragment;
import com.calretor.plus.cvehicle.diaoduone.fragment.YIku_YidiaoduFrg;
import com.calretor.plus.cvehicle.diaoduone.fragment.Yiku_daidiaoduFrg;
import com.calretor.plus.cvehicle.filter.FilterAddressActivtiy;
import com.calretor.plus.cvehicle.filter.FilterFirstActivtiy;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The counts the tests wait for, seven pending orders and six dispatched schedules, are the seeded
 * starting state each test expects to find.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstDispatchTest extends AppFlow {

    @Test
    public void pendingOrdersAreListedFilteredAndSearched() throws Exception {
        DiaoduOneTask tasks = tasks();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        // The list fills only after its HTTP answer is handled, so asserting before this wait
        // would see an empty adapter.
        waitFor(() -> count(pending) == 7);
        assertEquals("DD20260001", text(row(pending, 0), R.id.dingdan_num));

        // Both choices apply together, so only an order that matches the client and the origin
        // survives, which leaves one row.
        filter(tasks, f -> {
            pick(f, R.id.myGridView_client, 1);                        // 江南汽车贸易公司 (C2)
            place(f, R.id.tv_chufadiqita, 1, 0);                       // 江苏省 南京市
        });
        waitFor(() -> count(pending) == 1);
        assertEquals(Arrays.asList("DD20260004"), rows(pending, R.id.dingdan_num));

        // The search runs on its own screen with its own list; the helper returns once that list
        // shows exactly one row.
        RecyclerView found = search(tasks, "DD20260005", OneDaidiaoduFragemnt.class);
        assertEquals(Arrays.asList("DD20260005"), rows(found, R.id.dingdan_num));
    }

    @Test
    public void dispatchToASupplierMakesASchedule() throws Exception {
        DiaoduOneTask tasks = tasks();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        waitFor(() -> count(pending) == 7);
        // Tapping a row toggles its selection; two road orders are picked so the dispatch goes
        // straight to the supplier list.
        click(row(pending, 0));                                        // DD20260001 地跑
        click(row(pending, 3));                                        // DD20260004 地跑
        click(viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.btn_paidan));
        // The supplier screen starts only after an asynchronous step, so the test waits until an
        // intent is queued before building it.
        waitFor(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        Activity suppliers = startNext(tasks);
        assertEquals(GongfanListActivity.class, suppliers.getClass());
        RecyclerView companies = suppliers.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("顺达物流有限公司", "安运汽车运输公司"), rows(companies, R.id.company_name));
        // Confirming with no supplier chosen must only raise the toast and leave the screen open.
        click(suppliers.findViewById(R.id.confirm));
        assertEquals("请选择供方", ShadowToast.getTextOfLatestToast());
        click(row(companies, 0));
        click(suppliers.findViewById(R.id.confirm));
        // The dispatch is sent only after the confirmation dialog's yes button; the supplier
        // screen then finishes.
        clickInDialog("是");
        waitFor(suppliers::isFinishing);

        // The newest schedule is the last element, since the server appends to its list.
        JsonObject schedule = last(server.list("schedules"));
        // Six schedules are seeded, so the new one takes the seventh number.
        assertEquals("PC20260007", schedule.get("scheduleNumber").getAsString());
        // Supplier id 4 is the company in the first row picked above.
        assertEquals(4, schedule.get("supplierId").getAsInt());
        assertTrue(schedule.get("driverId").isJsonNull());
        // Both picked orders, ids 1 and 4, must now point at the new schedule.
        assertEquals("PC20260007", order(1).get("scheduleNumber").getAsString());
        assertEquals("PC20260007", order(4).get("scheduleNumber").getAsString());
        RecyclerView done = viewIn(tasks, OneyidiaoduFragment.class, R.id.recycler_view_yidiaodu);
        // Two orders leave the pending list (7 - 2 = 5) and one schedule joins the dispatched list
        // (6 + 1 = 7).
        waitFor(() -> count(pending) == 5 && count(done) == 7);
        // After a dispatch the pager switches itself to the dispatched tab, index 1.
        assertEquals(1, ((ViewPager) tasks.findViewById(R.id.vp_onediaodu)).getCurrentItem());
        View top = row(done, 0);
        assertEquals("PC20260007", text(top, R.id.diaodudanhao_num));
        assertEquals("顺达物流有限公司", text(top, R.id.gongfang_num));
        // The car count is the number of orders in the schedule, here the two picked.
        assertEquals("2", text(top, R.id.car_num));
    }

    @Test
    public void truckOrdersGoThroughTheLoadingPlan() throws Exception {
        DiaoduOneTask tasks = tasks();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        waitFor(() -> count(pending) == 7);
        // Flatbed orders route through the loading plan screen instead of straight to the
        // suppliers.
        click(row(pending, 1));                                        // DD20260002 板车
        click(row(pending, 2));                                        // DD20260003 板车
        click(viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.btn_paidan));
        waitFor(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        Activity plan = startNext(tasks);
        assertEquals(TuozaiActivity.class, plan.getClass());
        ViewGroup upper = plan.findViewById(R.id.lineUp);
        // The two cars share one row: the third order's car goes on the upper deck and the second
        // order's car below it.
        assertEquals(1, upper.getChildCount());
        assertEquals("LSVAA0000000003", text(upper.getChildAt(0), R.id.up_car));
        assertEquals("LSVAA0000000002", text(upper.getChildAt(0), R.id.down_car));
        // Confirming the plan opens the supplier list, which is built from that screen's started
        // intent.
        click(plan.findViewById(R.id.confirm));
        Activity suppliers = startNext(plan);
        click(suppliers.findViewById(R.id.search));
        Activity search = startNext(suppliers);
        // The search screen's start-up requests must settle first, or their answers could
        // overwrite the typed search's results.
        httpIdle();
        ((EditText) search.findViewById(R.id.search)).setText("板车");
        click(search.findViewById(R.id.startsearch));
        RecyclerView found = search.findViewById(R.id.recycler_view_searchid);
        assertEquals(Arrays.asList("通途板车车队"), rows(found, R.id.company_name));
        click(row(found, 0));
        click(search.findViewById(R.id.confirm));
        // Confirming on the search screen dispatches directly; the plan and supplier screens then
        // close with it.
        waitFor(search::isFinishing);

        JsonObject schedule = last(server.list("schedules"));
        // Supplier id 6 is the single company the search found.
        assertEquals(6, schedule.get("supplierId").getAsInt());
        assertEquals(schedule.get("scheduleNumber"), order(2).get("scheduleNumber"));
        // carryType 2 marks the lower deck and 1 the upper, matching the rows the plan showed
        // above.
        assertEquals(2, order(2).get("carryType").getAsInt());        // lower deck
        assertEquals(1, order(3).get("carryType").getAsInt());        // upper deck
        assertTrue(plan.isFinishing() && suppliers.isFinishing());
    }

    @Test
    public void cancelReturnsTheOrdersUnlessADriverHasThem() throws Exception {
        Activity home = login(FIRST_DISPATCHER);
        click(home.findViewById(R.id.yiku));                           // 移库 opened and left: its lists hear no more
        // A controller is kept so the screen can be torn down; its fragments must not react to the
        // cancel made later.
        ActivityController<? extends Activity> yiku = startNextController(home);
        httpIdle();
        // The warehouse-move screen is fully destroyed before the cancel, so only live lists may
        // receive the refresh.
        yiku.pause().stop().destroy();
        click(home.findViewById(R.id.one));
        DiaoduOneTask tasks = (DiaoduOneTask) startNext(home);
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        RecyclerView done = viewIn(tasks, OneyidiaoduFragment.class, R.id.recycler_view_yidiaodu);
        // Tab 1 is the dispatched-schedules list.
        selectTab(tasks.findViewById(R.id.tl_onediaodu), 1);
        waitFor(() -> count(done) == 6);
        assertEquals("PC20260006", text(row(done, 0), R.id.diaodudanhao_num));
        // The row's check box selects it; tapping the row itself opens the schedule detail
        // instead.
        click(row(done, 0).findViewById(R.id.select));
        // On the dispatched tab the same button id cancels the selected schedule.
        click(viewIn(tasks, OneyidiaoduFragment.class, R.id.btn_paidan));
        clickInDialog("是");
        // The cancelled schedule held one order, so pending goes from 7 to 8 and dispatched from 6
        // to 5.
        waitFor(() -> count(done) == 5 && count(pending) == 8);
        // Lets the remaining requests finish before the server state is read.
        httpIdle();
        // Order 17 was that schedule's order; its schedule number is cleared to JSON null, not
        // removed.
        assertTrue(order(17).get("scheduleNumber").isJsonNull());
        // The schedule record itself is deleted from the server's list.
        assertEquals(5, server.list("schedules").size());

        selectTab(tasks.findViewById(R.id.tl_onediaodu), 1);
        assertEquals("PC20260005", text(row(done, 0), R.id.diaodudanhao_num));
        click(row(done, 0).findViewById(R.id.select));
        click(viewIn(tasks, OneyidiaoduFragment.class, R.id.btn_paidan));
        clickInDialog("是");
        // This schedule already has a driver, so the cancel is refused with a toast and nothing
        // changes.
        waitFor(() -> "调度单PC20260005已分配司机，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PC20260005", order(16).get("scheduleNumber").getAsString());
    }

    @Test
    public void scheduleDetailShowsTheTimeline() throws Exception {
        // A position for user 11 that the schedule's timeline is expected to show as its latest
        // position.
        JsonObject position = new JsonObject();
        position.addProperty("userId", 11);
        position.addProperty("addressName", "南京市玄武区");
        position.addProperty("time", "2026-12-03 12:00:00");
        server.list("positions").add(position);
        // Giving the schedule a departure time makes the departed node appear on the timeline.
        schedule("PC20260004").addProperty("departTime", "2026-12-02 09:00:00");
        DiaoduOneTask tasks = tasks();
        RecyclerView done = viewIn(tasks, OneyidiaoduFragment.class, R.id.recycler_view_yidiaodu);
        selectTab(tasks.findViewById(R.id.tl_onediaodu), 1);
        waitFor(() -> count(done) == 6);
        click(row(done, 2));                                           // PC20260004, on the way
        waitFor(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        Activity detail = startNext(tasks);
        assertEquals("PC20260004", text(detail.getWindow().getDecorView(), R.id.diaodudanhao_num));
        // The schedule holds a single order, so the total reads one.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.total_num));
        RecyclerView orders = detail.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("DD20260015"), rows(orders, R.id.dingdan_num));
        // Tapping an order row expands it and reveals its timeline.
        click(row(orders, 0));
        View timeline = row(orders, 0).findViewById(R.id.expand_view);
        assertEquals(View.VISIBLE, row(orders, 0).findViewById(R.id.detail_hide).getVisibility());
        // The timeline is read as the texts it draws, collected by drawnTexts, rather than as
        // child TextViews.
        List<String> drawn = drawnTexts(timeline);
        // dates as the view lays them out, "MM-dd": scheduled, departed, last position
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("12-01", "12-02", "12-03", "已调度", "最新位置", "南京市玄武区")));
        // The whole list's text is checked, so any date rendered with its year fails the test.
        assertFalse(drawn.toString(), drawn.toString().contains("2026"));
    }

    @Test
    public void warehouseMoveIsDispatchedCancelledAndSearched() throws Exception {
        Activity home = login(FIRST_DISPATCHER);
        click(home.findViewById(R.id.yiku));
        FragmentActivity yiku = (FragmentActivity) startNext(home);
        RecyclerView waiting = viewIn(yiku, Yiku_daidiaoduFrg.class, R.id.recycler_view_daidiaodu);
        RecyclerView moved = viewIn(yiku, YIku_YidiaoduFrg.class, R.id.recycler_view_yidiaodu);
        // Two orders are seeded as waiting for a warehouse move.
        waitFor(() -> count(waiting) == 2);
        assertEquals(Arrays.asList("DD20260006", "DD20260007"), rows(waiting, R.id.dingdan_num));
        click(row(waiting, 0));
        // A move is dispatched straight from the list after the dialog, with no supplier screen in
        // between.
        click(viewIn(yiku, Yiku_daidiaoduFrg.class, R.id.btn_paidan));
        clickInDialog("是");
        waitFor(() -> count(waiting) == 1 && count(moved) == 1);
        // The move's number is stored on the order under warehMoveScheduleNo, separate from
        // scheduleNumber.
        assertEquals("YK20260001", order(6).get("warehMoveScheduleNo").getAsString());
        assertEquals("YK20260001", text(row(moved, 0), R.id.diaodudanhao_no));
        assertEquals("DD20260006", text(row(moved, 0), R.id.clent_num));

        // On the moved list a tap on the row selects it.
        click(row(moved, 0));
        // The same button id on the moved tab cancels the selected move.
        click(viewIn(yiku, YIku_YidiaoduFrg.class, R.id.btn_paidan));
        clickInDialog("是");
        waitFor(() -> count(moved) == 0 && count(waiting) == 2);
        // Cancelling removes the field from the order altogether, so has() is false rather than
        // the value being null.
        assertFalse(order(6).has("warehMoveScheduleNo"));

        RecyclerView found = search(yiku, "DD20260007", Yiku_daidiaoduFrg.class);
        assertEquals(Arrays.asList("DD20260007"), rows(found, R.id.dingdan_num));
    }

    @Test
    public void dispatchNeedsAPickAndCancelNeedsASchedule() throws Exception {
        DiaoduOneTask tasks = tasks();
        waitFor(() -> count(viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu)) == 7);
        // With nothing selected, dispatch only shows the toast.
        click(viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.btn_paidan));
        assertEquals("至少需要选择一个订单", ShadowToast.getTextOfLatestToast());
        selectTab(tasks.findViewById(R.id.tl_onediaodu), 1);
        // Cancel with no schedule selected likewise only shows its toast.
        click(viewIn(tasks, OneyidiaoduFragment.class, R.id.btn_paidan));
        assertEquals("请选择调度单", ShadowToast.getTextOfLatestToast());
        // Neither button may start a screen or change the six stored schedules.
        assertNull(shadowOf(tasks).peekNextStartedActivity());
        assertEquals(6, server.list("schedules").size());
    }

    @Test
    public void everyFilterKeyNarrowsTheList() throws Exception {
        DiaoduOneTask tasks = tasks();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        waitFor(() -> count(pending) == 7);
        // Each filter() call reopens the filter screen, which keeps the earlier choices, so the
        // keys add up.
        filter(tasks, f -> pick(f, R.id.myGridView_trans, 1));          // 板车
        waitFor(() -> count(pending) == 3);
        assertEquals(Arrays.asList("DD20260002", "DD20260003", "DD20260005"), rows(pending, R.id.dingdan_num));
        // Adding the destination narrows the three flatbed orders to two.
        filter(tasks, f -> place(f, R.id.tv_mudidiqita, 2, 0));         // + 浙江省 杭州市
        waitFor(() -> count(pending) == 2);
        assertEquals(Arrays.asList("DD20260002", "DD20260003"), rows(pending, R.id.dingdan_num));
        // Adding the vehicle model narrows them to one.
        filter(tasks, f -> pick(f, R.id.myGridView_type, 0));           // + 大众 朗逸 (M1)
        waitFor(() -> count(pending) == 1);
        assertEquals(Arrays.asList("DD20260002"), rows(pending, R.id.dingdan_num));
    }

    @Test
    public void aFilterWhoseChoicesFailToLoadKeepsTheListsFilter() throws Exception {
        DiaoduOneTask tasks = tasks();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        filter(tasks, f -> {
            pick(f, R.id.myGridView_client, 1);                        // 江南汽车贸易公司 (C2)
            place(f, R.id.tv_mudidiqita, 2, 0);                        // 浙江省 杭州市
        });
        waitFor(() -> count(pending) == 1);
        // The next filter-choices answer is replaced with null, so the filter screen opens without
        // choices.
        nextAnswer("/vlep-business/firstDispatch/selectFilterParams", null);
        // The filter is opened here instead of through filter(), which would wait for client
        // choices that never load.
        click(tasks.findViewById(R.id.position_select));
        ShadowActivity.IntentForResult asked = shadowOf(tasks).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(FilterFirstActivtiy.class, asked.intent).setup().get();
        httpIdle();
        // The destination chosen earlier still shows, carried to the screen in the intent.
        assertEquals("浙江省杭州市", ((TextView) filter.findViewById(R.id.tv_mudidi)).getText().toString());
        click(filter.findViewById(R.id.tv_sure));
        // Confirming without changes must keep both the client and the destination, so the same
        // single order remains.
        shadowOf(tasks).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        httpIdle();
        assertEquals(Arrays.asList("DD20260003"), rows(pending, R.id.dingdan_num));
    }

    @Test
    public void pendingOrdersLoadTenAPage() throws Exception {
        // Eight copies of order 1 give 7 + 8 = 15 pending orders, more than one page of ten.
        for (int i = 1; i <= 8; i++) {
            JsonObject copy = order(1).deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("orderNumber", "DD2026010" + i);
            server.list("orders").add(copy);
        }
        DiaoduOneTask tasks = tasks();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        // Ten rows arrive first; the second page fails once and is asked again until all 15 show.
        pagesAfterAFailure(pending, GlobalConfig.One_daidiaodu_request, 15);
        // Row 14 is the last copy added.
        assertEquals("DD20260108", text(row(pending, 14), R.id.dingdan_num));
        RecyclerView found = searchAfterPaging(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu, "DD2026", 15, "DD20260005");
        assertEquals(Arrays.asList("DD20260005"), rows(found, R.id.dingdan_num));
    }

    @Test
    public void dispatchedSchedulesLoadTenAPage() throws Exception {
        // Each extra schedule gets its own order so it has a car to show: 6 + 8 = 14 schedules.
        for (int i = 1; i <= 8; i++) {
            JsonObject copy = schedule("PC20260001").deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("scheduleNumber", "PC2026010" + i);
            server.list("schedules").add(copy);
            JsonObject car = order(1).deepCopy();
            car.addProperty("id", 100 + i);
            car.addProperty("scheduleNumber", "PC2026010" + i);
            server.list("orders").add(car);
        }
        // The first page's answer is held by this latch so the list can be pushed before any rows
        // exist.
        CountDownLatch first = new CountDownLatch(1);
        holdAnswers(GlobalConfig.One_yidiaodu_request, first);
        DiaoduOneTask tasks = tasks();
        RecyclerView done = viewIn(tasks, OneyidiaoduFragment.class, R.id.recycler_view_yidiaodu);
        selectTab(tasks.findViewById(R.id.tl_onediaodu), 1);
        // Pushing an empty list must not break the paging that follows.
        pushUp(done);                                                  // before the first page has come
        // Releases the held first page.
        first.countDown();
        pagesAfterAFailure(done, GlobalConfig.One_yidiaodu_request, 14);
        RecyclerView found = searchAfterPaging(tasks, OneyidiaoduFragment.class, R.id.recycler_view_yidiaodu, "PC2026", 14, "PC20260004");
        assertEquals(Arrays.asList("PC20260004"), rows(found, R.id.diaodudanhao_num));
    }

    @Test
    public void filterAfterTheScreenIsRecreated() throws Exception {
        Activity home = login(FIRST_DISPATCHER);
        click(home.findViewById(R.id.one));
        ActivityController<? extends Activity> controller = startNextController(home);
        httpIdle();
        controller.recreate();                                         // rotated: the pager keeps its restored lists
        DiaoduOneTask tasks = (DiaoduOneTask) controller.get();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        waitFor(() -> count(pending) == 7);
        // After recreation the filter result must still reach the list the pager shows.
        filter(tasks, f -> pick(f, R.id.myGridView_trans, 1));          // 板车
        waitFor(() -> count(pending) == 3);
    }

    @Test
    public void aSearchedSupplierListWithoutSuppliersAsksForOne() throws Exception {
        // The next supplier check answer arrives without supperList.
        nextAnswer(GlobalConfig.One_daidiaodu_Gongfang_check, o -> {
            o.remove("supperList");
            return o;
        });
        DiaoduOneTask tasks = tasks();
        RecyclerView pending = viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.recycler_view_daidiaodu);
        waitFor(() -> count(pending) == 7);
        click(row(pending, 0));
        click(viewIn(tasks, OneDaidiaoduFragemnt.class, R.id.btn_paidan));
        waitFor(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        Activity suppliers = startNext(tasks);
        click(suppliers.findViewById(R.id.search));
        Activity search = startNext(suppliers);
        // Confirming with no company chosen asks for one instead of dispatching.
        click(search.findViewById(R.id.confirm));
        assertEquals("请选择运输公司", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void warehouseMoveListsLoadTenAPage() throws Exception {
        // i runs from 10 to 20, adding eleven waiting orders and eleven moved orders that share
        // one move number.
        for (int i = 10; i <= 20; i++) {
            JsonObject waiting = order(6).deepCopy();
            waiting.addProperty("id", 100 + i);
            waiting.addProperty("orderNumber", "DD202601" + i);
            server.list("orders").add(waiting);
            JsonObject moved = order(6).deepCopy();
            moved.addProperty("id", 200 + i);
            moved.addProperty("orderNumber", "DD202602" + i);
            moved.addProperty("warehMoveScheduleNo", "YK20260009");
            server.list("orders").add(moved);
        }
        Activity home = login(FIRST_DISPATCHER);
        click(home.findViewById(R.id.yiku));
        FragmentActivity yiku = (FragmentActivity) startNext(home);
        // Two seeded waiting orders plus eleven copies give 13 rows.
        pagesAfterAFailure(viewIn(yiku, Yiku_daidiaoduFrg.class, R.id.recycler_view_daidiaodu), STAY, 13);
        RecyclerView found = searchAfterPaging(yiku, Yiku_daidiaoduFrg.class, R.id.recycler_view_daidiaodu, "DD2026", 13, "DD20260007");
        assertEquals(Arrays.asList("DD20260007"), rows(found, R.id.dingdan_num));
        selectTab(yiku.findViewById(R.id.tl_onediaodu), 1);
        // All eleven moved orders are listed, across two pages.
        pagesAfterAFailure(viewIn(yiku, YIku_YidiaoduFrg.class, R.id.recycler_view_yidiaodu),
                "/vlep-business/transferLibrary/findAlreadyDispatchList", 11);
        found = searchAfterPaging(yiku, YIku_YidiaoduFrg.class, R.id.recycler_view_yidiaodu, "YK2026", 11, "DD20260215");
        assertEquals(Arrays.asList("DD20260215"), rows(found, R.id.clent_num));
    }

    @Test
    public void warehouseMoveLeftBeforeItsListsCome() throws Exception {
        Activity home = login(FIRST_DISPATCHER);
        CountDownLatch lists = new CountDownLatch(1);
        // Holds the waiting list's answers so they land after the screen is gone.
        holdAnswers(STAY, lists);
        click(home.findViewById(R.id.yiku));
        ActivityController<? extends Activity> yiku = startNextController(home);
        // Destroyed while its list request is still outstanding.
        yiku.pause().stop().destroy();                                 // left before its lists have come
        lists.countDown();
        httpIdle();                                                    // the answers find no list to fill
    }

    // ---- helpers

    private static final String STAY = "/vlep-business/transferLibrary/findStayDispatchList";

    /** Ten rows, then a push whose page fails, then a push that brings that page: all rows. */
    private void pagesAfterAFailure(RecyclerView list, String path, int all) throws Exception {
        // The first page always carries ten rows when more exist.
        waitFor(() -> count(list) == 10);
        // The next push fails once, is asked again, and must end with all rows and none repeated.
        failedPageAskedAgain(list, path, all);
    }

    /** Searches what every row matches, pages to the end, then searches one number: its list from page 1. */
    static RecyclerView searchAfterPaging(Activity from, Class<? extends Fragment> page, int id, String every, int all, String number) throws Exception {
        // Opens the list screen's search and builds the started search screen by hand.
        click(from.findViewById(R.id.search));
        FragmentActivity search = (FragmentActivity) startNext(from);
        RecyclerView found = viewIn(search, page, id);
        // Start-up requests must settle before typing, so their answers cannot replace the search
        // results.
        httpIdle();
        ((TextView) search.findViewById(R.id.search)).setText(every);
        click(search.findViewById(R.id.startsearch));
        httpIdle();
        // Pushing up asks for the second page of the search results.
        pushUp(found);
        waitFor(() -> count(found) == all);
        ((TextView) search.findViewById(R.id.search)).setText(number);
        click(search.findViewById(R.id.startsearch));
        // A new search restarts from page 1, so one matching number yields exactly one row.
        waitFor(() -> count(found) == 1);
        return found;
    }

    /**
     * Logs in as the first dispatcher and opens the dispatch screen from home.
     */
    private DiaoduOneTask tasks() throws Exception {
        Activity home = login(FIRST_DISPATCHER);
        click(home.findViewById(R.id.one));
        return (DiaoduOneTask) startNext(home);
    }

    /** Searches the number from the list screen's search; its results list once it shows one row. */
    static RecyclerView search(Activity from, String number, Class<? extends Fragment> page) throws Exception {
        click(from.findViewById(R.id.search));
        FragmentActivity search = (FragmentActivity) startNext(from);
        httpIdle();
        ((TextView) search.findViewById(R.id.search)).setText(number);
        click(search.findViewById(R.id.startsearch));
        // The results list is looked up by the pending list's id inside the given fragment class.
        RecyclerView found = viewIn(search, page, R.id.recycler_view_daidiaodu);
        waitFor(() -> count(found) == 1);
        return found;
    }

    /** Opens the filter from the list screen, lets choose() set it, confirms, hands the result back. */
    static void filter(Activity tasks, Choice choose) throws Exception {
        click(tasks.findViewById(R.id.position_select));
        // Robolectric only records a startActivityForResult; the filter screen is built from that
        // intent below.
        ShadowActivity.IntentForResult asked = shadowOf(tasks).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(FilterFirstActivtiy.class, asked.intent).setup().get();
        // Two client choices showing marks that the filter's choices have loaded.
        waitFor(() -> ((AdapterView<?>) filter.findViewById(R.id.myGridView_client)).getAdapter().getCount() == 2);
        choose.on(filter);
        click(filter.findViewById(R.id.tv_sure));
        // Delivers the filter's result to the list screen as its onActivityResult would receive
        // it.
        shadowOf(tasks).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    /**
     * Lets a test set the filter screen's choices; it may itself open further screens.
     */
    interface Choice {
        void on(Activity filter) throws Exception;
    }

    static void pick(Activity filter, int grid, int position) {
        AdapterView<?> items = filter.findViewById(grid);
        // Clicks the child view at the position, passing the position also as the item id.
        items.performItemClick(items.getChildAt(position), position, position);
    }

    /** Origin or destination: the province, then the city, in FilterAddressActivtiy. */
    static void place(Activity filter, int field, int province, int city) throws Exception {
        click(filter.findViewById(field));
        ShadowActivity.IntentForResult asked = shadowOf(filter).getNextStartedActivityForResult();
        Activity address = Robolectric.buildActivity(FilterAddressActivtiy.class, asked.intent).setup().get();
        AdapterView<?> provinces = address.findViewById(R.id.list_sheng);
        AdapterView<?> cities = address.findViewById(R.id.list_shi);
        // Waits for the three provinces to load before picking one.
        waitFor(() -> provinces.getAdapter().getCount() == 3);
        provinces.performItemClick(provinces.getChildAt(province), province, province);
        // Picking a province loads its cities; two are expected before picking one.
        waitFor(() -> cities.getAdapter().getCount() == 2);
        cities.performItemClick(cities.getChildAt(city), city, city);
        // Hands the address screen's result back to the filter screen.
        shadowOf(filter).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
    }

    /**
     * Scans the server's orders for the id and fails the test when none matches.
     */
    JsonObject order(int id) {
        for (JsonElement o : server.list("orders")) {
            if (o.getAsJsonObject().get("id").getAsInt() == id) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    static JsonObject last(JsonArray list) {
        // Expects a non-empty list; the newest record is at the end.
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /**
     * The adapter's item count, which may include rows not yet laid out.
     */
    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
