/*
 * Prepares face detection off the UI thread: it makes sure the landmark model file exists on disk,
 * copying it from raw resources when missing, then sets up the shared detector and paints with
 * colours from the given Context. The optional listener hears of the start and the end on the UI
 * thread, after which face detection can run.
 */
package jp.zalvador.luna.features.face;

import android.content.Context;
import android.os.AsyncTask;

import com.tzutalin.dlib.Constants;

import java.io.File;

import jp.zalvador.luna.R;
import jp.zalvador.luna.utils.Utils;

public class InitializeFaceDetAsync extends AsyncTask<Context, Void, Void> {

    private InitializeFaceDetListener initializeFaceDetListener;

    public InitializeFaceDetAsync(InitializeFaceDetListener initializeFaceDetListener) {
        this.initializeFaceDetListener = initializeFaceDetListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (initializeFaceDetListener != null) {
            initializeFaceDetListener.onInitFaceDetStart();
        }
    }

    @Override
    protected Void doInBackground(Context... contexts) {
        // The copy happens only when no file is at the model path, so an existing file is used as
        // it is.
        if (!new File(Constants.getFaceShapeModelPath()).exists()) {
            Utils.getInstance().copyFileFromRawToOthers(contexts[0], R.raw.shape_predictor_68_face_landmarks,
                    Constants.getFaceShapeModelPath());
        }
        // The model file must be in place before this call, since the detector is built from that
        // path.
        FaceDetUtil.getInstance().initFaceDet(Constants.getFaceShapeModelPath(),
                contexts[0].getResources().getColor(R.color.colorPinkerLips),
                contexts[0].getResources().getColor(R.color.colorPinkerCheek));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Unlike BeautyFaceAsync, a null listener is allowed here and simply skipped.
        if (initializeFaceDetListener != null) {
            initializeFaceDetListener.onInitFaceDetFinish();
        }
    }

    public interface InitializeFaceDetListener {
        void onInitFaceDetStart();

        void onInitFaceDetFinish();
    }
}
