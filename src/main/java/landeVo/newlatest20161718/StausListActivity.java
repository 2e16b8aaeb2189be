/*
 * Shows one category's statuses in a list and opens them full screen on a tap, with an
 * interstitial ad first when one is loaded. onCreate posts the category id from the intent, and
 * onTaskCompleted appends the answer to texts, the list the adapter shows. A tap saves its index
 * in selectedIndex and then either shows the ad or opens FullScreenActivity at once. When the ad
 * is shown, the receiver that onResume registers for App.ONSHOWADBRODCAST3 opens it later from the
 * saved index. registered tracks that receiver so it is unregistered at most once.
 */
package landeVo.newlatest20161718;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import landeVo.newlatest20161718.utils.AppConstant;
import landeVo.newlatest20161718.utils.L;
import landeVo.newlatest20161718.utils.RequestApiController;

import org.json.JSONArray;

/**
 * Lists the statuses of the category named in the intent; a tap opens them full screen.
 */
public class StausListActivity extends BaseActivity implements RequestApiController.AsyncTaskCompleteListener {

    private ArrayAdapter<String> adapter;
    private static final int REQUEST_LOAD_LIST = 1002;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater.inflate(R.layout.activity_status_list, flContainer);
        action_title.setText(getIntent().getStringExtra(AppConstant.EXTRA_CATEGORY_NAME));
        // The adapter wraps the texts list itself, so rows appear by adding to texts and calling
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Saved for the receiver, because the broadcast carries no index.
                selectedIndex = index;
                next(index);
            }
        });

        onloadList();
    }

    int selectedIndex;
    boolean registered;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because unregistering a receiver that is not registered throws
        // IllegalArgumentException, and loadnext may already have unregistered it.
        if (registered) {
            unregisterReceiver(receiver);
        }
    }

    ArrayList<String> texts = new ArrayList<>();

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("App.ONSHOWADBRODCAST3");
            loadnext(selectedIndex);
        }
    };

    /**
     * Opens FullScreenActivity with the whole list and the chosen position; for example, index 1
     * of three statuses shows the second. The receiver is unregistered first, so a later broadcast
     * cannot open the screen a second time; onResume registers it again when this screen comes
     * back.
     */
    public void loadnext(int index) {
        if (registered) {
            unregisterReceiver(receiver);
            registered = false;
        }
        Intent i = new Intent(this, FullScreenActivity.class);
        // texts is an ArrayList, so it travels as a Serializable extra.
        i.putExtra(AppConstant.EXTRA_TEXTS, texts);
        i.putExtra(AppConstant.EXTRA_SELECTION, index);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.screenindex = 3;
        // Registering only when not already registered keeps exactly one registration across
        // repeated pause and resume, or a return from FullScreenActivity.
        if (!registered) {
            registerReceiver(receiver, new IntentFilter(App.ONSHOWADBRODCAST3));
            registered = true;
        }
    }

    public void next(int index) {
        // With an ad loaded, the full screen opens only when the receiver hears the broadcast;
        // otherwise it opens straight away.
        if (App.getInstance().interstitial.isLoaded()) {
            App.getInstance().showAd();
        } else {
            loadnext(index);
        }
    }

    private void onloadList() {
        // The "url" entry names the endpoint, and the category id is the only other entry; the
        // tests see it sent as the form body category_id=2.
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", AppConstant.API_URL);
        map.put(AppConstant.EXTRA_CATEGORY_ID, getIntent().getStringExtra(AppConstant.EXTRA_CATEGORY_ID));
        // The constructor starts the request by itself; the answer comes back through this
        // activity's onTaskCompleted or onError with request code 1002.
        new RequestApiController(this, map, true, REQUEST_LOAD_LIST, AppConstant.M_POST, this);
    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading,
                                int requestCode) {
        // Each array element is read as a string and appended. A response that is not a JSON
        // array, such as the null given when offline, ends in the catch and leaves the list as it
        // was. Because each answer is appended rather than replacing the list, a second answer
        // would duplicate the rows.
        try {
            JSONArray jarr = new JSONArray(response);
            for (int i = 0; i < jarr.length(); i++) {
                texts.add(jarr.getString(i));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {
    }
}
