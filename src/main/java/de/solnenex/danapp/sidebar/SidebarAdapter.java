/*
 * Builds sidebar rows from SidebarItem values by type. Menu tab types get a row whose icon, title
 * and background colour come from the item, while HEADER and FOOTER get their own fixed layouts.
 * Each call inflates a new view.
 */
package de.solnenex.danapp.sidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.solnenex.danapp.R;
import de.solnenex.danapp.sidebar.SidebarItem.SidebarItemType;

import java.util.ArrayList;

public class SidebarAdapter extends ArrayAdapter
{
    private final Context mContext;
    /**
     * The same list is handed to ArrayAdapter, so the row count follows it.
     */
    private final ArrayList<SidebarItem> mItemArrayList;

    public SidebarAdapter(Context context, ArrayList<SidebarItem> itemArrayList)
    {
        super(context, R.layout.sidebar_layout, itemArrayList);
        mContext = context;
        mItemArrayList = itemArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;
        SidebarItem item = mItemArrayList.get(position);

        // Seven menu types share one layout. A new SidebarItemType meant to show as a tab must
        // also be added to this check.
        if (item.getType() == SidebarItemType.HOME || item.getType() == SidebarItemType.HOTELS || item.getType() == SidebarItemType.TRADING || item.getType() == SidebarItemType.NEWS || item.getType() == SidebarItemType.EVENT || item.getType() == SidebarItemType.PARKING || item.getType() == SidebarItemType.FAVORITE)
        {
            rowView = inflater.inflate(R.layout.sidebar_menu_tab, parent, false);
            ImageView imageView = rowView.findViewById(R.id.sidebar_menu_tab_image);
            // getIcon must be a valid drawable resource id. Items made with the single-argument
            // factory carry 0 and suit only HEADER or FOOTER.
            imageView.setImageDrawable(mContext.getResources().getDrawable(item.getIcon()));
            TextView textView = rowView.findViewById(R.id.sidebar_menu_tab_text);
            textView.setText(item.getTitle());
            rowView.findViewById(R.id.sidebar_menu_tab_background).setBackgroundColor(item.getBackgroundColor());
        }
        else if (item.getType() == SidebarItemType.HEADER)
        {
            rowView = inflater.inflate(R.layout.sidebar_header, parent, false);
        }
        else if (item.getType() == SidebarItemType.FOOTER)
        {
            rowView = inflater.inflate(R.layout.sidebar_footer, parent, false);
        }

        // A type that matches no branch leaves rowView null, but every current enum constant is
        // covered.
        return rowView;
    }
}
