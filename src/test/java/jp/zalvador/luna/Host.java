package jp.zalvador.luna;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.zalvador.luna.activities.DemoTakeAndLoadPicture;
import jp.zalvador.luna.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the device does around the app under Robolectric: answers the launcher's picker and camera,
 * lets the main looper run, and takes pictures and screenshots.
 */
public final class Host {
    /**
     * Plain colours, so tests can compare exact pixels of the lossless pictures that the editor
     * shows.
     */
    public static final int SKY = Color.rgb(40, 90, 200);
    public static final int SKIN = Color.rgb(224, 172, 140);

    private Host() {
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 1000 rounds of 10 ms each, about 10 s, before the assertion below fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Idling runs only the main looper. The sleep gives background tasks time to post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the launcher and waits until its face detector is ready. */
    public static MainActivity launch() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The camera button comes back on only when the detector's preparation has finished.
        idleUntil(() -> launcher.findViewById(R.id.btnTakePhoto).isEnabled());
        return launcher;
    }

    /** Starts the editor and waits until its picture is shown. */
    public static DemoTakeAndLoadPicture openEditor(Intent intent) {
        DemoTakeAndLoadPicture editor = Robolectric.buildActivity(DemoTakeAndLoadPicture.class, intent).setup().get();
        // The editor hides its loading overlay once the picture is shown.
        idleUntil(() -> editor.findViewById(R.id.flLoading).getVisibility() == View.GONE);
        settle();
        return editor;
    }

    /** Lets animations and the layout passes after them run. */
    public static void settle() {
        // Advances the paused main looper by one second, well past the 250 ms slides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A sky picture, with a skin-toned face in its middle when asked for. */
    public static Bitmap picture(int width, int height, boolean face) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SKY);
        if (face) {
            // The face is the middle third across and the middle half down. For 300x300 that is x
            // 100..199 and y 75..224.
            for (int y = height / 4; y < height * 3 / 4; y++) {
                for (int x = width / 3; x < width * 2 / 3; x++) {
                    bitmap.setPixel(x, y, SKIN);
                }
            }
        }
        return bitmap;
    }

    public static File pictureFile(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so the pixels read back exactly as drawn.
            picture(width, height, false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks a launcher button and answers the activity it starts for a result, as the device would. */
    public static Intent answer(MainActivity launcher, int buttonId, Intent result) {
        launcher.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(launcher);
        // Takes the request the click started and answers it with RESULT_OK, which runs the
        // launcher's onActivityResult.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
        // The activity the launcher starts in reply, which is the editor intent.
        return shadow.getNextStartedActivity();
    }

    public static Intent pick(MainActivity launcher, File picture) {
        return answer(launcher, R.id.btnChoosePhoto, new Intent().setData(Uri.fromFile(picture)));
    }

    public static Bitmap screenshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
