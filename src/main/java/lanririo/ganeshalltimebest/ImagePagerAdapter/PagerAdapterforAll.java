/*
 * Serves a fixed list of prebuilt ImageViews as ViewPager pages. Each page is the list element at
 * its position, added to and removed from the pager's container as pages come and go. The returned
 * objects are the page views themselves, so isViewFromObject is an identity check.
 */
package lanririo.ganeshalltimebest.ImagePagerAdapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class PagerAdapterforAll extends PagerAdapter {
    private List<ImageView> images;
    ImageView imageView;

    // constructor
    public PagerAdapterforAll(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    // returns the page view at the given position and remembers it as the current one

    public ImageView getImageView(int position) {

        imageView = images.get(position);
        return imageView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView image = images.get(position);
        container.addView(image);

        // Records the last page built, which may be a neighbour the pager preloads rather than the
        // page on screen.
        imageView = images.get(position);

        return imageView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the same list element that instantiateItem added, so the view can be added again
        // when the page returns.
        container.removeView(images.get(position));
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

}
