package com.calretor.plus.cvehicle.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.calretor.plus.cvehicle.AppFlow;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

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

    /** The recycler view of the activity's n-th fragment (ViewPager pages in order). */
    protected static RecyclerView list(Activity activity, int n, int id) {
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(n);
        return f.getView().findViewById(id);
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
}
