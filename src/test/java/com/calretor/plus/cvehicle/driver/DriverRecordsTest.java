/*
 * Robolectric tests of the driver's damage screen (im_loss) and abnormal screen (im_excep). They
 * cover adding a record with a camera or album photo and its text, seeing it move between or
 * appear in lists, paging those lists, and recovering when a page answer lacks its list or fails.
 * Each test opens a screen from the driver's start page and follows the activities it starts with
 * startNext or startForResult. Photos are fed through DriverFlow's camera and crop helpers. Both
 * the rows shown and the server's massLoss and abnormal lists are checked, and nextAnswer alters
 * or fails single answers on one path.
 */
package com.calretor.plus.cvehicle.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calretor.plus.cvehicle.R;
import com.calretor.plus.cvehicle.customview.LoadingLayout;
import com.calretor.plus.cvehicle.diaodudriver.activity.AddZhiSunInfoActivity;
import com.calretor.plus.cvehicle.global.GlobalConfig;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 and 12: damage records of the driver's cars, abnormal records, and their paging. */
@RunWith(RobolectricTestRunner.class)
public class DriverRecordsTest extends DriverFlow {

    /** Photos reach their upload hosts over TLS alone: no plain-HTTP proxy leads to the stand-in. */
    @Before
    public void tlsOnly() {
        // Only the plain-HTTP proxy property is cleared; any HTTPS proxy setting is left as it
        // was.
        System.clearProperty("http.proxyHost");
    }

    @Test
    public void damageRecordMovesTheCarToRegisteredAndShowsThere() throws Exception {
        // The location is set before the screen opens; the saved record's address is checked
        // against it below.
        setLocation(31.2989, 120.5853, "苏州市姑苏区人民路100号");
        Activity zhisun = open(R.id.im_loss);
        // Both tabs use the same view id, so fragment index 0 (unregistered) and index 1
        // (registered) tell them apart.
        RecyclerView unregistered = list(zhisun, 0, R.id.rl_registered);
        RecyclerView registered = list(zhisun, 1, R.id.rl_registered);
        // Six of the driver's cars start without a damage record and none with one; the first
        // listed is LSVBB0000000011.
        waitFor(() -> unregistered.getAdapter().getItemCount() == 6);
        assertEquals(0, registered.getAdapter().getItemCount());
        assertEquals("LSVBB0000000011", rows(unregistered, R.id.tv_vinNum).get(0));
        click(row(unregistered, 0).findViewById(R.id.iv_edit));
        Activity add = startNext(zhisun);
        assertEquals(AddZhiSunInfoActivity.class, add.getClass());
        RecyclerView records = add.findViewById(R.id.rl_zhisun_info);
        // Tapping the row's image opens a dialog; 拍照 takes the camera path, which photo answers.
        click(row(records, 0).findViewById(R.id.iv_error_img));
        clickInDialog("拍照");
        photo(add);
        // The record is confirmed only after this toast, so the upload has answered before tv_sure
        // sends it.
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) row(records, 0).findViewById(R.id.et_error_description)).setText("左前门划痕");
        click(add.findViewById(R.id.tv_sure));
        waitFor(add::isFinishing);
        // Saving moves the car from the first tab to the second, so 6 becomes 5 and 0 becomes 1.
        waitFor(() -> registered.getAdapter().getItemCount() == 1 && unregistered.getAdapter().getItemCount() == 5);
        assertEquals(Collections.singletonList("LSVBB0000000011"), rows(registered, R.id.tv_vinNum));
        assertFalse(rows(unregistered, R.id.tv_vinNum).contains("LSVBB0000000011"));
        JsonObject saved = server.list("massLoss").get(0).getAsJsonObject();
        assertEquals("苏州市姑苏区人民路100号", saved.get("address").getAsString());
        // Tapping the registered row opens that car's records, showing the description typed
        // above.
        click(row(registered, 0));
        Activity look = startNext(zhisun);
        RecyclerView shown = look.findViewById(R.id.rl_zhisun_info);
        waitFor(() -> shown.getAdapter().getItemCount() == 1);
        assertEquals("左前门划痕", rows(shown, R.id.et_error_description).get(0));
    }

    @Test
    public void abnormalRecordWithAnAlbumPhotoIsAddedAndListed() throws Exception {
        // The album picker is given a blue JPEG in the public Pictures folder, written before the
        // screen opens, so it has a file to offer at row 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        write(new File(pictures, "scratch.jpg"), picture(Color.BLUE));
        setLocation(30.2741, 120.1551, "杭州市西湖区文三路8号");
        Activity home = open(R.id.im_excep);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The first page holds 10 of the 23 abnormal records the server starts with.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        click(home.findViewById(R.id.tv_goto_registered));
        Activity add = startNext(home);
        RecyclerView records = add.findViewById(R.id.rl_zhisun_info);
        // The image strip inside record row 0 starts with a single cell; clicking it opens the
        // 拍照/相册 dialog.
        click(row(row(records, 0).findViewById(R.id.recycler_show_image), 0).findViewById(R.id.img));
        clickInDialog("相册");
        // The picker is built from the intent add started; the first child of its content view is
        // used as the file list.
        MultiImageSelectorActivity picker = startForResult(add, MultiImageSelectorActivity.class);
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        // Once the picker's result reaches add, add starts uCrop on the chosen file, and crop
        // answers that request.
        returnResult(add, picker);
        crop(add);
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) row(records, 0).findViewById(R.id.et_beizhu)).setText("后备箱无法关闭");
        click(add.findViewById(R.id.tv_sure));
        waitFor(add::isFinishing);
        // The new record shows first, because the list puts the newest on top (compare the
        // 23-down-to-01 order in furtherPagesAppendInOrder).
        waitFor(() -> "后备箱无法关闭".equals(rows(list, R.id.et_beizhu).get(0)));
        JsonObject saved = server.list("abnormal").get(23).getAsJsonObject();
        assertTrue(saved.get("imgUrl").getAsString().matches("http://127.0.0.1:\\d+/images/img1.jpg"));
        assertEquals("杭州市西湖区文三路8号", saved.get("address").getAsString());
    }

    @Test
    public void furtherPagesAppendInOrder() throws Exception {
        Activity home = open(R.id.im_excep);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Each push up loads the next page: 10 rows, then 20, then all 23.
        pushUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        pushUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        List<String> expected = new ArrayList<>();
        // Rows run newest first, from 车门异响 23 down to 01; %02d pads, so 5 becomes 05.
        for (int i = 23; i >= 1; i--) {
            expected.add(String.format("车门异响 %02d", i));
        }
        assertEquals(expected, rows(list, R.id.et_beizhu));
    }

    @Test
    public void damageSearchAsksAFailedPageAgainAndStartsEachSearchAtPageOne() throws Exception {
        // Adds 15 copies of the order at index 7, with ids 110 to 124, numbers DD20300010 to
        // DD20300024 and VINs LSVCC0000000010 to LSVCC0000000024, so a search for LSV spans more
        // than one page of 10.
        for (int i = 10; i < 25; i++) {
            JsonObject o = server.list("orders").get(7).getAsJsonObject().deepCopy();
            o.addProperty("id", 100 + i);
            o.addProperty("orderNumber", "DD203000" + i);
            o.addProperty("vin", "LSVCC00000000" + i);
            server.list("orders").add(o);
        }
        Activity zhisun = open(R.id.im_loss);
        // Letting the first load finish first means no earlier list request is still open when the
        // search screen starts.
        httpIdle();
        click(zhisun.findViewById(R.id.iv_search));
        Activity search = startNext(zhisun);
        RecyclerView list = list(search, 0, R.id.rl_registered);
        httpIdle();
        EditText input = search.findViewById(R.id.search);
        input.setText("LSV");
        click(search.findViewById(R.id.startsearch));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // After the failed page is asked again, a search for one full VIN must replace the list
        // with its single match rather than append to it.
        failedPageAskedAgain(list, GlobalConfig.Driver_assLossList, 20);
        input.setText("LSVBB0000000013");
        click(search.findViewById(R.id.startsearch));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The next answer for this path has its list field removed; a search answered that way
        // hides the list's parent view.
        nextAnswer(GlobalConfig.Driver_assLossList, o -> { o.remove("list"); return o; });
        input.setText("LSVXX");
        click(search.findViewById(R.id.startsearch));
        waitFor(() -> ((View) list.getParent()).getVisibility() == View.GONE);
    }

    @Test
    public void abnormalListWithoutAListThenAFailedPageIsAskedAgain() throws Exception {
        // The first load's answer lacks its list, so the screen shows LoadingLayout.Empty. Tapping
        // nodata loads again and this time gets the first 10 rows.
        String path = "/vlep-business/carMassLoss/selectAbnormalDetail";
        nextAnswer(path, o -> { o.remove("list"); return o; });
        Activity home = open(R.id.im_excep);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        httpIdle();
        assertEquals(LoadingLayout.Empty, ((LoadingLayout) home.findViewById(R.id.loadfraglayout)).getStatus());
        click(home.findViewById(R.id.nodata));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        failedPageAskedAgain(list, path, 20);
        // Row 10 is the eleventh newest, 13 of 23, which is the first row of the second page.
        assertEquals("车门异响 13", rows(list, R.id.et_beizhu).get(10));
    }

    @Test
    public void damagePhotoUploadFailsThenAVinsRecordsWithoutAListAndAFailedPage() throws Exception {
        // Eleven damage records for car LSVBB0000000011, one more than a page of 10, so its
        // records view needs a second page. They also move that car to the registered tab, leaving
        // 5 unregistered and 1 registered.
        for (int i = 1; i <= 11; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", i);
            r.addProperty("vin", "LSVBB0000000011");
            r.addProperty("userId", 11);
            r.addProperty("description", "划痕 " + i);
            r.addProperty("imgUrl", "");
            r.addProperty("optTime", "2026-11-01 09:00:00");
            server.list("massLoss").add(r);
        }
        Activity zhisun = open(R.id.im_loss);
        RecyclerView unregistered = list(zhisun, 0, R.id.rl_registered);
        RecyclerView registered = list(zhisun, 1, R.id.rl_registered);
        waitFor(() -> unregistered.getAdapter().getItemCount() == 5 && registered.getAdapter().getItemCount() == 1);
        click(row(unregistered, 0).findViewById(R.id.iv_edit));
        Activity add = startNext(zhisun);
        click(row(add.findViewById(R.id.rl_zhisun_info), 0).findViewById(R.id.iv_error_img));
        clickInDialog("拍照");
        // The photo for the first unregistered car fails to upload. The add screen is left as it
        // is, and the test goes on from zhisun.
        nextAnswer("/s3/s3/public/put", null);
        photo(add);
        httpIdle();
        assertEquals("图片上传失败 请重试", ShadowToast.getTextOfLatestToast());
        String path = "/vlep-business/carMassLoss/selectMassLossDetail";
        // The records view's first answer lacks its list, so it shows Empty until nodata is
        // tapped.
        nextAnswer(path, o -> { o.remove("list"); return o; });
        click(row(registered, 0));
        Activity look = startNext(zhisun);
        RecyclerView shown = look.findViewById(R.id.rl_zhisun_info);
        httpIdle();
        assertEquals(LoadingLayout.Empty, ((LoadingLayout) look.findViewById(R.id.loadfraglayout)).getStatus());
        click(look.findViewById(R.id.nodata));
        waitFor(() -> shown.getAdapter().getItemCount() == 10);
        failedPageAskedAgain(shown, path, 11);
    }

    @Test
    public void abnormalRecordAfterAFailedUploadAndADoubleTapOnAdd() throws Exception {
        Activity home = open(R.id.im_excep);
        click(home.findViewById(R.id.tv_goto_registered));
        Activity add = startNext(home);
        RecyclerView records = add.findViewById(R.id.rl_zhisun_info);
        click(row(row(records, 0).findViewById(R.id.recycler_show_image), 0).findViewById(R.id.img));
        clickInDialog("拍照");
        // The first camera photo's upload fails, yet the strip keeps its single cell; a second
        // camera photo then uploads.
        nextAnswer("/s3/s3/public/put", null);
        photo(add);
        httpIdle();
        assertEquals("图片上传失败 请重试", ShadowToast.getTextOfLatestToast());
        RecyclerView images = row(records, 0).findViewById(R.id.recycler_show_image);
        assertEquals(1, images.getAdapter().getItemCount());
        click(row(images, 0).findViewById(R.id.img));
        clickInDialog("拍照");
        photo(add);
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The two quick taps each add a record row, giving 3 rows with the first.
        View plus = row(records, 0).findViewById(R.id.iv_add);
        plus.performClick();
        plus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, records.getAdapter().getItemCount());
        click(add.findViewById(R.id.tv_sure));
        waitFor(add::isFinishing);
        // The server ends with 24 abnormal records, one more than the 23 it starts with. The new
        // one's URL is img1 because the failed upload stored nothing.
        assertEquals(24, server.list("abnormal").size());
        assertTrue(server.list("abnormal").get(23).getAsJsonObject().get("imgUrl").getAsString().endsWith("/images/img1.jpg"));
    }
}
