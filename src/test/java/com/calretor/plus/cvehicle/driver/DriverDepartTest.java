/*
 * Robolectric tests that take the driver's task screen through departing pending schedules and
 * arriving a departed one, checking both the screens and the schedule records the server keeps.
 * Each test starts with openTasks, which opens the task screen and waits for its first load. It
 * then selects a row and follows the screen the app starts for that schedule: none, a photo grid,
 * a QR capture screen, or the two-photo arrival screen. Camera, crop and result hand-back come
 * from DriverFlow's helpers, and nextAnswer makes single uploads fail so the refusals can be
 * checked.
 */
package com.calretor.plus.cvehicle.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.diaodudriver.activity.CarPaiZhaoActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.PaizhaoYanzhengActivity;
import com.calretor.plus.cvehicle.diaodudriver.activity.SimpleCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: depart by each validateType, arrive, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class DriverDepartTest extends DriverFlow {

    /**
     * The task screen and its three tab lists, all set by openTasks: pending, departed and arrived
     * are the recycler views of fragments 0, 1 and 2.
     */
    private Activity home;
    private RecyclerView pending;
    private RecyclerView departed;
    private RecyclerView arrived;

    /** FileProvider keeps the folder roots of the first test that used it; each test has its own folders. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // The cache is a private static map, so it is reached by reflection and emptied in place
        // before each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The location is set before the screen opens because departing records its address (see
     * locationOnlyDeparts). Every test here relies on this seed data: three pending schedules and
     * one departed.
     */
    private void openTasks() throws Exception {
        setLocation(32.0603, 118.7969, "南京市玄武区中山路1号");
        home = open(R.id.im_task);
        pending = list(home, 0, R.id.recycler_view);
        departed = list(home, 1, R.id.recycler_view);
        arrived = list(home, 2, R.id.recycler_view);
        // The arrived list gets no wait here; arriveWithBothPhotosOnly waits for its own row.
        waitFor(() -> pending.getAdapter().getItemCount() == 3 && departed.getAdapter().getItemCount() == 1);
    }

    /** Selects the pending schedule and taps 发车. */
    private void depart(int row) {
        // Pending rows are in the order PC20260001, PC20260002, PC20260003. Row 0 departs on
        // location alone, row 1 asks for photos and row 2 asks for a QR scan.
        click(row(pending, row).findViewById(R.id.select));
        click(home.findViewById(R.id.tv_sure));
    }

    /**
     * Waits until both lists have refreshed, then checks the server. driverStatus is 1 while
     * pending (see the refused scan), 2 once departed and 3 once arrived.
     */
    private void waitDeparted(String number) throws Exception {
        waitFor(() -> rows(departed, R.id.driver_diaodunum).contains(number)
                && !rows(pending, R.id.driver_diaodunum).contains(number));
        assertEquals(2, schedule(number).get("driverStatus").getAsInt());
    }

    @Test
    public void locationOnlyDeparts() throws Exception {
        openTasks();
        depart(0);
        waitDeparted("PC20260001");
        // The address recorded on departure is the one given to setLocation in openTasks.
        assertEquals("南京市玄武区中山路1号", schedule("PC20260001").get("departAddress").getAsString());
        // After departing, the pager moves to index 1, the departed tab.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.my_vp)).getCurrentItem());
    }

    @Test
    public void photosDepart() throws Exception {
        openTasks();
        depart(1);
        CarPaiZhaoActivity photos = startForResult(home, CarPaiZhaoActivity.class);
        GridView grid = photos.findViewById(R.id.myGridview);
        // Confirming with an empty grid is refused with a toast, and the screen stays open.
        click(photos.findViewById(R.id.tv_sure));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        nextAnswer("/s3/s3/public/put", null);                        // this upload fails: no photo is counted
        // The grid starts with one cell that asks for a photo. A failed upload leaves the count at
        // 1 and a stored one raises it to 2, so the count is the stored photos plus that cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        photo(photos);
        // httpIdle lets the failing upload answer before the toast and count are checked. The
        // second upload is awaited with waitFor instead.
        httpIdle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("图片上传失败 请重试", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        photo(photos);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(photos.findViewById(R.id.tv_sure));
        // Only answering 是 in the confirmation dialog departs the schedule and finishes the photo
        // screen.
        clickInDialog("是");
        waitFor(photos::isFinishing);
        waitDeparted("PC20260002");
        // Image names count stored uploads, so the failed one took no number. The single stored
        // picture is img1, and the comma-free pattern shows the photos field holds exactly one
        // URL.
        assertTrue(schedule("PC20260002").get("photos").getAsString().matches("[^,]*/images/img1.jpg"));
    }

    @Test
    public void qrScanDepartsOnlyWithACarOfTheSchedule() throws Exception {
        openTasks();
        depart(2);
        // VIN LSVBB0000000011 is among PC20260001's orders (see aRowOpensTheSchedulesOrders), not
        // PC20260003's, so the scan is refused with a toast naming both.
        scan("LSVBB0000000011");
        waitFor(() -> "车辆 LSVBB0000000011 不在调度单 PC20260003 中".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the pending list in its order and the schedule at status 1.
        assertEquals(Arrays.asList("PC20260001", "PC20260002", "PC20260003"), rows(pending, R.id.driver_diaodunum));
        assertEquals(1, schedule("PC20260003").get("driverStatus").getAsInt());
        // Tapping 发车 again, without selecting the row again, restarts the capture screen; this VIN
        // departs the schedule.
        click(home.findViewById(R.id.tv_sure));
        scan("LSVBB0000000014");
        waitDeparted("PC20260003");
    }

    /** SimpleCaptureActivity: the camera's picture holds the VIN's QR code; the driver confirms. */
    private void scan(String vin) throws Exception {
        // The order matters. The capture screen must exist before shootQr takes the camera request
        // it made, and the dialog is answered only after the picture is read. Only then is the
        // finished screen's result handed back to home.
        SimpleCaptureActivity capture = startForResult(home, SimpleCaptureActivity.class);
        shootQr(capture, vin);
        clickInDialog("是");
        returnResult(home, capture);
    }

    @Test
    public void arriveWithBothPhotosOnly() throws Exception {
        openTasks();
        // Tab 1 holds the single departed schedule, PC20260004.
        selectTab(home.findViewById(R.id.my_tablayout), 1);
        click(row(departed, 0).findViewById(R.id.select));
        click(home.findViewById(R.id.btn_paidan));
        PaizhaoYanzhengActivity arrive = startForResult(home, PaizhaoYanzhengActivity.class);
        // Both photos are required. With none, and again with only the handover photo, confirming
        // gives the same refusal toast.
        click(arrive.findViewById(R.id.tv_sure));
        assertEquals("照片不全", ShadowToast.getTextOfLatestToast());
        click(arrive.findViewById(R.id.picture_jiaojie));
        photo(arrive);
        // A photo's preview turns visible only once its upload has stored it, so visibility is the
        // signal to go on.
        waitFor(() -> arrive.findViewById(R.id.pic_jiaojiedan).getVisibility() == View.VISIBLE);
        click(arrive.findViewById(R.id.tv_sure));
        assertEquals("照片不全", ShadowToast.getTextOfLatestToast());
        click(arrive.findViewById(R.id.picture_car));
        photo(arrive);
        waitFor(() -> arrive.findViewById(R.id.pic_car).getVisibility() == View.VISIBLE);
        click(arrive.findViewById(R.id.tv_sure));
        waitFor(arrive::isFinishing);
        waitFor(() -> rows(arrived, R.id.driver_diaodunum).contains("PC20260004")
                && departed.getAdapter().getItemCount() == 0);
        // Status 3 marks arrival. The handover photo was stored first, so it is img1, and the car
        // photo is img2.
        assertEquals(3, schedule("PC20260004").get("driverStatus").getAsInt());
        assertTrue(schedule("PC20260004").get("handoverImgUrl").getAsString().endsWith("/images/img1.jpg"));
        assertTrue(schedule("PC20260004").get("carImgUrl").getAsString().endsWith("/images/img2.jpg"));
    }

    @Test
    public void noInTheScanDialogTakesAnotherPicture() throws Exception {
        openTasks();
        depart(2);
        SimpleCaptureActivity capture = startForResult(home, SimpleCaptureActivity.class);
        shootQr(capture, "LSVBB0000000011");
        // Answering 否 keeps the capture screen open and makes it ask the camera again, so the next
        // shootQr finds a new request. Only 是 ends it, with the VIN of the second picture.
        clickInDialog("否");
        shootQr(capture, "LSVBB0000000014");
        clickInDialog("是");
        returnResult(home, capture);
        waitDeparted("PC20260003");
    }

    /** The camera's picture of the VIN's QR code, for a capture screen that asked for one. */
    private static void shootQr(Activity capture, String vin) throws Exception {
        // The picture is written to a fixed file name in the capture screen's external cache
        // folder, not to a Uri taken from the request as DriverFlow.camera does.
        IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The matrix is 300 by 300. Index i maps to x = i % 300 and y = i / 300, so i = 301 is
        // pixel (1, 1); a set bit becomes black and a clear bit white.
        BitMatrix matrix = new QRCodeWriter().encode(vin, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 300 * 300; i++) {
            qr.setPixel(i % 300, i / 300, matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE);
        }
        write(new File(capture.getExternalCacheDir(), "capture.jpg"), qr);
        // RESULT_OK comes with no data intent; the screen reads the file and then shows the dialog
        // the caller answers.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aHandoverPhotoNotTakenOrNotUploadedLeavesTheNextPhotoToTheCar() throws Exception {
        openTasks();
        selectTab(home.findViewById(R.id.my_tablayout), 1);
        click(row(departed, 0).findViewById(R.id.select));
        click(home.findViewById(R.id.btn_paidan));
        PaizhaoYanzhengActivity arrive = startForResult(home, PaizhaoYanzhengActivity.class);
        View sheet = arrive.findViewById(R.id.pic_jiaojiedan);
        click(arrive.findViewById(R.id.picture_jiaojie));
        IntentForResult camera = shadowOf(arrive).getNextStartedActivityForResult();
        // A cancelled camera result leaves the handover slot empty, so the photo taken next from
        // the car button goes to the car as img1.
        shadowOf(arrive).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        click(arrive.findViewById(R.id.picture_car));
        photo(arrive);
        waitFor(() -> arrive.findViewById(R.id.pic_car).getVisibility() == View.VISIBLE);
        // The handover preview stays hidden: the car photo did not land in its slot.
        assertEquals(View.GONE, sheet.getVisibility());
        click(arrive.findViewById(R.id.picture_jiaojie));
        // A failed handover upload also leaves the slot free. The car photo after it, stored as
        // img2, replaces the car picture, and the preview stays GONE.
        nextAnswer("/s3/s3/public/put", null);
        photo(arrive);
        httpIdle();
        assertEquals("图片上传失败 请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sheet.getVisibility());
        click(arrive.findViewById(R.id.picture_car));
        photo(arrive);
        httpIdle();
        assertEquals(View.GONE, sheet.getVisibility());
        // Only now is a handover photo stored, as img3. The final record pairs it with the car's
        // img2.
        click(arrive.findViewById(R.id.picture_jiaojie));
        photo(arrive);
        waitFor(() -> sheet.getVisibility() == View.VISIBLE);
        click(arrive.findViewById(R.id.tv_sure));
        waitFor(arrive::isFinishing);
        assertTrue(schedule("PC20260004").get("carImgUrl").getAsString().endsWith("/images/img2.jpg"));
        assertTrue(schedule("PC20260004").get("handoverImgUrl").getAsString().endsWith("/images/img3.jpg"));
    }
}
