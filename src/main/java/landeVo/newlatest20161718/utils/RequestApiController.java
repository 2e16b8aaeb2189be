/*
 * Sends one HTTP request off the UI thread and reports the body to a callback. Every constructor
 * funnels into the last one, which stores the settings, picks the listener and, when the network
 * is available, starts an AsyncHttpRequest at once, so there is no separate start call. The target
 * URL travels in the map under the key url; the remaining entries become form parameters, sent in
 * the query string for GET and in the body otherwise. Results arrive on the UI thread through
 * AsyncTaskCompleteListener, tagged with the caller's requestCode so one listener can tell several
 * requests apart.
 */
package landeVo.newlatest20161718.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Spanned;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import landeVo.newlatest20161718.R;

public class RequestApiController {

    private AsyncTaskCompleteListener listener;
    private Activity context;
    private int requestCode;
    private boolean requestLoading;
    private Map<String, String> map;
    private String method;
    private String message;
    private Spanned messagespan;

    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method) {
        this(context, map, requestLoading, requestCode, method, null);

    }

    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method,
                                AsyncTaskCompleteListener Listener) {
        this(context, map, requestLoading, requestCode, method, Listener, null);
    }

    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method,
                                AsyncTaskCompleteListener Listener, String message) {
        this(context, map, requestLoading, requestCode, method, Listener, message, null);
    }

    public RequestApiController(Activity context, Map<String, String> map,
                                boolean requestLoading, int requestCode, String method,
                                AsyncTaskCompleteListener Listener, String message, Spanned messagespan) {
        this.map = map;


        this.context = context;
        this.requestLoading = requestLoading;
        this.requestCode = requestCode;
        this.method = method;
        this.message = message;
        this.messagespan = messagespan;

        if (Listener != null) {
            this.listener = Listener;
        } else {
            // Without an explicit listener the Activity itself must implement
            // AsyncTaskCompleteListener, or this cast throws ClassCastException.
            this.listener = (AsyncTaskCompleteListener) context;
        }

        if (AppUtils.isNetworkAvailable(context)) {
            AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest();
            // The URL is read here, before doInBackground removes it from the same map; a map
            // without the url key passes null, which ends in the timeout dialog.
            asyncHttpRequest.execute(map.get("url"));
        } else {
            // Offline with loading on, the user sees a dialog whose OK button calls onError; with
            // loading off, onTaskCompleted is called at once with a null response.
            if (requestLoading) {
                showInternetNotAvailDialog(context
                        .getString(R.string.connection_lost_message));
            } else {
                listener.onTaskCompleted(null, requestLoading, requestCode);
            }

        }

    }

    private void showInternetNotAvailDialog(String string) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.connection_error_title))
                .setMessage(string)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onError always receives a null response, whether this dialog was opened
                        // for a lost connection or for a request that returned no body.
                        listener.onError(null, requestLoading, requestCode);
                    }
                }).show();
    }

    class AsyncHttpRequest extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            // The dialog text is chosen in order: the plain message, then the Spanned message,
            // then Loading...; the dialog is not cancelable, so it stays until onPostExecute
            // dismisses it.
            if (requestLoading) {
                pDialog = new ProgressDialog(context);
                if (RequestApiController.this.message != null)
                    pDialog.setMessage(message);
                else if (messagespan != null)
                    pDialog = ProgressDialog.show(context, "", messagespan);
                else
                    pDialog.setMessage("Loading...");

                pDialog.setCancelable(false);
                pDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            // Removing url keeps it out of the parameters built next; the map is the caller's own
            // object, so the caller loses that entry too.
            map.remove("url");
            try {
                URL url;
                if (method.equals(AppConstant.M_GET)) {

                    // The query string is appended with no separator, so the URL must already end
                    // in ? or &: a url ending in api.php? with {id=1437} becomes api.php?id=1437.
                    String parameters = createQueryStringForParameters(map);
                    L.e("Requested URL >> " + params[0] + parameters);
                    url = new URL(params[0] + parameters);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                } else {

                    url = new URL(params[0]);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    String parameters = createQueryStringForParameters(map);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    // The fixed length must equal the bytes PrintWriter writes; both use the
                    // platform charset, and the encoded values are plain ASCII.
                    urlConnection.setFixedLengthStreamingMode(parameters
                            .getBytes().length);
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");

                    PrintWriter out = new PrintWriter(
                            urlConnection.getOutputStream());
                    out.print(parameters);
                    out.close();
                    L.e("Requested URL >> " + params[0] + parameters);
                }

                int result = urlConnection.getResponseCode();


                // Any status other than 200, and any exception, yields null, which onPostExecute
                // treats as a timeout.
                if (result == HttpURLConnection.HTTP_OK) {
                    return getContent(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                    return null;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private static final char PARAMETER_DELIMITER = '&';
        private static final char PARAMETER_EQUALS_CHAR = '=';

        public String createQueryStringForParameters(
                Map<String, String> parameters) {

            StringBuilder parametersAsQueryString = new StringBuilder();
            if (parameters != null) {
                boolean firstParameter = true;

                // Names are written as given and values URL-encoded, in the map's iteration order:
                // an ordered map {q=a b, n=2} gives q=a+b&n=2.
                for (String parameterName : parameters.keySet()) {
                    if (!firstParameter) {
                        parametersAsQueryString.append(PARAMETER_DELIMITER);
                    }
                    parametersAsQueryString
                            .append(parameterName)
                            .append(PARAMETER_EQUALS_CHAR)
                            .append(URLEncoder.encode(parameters
                                    .get(parameterName)));
                    firstParameter = false;
                }
            }
            return parametersAsQueryString.toString();
        }

        private String getContent(InputStream is) throws IOException {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String data = "";
            StringBuilder sb = new StringBuilder();
            // readLine drops line breaks, so a body with the two lines a and b comes back as ab.
            while ((data = br.readLine()) != null) {
                sb.append(data);
            }
            data = sb.toString();
            is.close();
            br.close();

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (requestLoading) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // Exceptions thrown by the listener are caught and printed, so they do not reach the
            // AsyncTask.
            if (result != null) {
                try {
                    System.out.println("Responce ---> " + result);
                    listener.onTaskCompleted(result, requestLoading, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result shows the timeout dialog even when requestLoading is false.
                showInternetNotAvailDialog(context.getString(R.string.connection_timeout));
            }

            super.onPostExecute(result);

        }

    }

    /**
     * onTaskCompleted receives the response body, or null when offline with loading off; onError
     * is called once the user dismisses a connection dialog.
     */
    public interface AsyncTaskCompleteListener {
        public void onTaskCompleted(String response, boolean requestLoading,
                                    int requestCode);

        public void onError(Object response, boolean requestLoading,
                            int requestCode);
    }

}
