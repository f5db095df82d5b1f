/*
 * Paints a blush effect onto a photo in the background: it copies the bitmap, detects faces and
 * their landmarks with the shared detector, and fills the lip regions and two oval cheek gradients
 * using the shared paints. If no face is found upright, it tries the image turned by 90 and by -90
 * degrees and keeps whichever rotation found faces. The listener is told on the UI thread before
 * work begins and receives the final bitmap afterwards. The detector and paints must already be
 * set up by FaceDetUtil.initFaceDet, as InitializeFaceDetAsync does.
 */
package jp.zalvador.luna.features.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;

import com.tzutalin.dlib.VisionDetRet;

import java.util.ArrayList;
import java.util.List;

import jp.zalvador.luna.R;
import jp.zalvador.luna.utils.Logger;

public class BeautyFaceAsync extends AsyncTask<Context, Void, Bitmap> {

    private Bitmap imgBitmap;
    private Bitmap rotateBitmap;
    private BeautyFaceListener beautyFaceListener;

    public BeautyFaceAsync(Bitmap imgBitmap, BeautyFaceListener beautyFaceListener) {
        this.imgBitmap = imgBitmap;
        this.beautyFaceListener = beautyFaceListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listener is called without a null check, so it must be non-null.
        beautyFaceListener.beautyFaceStart();
    }

    @Override
    protected Bitmap doInBackground(Context... contexts) {
        Logger.debug("Start beauty face: " + System.currentTimeMillis());
        if (imgBitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy is needed because Canvas draws into it below; the caller's
        // bitmap is then recycled and must not be used after execute.
        Bitmap imgBitmapFinal = imgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imgBitmap.recycle();

        Logger.debug("Start detect face: " + System.currentTimeMillis());
        boolean isNeedSwap = false;
        List<VisionDetRet> results = FaceDetUtil.getInstance().getFaceDet().detect(imgBitmapFinal);
        // No face found upright: retry with the image rotated by 90 and then by -90 degrees
        if (results == null || results.size() <= 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            rotateBitmap = Bitmap.createBitmap(imgBitmapFinal, 0, 0,
                    imgBitmapFinal.getWidth(), imgBitmapFinal.getHeight(), matrix, true);
            results = FaceDetUtil.getInstance().getFaceDet().detect(rotateBitmap);
            if ((results != null) && (results.size() > 0)) {
                isNeedSwap = true;
            } else {
                // The failed 90-degree copy is freed before the -90 attempt replaces it.
                if ((rotateBitmap != null) && (!rotateBitmap.isRecycled())) {
                    rotateBitmap.recycle();
                }
                matrix = new Matrix();
                matrix.postRotate(-90);
                rotateBitmap = Bitmap.createBitmap(imgBitmapFinal, 0, 0, imgBitmapFinal.getWidth(),
                        imgBitmapFinal.getHeight(), matrix, true);
                results = FaceDetUtil.getInstance().getFaceDet().detect(rotateBitmap);
                if ((results != null) && (results.size() > 0)) {
                    isNeedSwap = true;
                } else {
                    if ((rotateBitmap != null) && (!rotateBitmap.isRecycled())) {
                        rotateBitmap.recycle();
                    }
                }
            }
        }
        // When a rotated image held the faces, the landmark coordinates belong to it, so it
        // becomes the bitmap drawn on and returned, and the upright copy is freed.
        if (isNeedSwap) {
            imgBitmapFinal.recycle();
            imgBitmapFinal = rotateBitmap;
        }
        Logger.debug("End detect face: " + System.currentTimeMillis());

        if (results != null) {
            for (final VisionDetRet ret : results) {

                final float resizeRatio = 1.0f;
                final ArrayList<Point> landmarkArrayList = ret.getFaceLandmarks();
                // The drawing reads landmark indices up to 67, so a face with fewer than 68 points
                // stops the loop and returns the bitmap as drawn so far.
                if (landmarkArrayList == null || landmarkArrayList.size() < 68) {
                    return imgBitmapFinal;
                }

                // In the 68-point layout, 48 to 59 trace the outer lip and 60 to 67 the inner lip.
                Point lipLeftPoint = landmarkArrayList.get(48);
                Point lipRightPoint = landmarkArrayList.get(54);
                Point lipInnerLeftPoint = landmarkArrayList.get(60);
                Canvas canvas = new Canvas(imgBitmapFinal);
                Path path = new Path();
                path.moveTo(lipLeftPoint.x * resizeRatio, lipLeftPoint.y * resizeRatio);
                // This path runs along the outer points 48 to 54, then back along inner points 64
                // down to 60, enclosing the band between the two curves.
                for (int idx = 49; idx < 55; ++idx) {
                    Point point = landmarkArrayList.get(idx);
                    path.lineTo(point.x * resizeRatio, point.y * resizeRatio);
                }
                for (int idx = 64; idx >= 60; --idx) {
                    Point point = landmarkArrayList.get(idx);
                    path.lineTo(point.x * resizeRatio, point.y * resizeRatio);
                }
                path.lineTo(lipLeftPoint.x * resizeRatio, lipLeftPoint.y * resizeRatio);
                path.close();
                canvas.drawPath(path, FaceDetUtil.getInstance().getFaceLandmarkPaintLips());
                path = new Path();
                path.moveTo(lipRightPoint.x * resizeRatio, lipRightPoint.y * resizeRatio);
                for (int idx = 55; idx < 60; ++idx) {
                    Point point = landmarkArrayList.get(idx);
                    path.lineTo(point.x * resizeRatio, point.y * resizeRatio);
                }
                // This closes the second band from point 54 through 55 to 59, over to 48 and 60,
                // then 67 down to 64.
                path.lineTo(lipLeftPoint.x * resizeRatio, lipLeftPoint.y * resizeRatio);
                path.lineTo(lipInnerLeftPoint.x * resizeRatio, lipInnerLeftPoint.y * resizeRatio);
                for (int idx = 67; idx >= 64; --idx) {
                    Point point = landmarkArrayList.get(idx);
                    path.lineTo(point.x * resizeRatio, point.y * resizeRatio);
                }
                path.lineTo(lipRightPoint.x * resizeRatio, lipRightPoint.y * resizeRatio);
                path.close();
                canvas.drawPath(path, FaceDetUtil.getInstance().getFaceLandmarkPaintLips());

                int[] colors = new int[]{contexts[0].getResources().getColor(R.color.colorPinkerCheek),
                        contexts[0].getResources().getColor(R.color.colorPinkerCheekTransparent)};
                float[] positions = new float[]{0.0f, 1.0f};
                // The gradient is defined on a unit circle at the origin; the local matrix set for
                // each oval maps it onto that oval.
                Shader shader = new RadialGradient(0, 0, 1, colors, positions, Shader.TileMode.CLAMP);
                FaceDetUtil.getInstance().getFaceLandmarkPaintCheek().setShader(shader);
                Matrix matrix = new Matrix();

                // Example: points (100,200) and (180,260) are 100 apart, so rx is 25 and ry is
                // 32.5; the centre is (140,230) lifted by rx/4 to (140,223.75).
                float rx = (float) Math.sqrt(Math.pow(landmarkArrayList.get(1).x - landmarkArrayList.get(31).x, 2) +
                        Math.pow(landmarkArrayList.get(1).y - landmarkArrayList.get(31).y, 2)) / 4.0f;
                float ry = rx * 1.3f;
                float cx = (landmarkArrayList.get(1).x + landmarkArrayList.get(31).x) / 2.0f;
                float cy = (landmarkArrayList.get(1).y + landmarkArrayList.get(31).y) / 2.0f - rx / 4.0f;
                canvas.rotate(20, cx, cy);
                // ry sets the horizontal half-size and rx the vertical one, so the oval is 1.3
                // times wider than tall before rotation.
                RectF rectF = new RectF(cx - ry, cy - rx, cx + ry, cy + rx);
                // Translating the origin to the oval centre and then scaling about that centre by
                // the half-sizes stretches the unit circle to the oval's edges, so the colour
                // fades to transparent at the rim.
                matrix.postTranslate(rectF.centerX(), rectF.centerY());
                matrix.postScale(rectF.width() / 2.0f, rectF.height() / 2.0f, rectF.centerX(), rectF.centerY());
                shader.setLocalMatrix(matrix);
                canvas.drawOval(rectF, FaceDetUtil.getInstance().getFaceLandmarkPaintCheek());
                // The canvas rotation is undone so the second cheek starts from an unrotated
                // canvas.
                canvas.rotate(-20, cx, cy);

                rx = (float) Math.sqrt(Math.pow(landmarkArrayList.get(15).x - landmarkArrayList.get(35).x, 2) +
                        Math.pow(landmarkArrayList.get(15).y - landmarkArrayList.get(35).y, 2)) / 4.0f;
                ry = rx * 1.3f;
                cx = (landmarkArrayList.get(15).x + landmarkArrayList.get(35).x) / 2.0f;
                cy = (landmarkArrayList.get(15).y + landmarkArrayList.get(35).y) / 2.0f - rx / 4.0f;
                // The second cheek mirrors the first, using points 15 and 35 and the opposite
                // tilt.
                canvas.rotate(-20, cx, cy);
                rectF = new RectF(cx - ry, cy - rx, cx + ry, cy + rx);
                // The same matrix and shader are reused, so the matrix must be reset before it is
                // rebuilt for this oval.
                matrix.reset();
                matrix.postTranslate(rectF.centerX(), rectF.centerY());
                matrix.postScale(rectF.width() / 2.0f, rectF.height() / 2.0f, rectF.centerX(), rectF.centerY());
                shader.setLocalMatrix(matrix);
                canvas.drawOval(rectF, FaceDetUtil.getInstance().getFaceLandmarkPaintCheek());
                canvas.rotate(20, cx, cy);
            }
        }
        Logger.debug("End beauty face: " + System.currentTimeMillis());

        // Null when the input bitmap was null; otherwise the drawn bitmap, which may be rotated
        // relative to the input.
        return imgBitmapFinal;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        beautyFaceListener.beautyFaceFinish(bitmap);
    }

    public interface BeautyFaceListener {
        void beautyFaceStart();

        void beautyFaceFinish(Bitmap bitmapFinal);
    }
}
