package jp.zalvador.luna.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide helpers for files, media and the sliding picker holders.
 */
public class Utils {
    /**
     * The only type that getOutputMediaFile accepts.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Duration, in milliseconds, of both the slide in and the slide out.
     */
    private static final long SLIDE_DURATION = 250;

    /**
     * Created when the class loads, so getInstance is never null and every caller shares one
     * holderBitmap.
     */
    private static final Utils ourInstance = new Utils();

    /**
     * The camera picture that the launcher hands to the editor in the same process.
     */
    private Bitmap holderBitmap;

    public static Utils getInstance() {
        return ourInstance;
    }

    /**
     * Google Photos content is read through the ContentResolver, since it has no file path.
     */
    public boolean isGooglePhotosUri(Uri uri) {
        // Comparing from the constant's side means a URI without an authority gives false instead
        // of throwing.
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * The file path behind a file URI, or behind a media store content URI (its DATA column); null
     * when the media store has no such row.
     */
    public String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The query may give a null cursor, hence the check. try-with-resources closes a non-null
        // cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    /**
     * A new file in the public pictures folder's APP_FOLDER_HOLD_PICTURE folder, named after the
     * current time; null for a type other than MEDIA_TYPE_IMAGE.
     */
    public File getOutputMediaFile(int type) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Consts.APP_FOLDER_HOLD_PICTURE);
        // A folder that cannot be made is only logged. Writing to the returned file then fails, as
        // aSaveThatCannotWriteKeepsThePhotoItWouldReplace expects.
        if (!folder.exists() && !folder.mkdirs()) {
            Logger.error("Cannot create " + folder);
        }
        // Locale.US keeps the name's characters the same whatever the device locale.
        String timeStamp = new SimpleDateFormat(Consts.SIMPLE_DATETIME_FORMAT, Locale.US).format(new Date());
        return new File(folder, Consts.IMAGE_PREFIX + timeStamp + Consts.JPEG_SUFFIX);
    }

    /**
     * Deletes the picture behind the URI and lets the media store know that it is gone.
     */
    public void deleteFile(Context context, Uri uri) {
        String path = getPath(context, uri);
        // The media store is told only when the delete really happened, and never for a URI
        // without a path.
        if (path != null && new File(path).delete()) {
            scanMediaStorage(context, new String[]{path});
        }
    }

    public void scanMediaStorage(Context context, String[] paths) {
        // Without MIME types or a callback, the scan goes on in the background and nothing waits
        // for it.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    public Bitmap getHolderBitmap() {
        return holderBitmap;
    }

    public void setHolderBitmap(Bitmap holderBitmap) {
        this.holderBitmap = holderBitmap;
    }

    /**
     * Shows the view by sliding it up from the bottom of the screen.
     */
    public void slideViewInFromBottom(Context context, View view) {
        // Cancelling first stops a running slide out. Its end action does not run on cancel, so it
        // cannot hide the view after it is shown here.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        // Starting one screen height below its place keeps the view offscreen at first, whatever
        // its own size.
        view.setTranslationY(context.getResources().getDisplayMetrics().heightPixels);
        view.animate().translationY(0).setDuration(SLIDE_DURATION);
    }

    /**
     * Hides the view by sliding it down out of the screen; a hidden view stays as it is.
     */
    public void slideViewOutFromTop(Context context, final View view) {
        // A GONE or INVISIBLE view is left alone, so hiding twice does not restart the slide.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().translationY(context.getResources().getDisplayMetrics().heightPixels)
                .setDuration(SLIDE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // GONE rather than INVISIBLE, so the hidden view takes no layout space and
                        // no touches.
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Copies a raw resource to the given path, creating its folder when missing.
     */
    public void copyFileFromRawToOthers(Context context, int rawId, String path) {
        File file = new File(path);
        // The mkdirs result is not checked. A folder that is still missing makes FileOutputStream
        // throw, which is logged below.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // read waits for at least one byte, so the loop ends only at end of stream, where read
            // gives -1.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Errors are logged and not rethrown, so the caller gets no result either way.
            Logger.error("Cannot copy raw resource to " + path, e);
        }
    }
}
