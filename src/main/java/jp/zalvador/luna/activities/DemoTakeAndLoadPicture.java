/*
 * Shows one picture on a GL view and lets the user add a filter, a frame, icons and background
 * overlays, then save, share or delete the result. Once the GL surface exists, the picture is
 * loaded from the intent: either decoded from its URI, or taken from the Utils holder and run
 * through BeautyFaceAsync first. The bitmap overload of showImage records the displayed size.
 * setNewBackground, the frame layout and photoSortView all use that size. The panel fragments
 * report back through the listener methods here, which update the fields that saveImage later
 * reads. saveImage flattens the GL result, frame, icons and overlays into a new JPEG and reports
 * through a callback that the click handlers post to the UI thread.
 */
package jp.zalvador.luna.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.zalvador.luna.R;
import jp.zalvador.luna.features.face.BeautyFaceAsync;
import jp.zalvador.luna.fragments.GridViewAdditionItemFragment;
import jp.zalvador.luna.fragments.background.effect.BackgroundEffectFragment;
import jp.zalvador.luna.fragments.background.frame.BackgroundFrameFragment;
import jp.zalvador.luna.fragments.filter.CameraFilterListFragment;
import jp.zalvador.luna.fragments.filter.FilterListFragment;
import jp.zalvador.luna.fragments.filter.NormalFilterListFragment;
import jp.zalvador.luna.fragments.icon.IconImageFragment;
import jp.zalvador.luna.objects.AdditionItem;
import jp.zalvador.luna.objects.BackgroundFrameItem;
import jp.zalvador.luna.utils.Consts;
import jp.zalvador.luna.utils.Logger;
import jp.zalvador.luna.utils.Utils;
import jp.zalvador.luna.view.BottomMenusView;
import jp.zalvador.luna.view.PhotoSortView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Implements the listener interfaces of the bottom panels and of BeautyFaceAsync; each callback
 * below updates the fields of this activity, and saveImage builds the output from those fields.
 */
public class DemoTakeAndLoadPicture extends BaseActivity implements View.OnClickListener, BeautyFaceAsync.BeautyFaceListener,
        BackgroundEffectFragment.OnDeleteBackgroundEffect, BackgroundEffectFragment.OnHideBackgroundEffectFragment,
        BackgroundFrameFragment.OnDeleteBackgroundFrame, BackgroundFrameFragment.OnHideBackgroundFrameFragment,
        GridViewAdditionItemFragment.OnSelectedAdditionItem, IconImageFragment.OnDeleteIconImage,
        IconImageFragment.OnHideIconImageFragment, FilterListFragment.OnFilterSelected, FilterListFragment.OnHideFilterFragment {

    /**
     * GL view that shows currentImageBitmap with the current filter config; saveImage reads its
     * rendered result back rather than using currentImageBitmap directly.
     */
    private ImageGLSurfaceView mImageView;
    /**
     * Decoded source picture; it is null until loaded, which surfaceCreated uses to choose between
     * loading from the intent and reattaching it, and it is recycled in onDestroy.
     */
    private Bitmap currentImageBitmap;
    /**
     * Picture that share and delete act on; set from the intent data, then switched to the newly
     * written file after each successful save.
     */
    private Uri currentPhotoUri;
    /**
     * View holding the added icons; saveImage scales its drawing cache onto the output.
     */
    private PhotoSortView photoSortView;
    private BackgroundEffectFragment backgroundEffectFragment;
    private BackgroundFrameFragment backgroundFrameFragment;
    private IconImageFragment iconImageFragment;
    private FilterListFragment filterListFragment;
    private ImageView imgBackgroundImage;
    // Whether the beauty face filter is run on the image
    boolean isRunBeautyFace = false;
    /**
     * Overlay views added by setNewBackground, in order; saveImage draws each one's drawing cache
     * over the output, and deleteBackgroundEffect removes entries from here and from
     * relativeLayoutScreenImg together.
     */
    private ArrayList<View> listBackground = new ArrayList<>();
    private RelativeLayout relativeLayoutScreenImg;
    /**
     * The origin pair is the displayed picture size computed in showImage. The other pair is the
     * current size used to lay out overlays and icons; it switches to the frame view's size while
     * a frame is shown and is restored from the origin pair when the frame goes.
     */
    private int heightPicture, widthPicture, originPictureHeight, originPictureWidth;
    /**
     * Background resource id from the intent extra; -1 means none, and any other value makes
     * deleteBackgroundEffect keep the first list entry.
     */
    private int idBackground = -1;
    /**
     * When true, a successful save deletes the file at the previous currentPhotoUri.
     */
    private boolean isReplaceOldImage = false;
    /**
     * Frame chosen in the frame panel; while it is non-null, saveImage composes the picture inside
     * that frame.
     */
    private BackgroundFrameItem backgroundFrameItem;
    /**
     * Filter config string applied to mImageView; it is empty by default and is reapplied whenever
     * the bitmap is set again.
     */
    private String currentFilterConfig = "";


    /**
     * Decodes the picture behind imgUri, then hands it to the bitmap overload. Google Photos URIs
     * are read as a stream through the content resolver; other URIs are resolved to a file path
     * and decoded from the file. A failed decode leaves currentImageBitmap null, which the bitmap
     * overload turns into a toast and finish.
     */
    private void showImage(Uri imgUri) {
        // Kiem tra xem image anh thuoc google phano lai binh thuong
        if (Utils.getInstance().isGooglePhotosUri(imgUri)) {
            try {
                InputStream is = getContentResolver().openInputStream(imgUri);
                // openInputStream can return null; with nothing to decode, the screen closes.
                if (is == null) {
                    showToast(R.string.cannot_show_image);
                    finish();
                    return;
                }
                currentImageBitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToast(R.string.cannot_show_image);
                finish();
                return;
            } catch (IOException e) {
                // Only close can throw here, after the bitmap is already decoded, so showing
                // continues with it.
                e.printStackTrace();
            }
        } else {
            String imgPath = Utils.getInstance().getPath(this, imgUri);
            currentImageBitmap = BitmapFactory.decodeFile(imgPath);
        }
        // Stored before display so a later save, share or delete acts on this picture.
        currentPhotoUri = imgUri;
        showImage(currentImageBitmap);
    }

    /**
     * Displays a decoded bitmap and records its on-screen size. For a landscape bitmap the width
     * fills the view and the height keeps the aspect ratio: 4000x3000 in a 1080-wide view gives
     * 3000*1080/4000 = 810. Square and portrait bitmaps take the view's full width and height.
     * Both size pairs are reset, so any frame sizing is dropped, and a background from the intent
     * is laid out again at the new size.
     */
    private void showImage(Bitmap bitmap) {
        // A picture that cannot be decoded closes the screen, as an unreadable Google Photos one does.
        if (bitmap == null) {
            showToast(R.string.cannot_show_image);
            finish();
            return;
        }
        currentImageBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        // Reapplies the filter chosen so far, so a new bitmap does not lose it.
        mImageView.setFilterWithConfig(currentFilterConfig);
        if (bitmap.getWidth() > bitmap.getHeight()) {
            originPictureWidth = mImageView.getWidth();
            originPictureHeight = bitmap.getHeight() * mImageView.getWidth() / bitmap.getWidth();
        } else {
            originPictureHeight = mImageView.getHeight();
            originPictureWidth = mImageView.getWidth();
        }
        heightPicture = originPictureHeight;
        widthPicture = originPictureWidth;
        // Only positive ids are laid out; -1 means none was sent.
        if (idBackground > 0) {
            setNewBackground(idBackground);
        }
    }


    /**
     * Lets saveImage report completion from its asynchronous read-back; the flag is false when
     * there is no usable bitmap or the file could not be written.
     */
    private interface OnSaveResult {
        void onSaveResult(boolean isSuccessful);
    }

    /**
     * Reads the rendered result from mImageView and places it inside the frame if one is chosen.
     * It then draws the icons and each overlay on top, writes the file and reports through
     * onSaveResult. Loading is shown here, but only the caller's callback hides it.
     */
    private void saveImage(final OnSaveResult onSaveResult) {
        if (currentImageBitmap == null || currentImageBitmap.isRecycled()) {
            onSaveResult.onSaveResult(false);
            return;
        }
        // While a save is running the progress bar is visible, so a second tap returns without any
        // callback.
        if (findViewById(R.id.pbLoading).getVisibility() == View.VISIBLE)
            return;
        // Shows only the progress bar, not the full loading cover; it also marks the save as
        // running for the check above.
        showLoading(View.VISIBLE, true);
        // Lưu màn hình ảnh
        mImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap bmp) {
                Bitmap resultBitmap;
                Canvas draw;
// Kiem tra xem khung c có hay không
                if (backgroundFrameItem != null) {
                    // Lấy ảnh khung mới
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inScaled false keeps the frame at its file's pixel size, so the
                    // contentInFrame values are added to its own pixel dimensions without density
                    // scaling.
                    opts.inScaled = false;
                    Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),
                            backgroundFrameItem.resourcesImageId, opts);
                    // Lấy tile mới của ảnh
                    float newImageContentWidth = backgroundFrameItem.contentInFrameWidth;
                    // Content width comes from the frame item, and the height keeps the picture's
                    // aspect: width 800 with a 1600x1200 result gives 800*1200/1600 = 600.
                    float newImageContentHeight = newImageContentWidth * bmp.getHeight() / bmp.getWidth();
                    // Scale ảnh cũ
                    Bitmap scaledImageBitmap = Bitmap.createScaledBitmap(bmp, Math.round(newImageContentWidth),
                            Math.round(newImageContentHeight), false);
                    // Vị trí trái và trên của content ảnh
                    float leftMargin = frameBitmap.getWidth() / 2 + backgroundFrameItem.contentInFrameLeft;
                    // contentInFrameLeft is an offset from the frame's horizontal centre, and
                    // contentInFrameMiddle is one from its vertical centre, on which the picture
                    // is centred. For a 1000x1200 frame, middle 0 and content height 600: top =
                    // 600 + 0 - 300 = 300.
                    float topMargin = frameBitmap.getHeight() / 2 + backgroundFrameItem.contentInFrameMiddle - newImageContentHeight / 2;
                    // The output takes the frame's size and config, so the frame, not the picture,
                    // fixes the saved dimensions.
                    resultBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), frameBitmap.getConfig());
                    draw = new Canvas(resultBitmap);
                    // Draw ảnh cũ và khung
                    draw.drawBitmap(scaledImageBitmap, leftMargin, topMargin, null);
                    // The frame is drawn after the picture so the frame's opaque parts cover the
                    // picture.
                    draw.drawBitmap(frameBitmap, new Matrix(), null);
                    // recycle tất cả các ảnh không dùng
                    bmp.recycle();
                    // The read-back bitmap and the intermediate bitmaps are recycled here; only
                    // resultBitmap is drawn on from now on.
                    scaledImageBitmap.recycle();
                    frameBitmap.recycle();
                } else {
                    // Without a frame, the read-back bitmap is copied into a new mutable bitmap of
                    // the same size so the later layers can be drawn on it.
                    resultBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                    draw = new Canvas(resultBitmap);
                    draw.drawBitmap(bmp, new Matrix(), null);
                    bmp.recycle();
                }


// Kiem tra icon xem có hay không thì vẽ
                if (photoSortView.isAddedImage()) {
                    // The drawing cache holds the icons as laid out on screen; it is stretched to
                    // the output's width and height, so positions map proportionally from screen
                    // to file.
                    photoSortView.setDrawingCacheEnabled(true);

                    Bitmap scaledIconsBitmap = Bitmap.createScaledBitmap(photoSortView.getDrawingCache(),
                            resultBitmap.getWidth(), resultBitmap.getHeight(), false);
                    draw.drawBitmap(scaledIconsBitmap, new Matrix(), null);
                    // The cache is destroyed and disabled again so the view does not keep the
                    // extra bitmap.
                    photoSortView.destroyDrawingCache();
                    photoSortView.setDrawingCacheEnabled(false);
                    scaledIconsBitmap.recycle();
                }

// Kiem tra xem images có hay không thì vẽ
                if (listBackground.size() > 0) {
                    // Overlays are drawn after the icons, in list order, each stretched to the
                    // full output size.
                    for (View effectView :
                            listBackground) {
                        effectView.setDrawingCacheEnabled(true);
                        Bitmap scaledBackgroundEffectBitmap = Bitmap.createScaledBitmap(effectView.getDrawingCache(),
                                resultBitmap.getWidth(), resultBitmap.getHeight(), false);
                        draw.drawBitmap(scaledBackgroundEffectBitmap, new Matrix(), null);
                        effectView.destroyDrawingCache();
                        effectView.setDrawingCacheEnabled(false);
                        scaledBackgroundEffectBitmap.recycle();
                    }

                }


                // Tạo file ảnh mới
                File pictureFile = Utils.getInstance().getOutputMediaFile(Utils.MEDIA_TYPE_IMAGE);
                // Lưu file vào system
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    boolean isWritten;
                    // The stream is closed in finally, so it is released even if compress throws.
                    try {
                        isWritten = resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        fos.close();
                    }
                    // compress reports a failed write by returning false; turning that into an
                    // IOException sends both failure kinds to the same false callback.
                    if (!isWritten) {
                        throw new IOException("Cannot write " + pictureFile);
                    }
                    resultBitmap.recycle();
                    // Kiểm tra nếu thay previous image
                    // The old file goes only once the new one is written, and not when a save in
                    // the same second has written the new one over it.
                    if (isReplaceOldImage && !Uri.fromFile(pictureFile).equals(currentPhotoUri)) {
                        // Xóa file ảnh cũ
                        Utils.getInstance().deleteFile(DemoTakeAndLoadPicture.this, currentPhotoUri);
                    }
                    // Registers the new file with the media scanner so gallery apps can list it.
                    Utils.getInstance().scanMediaStorage(DemoTakeAndLoadPicture.this, new String[]{pictureFile.getAbsolutePath()});
                    // Later shares and deletes, and a later replacing save, now refer to the file
                    // just written.
                    currentPhotoUri = Uri.fromFile(pictureFile);
                    onSaveResult.onSaveResult(true);
                } catch (FileNotFoundException e) {
                    // On failure, currentPhotoUri keeps pointing at the previous file.
                    onSaveResult.onSaveResult(false);
                    e.printStackTrace();
                } catch (IOException e) {
                    onSaveResult.onSaveResult(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the file at currentPhotoUri, which after a save is the saved copy. It then clears
     * the icons, the frame image and the overlays before closing the screen.
     */
    private void deletePhoto() {
        Utils.getInstance().deleteFile(this, currentPhotoUri);
        showToast(R.string.deleted);
        if (photoSortView != null) {
            photoSortView.removeAllImages();
        }
        if (imgBackgroundImage.getDrawable() != null) {
            imgBackgroundImage.setImageDrawable(null);
        }
        if (relativeLayoutScreenImg.getChildCount() > 0) {
            relativeLayoutScreenImg.removeAllViews();
            // A new list replaces the old one because removeAllViews has already detached every
            // overlay.
            listBackground = new ArrayList<>();
        }
        finish();
    }

    /**
     * Reads the options sent by the caller and loads the picture. With beauty face on, the bitmap
     * comes from the Utils holder and is processed by BeautyFaceAsync, which reports through
     * beautyFaceStart and beautyFaceFinish. Otherwise the intent's data URI is decoded and shown
     * at once, and the loading cover is hidden.
     */
    private void getImageDataFromIntent() {
        // Lấy dữ liệu ảnh
        Bundle bundle = getIntent().getExtras();
        // Reset first, so a missing bundle means no beauty face.
        isRunBeautyFace = false;
        if (bundle != null) {
            isRunBeautyFace = bundle.getBoolean(Consts.SENT_RUN_BEAUTY_FACE, false);
            isReplaceOldImage = bundle.getBoolean(Consts.SENT_REPLACE_IMAGE, false);
            idBackground = bundle.getInt(Consts.SENT_ID_BACKGROUND, -1);
            currentFilterConfig = bundle.getString(Consts.SENT_FILTER_CONFIG, "");
        }
        // The data URI is kept even on the beauty-face path, so a replacing save, share and delete
        // still point at it.
        currentPhotoUri = getIntent().getData();

        if (isRunBeautyFace) {
            // Lấy từ holder
            currentImageBitmap = Utils.getInstance().getHolderBitmap();
            // Chạy face beautyfilter
            new BeautyFaceAsync(currentImageBitmap, this).execute(this);
        } else {
            // Show file ảnh lên
            showImage(getIntent().getData());
            // Ẩn loading
            showLoading(View.GONE, false);
        }
    }

    /**
     * visibility always goes to the progress bar; it goes to the full loading cover only when
     * onlyProgressbar is false.
     */
    private void showLoading(int visibility, boolean onlyProgressbar) {
        if (!onlyProgressbar) {
            findViewById(R.id.flLoading).setVisibility(visibility);
        }
        findViewById(R.id.pbLoading).setVisibility(visibility);
    }

    /**
     * Sends the media URI with ACTION_SEND limited to appPackage, wrapped in a chooser.
     */
    private void createShareIntent(String type, Uri mediaPath, String appPackage) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, mediaPath);
        share.setPackage(appPackage);
        startActivity(Intent.createChooser(share, "Share to"));
    }

    /**
     * Asks which app to share to; the order of the list must match the switch below, where indexes
     * 0, 1 and 2 map to the three package constants.
     */
    private void shareToSocial() {
        final String[] listApp = {getResources().getString(R.string.facebook_name),
                getResources().getString(R.string.instagram_name),
                getResources().getString(R.string.twitter_name)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sharing_title).setItems(listApp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String appPackage = "";
                switch (which) {
                    case 0:
                        appPackage = Consts.FACEBOOK_APP_PACKAGE;
                        break;
                    case 1:
                        appPackage = Consts.INSTAGRAM_APP_PACKAGE;
                        break;
                    case 2:
                        appPackage = Consts.TWITTER_APP_PACKAGE;
                        break;
                    default:
                        break;
                }
                // currentPhotoUri is the file written by the save that led here.
                createShareIntent(Consts.MIME_TYPE_IMAGE, currentPhotoUri, appPackage);
            }
        });
        builder.show();
    }

    /**
     * Finds the views and wires the surface callback and the click listeners; the picture itself
     * loads only once the GL surface exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_take_and_load_picture);
        relativeLayoutScreenImg = findViewById(R.id.rlScreenImg);
        BottomMenusView bottomMenusView = findViewById(R.id.bottomMenusView);
        photoSortView = findViewById(R.id.photoIcon);
        mImageView = findViewById(R.id.mainImageView);
        imgBackgroundImage = findViewById(R.id.imgBackgroundImage);
        // Khi chuẩn bị hết surface thì hiển thị lên
        mImageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                Logger.debug("Image surface is created");
                // On first creation there is no bitmap yet, so loading starts; loading touches
                // views, so it is posted to the UI thread.
                if (currentImageBitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getImageDataFromIntent();
                        }
                    });
                } else {
                    // When the surface is created again after onPause has released the view, the
                    // kept bitmap and filter are pushed back instead of being reloaded.
                    mImageView.setImageBitmap(currentImageBitmap);
                    mImageView.setFilterWithConfig(currentFilterConfig);
                }
            }
        });
        // set display mode
        mImageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // Set trang thai hiển thị hoặc ẩn cho các menu
        bottomMenusView.setImgIconVisibility(View.VISIBLE);
        bottomMenusView.setImgFrameVisibility(View.VISIBLE);
        // INVISIBLE hides capture but keeps its space in the menu layout.
        bottomMenusView.setImgCaptureVisibility(View.INVISIBLE);
        // xu ly click
        bottomMenusView.setImgIconOnClickListener(this);
        bottomMenusView.setImgEffectOnClickListener(this);
        bottomMenusView.setImgFilterOnClickListener(this);
        bottomMenusView.setImgFrameOnClickListener(this);
        findViewById(R.id.imgSave).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.imgDeleteImage).setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mImageView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view is released before it pauses; surfaceCreated sets the image again on return.
        mImageView.release();
        mImageView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the source picture unless it is already recycled.
        if (currentImageBitmap != null && !currentImageBitmap.isRecycled())
            currentImageBitmap.recycle();

    }

    /**
     * Adds one overlay view that shows resourceId as its background, sized to the current picture
     * height and centred vertically. The resource is decoded only to read its pixel size and is
     * recycled at once. Any earlier overlays are removed first, following deleteBackgroundEffect's
     * rule on the first entry.
     */
    public void setNewBackground(int resourceId) {
        ImageView iv = new ImageView(getApplicationContext());
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        iv.setBackground(getResources().getDrawable(resourceId));
        // Lấy kích thước ảnh
        int heightImgBackground = backgroundBitmap.getHeight();
        int widthImgBackground = backgroundBitmap.getWidth();
        backgroundBitmap.recycle();
        Logger.info("img " + heightPicture + "| " + widthPicture + " backgorund" + heightImgBackground + " |" + widthImgBackground);
        // So sánh với kích thước cũ
        if (heightImgBackground > heightPicture) {
            iv.setScaleY(1 - heightPicture / heightImgBackground);
        } else if (heightPicture > heightImgBackground) {
            // A picture taller than the resource stretches it by the ratio: 810 over 540 gives
            // scaleY 1.5; widths follow the same pattern.
            iv.setScaleY((float) heightPicture / heightImgBackground);
        }
        if (widthImgBackground > widthPicture) {
            iv.setScaleX(1 - widthPicture / widthImgBackground);
        } else if (widthImgBackground < widthPicture) {
            iv.setScaleX((float) widthPicture / widthImgBackground);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPicture);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iv.setLayoutParams(lp);
        // Delete background cũ
        deleteBackgroundEffect();
        // tạo mới
        listBackground.add(iv);
        // Added to both the list and the layout, because the list is what saveImage draws.
        relativeLayoutScreenImg.addView(iv);
    }

    /**
     * Routes bottom-menu and toolbar taps. Each panel button fills its container with a fragment,
     * slides the container in and slides the other panels out. The effect and icon panels open
     * only once a picture is loaded. Save and share both go through saveImage, and delete asks for
     * confirmation first.
     */
    @Override
    public void onClick(final View v) {
        if (v != null) {
            if (v.getId() == R.id.imgEffect) {
                // Lọc background
                if (currentImageBitmap != null) {
                    if (backgroundEffectFragment == null) {
                        backgroundEffectFragment = new BackgroundEffectFragment();
                    }
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // replace runs every time this panel opens, unlike the filter and frame
                    // panels, which are replaced only when no fragment with their tag is attached.
                    fragmentTransaction.replace(R.id.llFragmentBackgroundEffect, backgroundEffectFragment, BackgroundEffectFragment.TAG);
                    fragmentTransaction.commit();
                    // Them hieu ung
                    Utils.getInstance().slideViewInFromBottom(this, findViewById(R.id.llFragmentBackgroundEffect));
                    // an cac cai khac
                    onHideFilterFragment();
                    onHideBackgroundFrameFragment();
                    onHideIconImageFragment();
                }
            } else if (v.getId() == R.id.imgIcon) {
                // Only when an image is loaded
                if (currentImageBitmap != null) {
                    // show bottom view
                    if (iconImageFragment == null) {
                        iconImageFragment = new IconImageFragment();
                    }
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.llFragmentIcon, iconImageFragment, IconImageFragment.TAG);
                    fragmentTransaction.commit();
                    Utils.getInstance().slideViewInFromBottom(this, findViewById(R.id.llFragmentIcon));

                    // An cac cai khac
                    onHideFilterFragment();
                    onHideBackgroundFrameFragment();
                    onHideBackgroundEffectFragment();
                }
            } else if (v.getId() == R.id.imgShare) {
                // Save the image, then share it
                saveImage(new OnSaveResult() {
                    @Override
                    public void onSaveResult(boolean isSuccessful) {
                        // The result can arrive from inside the read-back callback, so hiding
                        // loading and opening the share dialog are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(View.GONE, false);
                                if (isSuccessful) {
                                    shareToSocial();
                                } else {
                                    showToast(R.string.cannot_save);
                                }
                            }
                        });
                    }
                });
            } else if (v.getId() == R.id.imgSave) {
                saveImage(new OnSaveResult() {
                    @Override
                    public void onSaveResult(boolean isSuccessful) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hides both the progress bar and the loading cover, whatever
                                // showLoading set before.
                                showLoading(View.GONE, false);
                                if (isSuccessful) {
                                    showToast(R.string.saved);
                                } else {
                                    showToast(R.string.cannot_save);
                                }
                            }
                        });
                    }
                });
            } else if (v.getId() == R.id.imgDeleteImage) {
                // Show dialog xác nhận
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.confirm)
                        .setMessage(R.string.delete_image_confirm_message)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                deletePhoto();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            } else if (v.getId() == R.id.imgFilter) {
                // The kind of filter list is fixed at first creation: camera filters when beauty
                // face ran, normal ones otherwise.
                if (filterListFragment == null) {
                    if (isRunBeautyFace) {
                        filterListFragment = new CameraFilterListFragment();
                    } else {
                        filterListFragment = new NormalFilterListFragment();
                    }
                }
                // Marks the current filter in the list before it is shown.
                filterListFragment.setSelectedFilter(currentFilterConfig);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Replate nếu chưa có thì replate còn ko thì bỏ qua
                if (fragmentManager.findFragmentByTag(FilterListFragment.TAG) == null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.llFragmentFilter, filterListFragment, FilterListFragment.TAG);
                    fragmentTransaction.commit();
                }
                Utils.getInstance().slideViewInFromBottom(this, findViewById(R.id.llFragmentFilter));

                // An cac cai khac
                onHideBackgroundEffectFragment();
                onHideIconImageFragment();
                onHideBackgroundFrameFragment();
                onHideBackgroundEffectFragment();
            } else if (v.getId() == R.id.imgFrame) {
                if (backgroundFrameFragment == null) {
                    backgroundFrameFragment = new BackgroundFrameFragment();
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Replate nếu chưa có thì replate còn ko thì bỏ qua
                if (fragmentManager.findFragmentByTag(BackgroundFrameFragment.TAG) == null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.llFragmentBackgroundFrame, backgroundFrameFragment, BackgroundFrameFragment.TAG);
                    fragmentTransaction.commit();
                }
                Utils.getInstance().slideViewInFromBottom(this, findViewById(R.id.llFragmentBackgroundFrame));
                // An cac cai khac
                onHideBackgroundEffectFragment();
                onHideIconImageFragment();
                onHideFilterFragment();
            }
        }

    }

    /**
     * Called by BeautyFaceAsync before it works; shows the full loading cover.
     */
    @Override
    public void beautyFaceStart() {
        showLoading(View.VISIBLE, false);
    }

    @Override
    public void beautyFaceFinish(Bitmap bitmap) {
        // The processed bitmap replaces currentImageBitmap and is laid out as in showImage;
        // loading is hidden afterwards.
        showImage(bitmap);
        showLoading(View.GONE, false);
    }


    @Override
    public void onDeleteBackgroundEffect() {
        deleteBackgroundEffect();
    }


    /**
     * Takes the frame off the screen. The GL view goes back to full width and natural height with
     * no margins, the frame image is cleared, and the current size falls back to the size computed
     * in showImage.
     */
    @Override
    public void onDeleteBackgroundFrame() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(layoutParams);
        imgBackgroundImage.setImageDrawable(null);
        // Lấy kích thước gốc
        widthPicture = originPictureWidth;
        heightPicture = originPictureHeight;

    }

    /**
     * Removes overlay views from both the layout and listBackground. It starts at index 0, or at
     * index 1 when idBackground is not -1, so that the first entry stays.
     */
    private void deleteBackgroundEffect() {
        int i = 0;
        if (idBackground != -1) {
            i = 1;
        }
        for (; i < listBackground.size(); i++) {
            relativeLayoutScreenImg.removeView(listBackground.get(i));
            listBackground.remove(i);
        }
    }

    @Override
    public void onHideBackgroundEffectFragment() {
        Utils.getInstance().slideViewOutFromTop(this, findViewById(R.id.llFragmentBackgroundEffect));
    }

    @Override
    public void onHideBackgroundFrameFragment() {
        Utils.getInstance().slideViewOutFromTop(this, findViewById(R.id.llFragmentBackgroundFrame));
    }

    @Override
    public void onDeleteIconImage() {
        photoSortView.removeImage();
    }

    @Override
    public void onHideIconImageFragment() {
        Utils.getInstance().slideViewOutFromTop(this, findViewById(R.id.llFragmentIcon));
    }

    /**
     * Applies an item picked in a panel, by its type. A frame clears icons and overlays, stores
     * the frame, loads its image and then fits the GL view inside it. An icon is added over the
     * picture. A background effect first removes any frame and its icons, then adds an overlay.
     */
    @Override
    public void onSelectedAdditionItem(AdditionItem additionItem) {
        if (additionItem != null) {
            if (additionItem.type == AdditionItem.TYPE_FRAME_BACKGROUND) {
                photoSortView.removeAllImages();
                if (listBackground.size() > 0) {
                    deleteBackgroundEffect();
                }
                // Only a BackgroundFrameItem carries the frame geometry used for layout and
                // saving.
                if (additionItem instanceof BackgroundFrameItem) {
                    backgroundFrameItem = (BackgroundFrameItem) additionItem;
                }

                // load khung
                Glide.with(this)
                        .load(additionItem.resourcesImageId)
                        .apply(new RequestOptions().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves the failure to Glide's default handling.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Positions the GL view where the frame's content area falls on
                                // screen, scaling the stored values by screenWidth / frameWidth:
                                // 1080 / 1440 = 0.75. A content width of 800 becomes 600, and the
                                // height keeps the picture's aspect: 600*810/1080 = 450. The
                                // margins match saveImage: left is the screen centre plus the
                                // scaled left offset; top is half the loaded drawable's height
                                // plus the scaled middle offset, minus half the content height.
                                if (backgroundFrameItem != null) {
                                    // Lấy chiều rộng màn hình
                                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                                    // Lấy phần nội dung ảnh
                                    int oldImageContentWidth = originPictureWidth;
                                    int oldImageContentHeight = originPictureHeight;
                                    // Tính toán lại tỉ lệ
                                    float scaleRatio = screenWidth / (float)backgroundFrameItem.frameWidth;
                                    // Lấy kích thước ảnh và scale lại
                                    float newFrameHeight = resource.getIntrinsicHeight();
                                    float newImageContentWidth = backgroundFrameItem.contentInFrameWidth * scaleRatio;
                                    float newImageContentHeight = newImageContentWidth* oldImageContentHeight / oldImageContentWidth;
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                                    layoutParams.width = Math.round(newImageContentWidth);
                                    layoutParams.height = Math.round(newImageContentHeight);
                                    int leftMargin = screenWidth / 2 + Math.round(backgroundFrameItem.contentInFrameLeft * scaleRatio);
                                    int topMargin = Math.round(newFrameHeight / 2
                                            + (backgroundFrameItem.contentInFrameMiddle * scaleRatio)
                                            - (newImageContentHeight / 2));
                                    layoutParams.setMargins(leftMargin, topMargin, 0, 0);
                                    mImageView.setLayoutParams(layoutParams);
                                    // Set kích thước mới
                                    heightPicture = imgBackgroundImage.getMaxHeight();
                                    widthPicture = imgBackgroundImage.getMaxWidth();
                                    setLayoutPhotoSortView(heightPicture, widthPicture);
                                }
                                // false lets Glide still put the drawable into imgBackgroundImage.
                                return false;
                            }
                        })
                        .into(imgBackgroundImage);
            } else if (additionItem.type == AdditionItem.TYPE_ICON) {
                // photoSortView is sized to the current picture or frame size before the icon goes
                // in.
                setLayoutPhotoSortView(heightPicture, widthPicture);
                photoSortView.addImages(this, getResources().getDrawable(additionItem.resourcesImageId));
            } else if (additionItem.type == AdditionItem.TYPE_BACKGROUND_EFFECT) {
                // Choosing an effect drops the frame item, so saveImage will not compose a frame.
                backgroundFrameItem = null;
                // Kiểm tra xem có khung chưa
                if (imgBackgroundImage.getDrawable() != null) {
                    imgBackgroundImage.setImageDrawable(null);
                    // The GL view's layout goes back to full width, natural height and no margins,
                    // undoing the frame layout.
                    RelativeLayout.LayoutParams old_layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                    old_layoutParams.setMargins(0, 0, 0, 0);
                    old_layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    old_layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mImageView.setLayoutParams(old_layoutParams);
                    heightPicture = originPictureHeight;
                    widthPicture = originPictureWidth;
                    // Delete icon nếu có
                    photoSortView.removeAllImages();
                }
                // Add background
                setNewBackground(additionItem.resourcesImageId);
            }
        }

    }

    @Override
    public void onFilterSelected(String filterConfig) {
        // Stored so showImage and a recreated surface reapply it, and so the filter panel can mark
        // it when reopened.
        currentFilterConfig = filterConfig;
        if (mImageView != null) {
            mImageView.setFilterWithConfig(filterConfig);
        }
    }

    @Override
    public void onHideFilterFragment() {
        Utils.getInstance().slideViewOutFromTop(this, findViewById(R.id.llFragmentFilter));
    }

    /**
     * Sets photoSortView's layout size so icons are placed over the area that the picture or frame
     * covers.
     */
    public void setLayoutPhotoSortView(int height, int width) {
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) photoSortView.getLayoutParams();
        parms.height = height;
        parms.width = width;
        photoSortView.setLayoutParams(parms);
    }


}
