/*
 * Holds request-method, API and intent-extra constants, plus two external-storage helpers.
 * getDirectoryPath builds a folder named after the app_name string resource under the external
 * storage root, creating it when absent, and returns its absolute path for saved images.
 */
package landeVo.newlatest20161718.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import landeVo.newlatest20161718.R;

public class AppConstant {

    public static final String id = "1437";

    public static final String M_GET = "GET";
    public static final String M_POST = "POST";

    public static final String API_URL = "http://www.status-api.example/english_status_api.php";

    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_CATEGORY_NAME = "name";
    public static final String EXTRA_SELECTION = "selection";
    public static final String EXTRA_TEXTS = "texts";


    public static String getDirectoryPath(Context context) {
        String Folder_Name = context.getResources().getString(R.string.app_name);

        File dir = new File(Environment.getExternalStorageDirectory(), Folder_Name);

        // mkdir creates only the last level and its result is unchecked, so the path is returned
        // even if the folder could not be made.
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir.getAbsolutePath();
    }

    public static boolean isExternalAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
