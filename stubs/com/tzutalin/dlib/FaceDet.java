/*
 * Stand-in for the dlib face landmark detector, a native library that no registry here serves and
 * Robolectric cannot load. Its model is a mean face: 68 landmarks as fractions of the face box, one
 * "x y" line each ('#' starts a comment). The face box is the bounding box of the skin-toned
 * pixels, and the landmarks are the model's points placed in it.
 */
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceDet {

    private final List<PointF> meanFace = new ArrayList<>();

    public FaceDet(String modelPath) {
        try (BufferedReader reader = new BufferedReader(new FileReader(modelPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] xy = line.split("\\s+");
                meanFace.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the face shape model " + modelPath, e);
        }
    }

    /**
     * One result for the skin-toned area of the bitmap, or none when it has no skin tone.
     */
    public List<VisionDetRet> detect(Bitmap bitmap) {
        Rect face = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (isSkin(bitmap.getPixel(x, y))) {
                    if (face == null) {
                        face = new Rect(x, y, x, y);
                    } else {
                        face.union(x, y);
                    }
                }
            }
        }
        if (face == null) {
            return Collections.emptyList();
        }
        ArrayList<Point> landmarks = new ArrayList<>();
        for (PointF point : meanFace) {
            landmarks.add(new Point(Math.round(face.left + point.x * face.width()),
                    Math.round(face.top + point.y * face.height())));
        }
        // This gives at most one result, covering every skin-toned pixel together, where dlib
        // returns one result per face it finds.
        return Collections.singletonList(new VisionDetRet(landmarks));
    }

    /**
     * A common RGB rule for skin in daylight: reddish, neither too dark nor grey.
     */
    private static boolean isSkin(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }
}
