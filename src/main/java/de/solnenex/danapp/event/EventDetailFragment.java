/*
 * Shows the details of one event. newInstance puts the item key and color into the arguments.
 * onCreateView inflates the layout, starts a JSONParser request for that key and fills the date
 * and time from shared preferences. When receiveJSONArray delivers the result, its first element
 * becomes the detail, whose title, HTML body and image go into the views.
 */
package de.solnenex.danapp.event;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import de.solnenex.danapp.R;
import de.solnenex.danapp.utils.JSONParser;
import de.solnenex.danapp.utils.JSONParserReceiver;

import org.json.JSONArray;

/**
 * Klasse um die Detailseite einer Neuigkeit dar zu stellen
 */
public class EventDetailFragment extends Fragment 
								implements JSONParserReceiver{
	
	/**
	 * Static and replaced by every newInstance call; each fragment keeps the Bundle it was given
	 * through setArguments.
	 */
	static Bundle args;
	
	private View mView;
	
	private EventDetail mEventDetail;

	public static EventDetailFragment newInstance ( String key, int color ){
		EventDetailFragment fragment = new EventDetailFragment();
		
    	args = new Bundle();
    	args.putString("key", key);
    	args.putInt("color", color);
    	
    	fragment.setArguments(args);
    	
		return fragment;
    }
	
	@Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ){
        
		//Load Detail Fragment
        mView = inflater.inflate( R.layout.event_detail, container, false );

        //Insert news content
        String strUrl="";
		// The key goes into the query as given, and languageid is fixed at 1.
		strUrl = new StringBuilder("http://dienste.example/AppService_Dan-App/getContent.asmx/").
				append("getDetailByItemId").
				append("?globalid=").append(getArguments().getString("key")).
				append("&languageid=").append(1).
				toString();
		
		JSONParser parser = JSONParser.newInstance(getActivity(), this, strUrl, "getDetailByItemId" );
    	parser.execute();

        //Set time- and dateIndicator on news content
        TextView dateView = mView.findViewById(R.id.ItemDate);
        TextView timeView = mView.findViewById(R.id.ItemTime);

        // Falls back to "??" when nothing is stored under these keys.
        String eventTime = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("Event_TIME", "??");
        String eventDate = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("Event_DATE", "??");

        timeView.setText(eventTime);
        dateView.setText(eventDate);
        
		return mView;
	}

	@Override
	public void receiveJSONArray(JSONArray jsonArray) {
		try{
			// An empty array leaves mEventDetail unset; an exception is logged and any earlier
			// detail is kept.
			if( jsonArray.length() > 0 )
				mEventDetail = EventDetail.newInstance(jsonArray.getJSONObject(0));
		}catch( Exception e ){
			e.printStackTrace();
		}
		// Called even after a failure; updateEventDetails returns early while no detail is set.
		updateEventDetails();
	}

	/**
	 * Sucht Objekte innerhalb der Newsseite, und füllt sie mit Daten
	 */
	private void updateEventDetails(){
		// Nothing to show when the service returned no item
		if( mEventDetail == null )
			return;
		TextView heading = mView.findViewById(R.id.Heading);
        heading.setText(mEventDetail.getTitle());
                
        WebView imageWebView = mView.findViewById(R.id.imageWebview);
        imageWebView.getSettings().setJavaScriptEnabled(false);

        // Load images to image container
        WebSettings ws = imageWebView.getSettings();
        // Wide viewport with overview mode zooms the page out to the view's width, so a large
        // image is shown whole.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        imageWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        
        WebView webView = mView.findViewById(R.id.news_detail_webview);
        // The description is rendered as HTML in UTF-8, with an empty base URL and history URL.
        webView.loadDataWithBaseURL("", mEventDetail.getText(), "text/html", "UTF-8", "");
       

        // Loads the image URL from the JSON into its own WebView, with JavaScript turned off
        // above.
        imageWebView.loadUrl(mEventDetail.getImageURL());
	}
	
}
