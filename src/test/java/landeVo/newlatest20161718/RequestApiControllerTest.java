/*
 * Exercises RequestApiController from a bare activity, through a listener that records each
 * callback in calls as "completed" or "error", the response and the request code. Every request
 * uses request code 7, and the map's "url" entry names the endpoint while the other entries become
 * parameters. The cases cover no network with and without the progress flag, a server answering
 * 500, and a GET whose parameters are encoded into the query.
 */
package landeVo.newlatest20161718;

import static landeVo.newlatest20161718.StatusApiServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import landeVo.newlatest20161718.utils.AppConstant;
import landeVo.newlatest20161718.utils.RequestApiController;

@RunWith(RobolectricTestRunner.class)
public class RequestApiControllerTest {

    private final List<String> calls = new ArrayList<>();
    private final RequestApiController.AsyncTaskCompleteListener listener =
            new RequestApiController.AsyncTaskCompleteListener() {
                @Override
                public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
                    calls.add("completed " + response + " " + requestCode);
                }

                @Override
                public void onError(Object response, boolean requestLoading, int requestCode) {
                    calls.add("error " + response + " " + requestCode);
                }
            };
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    private void send(Map<String, String> map, boolean progress, String method) {
        new RequestApiController(activity, map, progress, 7, method, listener);
    }

    private static Map<String, String> request(String url) {
        // TreeMap keeps the keys sorted, so a comes before category_id in the query.
        Map<String, String> map = new TreeMap<>();
        map.put("url", url);
        return map;
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null while no dialog has been shown, which await reads as not yet done.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void offlineShowsConnectionLostAndOkReportsTheError() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        send(request(AppConstant.API_URL), false, AppConstant.M_POST);
        // Without the progress flag, being offline completes synchronously with a null response.
        assertEquals("[completed null 7]", calls.toString());

        send(request(AppConstant.API_URL), true, AppConstant.M_POST);
        assertEquals(activity.getString(R.string.connection_lost_message), latestDialogMessage());
        // OK leads to onError, and the call is recorded once the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[completed null 7, error null 7]", calls.toString());
    }

    @Test
    public void failingServerShowsTheTimeoutDialog() throws Exception {
        try (StatusApiServer api = new StatusApiServer()) {
            // The server still sends its body with status 500, yet the listener gets no call and
            // the timeout message is shown.
            api.status = 500;
            send(request(AppConstant.API_URL), true, AppConstant.M_POST);
            String timeout = activity.getString(R.string.connection_timeout);
            await(() -> timeout.equals(latestDialogMessage()));
            assertEquals(1, api.requests.size());
            assertEquals("[]", calls.toString());
        }
    }

    @Test
    public void getAppendsTheEncodedQueryToTheUrl() throws Exception {
        try (StatusApiServer api = new StatusApiServer()) {
            Map<String, String> map = request(AppConstant.API_URL + "?");
            map.put("a", "x y");
            map.put(AppConstant.EXTRA_CATEGORY_ID, "2&3");
            send(map, false, AppConstant.M_GET);
            await(() -> !calls.isEmpty());
            // A space encodes as + and & as %26, so "2&3" stays one value and does not split into
            // a second parameter. A GET has no body, hence the trailing space.
            assertEquals("GET " + AppConstant.API_URL + "?a=x+y&category_id=2%263 ", api.requests.get(0));
            // The empty body matches the server's "" entry, so the GET is answered with the
            // categories.
            assertEquals("[completed " + StatusApiServer.CATEGORIES + " 7]", calls.toString());
        }
    }
}
