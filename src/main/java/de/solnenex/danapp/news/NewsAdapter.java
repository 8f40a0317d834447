/*
 * Turns a list of News into ListView rows. getView inflates a new row for each position and fills
 * in the title, the subtitle and the "date" field. It swaps in a placeholder layout when the title
 * marks an empty result. The list is shared with NewsListFragment, which refills it and then calls
 * notifyDataSetChanged.
 */
package de.solnenex.danapp.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.solnenex.danapp.R;

import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter
{
    private Context mContext;
    private ArrayList<News> mItemArrayList;
    private boolean isEvent;
    public static String[] Months = {"Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"};

    public NewsAdapter(Context context, ArrayList<News> itemArrayList, boolean isEvent)
    {
        // The same list goes to ArrayAdapter, so the row count follows the caller's list as it is
        // cleared and refilled.
        super(context, R.layout.sidebar_layout, itemArrayList);
        this.mContext = context;
        this.mItemArrayList = itemArrayList;
        this.isEvent = isEvent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;
        News item = mItemArrayList.get(position);

        rowView = inflater.inflate(R.layout.sale_listitem, parent, false);
        ((TextView)rowView.findViewById(R.id.news_title)).setText(item.getTitle());
        ((TextView)rowView.findViewById(R.id.news_subtitle)).setText(item.getSubtitle());
        ((TextView)rowView.findViewById(R.id.news_timestamp)).setText(item.getNewsDateNote());

        // A title starting with "NoNews" throws away the filled row and returns the placeholder
        // layout with its fixed text instead.
        if(item.getTitle().startsWith("NoNews"))
        {
            rowView = inflater.inflate(R.layout.keine_neuigkeiten, parent, false);

            ((TextView) rowView.findViewById(R.id.KeineNeuigkeiten)).setText("Keine Neuigkeiten vorhanden");
        }
        
        return rowView;
    }

}
