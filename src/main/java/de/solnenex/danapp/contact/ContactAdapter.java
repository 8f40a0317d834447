/*
 * Turns a list of Contact objects into list rows. Each row shows the contact's title and subtitle
 * and starts an ImageLoader for its preview image. The loader gets the row's ImageView, the image
 * URL and the row's ProgressBar. The same list object is handed to ArrayAdapter and kept here, and
 * getView reads rows by position from the kept copy.
 */
package de.solnenex.danapp.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.solnenex.danapp.R;
import de.solnenex.danapp.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Contact Adapter for ListView
 */
public class ContactAdapter extends ArrayAdapter {
    private final int mColor;
    private Context mContext;
    private ArrayList<Contact> mItemArrayList;


    public ContactAdapter(Context context, ArrayList<Contact> itemArrayList, int color) {
        super(context, R.layout.sidebar_layout, itemArrayList);
        this.mContext = context;
        this.mItemArrayList = itemArrayList;
        this.mColor = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is not reused, so each row gets its
        // own views and its own loader.
        View rowView = inflater.inflate(R.layout.contactlist_item, parent, false);

        Contact cont = mItemArrayList.get(position);
        TextView titleView = rowView.findViewById(R.id.contactlist_item_title);
        titleView.setText(cont.getTitle());
        TextView subtitleView = rowView.findViewById(R.id.contactlist_item_subtitle);
        subtitleView.setText(cont.getSubtitle());

        ImageView imageView = rowView.findViewById(R.id.contactlist_item_image);
        String url = cont.getImageURL();

        ProgressBar progressBar = rowView.findViewById(R.id.contactlist_item_progressBar);
        // Each row starts its own ImageLoader with the row's image view, URL and progress bar.
        new ImageLoader(imageView, url, progressBar, getContext()).execute();

        return rowView;
    }
}
