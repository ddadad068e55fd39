/*
 * Shows every Ganesha image full screen in a swipeable pager, opening at the grid position passed
 * in the Intent's "id" extra. onCreate builds one ImageView per grid cell, each filled by Glide
 * from MainActivity.onlineganesha, and hands the list to PagerAdapterforAll. The save, set-as and
 * share buttons each raise one request flag and start a DownloadFileFromURL task on the current
 * page's URL. The task takes the flags in onPreExecute and writes the image under Download/Ganesh
 * in the background. In onPostExecute it shows a toast or opens a "Set As" or share chooser,
 * depending on the flag it carried.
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

import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForGanesha;
import lanririo.ganeshalltimebest.ImagePagerAdapter.PagerAdapterforAll;
import lanririo.ganeshalltimebest.MainActivity;
import lanririo.ganeshalltimebest.R;
import lanririo.ganeshalltimebest.SingleMediaScanner;

public class GaneshaFullImages extends AppCompatActivity {
    public DisplayImageOptions options;
    PagerAdapterforAll pageradapter;
    /**
     * One page view per grid position, all created in onCreate.
     */
    List<ImageView> images = new ArrayList<>();
    Animation animAlpha;
    int position;
    ViewPager viewpager;
    private int mCurrentTransitionEffect = 9;
    ImageAdapterForGanesha imageAdapter;
    Bitmap bmap;
    File dir1, file;
    Bitmap mBitmap;
    /**
     * Request flags: 1 means the matching action is pending for the next DownloadFileFromURL task,
     * and 0 means none.
     */
    int downloadRequested, setAsRequested, shareRequested;
    String name, currentName, TAG = "thh";
    ImageView adsImages;
    // Interstitial ads
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        this.setTitle("Romantic Wallpapers");
        this.getSupportActionBar().hide();
        setContentView(R.layout.onlineviewpager);
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        Bundle extras = getIntent().getExtras();
        // getInt falls back to 0 when the key is absent, so the pager then opens at the first
        // image; a launch with no extras at all fails here.
        position = extras.getInt("id");
        imageAdapter = new ImageAdapterForGanesha(this);
        // Creates all 56 page views up front, so Glide starts a load for every image when the
        // activity opens, not just for pages near the current one.
        for (int i = 0; i < imageAdapter.getCount(); i++) {

            ImageView imageView = new ImageView(this);


            Glide.with(this).load(MainActivity.onlineganesha.get(i).toString())
                    .placeholder(R.drawable.place_holder2)
                    .into(imageView);
            images.add(imageView);

        }
        try {
            pageradapter = new PagerAdapterforAll(images);
            viewpager = (ViewPager) findViewById(R.id.pager);
            viewpager.setAdapter(pageradapter);
            // setCurrentItem runs after setAdapter, so the pager has pages to move to.
            viewpager.setCurrentItem(position);
        } catch (OutOfMemoryError e) {
            e.getMessage();
        }
    }


    public void openNewApp(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store page for the given package in whatever app handles the https link.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                + "love.quotes.happy.girl" + "&hl=en"));
        startActivity(intent);
    }

    public void save1(View v) {
        int i = viewpager.getCurrentItem();
        name = MainActivity.onlineganesha.get(i).toString();
        // Keeps the part from the last slash on, slash included: for .../img/a.jpg it yields
        // /a.jpg. A URL without a slash makes lastIndexOf return -1 and substring throw. The name
        // is only logged; the saved file gets a timestamp name.
        name = name.substring(name.lastIndexOf("/"));
        // The request flags choose what onPostExecute does after the download; each is reset to 0
        // once handled.
        downloadRequested = 1;
        // execute() runs onPreExecute at once on this UI thread, so the new task takes exactly the
        // flag set just above before another press can change it.
        new DownloadFileFromURL().execute(MainActivity.onlineganesha.get(i).toString());
    }

    public void setWallPaper(View v) {
        int i = viewpager.getCurrentItem();
        name = MainActivity.onlineganesha.get(i).toString();
        name = name.substring(name.lastIndexOf("/"));
        setAsRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlineganesha.get(i).toString());
    }

    public void share1(View v) {
        int i = viewpager.getCurrentItem();
        name = MainActivity.onlineganesha.get(i).toString();
        name = name.substring(name.lastIndexOf("/"));
        shareRequested = 1;
        new DownloadFileFromURL().execute(MainActivity.onlineganesha.get(i).toString());
    }

    /**
     * Downloads one URL to a new file, then carries out the single action its captured flag asks
     * for.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        // Takes over the requests made when it starts; a later press gets a task of its own.
        int download, setAs, share;

        @Override
        protected void onPreExecute() {
            download = downloadRequested; setAs = setAsRequested; share = shareRequested;
            // Clearing the shared flags here stops a later task from acting on this request again.
            downloadRequested = setAsRequested = shareRequested = 0;
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();
                // download the file
                InputStream input = conection.getInputStream();
                // Resolves to a Ganesh folder inside the public Downloads directory; the mkdirs
                // calls below create it on first use.
                dir1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Ganesh");
                // The timestamp name keeps each download from overwriting an earlier one, whatever
                // name the URL had.
                file = new File(dir1, "share_image_" + System.currentTimeMillis() + ".jpg");
                file.getParentFile().mkdirs();
                new SingleMediaScanner(getApplicationContext(), dir1);
                dir1.mkdirs();
                new SingleMediaScanner(getApplicationContext(), dir1);
                // name is written on the UI thread by the button handlers, and this copy is used
                // only for the log line.
                currentName = name;
                Log.e("TAG", currentName);


                FileOutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                // stream.
                while ((count = input.read(data)) != -1) {
                    // Progress is total*100 over the length, so 512 of 2048 bytes gives 25. An
                    // unknown length of -1 makes it negative, and a length of 0 throws
                    // ArithmeticException, which is caught below.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // The saved path goes to onPostExecute, which rebuilds its File from it.
                return file.toString();
            } catch (Exception e) {
            }
            // Any failure, from a bad URL to a read or storage error, ends here as a null result.
            return null;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // null is the failure signal from doInBackground, and no flag is acted on in that
            // case.
            if (filePath == null) {
                Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Acts on this task's own file and requests: a later task may have replaced the fields.
            file = new File(filePath);
            // Copies this task's own flags back into the shared fields for the checks below; each
            // check resets its flag after acting.
            downloadRequested = download; setAsRequested = setAs; shareRequested = share;
            if (downloadRequested == 1) {
                Toast.makeText(getApplicationContext(), "Image Saved to Downloads Folder.",
                        Toast.LENGTH_SHORT).show();
                downloadRequested = 0;
            }
            new SingleMediaScanner(getApplicationContext(), dir1);
            // Returns null if the file cannot be decoded; the rewrites below then leave it as
            // downloaded.
            Bitmap bmp = BitmapFactory.decodeFile(file.toString());

            if (setAsRequested == 1) {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                //compress to file
                if (bmp != null) try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Rewrites the downloaded file in place as JPEG at quality 60 before it goes
                    // to the receiving app; the Uri above still points to the same path.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                } catch (Exception ex) {
                }

                intent.setDataAndType(uri, "image/jpg");
                intent.putExtra("mimeType", "image/jpg");
                startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
                setAsRequested = 0;
            }
            if (shareRequested == 1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                //compress to file
                if (bmp != null) try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Same quality-60 rewrite as for set-as; a task only ever carries one flag, so
                    // the file is never compressed twice.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                } catch (Exception ex) {
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                shareRequested = 0;
            }
        }
    }
}
