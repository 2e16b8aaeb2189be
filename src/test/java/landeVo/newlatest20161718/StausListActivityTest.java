/*
 * Drives StausListActivity for the Life category (id "2"), which StatusApiServer answers with
 * three statuses. start opens it with the id and name extras and pumps the main looper until all
 * three rows are listed; stop closes the server. The tests follow a tap to FullScreenActivity
 * directly, through the interstitial, and after a repeated resume, and they check that back
 * finishes the screen.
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
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import landeVo.newlatest20161718.utils.AppConstant;

@RunWith(RobolectricTestRunner.class)
public class StausListActivityTest {

    private StatusApiServer api;
    private ActivityController<StausListActivity> controller;
    private StausListActivity activity;
    private ListView list;

    @Before
    public void start() throws Exception {
        api = new StatusApiServer();
        Intent intent = new Intent().putExtra(AppConstant.EXTRA_CATEGORY_ID, "2")
                .putExtra(AppConstant.EXTRA_CATEGORY_NAME, "Life");
        controller = Robolectric.buildActivity(StausListActivity.class, intent).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void stop() {
        api.close();
    }

    @Test
    public void listShowsTheCategorysStatusesAndATapOpensThemFullScreen() {
        // The form body category_id=2 comes from the category id extra.
        assertEquals("POST http://www.status-api.example/english_status_api.php category_id=2",
                api.requests.get(0));
        assertEquals("Life", activity.action_title.getText().toString());
        assertEquals("Keep going.", list.getAdapter().getItem(1));

        // Tapping row 1 ("Keep going.") passes all three texts and index 1, so the full screen
        // opens on that status.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("Life is short.", "Keep going.", "Smile."),
                next.getSerializableExtra(AppConstant.EXTRA_TEXTS));
        assertEquals(1, next.getIntExtra(AppConstant.EXTRA_SELECTION, -1));

        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedInterstitialShowsFirstAndTheFullScreenOpensOnceItCloses() throws Exception {
        // With the ad loaded, the tap shows the ad first and the full screen starts only
        // afterwards, so the start is awaited.
        App.getInstance().interstitial.markLoaded();
        list.performItemClick(null, 2, 2);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The later start still carries index 2, which comes from selectedIndex because the
        // broadcast carries none.
        assertEquals(2, shadowOf(activity).getNextStartedActivity()
                .getIntExtra(AppConstant.EXTRA_SELECTION, -1));
        assertFalse(App.getInstance().interstitial.isLoaded());
    }

    @Test
    public void resumedAgainTheScreenOpensTheTappedStatusOnceAndClosesCleanly() throws Exception {
        // The extra pause and resume must leave a single registration, so one tap gives one start.
        controller.pause().resume();
        App.getInstance().interstitial.markLoaded();
        list.performItemClick(null, 1, 1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();
        // Running whatever is still queued must start nothing further.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
