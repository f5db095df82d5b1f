/*
 * Robolectric tests of the launcher's path into the editor. Each test starts MainActivity through
 * Host.launch, which returns only after the take-photo button is enabled, so the face detector is
 * ready. They check that the face model is copied byte for byte from its raw resource and the
 * detector exists. A gallery pick must reach the editor unchanged. A camera picture must get the
 * beauty-face painting only inside a skin-toned face, and the camera filter list.
 */
package jp.zalvador.luna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tzutalin.dlib.Constants;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import jp.zalvador.luna.activities.DemoTakeAndLoadPicture;
import jp.zalvador.luna.activities.MainActivity;
import jp.zalvador.luna.features.face.FaceDetUtil;
import jp.zalvador.luna.fragments.filter.CameraFilterListFragment;
import jp.zalvador.luna.fragments.filter.FilterListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity launcher;

    @Before
    public void launch() {
        launcher = Host.launch();
    }

    @Test
    public void startCopiesTheFaceModelAndReadiesTheDetector() throws Exception {
        try (InputStream raw = launcher.getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks)) {
            // The file at Constants.getFaceShapeModelPath must hold exactly the raw resource's
            // bytes.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(new File(Constants.getFaceShapeModelPath()).toPath()));
        }
        assertNotNull(FaceDetUtil.getInstance().getFaceDet());
    }

    @Test
    public void aChosenPictureOpensInTheEditor() throws Exception {
        File file = Host.pictureFile(new File(launcher.getFilesDir(), "sky.png"), 400, 300);
        DemoTakeAndLoadPicture editor = Host.openEditor(Host.pick(launcher, file));
        Bitmap shown = shownPicture(editor);
        assertEquals(400, shown.getWidth());
        // A chosen picture is shown at full width with no filter: its centre is still exactly SKY.
        assertEquals(Host.SKY, shown.getPixel(200, 150));
    }

    @Test
    public void aCameraPictureGetsLipsAndCheeksPainted() {
        DemoTakeAndLoadPicture editor = Host.openEditor(takePhoto(Host.picture(300, 300, true)));
        Bitmap shown = shownPicture(editor);
        // The face box is x 100..199, y 75..224: lips and the left cheek lie inside it.
        assertNotEquals(Host.SKIN, shown.getPixel(150, 202));
        assertNotEquals(Host.SKIN, shown.getPixel(121, 159));
        // (150, 80) is inside the face box but near its top, so it stays SKIN; (60, 150) lies left
        // of the box and stays SKY.
        assertEquals(Host.SKIN, shown.getPixel(150, 80));
        assertEquals(Host.SKY, shown.getPixel(60, 150));
        // Camera pictures get the camera filters.
        editor.findViewById(R.id.imgFilter).performClick();
        Host.settle();
        // The filter button on a camera picture opens the camera variant of the filter list.
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag(FilterListFragment.TAG)
                instanceof CameraFilterListFragment);
    }

    @Test
    public void aCameraPictureWithoutSkinToneComesBackUnchanged() {
        // With no skin-toned area nothing is painted: the width stays 300 and the corners and
        // centre stay SKY.
        Bitmap shown = shownPicture(Host.openEditor(takePhoto(Host.picture(300, 200, false))));
        assertEquals(300, shown.getWidth());
        for (int[] xy : new int[][]{{0, 0}, {150, 100}, {299, 199}}) {
            assertEquals(Host.SKY, shown.getPixel(xy[0], xy[1]));
        }
    }

    private Intent takePhoto(Bitmap bitmap) {
        // The camera's answer puts the bitmap in the "data" extra, which MainActivity stores in
        // Utils before opening the editor.
        return Host.answer(launcher, R.id.btnTakePhoto, new Intent().putExtra("data", bitmap));
    }

    private static Bitmap shownPicture(DemoTakeAndLoadPicture editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImageView)).getDrawable()).getBitmap();
    }
}
