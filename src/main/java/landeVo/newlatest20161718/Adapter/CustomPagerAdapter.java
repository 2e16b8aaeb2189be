/*
 * Shows each string of a list as one ViewPager page, with two buttons that turn the page's l1
 * subtree into an image. instantiateItem inflates and attaches each page, and destroyItem removes
 * it. The wallpaper button passes l1 to setwall, which scales its drawing-cache bitmap to the
 * screen and installs it as wallpaper. The save button passes l1 to captureimage, which hands the
 * bitmap to SaveImage to write a JPEG into AppConstant's folder and register it with the media
 * store. All three use the adapter's Context, which setwall requires to be a FullScreenActivity.
 */
package landeVo.newlatest20161718.Adapter;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import landeVo.newlatest20161718.FullScreenActivity;
import landeVo.newlatest20161718.R;
import landeVo.newlatest20161718.utils.AppConstant;
import landeVo.newlatest20161718.utils.L;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<String> list;
    LayoutInflater mLayoutInflater;

    public CustomPagerAdapter(Context context, ArrayList<String> texts) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = texts;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Both this method and destroyItem cast the page object to LinearLayout, so the root of
        // list_item_full must be a LinearLayout or these calls throw ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.list_item_full, container, false);
        // l1 is final so both click listeners capture the same subtree rather than the whole page.
        final View l1 = itemView.findViewById(R.id.l1);
        ImageView save = (ImageView) itemView.findViewById(R.id.save);
        ImageView setwall = (ImageView) itemView.findViewById(R.id.setwall);
        TextView txt = (TextView) itemView.findViewById(R.id.title);
        txt.setText(list.get(position));
        container.addView(itemView);
        itemView.setTag(position);

        setwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setwall(l1);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureimage(l1);
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    public void setwall(View v) {
        try {
            if (v != null) {
                L.e("view not null");
                // Enabling the drawing cache lets getDrawingCache return the view rendered as a
                // bitmap.
                v.setDrawingCacheEnabled(true);
                Bitmap b = v.getDrawingCache();
                DisplayMetrics metrics = new DisplayMetrics();
                ((FullScreenActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // Width and height are scaled independently, so the aspect ratio is not kept: a
                // 1080x800 capture on a 1080x1920 screen is stretched 2.4 times vertically.
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // scale the captured view to the screen size
                Bitmap bitmap = Bitmap.createScaledBitmap(b, width, height, true);
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(mContext);
                myWallpaperManager.setBitmap(bitmap);
                Toast.makeText(mContext, "Image set as wallpaper", Toast.LENGTH_SHORT).show();
            } else {
                L.e("view null");
            }
        } catch (Exception e) {
            // Any failure is only printed, and the success toast is then skipped.
            e.printStackTrace();
        }
    }

    public void captureimage(View v) {

        try {
            if (v != null) {
                L.e("view not null");
                v.setDrawingCacheEnabled(true);
                Bitmap b = v.getDrawingCache();
                SaveImage(b);
            } else {
                L.e("view null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SaveImage(Bitmap bit) {
        try {
            Random imgGenerator = new Random();
            // nextInt(9999) yields 0 to 9998, so names run from IMG_0 to IMG_9998, and
            // FileOutputStream overwrites a file that already has the chosen name.
            int generate_int = imgGenerator.nextInt(9999);
            String imageName = "IMG_" + generate_int;
            String Image_Save_Path = AppConstant.getDirectoryPath(mContext) + "/"
                    + imageName + ".jpg";
            File imageFile = new File(Image_Save_Path);
            L.e("imageFile" + imageFile);
            FileOutputStream outputStream = new FileOutputStream(imageFile);

            int quality = 100;
            try {
                // Quality 100 is the highest JPEG setting; close sits in finally so the stream is
                // released even if compress or flush throws.
                bit.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }


            if (imageFile.exists()) {
                // register the saved file with the media store
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                cv.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
                // The bucket fields group the image by its folder name, with that name's hashCode
                // as the bucket id.
                cv.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, imageFile.getParentFile().getName());
                cv.put(MediaStore.Images.ImageColumns.BUCKET_ID, imageFile.getParentFile().getName().hashCode());

                // The width and height columns exist only from API 16, so on older devices the row
                // is inserted without them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cv.put(MediaStore.Images.ImageColumns.HEIGHT, bit.getHeight());
                    cv.put(MediaStore.Images.ImageColumns.WIDTH, bit.getWidth());
                }

                ContentResolver cr = mContext.getContentResolver();
                Uri ur = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                if (ur != null) {
                    L.i(ur.toString());
                }
            }

            // The toast appears once the file was written, whether or not the media-store insert
            // returned a row.
            Toast.makeText(mContext, "Image Saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
