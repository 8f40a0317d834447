/*
 * Lists the news of one tab, filtered by category ids. onCreate binds a NewsAdapter to mListItems,
 * and onCreateView requests the tab's news through JSONParser. receiveJSONArray then refills that
 * same list and notifies the adapter. Tapping a row passes that News and the tab colour to the
 * hosting activity, which must implement OnNewsListFragmentInteraction.
 */
package de.solnenex.danapp.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.solnenex.danapp.utils.JSONParser;
import de.solnenex.danapp.utils.JSONParserReceiver;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewsListFragment extends ListFragment implements JSONParserReceiver
{

    private OnNewsListFragmentInteraction mListener;
    private NewsAdapter mArrayAdapter;
    private ArrayList<News> mListItems;
    String NEWS_TIME = "";
    String NEWS_DATE= "";
    static Bundle args;

    public NewsListFragment()
    {
        // The list is created before onCreate, so the adapter and every later callback share this
        // one instance.
        mListItems = new ArrayList<News>();
    }

    /**
     * The tab key, the category filter and the colour are stored as arguments. "isEvent" is not
     * put, so onCreate reads the getBoolean default, false.
     */
    public static NewsListFragment newInstance(String tabKey, String filterKey, int backgroundColor)
    {
        NewsListFragment fragment = new NewsListFragment();
        args = new Bundle();
        System.out.println("Filter: "+filterKey);
        args.putString("key", tabKey);
        args.putString("filter", filterKey);
        args.putInt("color", backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mArrayAdapter = new NewsAdapter(getActivity(), mListItems, getArguments().getBoolean("isEvent"));
        setListAdapter(mArrayAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The default ListFragment view is kept, and only the request is added.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        StringBuilder url = new StringBuilder();
        url.append("http://dienste.example/AppService/getContent.asmx/getNewsByTabId");
        url.append("?tabid=").append(getArguments().getString("key"));
        url.append("&catIds=").append(getArguments().getString("filter"));
        url.append("&languageid=").append(1);
        JSONParser jsonParser = JSONParser.newInstance(getActivity(), this, url.toString(), "getNewsByTabId");
        jsonParser.execute();
        System.out.println("url"+url);

        return view;
    }

    /**
     * Sends the same tab request as onCreateView, and the result replaces the list through
     * receiveJSONArray.
     */
    public void getJsonData(String startDate, String endDate)
    {
        StringBuilder url = new StringBuilder();
        url.append("http://dienste.example/AppService/getContent.asmx/getNewsByTabId");
        url.append("?tabid=").append(getArguments().getString("key"));
        url.append("&catIds=").append(getArguments().getString("filter"));
        url.append("&languageid=").append(1);
        JSONParser jsonParser = JSONParser.newInstance(getActivity(), this, url.toString(), "getNewsByTabId");
        jsonParser.execute();
    }

    public void receiveJSONArray(JSONArray jsonArray)
    {
        // Clearing first makes each response replace the list rather than append to it, while the
        // adapter keeps the same list object.
        mListItems.clear();

        try
        {
            int itemCount = jsonArray.length();

            for (int i = 0; i < itemCount; i++)
            {
                mListItems.add(News.newInstance(jsonArray.getJSONObject(i)));
            }
        }
        catch (Exception e)
        {
            // If an element fails to parse, the items added before it stay and the adapter is
            // still notified.
            e.printStackTrace();
        }
        mArrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast fails at attach time when the host activity lacks the callback interface.
            mListener = (OnNewsListFragmentInteraction) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // While the listener is null, onListItemClick skips the callback.
        mListener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);

        if (null != mListener)
        {
            // The position indexes mListItems directly, which matches the adapter's rows because
            // both share one list.
            mListener.onNewsListFragmentInteraction(mListItems.get(position), getArguments().getInt("color"));
        }
    }

    public interface OnNewsListFragmentInteraction
    {
        public void onNewsListFragmentInteraction(News item, int color);
    }
}
