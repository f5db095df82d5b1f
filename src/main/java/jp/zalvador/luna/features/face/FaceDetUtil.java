/*
 * Holds one process-wide face detector and the two paints used for lips and cheeks in static
 * fields, created on the first initFaceDet call. Every getter returns null until that call has
 * run, so detection and drawing must wait for initialisation to finish.
 */
package jp.zalvador.luna.features.face;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;

import com.tzutalin.dlib.FaceDet;

public class FaceDetUtil {

    private static final FaceDetUtil ourInstance = new FaceDetUtil();

    private static FaceDet faceDet;
    private static Paint faceLandmarkPaintLips;
    private static Paint faceLandmarkPaintCheek;

    public static FaceDetUtil getInstance() {
        return ourInstance;
    }

    /**
     * Each member is built only while it is still null, so later calls keep the first model path
     * and colours and ignore new ones.
     */
    public void initFaceDet(String faceShapeModelPath, int pinkColor, int pinkerCheek) {
        if (faceDet == null) {
            faceDet = new FaceDet(faceShapeModelPath);
        }

        if (faceLandmarkPaintLips == null) {
            // The blur mask softens the lip fill edges by a radius of 10 pixels.
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
            faceLandmarkPaintLips = new Paint();
            faceLandmarkPaintLips.setAntiAlias(true);
            faceLandmarkPaintLips.setStyle(Paint.Style.FILL);
            faceLandmarkPaintLips.setMaskFilter(blurMaskFilter);
            faceLandmarkPaintLips.setColor(pinkColor);
            // setAlpha runs after setColor, so the lips always draw at alpha 50 out of 255
            // whatever alpha pinkColor carries.
            faceLandmarkPaintLips.setAlpha(50);
        }

        if (faceLandmarkPaintCheek == null) {
            // Its shader and local matrix are replaced each time BeautyFaceAsync draws, so this
            // paint's shader state is shared between runs.
            faceLandmarkPaintCheek = new Paint();
            faceLandmarkPaintCheek.setAntiAlias(true);
            faceLandmarkPaintCheek.setStyle(Paint.Style.FILL);
            faceLandmarkPaintCheek.setColor(pinkerCheek);
        }
    }

    public FaceDet getFaceDet() {
        return faceDet;
    }

    public Paint getFaceLandmarkPaintLips() {
        return faceLandmarkPaintLips;
    }

    public Paint getFaceLandmarkPaintCheek() {
        return faceLandmarkPaintCheek;
    }
}
