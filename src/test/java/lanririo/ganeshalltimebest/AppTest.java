/*
 * Drives the app through MainActivity for each of the five categories in turn, using parallel
 * arrays indexed by category. image() writes a solid-colour PNG to a temporary folder and puts its
 * file: URL into that category's static URL list, so pages load local files. openPager() taps a
 * category button and a cell, checks the intent the tap produced, and builds the pager from it.
 * waitFor() advances the main looper so background loads can post back, and centre() draws a view
 * to read its middle pixel, which tells a loaded image from the placeholder.
 */
package lanririo.ganeshalltimebest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForGanesha;
import lanririo.ganeshalltimebest.ImagePagerAdapter.PagerAdapterforAll;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.GaneshaFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.HanumanFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.MataDiFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.RadhaKrishnaFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.ShivaFullImages;

/**
 * The app's jobs, each through MainActivity as a person reaches it: the category grids, the
 * full-screen pagers, and the pager's Save, Set As, Share and store buttons in all five.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * BUTTONS, COUNTS, PAGERS and COLOURS share one index order, the same order that list() uses
     * for the URL lists.
     */
    static final String[] BUTTONS = {"Ganesha", "Hanuman", "Radha Krishna", "Shiva", "Mata Di"};
    /**
     * Each count must match its adapter's getCount(), which the grid test checks.
     */
    static final int[] COUNTS = {56, 108, 118, 95, 68};
    static final List<Class<? extends Activity>> PAGERS = Arrays.asList(GaneshaFullImages.class,
            HanumanFullImages.class, RadhaKrishnaFullImages.class, ShivaFullImages.class,
            MataDiFullImages.class);
    // Exact in Glide's RGB_565 decoding, and unlike both placeholders
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
    /**
     * What the centre of a cell shows when its image cannot load.
     */
    static final int PLACE_HOLDER = 0xFFBDBDBD;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MainActivity main;
    /**
     * The folder Save writes to; each Save test leaves it with exactly one file and deletes that
     * file.
     */
    File saved;

    @Before
    public void start() {
        saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Ganesh");
        // setup() runs onCreate, which clears and refills every static list, so one test's changes
        // from image() are wiped before the next test.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The order here must match BUTTONS, or tests would load one category's images while tapping
     * another's button.
     */
    static List<String> list(int category) {
        return Arrays.asList(MainActivity.onlineganesha, MainActivity.onlinehanuman,
                MainActivity.onlinekrishna, MainActivity.onlineshiva, MainActivity.onlinematadi)
                .get(category);
    }

    /** A solid PNG file; its file: URL stands where the image server's URL was. */
    File image(int category, int position) throws IOException {
        // Four pixels are enough because only one flat colour is ever read back.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOURS[category]);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replaces the entry in place, so the list keeps its size and still matches COUNTS.
        list(category).set(position, Uri.fromFile(file).toString());
        return file;
    }

    static View button(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the text as its message unless exactly one view shows it.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    static void click(Activity activity, String text) {
        button(activity, text).performClick();
        // Runs the work the click posted, such as toasts and started activities, before the caller
        // checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (downloads, Glide) post back, until done or ten seconds pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms real sleep, about ten seconds. Each round also moves the
        // looper clock on 500 ms so delayed posts such as fades can run. The loop returns quietly
        // on timeout, and the caller's assertion then fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    static int centre(View view) {
        // The view must already be laid out, since createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Taps the category's button, then its cell n, and starts the activity that the tap asks for. */
    Activity openPager(int category, int n) {
        click(main, BUTTONS[category]);
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // getChildAt(n) is cell n only while the grid is scrolled to the top.
        grid.performItemClick(grid.getChildAt(n), n, n);
        // The shadow records the intent without starting anything, so the pager is built by hand
        // from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PAGERS.get(category).getName(), intent.getComponent().getClassName());
        assertEquals(n, intent.getIntExtra("id", -1));
        // Built from the tap's own intent so the pager reads the same "id" extra.
        return Robolectric.buildActivity(PAGERS.get(category), intent).setup().get();
    }

    @Test
    public void opensOnTheCategoryButtonsAndTheGaneshaGrid() {
        for (String text : BUTTONS) {
            // button() fails unless each text is on screen exactly once.
            button(main, text);
        }
        GridView grid = (GridView) main.findViewById(R.id.grid);
        assertTrue(grid.getAdapter() instanceof ImageAdapterForGanesha);
        // Checks the <server>ganesha/<position>.jpg form that onCreate builds.
        assertEquals(main.getString(R.string.image_server) + "ganesha/0.jpg",
                MainActivity.onlineganesha.get(0));
    }

    @Test
    public void eachButtonShowsItsGridLoadingItsListOverThePlaceholder() throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.grid);
        for (int c = 0; c < 5; c++) {
            list(c).set(0, "file:///missing.png");
            image(c, 1);
            click(main, BUTTONS[c]);
            // Adapter count and list size agree, so every cell has a URL.
            assertEquals(COUNTS[c], grid.getAdapter().getCount());
            assertEquals(COUNTS[c], list(c).size());
            View missing = grid.getChildAt(0).findViewById(R.id.image);
            View loaded = grid.getChildAt(1).findViewById(R.id.image);
            int colour = COLOURS[c];
            waitFor(() -> centre(loaded) == colour);
            assertEquals(BUTTONS[c], colour, centre(loaded));
            // Checked only after the loaded cell finished, so the missing cell has had the same
            // time to fail.
            assertEquals(BUTTONS[c], PLACE_HOLDER, centre(missing));
        }
    }

    @Test
    public void tappingCellNOpensItsCategoryPagerOnPageN() throws Exception {
        for (int c = 0; c < 5; c++) {
            image(c, 4);
            ViewPager pager = openPager(c, 4).findViewById(R.id.pager);
            // The page comes from the "id" extra, here 4.
            assertEquals(4, pager.getCurrentItem());
            assertEquals(COUNTS[c], pager.getAdapter().getCount());
            ImageView page = ((PagerAdapterforAll) pager.getAdapter()).getImageView(4);
            int colour = COLOURS[c];
            waitFor(() -> centre(page) == colour);
            assertEquals(BUTTONS[c], colour, centre(page));
        }
    }

    @Test
    public void saveDownloadsThePageIntoDownloadsGanesh() throws Exception {
        for (int c = 0; c < 5; c++) {
            File source = image(c, 3);
            list(c).set(2, "file:///missing.jpg");
            Activity pager = openPager(c, 2);
            // A download that fails is told as failed, and the next one still saves
            click(pager, "Save");
            // Toasts add up across the loop within one test. Category 0 brings the count to 1 and
            // then 2, and category 1 to 3 and then 4, hence 2c+1 after the failure and 2c+2 after
            // the save.
            int failed = 2 * c + 1;
            waitFor(() -> ShadowToast.shownToastCount() == failed);
            assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
            ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(3);
            click(pager, "Save");
            int toasts = 2 * c + 2;
            waitFor(() -> ShadowToast.shownToastCount() == toasts);
            assertEquals("Image Saved to Downloads Folder.", ShadowToast.getTextOfLatestToast());
            // Exactly one file shows that the failed download left nothing behind.
            File[] files = saved.listFiles();
            assertEquals(1, files.length);
            assertTrue(files[0].getName(), files[0].getName().matches("share_image_\\d+\\.jpg"));
            // The saved bytes must equal the PNG's bytes unchanged.
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(files[0].toPath()));
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
            assertNull(shadowOf(pager).getNextStartedActivity());
            // Deleted so the next category again expects a single file.
            files[0].delete();
        }
    }

    /** The file that a chooser's inner intent hands on, checked to be a JPEG of the page's PNG. */
    File rewrittenJpeg(Uri uri, int category) throws IOException {
        File file = new File(uri.getPath());
        assertEquals(saved, file.getParentFile());
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG was re-encoded, not copied.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        int pixel = BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0);
        // Shifts 0, 8 and 16 compare blue, green and red, each within 8 because JPEG is lossy;
        // alpha is not compared. For Color.RED, shift 16 expects 0xFF and the other two expect 0.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(COLOURS[category] >> shift & 0xFF, pixel >> shift & 0xFF, 8);
        }
        return file;
    }

    @Test
    public void setAsRewritesAsJpegAndOpensTheSetAsChooser() throws Exception {
        for (int c = 0; c < 5; c++) {
            image(c, 3);
            Activity activity = openPager(c, 3);
            click(activity, "Set As");
            ShadowActivity pager = shadowOf(activity);
            // The list also holds the grid's startActivity calls, with request code -1
            waitFor(() -> pager.peekNextStartedActivityForResult().requestCode == 200);
            // Takes the entry that was waited for, with request code 200.
            ShadowActivity.IntentForResult started = pager.getNextStartedActivityForResult();
            assertEquals(200, started.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
            assertEquals("Set As", started.intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
            // The chooser wraps the attach intent that receiving apps get.
            Intent attach = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/jpg", attach.getType());
            rewrittenJpeg(attach.getData(), c).delete();
        }
    }

    @Test
    public void shareRewritesAsJpegAndOpensTheShareChooser() throws Exception {
        for (int c = 0; c < 5; c++) {
            image(c, 3);
            Activity activity = openPager(c, 3);
            click(activity, "Share");
            ShadowActivity pager = shadowOf(activity);
            // Share uses startActivity, with no request code, so the plain started-activity queue
            // is polled.
            waitFor(() -> pager.peekNextStartedActivity() != null);
            Intent chooser = pager.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            rewrittenJpeg((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), c).delete();
            // Toasts are counted from the start of this test, so Share shows none in any of the
            // five pagers.
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void storeButtonOpensTheStorePage() {
        for (int c = 0; c < 5; c++) {
            Activity pager = openPager(c, 0);
            click(pager, "More Apps");
            Intent view = shadowOf(pager).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The store button must open this exact store page URL.
            assertEquals("https://play.google.com/store/apps/details?id=love.quotes.happy.girl&hl=en",
                    view.getDataString());
        }
    }
}
