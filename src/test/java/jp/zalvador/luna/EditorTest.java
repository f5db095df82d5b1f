/*
 * Robolectric tests of the DemoTakeAndLoadPicture editor. Before each test a 400x300 sky PNG is
 * written under DCIM, and open starts the editor on it, with extra flags when a test needs them.
 * Each test drives buttons, picker pages and dialogs through click and pick, which let the main
 * looper settle after every step so animations and layouts are done before asserting. The tests
 * cover the filter list, background effects, frames, stickers, saving and sharing, a save that
 * fails, deletion, unreadable pictures, and picker fragments that refuse a host lacking their
 * callbacks.
 */
package jp.zalvador.luna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import jp.zalvador.luna.activities.DemoTakeAndLoadPicture;
import jp.zalvador.luna.activities.MainActivity;
import jp.zalvador.luna.fragments.background.effect.BackgroundEffectFragment;
import jp.zalvador.luna.fragments.background.effect.BackgroundEffectNewFragment;
import jp.zalvador.luna.fragments.background.frame.BackgroundFrameFragment;
import jp.zalvador.luna.fragments.background.frame.BackgroundFrameNewFragment;
import jp.zalvador.luna.fragments.filter.NormalFilterListFragment;
import jp.zalvador.luna.fragments.icon.IconImageFragment;
import jp.zalvador.luna.fragments.icon.IconNewFragment;
import jp.zalvador.luna.utils.Consts;
import jp.zalvador.luna.view.PhotoSortView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Colours read back from drawn pictures: RED where the first sticker lies, GOLD at the frame's
     * edge outside its window in the saved picture.
     */
    private static final int GOLD = Color.rgb(0xD4, 0xA0, 0x17);
    private static final int RED = Color.rgb(0xE5, 0x39, 0x35);
    private File photo;
    private DemoTakeAndLoadPicture editor;

    @Before
    public void writePhoto() throws Exception {
        // A fresh file each test, so the tests that delete or replace it can check this exact
        // path.
        photo = Host.pictureFile(new File(Environment.getExternalStorageDirectory(), "DCIM/sky.png"), 400, 300);
    }

    private static Intent editorIntent(Uri picture) {
        return new Intent(RuntimeEnvironment.getApplication(), DemoTakeAndLoadPicture.class).setData(picture);
    }

    private void open(Intent extras) {
        // The extras are merged into an intent whose data is the photo's file URI; Host.openEditor
        // returns only once the loading view is gone.
        editor = Host.openEditor(editorIntent(Uri.fromFile(photo)).putExtras(extras));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // Settling lets slide animations and the layout passes after them finish, so visibility
        // and sizes are final.
        Host.settle();
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    /** Taps item i of the first page of the picker that holds the given page type. */
    private void pick(String pickerTag, Class<? extends Fragment> page, int i) {
        // The picker is found by tag in the activity's manager, and its pages in that picker's
        // child manager; the first child of the asked type is used.
        for (Fragment fragment : editor.getSupportFragmentManager().findFragmentByTag(pickerTag)
                .getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                GridView grid = (GridView) fragment.getView();
                // performItemClick needs an item view, so one is built from the grid's adapter;
                // the listener gets position i with id i.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                Host.settle();
                return;
            }
        }
        // Reached only when no child of the asked type exists.
        fail(page + " is not shown");
    }

    @Test
    public void filterListSelectsAndHides() throws Exception {
        open(new Intent());
        click(R.id.imgFilter);
        ViewGroup list = (ViewGroup) view(R.id.llFilterList);
        assertEquals(View.VISIBLE, view(R.id.llFragmentFilter).getVisibility());
        // A photo opened without the camera flag gets one row per entry of
        // NORMAL_FILTER_EFFECT_CONFIG_LIST.
        assertEquals(Consts.NORMAL_FILTER_EFFECT_CONFIG_LIST.length, list.getChildCount());
        list.getChildAt(3).performClick();
        // The applied config is read by reflection from the main image view's private filterConfig
        // field; row 3 must apply entry 3 of the list.
        Field config = view(R.id.mainImageView).getClass().getDeclaredField("filterConfig");
        config.setAccessible(true);
        assertEquals(Consts.NORMAL_FILTER_EFFECT_CONFIG_LIST[3], config.get(view(R.id.mainImageView)));
        // Only the clicked row's thumbnail ends up selected; every other row is cleared.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(i == 3, list.getChildAt(i).findViewById(R.id.imgFilterThumb).isSelected());
        }
        // A tap on viewForClick closes the filter panel.
        click(R.id.viewForClick);
        assertEquals(View.GONE, view(R.id.llFragmentFilter).getVisibility());
    }

    @Test
    public void backgroundEffectIsAddedReplacedAndDeleted() {
        open(new Intent());
        click(R.id.imgEffect);
        ViewGroup screen = (ViewGroup) view(R.id.rlScreenImg);
        pick(BackgroundEffectFragment.TAG, BackgroundEffectNewFragment.class, 0);
        View first = screen.getChildAt(0);
        // The effect screen holds at most one effect: a second pick replaces the child view
        // instead of adding one.
        assertEquals(1, screen.getChildCount());
        pick(BackgroundEffectFragment.TAG, BackgroundEffectNewFragment.class, 1);
        assertEquals(1, screen.getChildCount());
        assertNotEquals(first, screen.getChildAt(0));
        click(R.id.imgDeleteAdditionItem);
        // Deleting leaves the effect screen empty.
        assertEquals(0, screen.getChildCount());
    }

    private ImageView addFrame01() {
        click(R.id.imgFrame);
        pick(BackgroundFrameFragment.TAG, BackgroundFrameNewFragment.class, 0);
        ImageView frame = (ImageView) view(R.id.imgBackgroundImage);
        // The frame drawable may appear only after later looper turns, so this waits for it, then
        // settles the relayout it causes.
        Host.idleUntil(() -> frame.getDrawable() != null);
        Host.settle();
        return frame;
    }

    @Test
    public void frameFitsThePictureIntoItsWindowUntilDeleted() {
        open(new Intent());
        ImageView frame = addFrame01();
        // frame01 is 400 px with a 320 px window at 40 px, shown 320 px wide: scale 0.8.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view(R.id.mainImageView).getLayoutParams();
        // 256 and 32 are 320 and 40 times 0.8; 192 keeps the 400x300 photo's 4:3 ratio at 256
        // wide.
        assertEquals(256, params.width);
        assertEquals(192, params.height);
        assertEquals(32, params.leftMargin);
        assertEquals(64, params.topMargin);
        click(R.id.imgDeleteAdditionItem);
        assertNull(frame.getDrawable());
        // Deleting the frame clears it and lets the image view fill its parent again.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, view(R.id.mainImageView).getLayoutParams().width);
    }

    @Test
    public void stickersAreAddedDraggedAndRemoved() {
        open(new Intent());
        click(R.id.imgIcon);
        pick(IconImageFragment.TAG, IconNewFragment.class, 0);
        PhotoSortView layer = (PhotoSortView) view(R.id.photoIcon);
        // The layer's centre, where addImages places a sticker when it is first drawn.
        int x = layer.getWidth() / 2, y = layer.getHeight() / 2;
        assertEquals(RED, drawn(layer).getPixel(x, y));
        long now = SystemClock.uptimeMillis();
        // One gesture: down on the sticker grabs it, move shifts its bounds 80 px right, up drops
        // it. All events share one timestamp, which PhotoSortView never reads.
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 80, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 80, y, 0));
        // The old spot is fully transparent (0), so the layer draws nothing besides its stickers.
        assertEquals(0, drawn(layer).getPixel(x, y));
        assertEquals(RED, drawn(layer).getPixel(x + 80, y));
        pick(IconImageFragment.TAG, IconNewFragment.class, 1);
        // Delete removes only the sticker added last, so one is left until the second delete.
        click(R.id.imgDeleteAdditionItem);
        assertTrue(layer.isAddedImage());
        click(R.id.imgDeleteAdditionItem);
        assertFalse(layer.isAddedImage());
    }

    private static Bitmap drawn(View view) {
        // ARGB_8888 keeps alpha, so an empty pixel reads as 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The same folder Utils.getOutputMediaFile writes new pictures to.
     */
    private static File savedPicturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Consts.APP_FOLDER_HOLD_PICTURE);
    }

    private File save() {
        click(R.id.imgSave);
        File[] saved = savedPicturesFolder().listFiles();
        // The newest file by modification time is taken as the one just saved; a missing folder
        // makes listFiles return null and the test fails.
        Arrays.sort(saved, Comparator.comparingLong(File::lastModified));
        return saved[saved.length - 1];
    }

    @Test
    public void saveDrawsFramePhotoStickerAndEffectIntoANewJpeg() {
        // SENT_ID_BACKGROUND opens the editor with an effect already added; SENT_REPLACE_IMAGE
        // makes a successful save remove the original photo, checked below.
        open(new Intent().putExtra(Consts.SENT_ID_BACKGROUND, R.drawable.background_effect_01)
                .putExtra(Consts.SENT_REPLACE_IMAGE, true));
        addFrame01();
        click(R.id.imgIcon);
        pick(IconImageFragment.TAG, IconNewFragment.class, 0);
        File file = save();
        assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertFalse(photo.exists());
        Bitmap result = BitmapFactory.decodeFile(file.getPath());
        // The saved picture is 400x400, the frame's size rather than the photo's 400x300.
        assertEquals(400, result.getWidth());
        assertEquals(400, result.getHeight());
        // x 20 lies on the frame outside its window, which starts at x 40; (300, 150) lies on the
        // photo and the centre lies on the sticker.
        assertNear(GOLD, result.getPixel(20, 200));
        assertNear(Host.SKY, result.getPixel(300, 150));
        assertNear(RED, result.getPixel(200, 200));
        assertNear(Color.rgb(0xFF, 0xD7, 0x00), result.getPixel(100, 100));
    }

    private static void assertNear(int expected, int actual) {
        // Sum of the absolute red, green and blue differences, ignoring alpha; below 24 allows for
        // JPEG loss, e.g. 7 off in every channel gives 21 and passes.
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), distance < 24);
    }

    @Test
    public void aSaveThatCannotWriteKeepsThePhotoItWouldReplace() throws Exception {
        open(new Intent().putExtra(Consts.SENT_REPLACE_IMAGE, true));
        // A plain file where the pictures folder should be: the new picture can't be written.
        File folder = savedPicturesFolder();
        folder.getParentFile().mkdirs();
        // True only if nothing was there, so the save meets a plain file rather than a folder.
        assertTrue(folder.createNewFile());
        click(R.id.imgSave);
        assertEquals(editor.getString(R.string.cannot_save), ShadowToast.getTextOfLatestToast());
        // The failed save shows cannot_save and leaves the photo it would have replaced.
        assertTrue(photo.exists());
    }

    @Test
    public void shareSavesThenSendsTheNewFileToThePickedApp() {
        open(new Intent());
        // Sharing saves first, so the newest saved file is the one shared.
        click(R.id.imgShare);
        File file = save();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share dialog lists three targets; item 1 aims the send at INSTAGRAM_APP_PACKAGE.
        assertEquals(3, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 1, 1);
        // The started activity is a chooser holding the ACTION_SEND intent in its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Consts.INSTAGRAM_APP_PACKAGE, send.getPackage());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndCloses() {
        open(new Intent());
        click(R.id.imgDeleteImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(photo.exists());
        click(R.id.imgDeleteImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(photo.exists());
        assertEquals(editor.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backgroundFromTheIntentIsAddedAtThePictureHeight() {
        open(new Intent().putExtra(Consts.SENT_ID_BACKGROUND, R.drawable.background_effect_04));
        ViewGroup screen = (ViewGroup) view(R.id.rlScreenImg);
        assertEquals(1, screen.getChildCount());
        // A 400x300 photo shown 320 px wide is 240 px high.
        assertEquals(240, screen.getChildAt(0).getHeight());
    }

    @Test
    public void unreadablePicturesCloseTheEditor() throws Exception {
        // NoPhotos is registered under the Google Photos authority and answers every query with
        // null, so the first URI yields no picture; the second is a file that is not an image.
        // Both must end in the cannot_show_image toast and a finishing editor.
        Robolectric.buildContentProvider(NoPhotos.class).create("com.google.android.apps.photos.content");
        File notAPicture = new File(photo.getParentFile(), "notes.jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        for (Uri uri : new Uri[]{Uri.parse("content://com.google.android.apps.photos.content/1"), Uri.fromFile(notAPicture)}) {
            DemoTakeAndLoadPicture closed = Robolectric.buildActivity(DemoTakeAndLoadPicture.class, editorIntent(uri)).setup().get();
            // Finishing happens after later looper turns, so the test waits for it.
            Host.idleUntil(closed::isFinishing);
            assertEquals(closed.getString(R.string.cannot_show_image), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void savingBeforeThePictureIsShownSaysCannotSave() {
        Intent intent = editorIntent(Uri.fromFile(photo));
        // The editor is built without waiting for the loading view, so its picture is not shown
        // yet when save is clicked.
        DemoTakeAndLoadPicture early = Robolectric.buildActivity(DemoTakeAndLoadPicture.class, intent).create().start().resume().get();
        early.findViewById(R.id.imgSave).performClick();
        assertEquals(early.getString(R.string.cannot_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickersFailAtAttachWithoutTheHostCallbacks() {
        // Each picker is paired with the interface its attach error must name; MainActivity
        // implements none of them.
        Object[][] cases = {
                {new NormalFilterListFragment(), "FilterListFragment.OnFilterSelected"},
                {new BackgroundEffectFragment(), "BackgroundEffectFragment.OnDeleteBackgroundEffect"},
                {new BackgroundFrameFragment(), "BackgroundFrameFragment.OnDeleteBackgroundFrame"},
                {new IconImageFragment(), "IconImageFragment.OnDeleteIconImage"},
                {new IconNewFragment(), "GridViewAdditionItemFragment.OnSelectedAdditionItem"}};
        for (Object[] c : cases) {
            // A fresh host each time: a fragment that failed to attach stays pending in its manager.
            FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
            try {
                host.getSupportFragmentManager().beginTransaction().add((Fragment) c[0], null).commitNow();
                fail(c[0] + " attached");
            } catch (ClassCastException e) {
                // The exception message must end with "must implement " and that interface's name.
                assertTrue(e.getMessage(), e.getMessage().endsWith("must implement " + c[1]));
            }
        }
    }

    /** A Google Photos provider whose pictures are gone. */
    public static class NoPhotos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A null cursor gives the editor no row to read a picture from.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
