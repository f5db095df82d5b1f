package jp.zalvador.luna;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.zalvador.luna.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on its host here, Robolectric: launches the launcher and, given a picture file
 * (-Dpicture=PATH), answers the launcher's photo pick with it so that the editor opens on it. Each
 * screen shown is written as a PNG under target/. Run: mvn -B -ntp test -Dtest=Start; surefire's
 * default pattern leaves this class out of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws IOException {
        MainActivity launcher = Host.launch();
        write(launcher, "launcher");
        String picture = System.getProperty("picture");
        // Without -Dpicture, only the launcher is captured.
        if (picture != null) {
            write(Host.openEditor(Host.pick(launcher, new File(picture))), "editor");
        }
    }

    private static void write(Activity activity, String name) throws IOException {
        // The path is resolved against the working directory, which under Maven is the project
        // root. There target/ already exists, and without it the stream throws.
        File file = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            Host.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the " + name + ": " + file);
    }
}
