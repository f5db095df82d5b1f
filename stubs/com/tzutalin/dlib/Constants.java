/*
 * Stand-in for the dlib face landmark library's Constants: where the face shape model lives.
 */
package com.tzutalin.dlib;

import android.os.Environment;

import java.io.File;

public final class Constants {

    private Constants() {
    }

    /**
     * The model file on external storage, which the app copies there from its raw resources.
     */
    public static String getFaceShapeModelPath() {
        return new File(Environment.getExternalStorageDirectory(), "shape_predictor_68_face_landmarks.dat")
                .getAbsolutePath();
    }
}
