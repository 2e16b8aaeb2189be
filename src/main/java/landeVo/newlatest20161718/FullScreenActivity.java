/*
 * Pages through a list of texts passed in the intent, starting at the selected one, with a row of
 * position dots and an "n/total" counter. The save button copies the current text to the
 * clipboard, and share sends it through a chooser. Every third page selection offers an
 * interstitial through App. captureimage and SaveImage turn the current page's view into a bitmap,
 * write it as a JPEG under the directory from AppConstant, and add it to the MediaStore. The class
 * sets screenindex to 2 but registers no receiver.
 */
package landeVo.newlatest20161718;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import landeVo.newlatest20161718.Adapter.CustomPagerAdapter;
import landeVo.newlatest20161718.utils.AppConstant;
import landeVo.newlatest20161718.utils.L;

public class FullScreenActivity extends BaseActivity {

    String name = "";
    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;
    ArrayList<String> texts;
    private TextView navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so App sends ONSHOWADBRODCAST2 when an ad shown from this screen
        // closes.
        App.screenindex = 2;
        inflater.inflate(R.layout.image_viewer, flContainer);
        action_title.setText(getString(R.string.app_name));
        extraview.setVisibility(View.VISIBLE);
        // EXTRA_TEXTS must hold an ArrayList of strings. EXTRA_SELECTION falls back to 0 when
        // absent, but getExtras() must not be null.
        texts = (ArrayList<String>) getIntent().getSerializableExtra(
                AppConstant.EXTRA_TEXTS);
        int selectionindex = getIntent().getExtras().getInt(AppConstant.EXTRA_SELECTION);
        navigator = (TextView) findViewById(R.id.activity_wizard_media_possition);
        mCustomPagerAdapter = new CustomPagerAdapter(this, texts);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // Positioning happens before the listener is attached, so this initial jump doesn't count
        // toward pageSwipeCount.
        mViewPager.setCurrentItem(selectionindex);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Offer an interstitial after every third page change
                pageSwipeCount++;
                // For example, selections one and two raise the count to 1 and 2; the third
                // reaches 3, resets it to 0 and calls next().
                if (pageSwipeCount == 3) {
                    pageSwipeCount = 0;
                    next();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The counter and dots are rebuilt on every scroll callback, so they follow the
                // page that getCurrentItem() reports.
                setNavigator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the raw string, including any HTML markup, whereas share converts it with
                // Html.fromHtml first.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String status = texts.get(mViewPager.getCurrentItem());
                clipboard.setText(status);
                Toast.makeText(getApplicationContext(),
                        "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = texts.get(mViewPager.getCurrentItem());
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/html");
                // Html.fromHtml turns the markup into styled text, and the intent is typed
                // text/html.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(status));
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
    }

    /**
     * Counts page selections since the last ad offer; it stays between 0 and 2 between callbacks.
     */
    private int pageSwipeCount;

    /**
     * Unlike the category screen, there is no fallback step, so paging continues whether or not an
     * ad shows.
     */
    public void next() {
        if (App.getInstance().interstitial.isLoaded()) {
            App.getInstance().showAd();
        }
    }

    /**
     * Puts a full dot for the current page and an empty dot for every other page, each followed by
     * two spaces, and sets the counter. For example, with 3 texts on page index 1, that gives
     * empty, full, empty and "2/3".
     */
    public void setNavigator() {
        String navigation = "";
        for (int i = 0; i < texts.size(); i++) {
            if (i == mViewPager.getCurrentItem()) {
                navigation += getString(R.string.material_icon_point_full)
                        + "  ";
                number.setText((i + 1) + "/" + texts.size());
            } else {
                navigation += getString(R.string.material_icon_point_empty)
                        + "  ";
            }
        }
        navigator.setText(navigation);
    }

    /**
     * Returns the outer activity instance; SaveImage uses it to resolve the save directory.
     */
    private FullScreenActivity getActivity() {
        return FullScreenActivity.this;
    }

    public void captureimage() {
        L.e("selected page->" + mViewPager.getCurrentItem());
        try {
            Bitmap b;
            // Looks for the pager child whose tag equals the current position, and falls back to
            // the focused child. Any exception, including a null fallback, is caught and printed.
            View v = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
            if (v != null) {
                L.e("view not null");
                // Enabling the drawing cache lets getDrawingCache() return the view's current
                // rendering as a bitmap.
                v.setDrawingCacheEnabled(true);
                b = v.getDrawingCache();
                SaveImage(b);
            } else {
                v = mViewPager.getFocusedChild();
                v.setDrawingCacheEnabled(true);
                b = v.getDrawingCache();
                SaveImage(b);
                L.e("view null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void SaveImage(Bitmap bit) {
        try {
            Random generator = new Random();
            // Names the file IMG_ plus a random number from 0 to 9998, for example IMG_42.jpg. A
            // repeated number writes over the existing file of that name.
            int n = generator.nextInt(9999);
            String imagename = "IMG_" + n;
            String Image_Save_Path = AppConstant
                    .getDirectoryPath(getActivity()) + "/" + imagename
                    + ".jpg";
            File imageFile = new File(Image_Save_Path);
            L.e("imageFile" + imageFile);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            try {
                bit.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            if (imageFile.exists()) {
                // Register the saved file with the media store so it shows up in the gallery
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                cv.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
                cv.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, imageFile.getParentFile().getName());
                // The bucket id is derived from the folder name's hashCode, so every image saved
                // in the same folder shares one bucket.
                cv.put(MediaStore.Images.ImageColumns.BUCKET_ID, imageFile.getParentFile().getName().hashCode());
                // The height and width columns are only filled on API 16 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cv.put(MediaStore.Images.ImageColumns.HEIGHT, bit.getHeight());
                    cv.put(MediaStore.Images.ImageColumns.WIDTH, bit.getWidth());
                }
                ContentResolver cr = getContentResolver();
                Uri ur = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                if (ur != null) {
                    L.i(ur.toString());
                }
            }
            // Shown whenever no exception occurred, even if the file check failed or the
            // MediaStore insert returned null.
            Toast.makeText(getBaseContext(), "Image Saved",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
