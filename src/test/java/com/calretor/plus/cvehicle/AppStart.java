/*
 * Builds the launcher activity with Robolectric and idles the main looper, so that work posted
 * during creation runs first. It then reads the decor view twice: once through a depth-first print
 * that indents two spaces per level, and once by drawing it onto a bitmap of its own size. Only
 * the first activity that the launcher query returns is used.
 */
package com.calretor.plus.cvehicle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calretor.plus.cvehicle.global.GlobalConfig;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does: the launcher activity through the PackageManager. Prints its
 * view tree and writes target/start.png. Not part of `mvn test`; run it with
 * `mvn -q test -Dtest=AppStart [-Droot=http://127.0.0.1:PORT]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The root system property, when given, replaces the backend address before any screen
        // starts; without it the current value stays.
        GlobalConfig.Root = System.getProperty("root", GlobalConfig.Root);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, so an app with no launcher activity fails here with an
        // index error.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Runs the messages posted during set-up, so that the printed tree and the picture show
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + cls.getName() + " (Root " + GlobalConfig.Root + ")");
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void print(View view, String indent) {
        String id = "";
        try {
            // Only positive ids are looked up; getResourceEntryName throws for an id that has no
            // resource entry, and the catch below leaves the name empty.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            // an id without a resource name
        }
        // TextViews add their text in quotes after the class name and id, for example TextView
        // #et_phone "".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
