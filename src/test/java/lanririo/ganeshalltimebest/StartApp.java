package lanririo.ganeshalltimebest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;

/**
 * Starts the app the way Android would, with Robolectric as its host: serves the images with
 * stubs/ImageServer.java on the port of R.string.image_server, launches the manifest's launcher
 * activity, lets the screen settle until the grid's images have loaded, and writes what the screen
 * shows to target/screen.png. The README's start command runs it: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server's port comes from the same string the app builds its URLs from; the string
        // must name a port, or getPort gives -1.
        String port = String.valueOf(Uri.parse(context.getString(R.string.image_server)).getPort());
        // The path is relative to the working directory, which is the project root under Maven.
        Process server = new ProcessBuilder("java", "stubs/ImageServer.java", port).inheritIO().start();
        try {
            // Polls up to 100 times 200 ms, about 20 s, and goes on even if the port never
            // answers.
            for (int i = 0; i < 100 && !answers(Integer.parseInt(port)); i++) {
                Thread.sleep(200);
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            ViewGroup grid = activity.findViewById(R.id.grid);
            // At most 60 rounds, 12 s real, each advancing the looper 500 ms; the screen is
            // captured even if loading never finished.
            for (int i = 0; i < 60 && !loaded(grid); i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The first draw starts the cells' cross-fade from the placeholder; the second shows
            // its end.
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(canvas);
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("The screen: " + png.getAbsolutePath());
        } finally {
            // Stops the server process even when a step throws, so the port is freed.
            server.destroy();
        }
    }

    static boolean answers(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether every cell on screen shows its image, not the placeholder. */
    static boolean loaded(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = grid.getChildAt(i).findViewById(R.id.image);
            Drawable drawable = cell.getDrawable();
            // Either type means Glide delivered the image; anything else counts as still loading.
            if (!(drawable instanceof TransitionDrawable || drawable instanceof GlideBitmapDrawable)) {
                return false;
            }
        }
        // An empty grid is not laid out yet, so it counts as not loaded.
        return grid.getChildCount() > 0;
    }
}
