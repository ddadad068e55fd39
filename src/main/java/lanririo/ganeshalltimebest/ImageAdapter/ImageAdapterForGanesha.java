/*
 * Feeds a grid of 56 cells, each showing the image whose address sits at the same position in
 * MainActivity.onlineganesha, loaded by Glide with center-crop and a placeholder. getView inflates
 * the cell layout only when the grid offers no recycled view. It keeps the cell's ImageView in a
 * ViewHolder set as the view's tag and reads it back on reuse, so the id lookup runs once per
 * cell. The cell count is a fixed number, not the list's size.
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

public class ImageAdapterForGanesha extends BaseAdapter {

    private Context mContext;

    public ImageAdapterForGanesha(Context applicationContext) {
        mContext = applicationContext;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // All positions share id 0, so ids cannot tell items apart.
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
            // Glide clears any earlier request on a recycled ImageView before this one starts, so
            // a reused cell does not later show the previous position's image.
            Glide.with(mContext).load(MainActivity.onlineganesha.get(position).toString()).
                    centerCrop().placeholder(R.drawable.place_holder)
                    .into(viewHolder.imageView);
        } catch (OutOfMemoryError e) {
            e.getMessage();
        }


        return rowView;
    }

    @Override
    public int getCount() {
        return 56;
    }
}
