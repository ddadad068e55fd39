/*
 * Shows one list of remote images in a full-screen pager that starts at the index from the
 * launching intent, with buttons to save, set as, or share the page on screen. Every entry gets
 * its own ImageView, which Glide fills from its URL, and the pager adapter shows these views. A
 * handler records its request in a flag and starts a DownloadFileFromURL task. The task takes and
 * clears the flags, writes the image under public Downloads on a background thread, and on the
 * main thread confirms the save or opens a chooser. The file, folder and name fields are shared by
 * the handlers and every running task.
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

import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForShiva;
import lanririo.ganeshalltimebest.ImagePagerAdapter.PagerAdapterforAll;
import lanririo.ganeshalltimebest.MainActivity;
import lanririo.ganeshalltimebest.R;
import lanririo.ganeshalltimebest.SingleMediaScanner;

/**
 * Shows all the images in a viewpager and lets the user save,
 * share or set the current one as wallpaper.
 */
public class ShivaFullImages extends AppCompatActivity {

	ViewPager viewpager;
	private InterstitialAd mInterstitialAd;
	Animation animAlpha;

	private int mCurrentTransitionEffect = 9;

	PagerAdapterforAll pageradapter;

	int position;
	ImageView adsImages;

	String TAG="thh";

	ImageAdapterForShiva imageAdapter;

	List<ImageView> images = new ArrayList<>();

	public DisplayImageOptions options;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Features must be requested before content is set, so this runs ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);



		super.onCreate(savedInstanceState);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		// The action bar exists once super.onCreate has run, so hiding it here is possible even
		// before the layout is set.
		getSupportActionBar().hide();
		setContentView(R.layout.onlineviewpager);
		animAlpha= AnimationUtils.loadAnimation(this,R.anim.anim_alpha);
		Intent intent = getIntent();
		// This is the starting page. getInt returns 0 if the "id" key is missing.
		position = intent.getExtras().getInt("id");


		imageAdapter= new ImageAdapterForShiva(this);

		// MainActivity.onlineshiva is read with the same index, so it needs at least getCount()
		// entries.
		for (int i = 0; i<imageAdapter.getCount(); i++) {
			ImageView imageView = new ImageView(this);
			// The load is asynchronous and the placeholder shows until it finishes, so building
			// every view does not block on the network.
			Glide.with(this)
					.load(MainActivity.onlineshiva.get(i).toString())
					.placeholder(R.drawable.place_holder2)
					.into(imageView);
			images.add(imageView);
		}

		try {
			pageradapter = new PagerAdapterforAll(
					images);
			viewpager = (ViewPager) findViewById(R.id.pager);
			viewpager.setAdapter(pageradapter);
			// ViewPager clamps an index outside the pages to the nearest valid one.
			viewpager.setCurrentItem(position);
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError raised while building the pager is swallowed, and the activity
			// stays on screen as far as it got.
			e.getMessage();

		}


	}


	public void openNewApp(View v){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=love.quotes.happy.girl&hl=en")));
	}



	/**
	 * The last URL segment of the page being handled, with its slash, such as "/b.jpg". The task
	 * only logs it.
	 */
	String name;
	public void save1(View view) {
		// Reads the page now showing, not the launch index in the position field.
		int position = viewpager.getCurrentItem();

		name = MainActivity.onlineshiva.get(position).toString();
		name = name.substring(name.lastIndexOf("/"));

		// onPreExecute runs inside execute on this same thread and takes the flag then, so the
		// flag must be set first.
		downloadFlag=1;
		new DownloadFileFromURL().execute(MainActivity.onlineshiva.get(position).toString());
	}

	/**
	 * A 1 here marks a pending request. A task copies the flag and resets it to 0 when it starts.
	 */
	int downloadFlag;

	/**
	 * Runs the same download as save1, and the finished file is offered to the set-as chooser.
	 */
	public void setWallPaper(View view) {

		int position = viewpager.getCurrentItem();

		name = MainActivity.onlineshiva.get(position).toString();
		name = name.substring(name.lastIndexOf("/"));

		setAsFlag=1;
		new DownloadFileFromURL().execute(MainActivity.onlineshiva.get(position).toString());


	}


	int setAsFlag;

	/**
	 * Every task overwrites these fields. onPostExecute rebuilds file from its own path before
	 * using it.
	 */
	File file;
	File dir1;
	Bitmap mBitmap;




	/**
	 * Runs the same download as save1, and the finished file goes to a share chooser.
	 */
	public void share1(View view) {
		int position = viewpager.getCurrentItem();

		name = MainActivity.onlineshiva.get(position).toString();
		name = name.substring(name.lastIndexOf("/"));

		shareFlag=1;
		new DownloadFileFromURL().execute(MainActivity.onlineshiva.get(position).toString());

	}

	int shareFlag;

	Bitmap bmap;
	String savedName;

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		// Takes over the requests made when it starts; a later press gets a task of its own.
		int download, setAs, share;

		@Override
		protected void onPreExecute() {
			// This runs on the main thread just after one handler set one flag, so the task keeps
			// exactly that request.
			download = downloadFlag; setAs = setAsFlag; share = shareFlag;
			downloadFlag = setAsFlag = shareFlag = 0;
		}


		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {

			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();


				// The size in bytes, used only as the divisor for the progress percentage.
				int lenghtOfFile = conection.getContentLength();


				// Download file
				InputStream input = conection.getInputStream();


				// Every task uses this same Downloads/Ganesh folder.
				dir1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Ganesh");


				// A name stamped with the current milliseconds gives each download a fresh file.
				file = new File(dir1, "share_image_" + System.currentTimeMillis() + ".jpg");

				// The folder has to exist before the output stream opens, because FileOutputStream
				// throws otherwise.
				file.getParentFile().mkdirs();
				new SingleMediaScanner(getApplicationContext(), dir1);


				dir1.mkdirs();
				new SingleMediaScanner(getApplicationContext(), dir1);


				savedName=name;
				Log.e("TAG", savedName);

				FileOutputStream output = new FileOutputStream(file);




				// The buffer holds 1024 bytes. A read may return fewer, and only those count bytes
				// are written.
				byte data[] = new byte[1024];

				long total = 0;

				int count;
				while ((count = input.read(data)) != -1) {
					// Keeping total as a long stops total * 100 overflowing. For example,
					// 25,000,000 * 100 is 2,500,000,000, which exceeds the int range, and with a
					// 50,000,000-byte length it gives 50.
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);

				}


				output.flush();

				// closing streams
				output.close();
				input.close();
				// On success the absolute path goes to onPostExecute on the main thread.
				return file.toString();

			} catch (Exception e) {
			}

			// An error returns null, which onPostExecute reports instead of acting on the file.
			return null;

		}






		/**
		 * After the download, confirms the save or opens the set-as or share chooser
		 * **/
		@Override
		protected void onPostExecute(String filePath) {
			if (filePath == null) {
				Toast.makeText(getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Acts on this task's own file and requests: a later task may have replaced the fields.
			file = new File(filePath);
			// Puts back this task's own requests for the checks below. Each one is reset after it
			// is handled.
			downloadFlag = download; setAsFlag = setAs; shareFlag = share;




			// The download already wrote the whole file, so a save ends with this message.
			if (downloadFlag==1) {
				Toast.makeText(getApplicationContext(), "Image Saved to Downloads Folder.", Toast.LENGTH_SHORT).show();
				downloadFlag = 0;
			}

			new SingleMediaScanner(getApplicationContext(), dir1);
			// decodeFile gives null for a broken file; the rewrites below are then skipped and the
			// file stays as downloaded.
			Bitmap bmap = BitmapFactory.decodeFile(file.toString());
			// Set-as overwrites the file with a quality-60 JPEG re-encode. The Uri made just
			// before names the same path, so it reaches the new bytes.
			if (setAsFlag == 1) {




				Intent inte = new Intent(Intent.ACTION_ATTACH_DATA);
				Uri uri = Uri.fromFile(file);

				if (bmap != null) try {

					FileOutputStream out = new FileOutputStream(file);

					bmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
					out.close();

				} catch (Exception e) {

				}

				inte.setDataAndType(uri, "image/jpg");
				inte.putExtra("mimeType", "image/jpg");
				// The chooser is started for a result with request code 200, which comes back to
				// this activity.
				startActivityForResult(Intent.createChooser(inte, "Set As"), 200);

				setAsFlag = 0;
			}
			// Share re-encodes the file from the same decoded bitmap, then passes its Uri as
			// EXTRA_STREAM.
			if (shareFlag == 1) {

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");

				if (bmap != null) try {

					FileOutputStream out = new FileOutputStream(file);

					bmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
					out.close();

				} catch (Exception e) {

				}
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

				startActivity(Intent.createChooser(intent, "Share via"));
				shareFlag = 0;

			}


		}

	}

}
