/*
 * Backs a grid of 68 image cells whose addresses come from MainActivity.onlinematadi, by position,
 * and are drawn by Glide, center-cropped over a placeholder. A cell is built from the layout only
 * when the grid has none to recycle. Its ImageView is then stored in a ViewHolder attached as the
 * view's tag, and a recycled cell returns that same holder, so the lookup by id happens once per
 * cell. Positions 0 through 67 are read.
 */
package lanririo.ganeshalltimebest.ImageAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lanririo.ganeshalltimebest.MainActivity;
import lanririo.ganeshalltimebest.R;

public class ImageAdapterForMataDi extends BaseAdapter {

    private Context mContext;

    public ImageAdapterForMataDi(Context applicationContext) {
        mContext = applicationContext;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the grid cell for the given position, reusing convertView when possible
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        LayoutInflater inflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;

        if (rowView == null) {
            // Inflating with a null parent drops the layout_ attributes on the XML root; the grid
            // supplies its own layout params when it adds the cell.
            rowView = inflater.inflate(R.layout.item_grid_imageonline, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = rowView.findViewById(R.id.image);
            viewHolder.imageView.setMaxHeight(80);
            viewHolder.imageView.setMaxWidth(80);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();

        }
        try {
            Glide.with(mContext).load(MainActivity.onlinematadi.get(position).toString()).
                    centerCrop().placeholder(R.drawable.place_holder)
                    .into(viewHolder.imageView);
        } catch (OutOfMemoryError e) {
            // The message is read and discarded, so a failed load leaves the cell as it was and it
            // is still returned.
            e.getMessage();
        }
        return rowView;
    }

    // the number of images shown in the grid
    @Override
    public int getCount() {
        return 68;
    }

}
