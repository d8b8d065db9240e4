/*
 * Walks the app from the launcher screen through every activity it starts, building each one from
 * the started intent's class name. The walk stops at the first activity that starts nothing within
 * 5 seconds. The screen it reaches has its decor view drawn with native graphics into an ARGB_8888
 * bitmap, which is saved as a PNG. The qualifiers give a 360 by 640 dp screen at xhdpi, which is
 * twice that in pixels.
 */
package com.dorvevia.saposhipper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorvevia.saposhipper.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn -B test -Dtest=StartApp): launches the launcher activity against the
 * stand-in server, follows each activity it starts, prints the screen reached and writes a picture
 * of it to target/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server at " + server.url());
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next;
        // The loop ends when startedWithin returns null.
        while ((next = startedWithin(activity, 5000)) != null) {
            System.out.println(activity.getClass().getSimpleName() + " started " + next.getComponent().getShortClassName());
            // Throws if the class cannot be loaded or is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("Screen reached: " + activity.getClass().getSimpleName());

        View view = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        // Creates the target directory if it is absent.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * Polls every 10 ms and idles the main looper each round, so posted work can start the next
     * activity. The last idle runs any work left after the wait. Returns null when nothing starts
     * within millis.
     */
    private static Intent startedWithin(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }
}
