/*
 * Gives a ViewPager one page per image URL of a contact detail. Each page is a frame with a
 * full-size image view and a centred progress bar, and an ImageLoader task is started to fill that
 * image view.
 */
package de.solnenex.danapp.contact;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.solnenex.danapp.utils.ImageLoader;

/**
 * Pages of a contact's images, each loaded by ImageLoader behind its own progress bar.
 */
public class ImageAdapter extends PagerAdapter {
    private final Context mContext;
    private final ContactDetail mContactDetail;

    public ImageAdapter(Context context, ContactDetail contactDetail) {
        mContext = context;
        mContactDetail = contactDetail;
    }

    @Override
    public int getCount() {
        // Read from the detail on every call, so the count follows the list's current size.
        return mContactDetail.getImageURLs().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        ProgressBar progressBar = new ProgressBar(mContext);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added second, so it is drawn above the image.
        page.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // One loader task per page creation; a page scrolled away and back starts another one.
        new ImageLoader(imageView, mContactDetail.getImageURLs().get(position), progressBar, mContext).execute();
        container.addView(page);
        // The page itself is the key object, which is why isViewFromObject compares by identity
        // and destroyItem can cast it to View.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
