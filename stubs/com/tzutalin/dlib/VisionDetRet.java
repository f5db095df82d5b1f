/*
 * Stand-in for the dlib face landmark library's detection result: one face and its landmarks.
 */
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

public class VisionDetRet {

    private final ArrayList<Point> faceLandmarks;

    VisionDetRet(ArrayList<Point> faceLandmarks) {
        this.faceLandmarks = faceLandmarks;
    }

    /**
     * Unlike dlib's result, this has no face box, label or confidence.
     */
    public ArrayList<Point> getFaceLandmarks() {
        return faceLandmarks;
    }
}
