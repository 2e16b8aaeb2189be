/*
 * Checks FullScreenActivity opened on five statuses at position 2: the pager and its counters,
 * copy, share, saving a JPEG of the page, and setting it as the wallpaper. open builds the
 * activity as visible and runs the looper for a second, so the pager has laid out its pages before
 * any test reads sizes or children. currentPage picks the shown page by its title text, because
 * the pager holds neighbouring pages as children too. Native graphics mode gives the drawn bitmaps
 * real pixels, which brightPixels counts to tell that text was drawn.
 */
package landeVo.newlatest20161718;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import landeVo.newlatest20161718.utils.AppConstant;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenActivityTest {

    private final ArrayList<String> texts = new ArrayList<>(Arrays.asList(
            "First status", "Second status", "Third status", "Fourth status", "Fifth status"));
    private FullScreenActivity activity;
    private ViewPager pager;
    private TextView navigator;

    @Before
    public void open() {
        // Selection 2 is the third of the five texts, which the counter shows as 3/5.
        Intent intent = new Intent().putExtra(AppConstant.EXTRA_TEXTS, texts)
                .putExtra(AppConstant.EXTRA_SELECTION, 2);
        activity = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().visible().get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        navigator = (TextView) activity.findViewById(R.id.activity_wizard_media_possition);
        layout();
    }

    private static void layout() {
        // idleFor also moves the looper clock on by a second, so delayed layout work runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View currentPage() {
        // Child order does not follow item order, so each child's title is matched against the
        // current item's text instead.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView title = (TextView) page.findViewById(R.id.title);
            if (title.getText().toString().equals(texts.get(pager.getCurrentItem()))) {
                return page;
            }
        }
        throw new AssertionError("no page for the current item");
    }

    @Test
    public void pagerOpensOnTheTappedStatusAndOffersTheAdEveryThirdChange() {
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/5", activity.number.getText().toString());
        // One dot per status, with the current one filled, and each dot followed by two spaces.
        assertEquals("○  ○  ●  ○  ○  ", navigator.getText().toString());

        App.getInstance().interstitial.markLoaded();
        // The changes from 2 to 3 and then to 4 leave the loaded ad alone; the third change, back
        // to 3, shows it, and showing clears loaded.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(4, false);
        layout();
        assertEquals("5/5", activity.number.getText().toString());
        assertEquals("○  ○  ○  ○  ●  ", navigator.getText().toString());
        assertTrue(App.getInstance().interstitial.isLoaded());
        pager.setCurrentItem(3, false);
        assertFalse(App.getInstance().interstitial.isLoaded());
    }

    @Test
    public void copyPutsTheCurrentStatusOnTheClipboard() {
        activity.save.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Third status", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCurrentStatusThroughAChooser() {
        activity.share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertEquals("Third status", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    /** The device's media store as an app of this target sees it: it takes the file's path. */
    static class MediaStoreStandIn extends ContentProvider {
        /**
         * The values of the last insert, so the test can read the file path the activity recorded.
         */
        ContentValues inserted;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Gives back a row URI with id 1, so the caller sees the insert succeed.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void saveWritesAJpegOfThePageIntoTheAppFolder() throws Exception {
        MediaStoreStandIn media = new MediaStoreStandIn();
        // Registering under MediaStore.AUTHORITY sends the activity's insert through the content
        // resolver to this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Read before the click so that its size can be compared with the saved image.
        View l1 = currentPage().findViewById(R.id.l1);
        currentPage().findViewById(R.id.save).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());

        // The file goes into a folder named after the app under external storage; exactly one file
        // named IMG_ plus digits is expected.
        File[] saved = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.jpg"));
        assertEquals(saved[0].getAbsolutePath(), media.inserted.getAsString(MediaStore.Images.Media.DATA));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // Every JPEG starts with the bytes FF D8, its start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The image matches l1's size, not the window's, so only that view is captured.
        assertEquals(l1.getWidth(), image.getWidth());
        assertEquals(l1.getHeight(), image.getHeight());
        // More than 50 pixels with a blue channel above 200 shows that text was drawn into the
        // bitmap.
        assertTrue("the status text is drawn", brightPixels(image) > 50);
    }

    @Test
    public void captureimageSavesTheCurrentPageAfterSwiping() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn());
        // Moving to item 4 first shows that the capture follows the pager's current item, not the
        // one it opened on.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(4, false);
        layout();
        activity.captureimage();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());

        File[] saved = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name)).listFiles();
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(currentPage().getWidth(), image.getWidth());
        assertEquals(currentPage().getHeight(), image.getHeight());
    }

    @Test
    public void setwallSetsThePageScaledToTheDisplayAsTheWallpaper() {
        currentPage().findViewById(R.id.setwall).performClick();
        assertEquals("Image set as wallpaper", ShadowToast.getTextOfLatestToast());

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The wallpaper has the display's full pixel size, so the page image is scaled to fit it.
        assertEquals(metrics.widthPixels, wallpaper.getWidth());
        assertEquals(metrics.heightPixels, wallpaper.getHeight());
        assertTrue("the status text is drawn", brightPixels(wallpaper) > 50);
    }

    /**
     * Counts pixels whose lowest byte, the blue channel of an ARGB colour, is above 200; for
     * example, white 0xFFFFFFFF has 255 and counts, while black 0xFF000000 has 0 and does not.
     */
    private static int brightPixels(Bitmap bitmap) {
        int bright = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if ((bitmap.getPixel(x, y) & 0xFF) > 200) {
                    bright++;
                }
            }
        }
        return bright;
    }
}
