/*
 * Drives the warehouse keeper's screens under Robolectric against the AppFlow fake server, whose
 * "stock" list is seeded with the two cars in the constants below. The keeper's home is a pager of
 * check-in, check-out and stock fragments; scan() turns the intent a scan button starts into an
 * NDEF_DISCOVERED intent and runs NFCactivity with it, which hands the car to the waiting
 * fragment. Rows are compared as VIN strings, read from whichever list the fragment holds, and
 * checked against the server's stock after confirming. Other tests replace or hold server answers
 * to cover refusals, empty answers, a failed page and answers that land after the screen is gone.
 */
package com.calretor.plus.cvehicle.keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.calretor.plus.cvehicle.AppFlow;
import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.diaodukuguan.DiaoduKuGuanActivity;
import com.calretor.plus.cvehicle.diaodukuguan.activity.NFCactivity;
import com.calretor.plus.cvehicle.diaodukuguan.fragment.Dai_In_Fragment;
import com.calretor.plus.cvehicle.diaodukuguan.fragment.Dai_Out_Fragment;
import com.calretor.plus.cvehicle.diaodukuguan.fragment.Ku_Store_Fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The warehouse keeper's jobs: NFC check-in and check-out, the stock list, the own position. */
@RunWith(RobolectricTestRunner.class)
public class KeeperTest extends AppFlow {

    /**
     * The two seeded cars that start in stock; the stock list begins with exactly these.
     */
    private static final String IN_STOCK_1 = "LSVAA0000000006";
    private static final String IN_STOCK_2 = "LSVAA0000000007";
    private static final String SCAN = "/vlep-business/storehouse/findScanningInformation";
    private static final String STOCK = "/vlep-business/storehouse/findStockList";

    @Test
    public void twoCarsCheckedInAppearInTheStock() throws Exception {
        FragmentActivity home = (FragmentActivity) login(KEEPER);
        assertEquals(DiaoduKuGuanActivity.class, home.getClass());
        Fragment in = fragment(home, Dai_In_Fragment.class);
        scan(home, in, "LSVAA0000000001");
        waitFor(() -> rows(in).size() == 1);
        scan(home, in, "LSVAA0000000002");
        waitFor(() -> rows(in).size() == 2);
        assertEquals("大众 朗逸", rows(findList(in), R.id.car_type_tv).get(0));
        click(in.getView().findViewById(R.id.bottom_confirm));
        Fragment stock = fragment(home, Ku_Store_Fragment.class);
        waitFor(() -> rows(stock).size() == 4);
        // Existing stock comes first, followed by the cars just checked in, in scan order.
        assertEquals(List.of(IN_STOCK_1, IN_STOCK_2, "LSVAA0000000001", "LSVAA0000000002"), rows(stock));
        assertEquals(0, rows(in).size());
        // After confirming, the pager moves to the stock tab, index 2.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_onediaodu)).getCurrentItem());
    }

    @Test
    public void carsCheckedOutLeaveTheStock() throws Exception {
        FragmentActivity home = (FragmentActivity) login(KEEPER);
        Fragment stock = fragment(home, Ku_Store_Fragment.class);
        waitFor(() -> rows(stock).size() == 2);
        Fragment out = fragment(home, Dai_Out_Fragment.class);
        scan(home, out, IN_STOCK_1);
        scan(home, out, IN_STOCK_2);
        waitFor(() -> rows(out).size() == 2);
        click(out.getView().findViewById(R.id.bottom_confirm));
        waitFor(() -> rows(out).isEmpty() && rows(stock).isEmpty());
        // The check-out empties the server's stock, not only the list on screen.
        assertEquals(0, server.list("stock").size());
    }

    @Test
    public void theSameTagTwiceListsTheCarOnce() throws Exception {
        FragmentActivity home = (FragmentActivity) login(KEEPER);
        Fragment in = fragment(home, Dai_In_Fragment.class);
        scan(home, in, "LSVAA0000000003");
        // The second scan of the same tag must not add a second row.
        scan(home, in, "LSVAA0000000003");
        httpIdle();
        assertEquals(List.of("LSVAA0000000003"), rows(in));
    }

    @Test
    public void aRefusedVinShowsTheMessageAndIsNotListed() throws Exception {
        FragmentActivity home = (FragmentActivity) login(KEEPER);
        Fragment in = fragment(home, Dai_In_Fragment.class);
        Fragment out = fragment(home, Dai_Out_Fragment.class);
        // An unknown VIN, a car already in stock checked in, and a car not in stock checked out
        // each get their own toast.
        scan(home, in, "LSVZZ0000000099");
        waitFor(() -> "未找到该车辆: LSVZZ0000000099".equals(ShadowToast.getTextOfLatestToast()));
        scan(home, in, IN_STOCK_1);
        waitFor(() -> ("该车辆已在库中: " + IN_STOCK_1).equals(ShadowToast.getTextOfLatestToast()));
        scan(home, out, "LSVAA0000000001");
        waitFor(() -> "该车辆不在库中: LSVAA0000000001".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(in).isEmpty() && rows(out).isEmpty());
    }

    @Test
    public void positionSent() throws Exception {
        setLocation(31.23, 121.47, "上海市黄浦区人民大道200号");
        Activity home = login(KEEPER);
        click(home.findViewById(R.id.location));
        waitFor(() -> "您的定位发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject position = server.list("positions").get(0).getAsJsonObject();
        assertEquals(41, position.get("userId").getAsInt());
        assertEquals("上海市黄浦区人民大道200号", position.get("addressName").getAsString());
        // The coordinates are sent as strings.
        assertEquals("31.23", position.get("latitude").getAsString());
        assertEquals("121.47", position.get("longitude").getAsString());
    }

    @Test
    public void anAnswerWithoutTheCarListsNothing() throws Exception {
        FragmentActivity home = (FragmentActivity) login(KEEPER);
        Fragment in = fragment(home, Dai_In_Fragment.class);
        Fragment out = fragment(home, Dai_Out_Fragment.class);
        // The scan answer's list is emptied, so the car is not found and nothing is listed.
        nextAnswer(SCAN, o -> { o.add("list", new JsonArray()); return o; });
        scan(home, in, "LSVAA0000000001");
        httpIdle();
        nextAnswer(SCAN, o -> { o.add("list", new JsonArray()); return o; });
        scan(home, out, IN_STOCK_1);
        httpIdle();
        assertTrue(rows(in).isEmpty() && rows(out).isEmpty());
    }

    @Test
    public void aFailedStockPageIsAskedAgain() throws Exception {
        // Ten copies give 2 + 10 = 12 stock cars, more than one page.
        for (int i = 10; i < 20; i++) {
            JsonObject car = server.list("stock").get(0).getAsJsonObject().deepCopy();
            car.addProperty("vin", "LSVAA00000000" + i);
            server.list("stock").add(car);
        }
        FragmentActivity home = (FragmentActivity) login(KEEPER);
        selectTab(home.findViewById(R.id.tl_onediaodu), 2);
        Fragment stock = fragment(home, Ku_Store_Fragment.class);
        waitFor(() -> rows(stock).size() == 10);
        failedPageAskedAgain(findList(stock), STOCK, 12);
        // The last copy appears last, after the retried page.
        assertEquals("LSVAA0000000019", rows(stock).get(11));
    }

    @Test
    public void answersThatLandAfterTheKeeperLeftAreDropped() throws Exception {
        // One latch holds both the scan and the stock answers until the screen is gone.
        CountDownLatch left = new CountDownLatch(1);
        holdAnswers(SCAN, left);
        holdAnswers(STOCK, left);
        ActivityController<? extends Activity> controller = loginController(KEEPER);
        FragmentActivity home = (FragmentActivity) controller.get();
        scan(home, fragment(home, Dai_In_Fragment.class), "LSVAA0000000001");
        scan(home, fragment(home, Dai_Out_Fragment.class), "LSVAA0000000001"); // refused: not in stock
        home.onBackPressed();
        // The screen is destroyed while all held requests are still outstanding.
        controller.pause().stop().destroy();
        left.countDown();
        httpIdle(); // the stock page, the car and the refusal land on the left screens without a crash
        assertTrue(home.isDestroyed());
    }

    /**
     * Taps the screen's scan button and holds the car's tag to the phone: Android delivers the tag's
     * NDEF message to the NFCactivity that the tap started.
     */
    private static void scan(Activity home, Fragment screen, String vin) {
        click(screen.getView().findViewById(R.id.continue_scan));
        // The scan button starts NFCactivity; its intent is taken to play the tag's delivery.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NFCactivity.class.getName(), intent.getComponent().getClassName());
        // Sets the action and NDEF extras as Android does when a tag is read.
        intent.setAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("en", vin))});
        // NFCactivity must read the VIN and finish at once.
        assertTrue(Robolectric.buildActivity(NFCactivity.class, intent).setup().get().isFinishing());
        // Runs the main looper so the handed-over VIN reaches the fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The VINs the screen's list shows, row by row. */
    private static List<String> rows(Fragment screen) {
        // Reads the VIN column of the screen's list.
        return rows(findList(screen), R.id.vin_num);
    }

    private static RecyclerView findList(Fragment screen) {
        RecyclerView list = screen.getView().findViewById(R.id.my_recycle);
        // The check-in and check-out screens use my_recycle; the stock screen uses
        // ku_store_recycle.
        return list != null ? list : (RecyclerView) screen.getView().findViewById(R.id.ku_store_recycle);
    }
}
