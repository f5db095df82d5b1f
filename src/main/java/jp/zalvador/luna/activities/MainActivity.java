/*
 * The launcher screen lets the user choose a gallery photo or take a camera photo, then hands the
 * result to the DemoTakeAndLoadPicture editor. onCreate wires both buttons and starts
 * InitializeFaceDetAsync with this activity as its listener. The take-photo button is off between
 * that task's start and finish callbacks. onActivityResult drops cancelled or empty results. A
 * gallery pick reaches the editor as the intent's data URI. A camera result is parked in the Utils
 * singleton, and only the SENT_RUN_BEAUTY_FACE flag goes on the intent.
 */
package jp.zalvador.luna.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import jp.zalvador.luna.R;
import jp.zalvador.luna.features.face.InitializeFaceDetAsync;
import jp.zalvador.luna.utils.Consts;
import jp.zalvador.luna.utils.Utils;

/**
 * The launcher: prepares the face detector, then opens the editor on a chosen photo, or on a
 * camera photo with the beauty face filter.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        InitializeFaceDetAsync.InitializeFaceDetListener {

    /**
     * Kept as a field so the two face-detector callbacks can switch it off and on.
     */
    private View btnTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnChoosePhoto).setOnClickListener(this);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(this);
        // The beauty face filter of a camera photo needs the detector that this prepares.
        new InitializeFaceDetAsync(this).execute(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChoosePhoto) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Asks for one image from external media, filtered by Consts.MIME_TYPE_IMAGE; the
            // returned data URI is what onActivityResult forwards.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Consts.MIME_TYPE_IMAGE);
            startActivityForResult(intent, Consts.REQUEST_CODE_LOAD_IMAGE);
        } else if (v.getId() == R.id.btnTakePhoto) {
            // No EXTRA_OUTPUT is given, so the camera app returns a small bitmap in the "data"
            // extra instead of writing a file; onActivityResult reads that extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Consts.REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera, or a result with no intent, opens nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent editor = new Intent(this, DemoTakeAndLoadPicture.class);
        if (requestCode == Consts.REQUEST_CODE_LOAD_IMAGE) {
            editor.setData(data.getData());
        } else if (requestCode == Consts.REQUEST_CODE_CAMERA) {
            // For a camera photo the editor intent carries no data URI; the bitmap travels through
            // the singleton and the flag tells the editor to filter it.
            Utils.getInstance().setHolderBitmap((Bitmap) data.getExtras().get("data"));
            editor.putExtra(Consts.SENT_RUN_BEAUTY_FACE, true);
        } else {
            // Any other request code opens no editor.
            return;
        }
        startActivity(editor);
    }

    @Override
    public void onInitFaceDetStart() {
        // Choosing a photo stays available while the detector is prepared; only taking one waits
        // for the finish callback.
        btnTakePhoto.setEnabled(false);
    }

    @Override
    public void onInitFaceDetFinish() {
        btnTakePhoto.setEnabled(true);
    }
}
