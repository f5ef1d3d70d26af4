/*
 * Each capture deletes the previous picture, asks the camera app to write a new one, and then
 * decodes the result. Decoding first reads only the image bounds to pick a power-of-two sample
 * size, then decodes the scaled bitmap and passes its pixels to a ZXing reader limited to QR
 * codes. Subclasses supply handleResult and can call restartPreview to try again.
 */
package com.calretor.plus.cvehicle.qrcodelib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scan base: takes a picture with the system camera (MediaStore.ACTION_IMAGE_CAPTURE, written to
 * capture.jpg in the external cache folder through the app's FileProvider), decodes it with ZXing
 * and hands the text to handleResult; "" when no QR code was found. A cancelled camera finishes the
 * screen.
 */
public abstract class CaptureActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_CAPTURE = 0x2001;
    /**
     * Longest side, in pixels, that the decoded bitmap may keep; larger photos are sampled down to
     * save memory.
     */
    private static final int MAX_SIDE = 1600;

    private File pictureFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt on every creation, so a recreated screen still points at the file the camera was
        // told to write.
        pictureFile = new File(getExternalCacheDir(), "capture.jpg");
        // After recreation the camera request is still pending and its result arrives at the new
        // instance, so launching it again here would open a second camera.
        if (savedInstanceState == null) {
            restartPreview();
        }
    }

    /**
     * Takes another picture.
     */
    protected void restartPreview() {
        // Clears the old picture, so a capture that returns OK without writing a file decodes to
        // "" rather than to the previous code.
        pictureFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the provider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pictureFile));
        // The camera app needs this grant to write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes fall through here after the super call.
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Cancel or failure closes the screen instead of decoding a stale file.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Delivered on the main thread, because onActivityResult runs there.
        handleResult(decode());
    }

    protected abstract void handleResult(String text);

    private String decode() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictureFile.getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. For example, 4000x3000 stops at 4
        // (4000/4 = 1000 ≤ 1600). An unreadable file leaves the bounds at -1, so the loop does not
        // run and the next decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getPath(), options);
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, which is the layout RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the formats to QR and asking for the slower, more thorough search trades speed
        // for more hits on photos.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }
}
