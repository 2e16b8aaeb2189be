/*
 * Drives CategoryActivity under Robolectric against StatusApiServer, which answers the empty
 * category request with Love (id 1) and Life (id 2). start builds and resumes the activity, then
 * pumps the main looper until the grid holds both tiles. stop shuts the server and clears the
 * proxy settings after each test. The tests cover the first screen, what a tap starts, and the
 * interstitial path, where InterstitialAd.show calls onAdOpened and onAdClosed together.
 */
package landeVo.newlatest20161718;

import static landeVo.newlatest20161718.StatusApiServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import landeVo.newlatest20161718.utils.AppConstant;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    private StatusApiServer api;
    private ActivityController<CategoryActivity> controller;
    private CategoryActivity activity;
    private GridView grid;

    @Before
    public void start() throws Exception {
        api = new StatusApiServer();
        controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        activity = controller.get();
        grid = (GridView) activity.findViewById(R.id.gridView);
        // The answer arrives on the main looper, so the tile count is polled through await rather
        // than read at once.
        await(() -> grid.getAdapter().getCount() == 2);
    }

    @After
    public void stop() {
        api.close();
    }

    @Test
    public void startShowsTheCategoriesServedUnderTheActionBar() {
        // The trailing space is the empty form body in the server's "METHOD uri body" record.
        assertEquals("POST http://www.status-api.example/english_status_api.php ", api.requests.get(0));
        assertEquals("Status Quotes", activity.action_title.getText().toString());
        assertEquals(View.GONE, activity.back.getVisibility());
        assertTrue(activity.findViewById(R.id.adView1) != null);
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals("Life", ((TextView) tile.findViewById(R.id.title)).getText().toString());
        // Nothing marks the ad loaded at start, so a tap here opens the list directly.
        assertFalse(App.getInstance().interstitial.isLoaded());
    }

    @Test
    public void tapOnACategoryOpensItsStatusList() {
        // Position 1 is Life, the second category, so id "2" and the title "Life" travel in the
        // intent.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StausListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(AppConstant.EXTRA_CATEGORY_ID));
        assertEquals("Life", next.getStringExtra(AppConstant.EXTRA_CATEGORY_NAME));
    }

    @Test
    public void loadedInterstitialShowsFirstAndTheListOpensOnceItCloses() throws Exception {
        // markLoaded makes the next tap show the ad first, and the list is started only
        // afterwards, so the start is awaited.
        App.getInstance().interstitial.markLoaded();
        grid.performItemClick(null, 0, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", next.getStringExtra(AppConstant.EXTRA_CATEGORY_ID));
        assertFalse(App.getInstance().interstitial.isLoaded());
        assertFalse(App.isOpen);
        // One tap must start exactly one activity, even on the ad path.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedAdLoadOpensNothing() {
        App.getInstance().interstitial.failToLoad(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resumedAgainTheScreenOpensTheTappedCategoryOnceAndClosesCleanly() throws Exception {
        // The extra pause and resume checks that resuming again does not turn one tap into two
        // starts.
        controller.pause().resume();
        App.getInstance().interstitial.markLoaded();
        grid.performItemClick(null, 1, 1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra(AppConstant.EXTRA_CATEGORY_ID));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Showing the ad cleared loaded, so this tap starts the activity synchronously, with no
        // await.
        grid.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra(AppConstant.EXTRA_CATEGORY_ID));
        controller.pause().stop().destroy();
    }
}
