/*
 * Captures a View into an image. The View is drawn into an ARGB_8888 bitmap and written as PNG to
 * "YdPayCode.png" at the external storage root, replacing any earlier file. The image is then
 * inserted into MediaStore, and a media scan broadcast is sent for that path.
 */
package com.bravitor.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenshotUtils {
    public static void getScreenshot(Context ctx, View v) {
        String imagePath = getDefaultPath();
        LOG.user("imagePath : " + imagePath);

        File tmp = new File(imagePath);
        try {
            if (tmp.exists()) {
                // An earlier capture is removed first so the new PNG fully replaces it.
                tmp.delete();
            }

            // The bitmap size is the View's current width and height. A View that is not laid out
            // yet has size zero, createBitmap throws, and only the failure is logged.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            v.draw(canvas);

            // The stream is closed by try-with-resources even if compress fails. PNG is lossless,
            // so the quality value 100 has no effect.
            try (FileOutputStream fos = new FileOutputStream(imagePath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (Exception e) {
            LOG.user("ScreenshotUtils write png failure!");
            e.printStackTrace();
        }

        // This runs even when writing the PNG failed; a missing file makes insertImage throw
        // FileNotFoundException, which is only printed.
        try {
            MediaStore.Images.Media.insertImage(ctx.getContentResolver(), tmp.getAbsolutePath(), tmp.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + tmp.getAbsolutePath())));
    }

    public static String getDefaultPath() {
        String defName = "YdPayCode.png";
        // The root of external storage is read without checking that it is mounted.
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        return sdcardPath + File.separator + defName;
    }

}
