/*
 * Caches a grid cell's ImageView so recycled cells skip the lookup.
 */
package lanririo.ganeshalltimebest.ImageAdapter;

import android.widget.ImageView;

class ViewHolder {
    ImageView imageView;
}
