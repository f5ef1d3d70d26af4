package com.calretor.plus.cvehicle.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.plus.cvehicle.AppFlow;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The driver's screens against the stand-in, with what the device gives: camera pictures, the
 * user's crop confirmation, a picked file, a location with its address, and the network's HTTPS
 * proxy that reaches the stand-in for the app's https upload host.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DriverFlow extends AppFlow {

    /** Logs the driver in and taps one of the three icons; returns the screen it opened. */
    protected Activity open(int icon) throws Exception {
        Activity start = login(DRIVER);
        click(start.findViewById(icon));
        return startNext(start);
    }

    protected JsonObject schedule(String number) {
        for (JsonElement e : server.list("schedules")) {
            if (StubServer.str(e.getAsJsonObject(), "scheduleNumber").equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The recycler view of the activity's n-th fragment (ViewPager pages in order). */
    protected static RecyclerView list(Activity activity, int n, int id) {
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(n);
        return f.getView().findViewById(id);
    }

    /** The text each row of the list shows in the given view. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Row i of the list as laid out on the screen. */
    protected static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks the button with this text in the dialog shown last. */
    protected static void dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(find(dialog.getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The camera app: writes the picture to the file the request names and answers OK. */
    protected static void camera(Activity activity, Bitmap picture) throws Exception {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        write(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), picture);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** uCrop, as the user confirms the crop: the cropped JPEG at the output Uri the request named. */
    protected static void crop(Activity activity) throws Exception {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        Uri in = request.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = request.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap source = BitmapFactory.decodeFile(in.getPath());
        write(new File(out.getPath()), Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getWidth() * 2 / 3));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture taken with the camera and cropped; the screen then uploads it. */
    protected static void photo(Activity activity) throws Exception {
        camera(activity, picture(Color.RED));
        crop(activity);
    }

    protected static Bitmap picture(int color) {
        Bitmap picture = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    static void write(File file, Bitmap picture) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A started activity for result, built as Android would; the host activity keeps the request. */
    protected static <T extends Activity> T startForResult(Activity from, Class<T> cls) {
        IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands a finished screen's result back to the activity that started it. */
    protected static void returnResult(Activity from, Activity finished) {
        IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's push-up at the end of a list: load the next page. */
    protected static void pushUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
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
}
