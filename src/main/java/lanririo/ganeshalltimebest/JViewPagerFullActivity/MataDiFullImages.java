/*
 * Displays one collection of online images full screen in a swipeable pager, with buttons to save,
 * set as, or share the image on screen. onCreate turns each URL in MainActivity.onlinematadi into
 * a Glide-loaded ImageView and opens the pager at the index given by the intent. Each button
 * records its request in a flag field and starts a DownloadFileFromURL task for the current page's
 * URL. The task claims the flag in onPreExecute, downloads to Downloads/Ganesh off the UI thread,
 * then performs the toast, set-as chooser or share chooser in onPostExecute. The flags, file and
 * dir1 are fields that the activity and its tasks share.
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

import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForMataDi;
import lanririo.ganeshalltimebest.ImagePagerAdapter.PagerAdapterforAll;
import lanririo.ganeshalltimebest.MainActivity;
import lanririo.ganeshalltimebest.R;
import lanririo.ganeshalltimebest.SingleMediaScanner;

public class MataDiFullImages extends AppCompatActivity {

    ViewPager viewpager;
    PagerAdapterforAll pageradapter;
    ImageAdapterForMataDi imageAdapter;
    /**
     * Starting page, taken from the intent's "id" extra.
     */
    int position;
    private int mCurrentTransitionEffect = 9;
    private InterstitialAd mInterstitialAd;
    ImageView adsImages;

    /**
     * Pager pages in the same order as MainActivity.onlinematadi, one ImageView per URL.
     */
    List<ImageView> images = new ArrayList<ImageView>();
    /**
     * Trimmed to the URL's final slash-and-name part; only copied to currentName and logged,
     * because the downloaded file gets a timestamp name instead.
     */
    String name;
    Bitmap mBitmap;
    Bitmap bmap;
    // Animation
    Animation animAlpha;

    File file;
    String currentName, TAG = "thh";

    /**
     * Each flag is 1 only between a button press and the onPreExecute of the task that press
     * starts.
     */
    int downloadRequested;
    int setAsRequested;
    int shareRequested;

    // Universal Image Loader
    public DisplayImageOptions options;

    File dir1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This has to come before content is attached, which is why it runs before super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Reset the VM policy so file:// URIs can be handed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The action bar is hidden on the next line, so this title does not appear in it.
        setTitle("Romantic Wallpapers");
        getSupportActionBar().hide();
        setContentView(R.layout.onlineviewpager);
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);


        // The launching intent must carry extras; a missing "id" yields 0, the first image.
        position = getIntent().getExtras().getInt("id");
        imageAdapter = new ImageAdapterForMataDi(this);

        // Loops over the adapter's count but indexes MainActivity.onlinematadi, so the list must
        // have at least that many URLs.
        for (int i = 0; i < imageAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(MataDiFullImages.this);
            // Glide fills each view in the background, showing the placeholder until then, so all
            // images start loading as soon as the activity opens.
            Glide.with(MataDiFullImages.this)
                    .load(MainActivity.onlinematadi.get(i).toString())
                    .placeholder(R.drawable.place_holder2)
                    .into(imageView);
            images.add(imageView);
        }

        try {
            pageradapter = new PagerAdapterforAll(images);
            viewpager = (ViewPager) findViewById(R.id.pager);
            viewpager.setAdapter(pageradapter);
            // An index beyond the last page is clamped to the last page by ViewPager.
            viewpager.setCurrentItem(position);
        } catch (OutOfMemoryError e) {
            e.getMessage();
        }


    }


    /**
     * Hands a fixed web address to whatever app handles ACTION_VIEW.
     */
    public void openNewApp(View v) {
        Intent browser1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=love.quotes.happy.girl&hl=en"));
        startActivity(browser1);
    }

    public void save1(View view) {
        int pos = viewpager.getCurrentItem();
        name = MainActivity.onlinematadi.get(pos).toString();
        // For example ".../wall/durga.jpg" becomes "/durga.jpg"; the slash is kept because
        // substring starts at lastIndexOf.
        name = name.substring(name.lastIndexOf("/"));
        // The task's onPreExecute runs inside execute() on this thread and takes this value, so it
        // must be set before the next line.
        downloadRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlinematadi.get(pos).toString());
    }

    public void setWallPaper(View view) {
        int pos = viewpager.getCurrentItem();
        name = MainActivity.onlinematadi.get(pos).toString();
        name = name.substring(name.lastIndexOf("/"));
        // Claimed and cleared by the new task before execute returns, the same as in save1.
        setAsRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlinematadi.get(pos).toString());
    }

    public void share1(View view) {
        int pos = viewpager.getCurrentItem();
        name = MainActivity.onlinematadi.get(pos).toString();
        name = name.substring(name.lastIndexOf("/"));
        // Same handshake again: this request belongs only to the task started on the next line.
        shareRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlinematadi.get(pos).toString());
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
            // Resetting the fields here keeps a request from one button from reaching a task
            // started by another.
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
                // Connection, read and write errors all land in the empty catch below, so the task
                // returns null and onPostExecute shows the failure toast.
                connection.connect();

                // Bytes the server reports, or -1 if it reports none; only the progress
                // calculation uses it.
                int lenghtOfFile = connection.getContentLength();

                InputStream input = connection.getInputStream();

                // These are fields shared with onPostExecute. Overlapping tasks replace each
                // other's dir1 and file, so onPostExecute takes the file from its task's result.
                dir1 = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS + "/Ganesh"
                );
                // Naming by current time gives each task its own file, even when several downloads
                // overlap.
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

                // Loops until read returns -1; writing only count bytes avoids copying stale bytes
                // from a partly filled buffer.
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
                // The path string becomes onPostExecute's argument; a null there means the
                // download failed.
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
            // The checks below read the fields, so the task's own flags are put back first and
            // then reset as each request is handled.
            downloadRequested = download; setAsRequested = setAs; shareRequested = share;
            // The saved toast appears only for save requests. The media scan below runs for every
            // completed download.
            if (downloadRequested == 1) {
                Toast.makeText(getApplicationContext(),
                        "Image Saved to Downloads Folder.", Toast.LENGTH_SHORT).show();
                downloadRequested = 0;
            }
            // Every task sets dir1 to the same Downloads/Ganesh directory, so it doesn't matter
            // which task set it last.
            new SingleMediaScanner(getApplicationContext(), dir1);
            // decodeFile gives null for an unreadable image, in which case the file is passed on
            // without recompression.
            Bitmap bmap = BitmapFactory.decodeFile(file.toString());
            if (setAsRequested == 1) {
                Uri uri = Uri.fromFile(file);
                Intent imagePickerIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                if (bmap != null) try {
                    FileOutputStream stream = new FileOutputStream(file);
                    // Overwrites the downloaded file with a quality-60 JPEG of the decoded bitmap
                    // before the set-as chooser opens.
                    bmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    stream.close();
                } catch (Exception e) {
                }

                // The Uri was taken from the path before the rewrite, so it resolves to the
                // recompressed file.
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
                    // The share path recompresses to quality 60 in the same way, so the shared
                    // file is the smaller rewritten one.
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
