/*
 * Shows categories from AppConstant.API_URL in a grid and opens StausListActivity with the chosen
 * category's id and title. The list is requested through RequestApiController with this activity
 * as listener; onTaskCompleted parses the JSON into clist, which the adapter shares by reference.
 * A tap goes through the interstitial first. If one is loaded, App shows it, and after it closes
 * App broadcasts ONSHOWADBRODCAST1. The receiver then opens the category remembered in
 * selectedIndex. onResume marks this as screen 1 and registers the receiver; loadnext and
 * onDestroy unregister it.
 */
package landeVo.newlatest20161718;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import landeVo.newlatest20161718.Model.Cateogy;
import landeVo.newlatest20161718.utils.AppConstant;
import landeVo.newlatest20161718.utils.L;
import landeVo.newlatest20161718.utils.RequestApiController;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends BaseActivity implements RequestApiController.AsyncTaskCompleteListener {

    private MyListAdapter adapter;
    /**
     * Request code that onTaskCompleted matches to recognise the category list response.
     */
    private static final int REQUEST_LOAD_LIST = 1001;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater.inflate(R.layout.activity_gallery, flContainer);
        action_title.setText(getString(R.string.app_name));
        back.setVisibility(View.GONE);
        // The adapter holds the same clist object, so items appended later show up once
        // notifyDataSetChanged is called.
        adapter = new MyListAdapter(this, clist);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Remembered because, when an ad is shown, navigation happens later in the
                // receiver, which no longer has the tapped index.
                selectedIndex = index;
                next(index);
            }
        });

        onloadList();
    }

    int selectedIndex;
    /**
     * Tracks whether receiver is registered. This prevents double registration, and prevents
     * unregistering a receiver that isn't registered, which Android rejects with an
     * IllegalArgumentException.
     */
    boolean registered;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registered) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Filled only by onTaskCompleted, which appends; a second response would add its items after
     * the first.
     */
    ArrayList<Cateogy> clist = new ArrayList<>();

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("App.ONSHOWADBRODCAST1");
            loadnext(selectedIndex);
        }
    };

    /**
     * Unregisters first so that a broadcast arriving while the next screen is in front can't open
     * another one; onResume registers again on return.
     */
    public void loadnext(int index) {
        if (registered) {
            unregisterReceiver(receiver);
            registered = false;
        }
        Intent i = new Intent(this, StausListActivity.class);
        // The index comes straight from the grid, so it must be within clist; both id and title
        // are taken from the same entry.
        i.putExtra(AppConstant.EXTRA_CATEGORY_ID, clist.get(index).id);
        i.putExtra(AppConstant.EXTRA_CATEGORY_NAME, clist.get(index).title);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells App to answer an ad close with ONSHOWADBRODCAST1, the action this receiver listens
        // for.
        App.screenindex = 1;
        if (!registered) {
            registerReceiver(receiver, new IntentFilter(App.ONSHOWADBRODCAST1));
            registered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void next(int index) {
        // With an ad loaded, navigation waits for the close broadcast; without one, the category
        // opens at once.
        if (App.getInstance().interstitial.isLoaded()) {
            App.getInstance().showAd();
        } else {
            loadnext(index);
        }
    }

    private void onloadList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", AppConstant.API_URL);
        // The map carries only the url key; the result comes back through onTaskCompleted or
        // onError tagged with REQUEST_LOAD_LIST.
        new RequestApiController(this, map, true, REQUEST_LOAD_LIST, AppConstant.M_POST, this);
    }

    @Override
    public void onTaskCompleted(String response, boolean requestLoading,
                                int requestCode) {
        switch (requestCode) {
            case REQUEST_LOAD_LIST:
                try {
                    // Expects a JSON array of objects with string id and title. For example,
                    // [{"id":"3","title":"Love"}] adds one category titled Love. On any parse
                    // failure, items read before it stay in clist, but notifyDataSetChanged is
                    // skipped.
                    JSONArray jarr = new JSONArray(response);
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject json = jarr.getJSONObject(i);
                        Cateogy o = new Cateogy();
                        o.id = json.getString("id");
                        o.title = json.getString("title");
                        clist.add(o);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Errors are ignored, so a failed request leaves the grid empty.
     */
    @Override
    public void onError(Object object, boolean requestLoading, int requestCode) {
    }


    public class MyListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        Context con;
        ArrayList<Cateogy> list;

        public MyListAdapter(Context con, ArrayList<Cateogy> list) {
            this.list = list;
            this.con = con;
            inflater = (LayoutInflater) con
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the item id, since categories have no numeric id.
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder kept in their tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_grid, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position).title);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView title;
    }

}
