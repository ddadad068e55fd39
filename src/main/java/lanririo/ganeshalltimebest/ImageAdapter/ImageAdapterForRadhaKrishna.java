/*
 * Backs a grid of 118 cells, each showing the image at the same position in
 * MainActivity.onlinekrishna, fetched by Glide and center-cropped over a placeholder. getView
 * inflates a cell only when no recycled view is passed in. It saves the cell's ImageView in a
 * ViewHolder set as the tag, and on reuse it reads the holder back instead of searching by id
 * again. Positions 0 through 117 are read from the list.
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

public class ImageAdapterForRadhaKrishna extends BaseAdapter {

    private Context mContext;

    public ImageAdapterForRadhaKrishna(Context applicationContext) {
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
            rowView = inflater.inflate(R.layout.item_grid_imageonline, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = rowView.findViewById(R.id.image);
            viewHolder.imageView.setMaxHeight(80);
            viewHolder.imageView.setMaxWidth(80);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();

        }

        // This call has no OutOfMemoryError handler, so such an error from Glide propagates to the
        // grid's caller.
        Glide.with(mContext).load(MainActivity.onlinekrishna.get(position).toString()).
                centerCrop().placeholder(R.drawable.place_holder)
                .into(viewHolder.imageView);


        return rowView;
    }

    // the number of images shown in the grid
    @Override
    public int getCount() {
        return 118;
    }

}
