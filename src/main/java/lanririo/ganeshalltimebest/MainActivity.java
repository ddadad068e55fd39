/*
 * Builds one URL list per category when the activity is created, shows the Ganesha grid, and on a
 * cell tap starts the pager activity of whichever category is showing. Each list's size comes from
 * a throwaway adapter's getCount(), so list index and grid position line up. The category methods
 * swap the grid's adapter and set fullImages, which the click listener reads at tap time; onCreate
 * ends with ganesha(null), so a pager class is set before any tap. The lists are static, so other
 * classes read them, and each onCreate rebuilds them.
 */
package lanririo.ganeshalltimebest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForGanesha;
import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForHanuman;
import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForMataDi;
import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForRadhaKrishna;
import lanririo.ganeshalltimebest.ImageAdapter.ImageAdapterForShiva;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.GaneshaFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.HanumanFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.MataDiFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.RadhaKrishnaFullImages;
import lanririo.ganeshalltimebest.JViewPagerFullActivity.ShivaFullImages;

/**
 * The app's start: a button for each category above a grid of its wallpapers. Tapping a cell opens
 * that category's full-screen pager on the same image.
 */
public class MainActivity extends AppCompatActivity {

    // Image URLs of each category, indexed by grid position
    public static List<String> onlineganesha = new ArrayList<>();
    public static List<String> onlinehanuman = new ArrayList<>();
    public static List<String> onlinekrishna = new ArrayList<>();
    public static List<String> onlineshiva = new ArrayList<>();
    public static List<String> onlinematadi = new ArrayList<>();

    GridView gridView;
    /**
     * The pager activity that a tap on the current grid starts; null until show() first runs.
     */
    Class<?> fullImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each list holds one URL per cell of its adapter: <server><category>/<position>.jpg
        String server = getString(R.string.image_server);
        // For a count of 56 this gives ganesha/0.jpg through ganesha/55.jpg under the server URL.
        fill(onlineganesha, server + "ganesha/", new ImageAdapterForGanesha(this).getCount());
        fill(onlinehanuman, server + "hanuman/", new ImageAdapterForHanuman(this).getCount());
        fill(onlinekrishna, server + "krishna/", new ImageAdapterForRadhaKrishna(this).getCount());
        fill(onlineshiva, server + "shiva/", new ImageAdapterForShiva(this).getCount());
        fill(onlinematadi, server + "matadi/", new ImageAdapterForMataDi(this).getCount());

        gridView = (GridView) findViewById(R.id.grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read at tap time rather than captured here, so it follows the last category
                // chosen.
                Intent intent = new Intent(MainActivity.this, fullImages);
                // The position doubles as the index into that category's URL list.
                intent.putExtra("id", position);
                startActivity(intent);
            }
        });
        // The view argument is unused by these methods, so null is fine; the call also sets
        // fullImages before the grid can be tapped.
        ganesha(null);
    }

    /**
     * Clears first because the lists are static and outlive the activity; without it a second
     * onCreate would append a second copy of every URL.
     */
    private static void fill(List<String> list, String folder, int count) {
        list.clear();
        for (int i = 0; i < count; i++) {
            list.add(folder + i + ".jpg");
        }
    }

    /**
     * Sets the target class and the adapter together so a tap never opens another category's
     * pager.
     */
    private void show(BaseAdapter adapter, Class<?> activity) {
        fullImages = activity;
        gridView.setAdapter(adapter);
    }

    /**
     * Takes a View so it has the signature Android needs for a layout's onClick handler; the same
     * goes for the four methods below.
     */
    public void ganesha(View v) {
        show(new ImageAdapterForGanesha(this), GaneshaFullImages.class);
    }

    public void hanuman(View v) {
        show(new ImageAdapterForHanuman(this), HanumanFullImages.class);
    }

    public void krishna(View v) {
        show(new ImageAdapterForRadhaKrishna(this), RadhaKrishnaFullImages.class);
    }

    public void shiva(View v) {
        show(new ImageAdapterForShiva(this), ShivaFullImages.class);
    }

    public void matadi(View v) {
        show(new ImageAdapterForMataDi(this), MataDiFullImages.class);
    }
}
