/*
 * Supplies a grid of 95 cells whose images Glide loads from MainActivity.onlineshiva at the
 * matching position, center-cropped and shown over a placeholder while loading. A cell is inflated
 * only when the grid has none to recycle, and its ImageView is cached in a ViewHolder set as the
 * view's tag. A recycled cell gives that holder back, so the id lookup happens once per cell.
 * Positions 0 through 94 are read.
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

public class ImageAdapterForShiva extends BaseAdapter {

    private Context mContext;

    public ImageAdapterForShiva(Context applicationContext) {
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

        // convertView is null when the grid has no spare cell to recycle, and that decides between
        // inflating and reusing below.
        View rowView = convertView;

        LayoutInflater inflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder viewHolder;

        if (rowView == null) {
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
            Glide.with(mContext).load(MainActivity.onlineshiva.get(position).toString()).
                    centerCrop().placeholder(R.drawable.place_holder)
                    .into(viewHolder.imageView);
        } catch (OutOfMemoryError e) {
            // The message is read and thrown away, and the cell is returned either way.
            e.getMessage();
        }
        return rowView;
    }

    // the number of images shown in the grid
    @Override
    public int getCount() {
        return 95;
    }

}
