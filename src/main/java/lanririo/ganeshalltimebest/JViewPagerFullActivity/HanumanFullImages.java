/*
 * Shows a full-screen, swipeable gallery of online images and lets the user save, set as, or share
 * the image on screen. onCreate builds one Glide-backed ImageView for each entry of
 * MainActivity.onlinehanuman and hands them to a pager that opens at the index passed in the
 * intent. Each button sets a request flag, reads the current page's URL and starts a
 * DownloadFileFromURL task. That task takes over the flag in onPreExecute, streams the image into
 * Downloads/Ganesh in the background, and carries out the request back on the UI thread. The
 * request flags, file and dir1 are shared between the activity and its tasks.
 */
package lanririo.ganeshalltimebest.JViewPagerFullActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForHanuman;
import lanririo.ganeshalltimebest.ImagePagerAdapter.PagerAdapterforAll;
import lanririo.ganeshalltimebest.MainActivity;
import lanririo.ganeshalltimebest.R;
import lanririo.ganeshalltimebest.SingleMediaScanner;

public class HanumanFullImages extends AppCompatActivity {

    ViewPager viewpager;
    PagerAdapterforAll pageradapter;
    ImageAdapterForHanuman imageAdapter;
    /**
     * Index of the image to show first, read from the launching intent's "id" extra.
     */
    int position;
    private int mCurrentTransitionEffect = 9;
    private InterstitialAd mInterstitialAd;
    ImageView adsImages;

    /**
     * One ImageView per gallery entry, in list order, so pager page i shows
     * MainActivity.onlinehanuman entry i.
     */
    List<ImageView> images = new ArrayList<ImageView>();
    /**
     * Last segment of the current page's URL with its leading slash kept; it only reaches
     * currentName and the log, since the saved file is named by time.
     */
    String name;
    Bitmap mBitmap;
    // Animation
    Animation animAlpha;

    File file;
    String currentName;

    /**
     * A button sets its flag to 1 just before starting a task, and that task's onPreExecute moves
     * the value into the task and resets the field to 0.
     */
    int downloadRequested;
    int setAsRequested;
    int shareRequested;

    // Universal Image Loader
    public DisplayImageOptions options;

    File dir1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Reset the VM policy so file:// URIs can be handed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Find the ViewPager Layout
        setContentView(R.layout.onlineviewpager);
        getSupportActionBar().hide();
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);


        // getExtras() must be non-null here; if the "id" key is absent, getInt returns 0 and the
        // pager opens on the first image.
        position = getIntent().getExtras().getInt("id");

        imageAdapter = new ImageAdapterForHanuman(this);

        // The page count comes from the adapter but the URLs come from MainActivity.onlinehanuman
        // by the same index, so that list needs at least getCount() entries.
        for (int i = 0; i < imageAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(HanumanFullImages.this);
            // Glide loads asynchronously and shows the placeholder until the image arrives, so
            // every page's download is requested at once here.
            Glide.with(HanumanFullImages.this)
                    .load(MainActivity.onlinehanuman.get(i).toString())
                    .placeholder(R.drawable.place_holder2)
                    .into(imageView);
            images.add(imageView);
        }

        try {
            pageradapter = new PagerAdapterforAll(images);
            viewpager = (ViewPager) findViewById(R.id.pager);
            viewpager.setAdapter(pageradapter);
            // ViewPager clamps an index past the last page to the last page.
            viewpager.setCurrentItem(position);

        } catch (OutOfMemoryError e) {

            e.getMessage();
        }


    }

    /**
     * Opens a fixed web address with ACTION_VIEW and lets the system choose the handler.
     */
    public void openNewApp(View v) {
        Intent browser1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=love.quotes.happy.girl&hl=en"));
        startActivity(browser1);
    }

    public void save1(View view) {
        int pos = viewpager.getCurrentItem();
        name = MainActivity.onlinehanuman.get(pos).toString();
        // Keeps the text from the last slash onward, e.g. ".../img/om.jpg" gives "/om.jpg".
        name = name.substring(name.lastIndexOf("/"));
        // The flag must be set before execute(), because execute runs onPreExecute synchronously
        // on this thread, and that copies and clears the flag for this task.
        downloadRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlinehanuman.get(pos).toString());
    }

    public void setWallPaper(View view) {
        int pos = viewpager.getCurrentItem();
        name = MainActivity.onlinehanuman.get(pos).toString();
        name = name.substring(name.lastIndexOf("/"));
        // Same handshake as save1: the new task's onPreExecute consumes this flag before execute
        // returns.
        setAsRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlinehanuman.get(pos).toString());
    }

    public void share1(View view) {
        int pos = viewpager.getCurrentItem();
        name = MainActivity.onlinehanuman.get(pos).toString();
        name = name.substring(name.lastIndexOf("/"));
        // Consumed by the new task in the same way as in save1 and setWallPaper.
        shareRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlinehanuman.get(pos).toString());
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        // Takes over the requests made when it starts; a later press gets a task of its own.
        int download, setAs, share;

        @Override
        protected void onPreExecute() {
            download = downloadRequested; setAs = setAsRequested; share = shareRequested;
            // Clearing the fields here keeps one button's request from carrying over into a task
            // started later by a different button.
            downloadRequested = setAsRequested = shareRequested = 0;
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // Any failure from here on, whether in connecting, reading or writing, falls into
                // the catch below and produces a null result.
                connection.connect();

                // This is the reported size in bytes, or -1 when the server sends none; it is used
                // only for the progress percentage.
                int lenghtOfFile = connection.getContentLength();

                InputStream input = connection.getInputStream();

                // dir1 and file are activity fields. A newer task overwrites them, so onPostExecute
                // takes the file back from this task's result.
                dir1 = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS + "/Ganesh"
                );
                // The time-based name gives each download its own file, so overlapping tasks don't
                // write into the same file.
                file = new File(dir1, "share_image_" + System.currentTimeMillis() + ".jpg");
                file.getParentFile().mkdirs();
                new SingleMediaScanner(getApplicationContext(), dir1);
                dir1.mkdirs();
                new SingleMediaScanner(getApplicationContext(), dir1);

                currentName = name;
                Log.e("TAG", currentName);
                FileOutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream; each pass writes only count bytes, because the
                // last read usually fills just part of the buffer.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....

                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output

                output.flush();
                // closing streams
                output.close();
                input.close();
                // A non-null path tells onPostExecute that the download succeeded.
                return file.toString();


            } catch (Exception e) {

            }

            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String filePath) {
            if (filePath == null) {
                Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Acts on this task's own file and requests: a later task may have replaced the fields.
            file = new File(filePath);
            // Copying the task's flags back lets the checks below read them, and each is reset to
            // 0 once handled.
            downloadRequested = download; setAsRequested = setAs; shareRequested = share;
            // Each flag is checked separately.
            if (downloadRequested == 1) {
                Toast.makeText(getApplicationContext(),
                        "Image Saved to Downloads Folder.", Toast.LENGTH_SHORT).show();
                downloadRequested = 0;
            }
            // dir1 may have been set by a newer task, but every task points it at the same
            // Downloads/Ganesh directory, so the scan target stays the same.
            new SingleMediaScanner(getApplicationContext(), dir1);
            // decodeFile returns null if the file isn't a readable image; the recompress steps
            // below are then skipped and the file is offered as downloaded.
            Bitmap bmap = BitmapFactory.decodeFile(file.toString());
            if (setAsRequested == 1) {
                Uri uri = Uri.fromFile(file);
                Intent imagePickerIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                if (bmap != null) try {
                    FileOutputStream stream = new FileOutputStream(file);
                    // Rewrites the same file as JPEG at quality 60, which usually shrinks it
                    // before another app receives it.
                    bmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    stream.close();
                } catch (Exception e) {
                }

                // uri was built before the rewrite but names the same path, so the receiving app
                // gets the recompressed file.
                imagePickerIntent.setDataAndType(uri, "image/jpg");
                imagePickerIntent.putExtra("mimeType", "image/jpg");
                startActivityForResult(Intent.createChooser(imagePickerIntent, "Set As"), 200);
                setAsRequested = 0;
            }
            if (shareRequested == 1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                if (bmap != null) try {
                    FileOutputStream stream = new FileOutputStream(file);
                    bmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    stream.close();
                } catch (Exception e) {
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                shareRequested = 0;
            }
        }
    }

}
