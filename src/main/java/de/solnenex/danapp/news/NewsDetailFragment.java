/*
 * Shows one news item in full. onCreateView inflates the layout and starts a JSONParser request
 * for the key passed to newInstance. The parser later calls receiveJSONArray, which wraps the
 * first element as a NewsDetail and fills the title and a WebView. mView is set in onCreateView
 * and must exist before that callback runs.
 */
package de.solnenex.danapp.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.solnenex.danapp.R;
import de.solnenex.danapp.utils.JSONParser;
import de.solnenex.danapp.utils.JSONParserReceiver;

import org.json.JSONArray;

public class NewsDetailFragment extends Fragment implements JSONParserReceiver
{

    private NewsDetail mNewsDetail;
    private View mView;
    static Bundle args;

    /**
     * The key and the title colour travel in the arguments Bundle and are read back through
     * getArguments.
     */
    public static NewsDetailFragment newInstance(String tabKey, int backgroundColor)
    {
        NewsDetailFragment fragment = new NewsDetailFragment();
        args = new Bundle();
        args.putString("key", tabKey);
        args.putInt("color", backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.news_detail, container, false);

        StringBuilder url = new StringBuilder();
        url.append("http://dienste.example/AppService/getContent.asmx/getDetailByItemId");
        url.append("?globalid=").append(getArguments().getString("key"));
        url.append("&languageid=").append(1);
        JSONParser jsonParser = JSONParser.newInstance(getActivity(), this, url.toString(),"getDetailByItemId");
        jsonParser.execute();

        return mView;
    }

      public void receiveJSONArray(JSONArray jsonArray)
    {
        try
        {
            // Only the first element is used. An empty array leaves mNewsDetail null on first
            // load, so updateNewsDetails draws nothing.
            if (jsonArray.length() > 0)
            {
                mNewsDetail = NewsDetail.newInstance(jsonArray.getJSONObject(0));
            }
        }
        catch (Exception e)
        {
            // A parse failure is only printed, and the update still runs with whatever mNewsDetail
            // holds.
            e.printStackTrace();
        }
        updateNewsDetails();
    }

    private void updateNewsDetails()
    {
        // Nothing to show when the service returned no item
        if (mNewsDetail == null)
        {
            return;
        }

        TextView titleView = mView.findViewById(R.id.news_detail_title);
        titleView.setText(mNewsDetail.getTitle());
        titleView.setTextColor(getArguments().getInt("color"));

        WebView webView = mView.findViewById(R.id.news_detail_webview);
        // The body is loaded as HTML, so markup in the description is rendered rather than shown
        // as text.
        webView.loadDataWithBaseURL("", mNewsDetail.getText(), "text/html", "UTF-8", "");
    }
}
