/*
 * Shows a list of contacts fetched from a web service and hands the same list to a shared map
 * fragment for markers. The factory stores a key, a color and a search flag in the arguments.
 * onCreate binds an adapter to the instance's list, and onCreateView reads the last GPS position,
 * builds the request URL and starts a JSONParser. The callback receiveJSONArray refills the list,
 * refreshes the adapter, passes the list to the map and shows the map icon. Item clicks go to the
 * host activity, which must implement the nested listener interface.
 */
package de.solnenex.danapp.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.solnenex.danapp.MainActivity;
import de.solnenex.danapp.utils.JSONParser;
import de.solnenex.danapp.utils.JSONParserReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Klasse um die Listenansicht dar zu stellen
 */

public class ContactListFragment extends ListFragment implements
		JSONParserReceiver{

    private OnContactListFragmentInteractionListener mListener;
    
    private ArrayList<Contact> mListItems;


    private ContactAdapter mArrayAdapter;
    

    /**
     * Shared by all instances; each newInstance call overwrites it, so receiveJSONArray pushes
     * contacts to whichever map fragment was passed most recently.
     */
    static MapFragment mMapFragment;
	
	/**
	 * Also static and replaced on each newInstance call; each fragment keeps the Bundle it
	 * received through setArguments.
	 */
	static Bundle bdl = new Bundle(2);

	public ContactListFragment(){
		// The list exists from construction so onCreate can hand it to the adapter; refills later
		// change this same object, so the adapter and map stay bound to it.
		mListItems = new ArrayList<Contact>();
	}
	
	
	public static ContactListFragment newInstance ( String key, int color, MapFragment mapFragment ){
		return newInstance( key, color, mapFragment, false );
	}
	
	/**
	 * search selects the endpoint, the query parameter name and the parser's last argument in
	 * onCreateView; the three-argument overload passes false.
	 */
	public static ContactListFragment newInstance ( String key, int color, MapFragment mapFragment, boolean search  ){
		ContactListFragment fragment = new ContactListFragment();
		
    	bdl = new Bundle(4);
    	bdl.putString("key", key);
    	bdl.putInt("color", color);
    	bdl.putBoolean("search", search);
    	
    	mMapFragment = mapFragment;
    	
    	fragment.setArguments(bdl);
    	
		return fragment;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The arguments are read here on the assumption that they were set through newInstance;
        // the same color is reused on clicks and when filling the map.
        mArrayAdapter = new ContactAdapter( getActivity(), mListItems,getArguments().getInt( "color" ) );
        
        setListAdapter( mArrayAdapter );
    }

	
    @SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
		String strUrl="";
		// These stay 0.0 when no permission is granted, the GPS provider has no last fix, or the
		// lookup throws; the request is still sent with them.
		double lat=0.0,lon=0.0;
		
        Location lastKnown = null;
        try {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Either fine or coarse permission passes this check, but only the GPS provider's last
            // fix is read.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                lastKnown = lm
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if(lastKnown!=null){
            lon = lastKnown.getLongitude();
            lat = lastKnown.getLatitude();
            }
        } catch (Exception ex ) {
            ex.printStackTrace();
        }
        
        try {
        	
			
			// Example: with search=true and key "a b", the URL ends in searchContact?q=a+b&lon=…;
			// with search=false it uses aroundMeContact?tabid=… and the same trailing parameters.
			// URLEncoder turns spaces into plus signs.
			strUrl = new StringBuilder("https://dienste.example/AppService_Dan-App/getContent.asmx/").
					append(getArguments().getBoolean("search")?"searchContact":"aroundMeContact").
					append(getArguments().getBoolean("search")?"?q=":"?tabid=").
					append( URLEncoder.encode( getArguments().getString( "key" ), "UTF-8" ) ).
					append("&lon=").append(lon).
					append("&lat=").append(lat).
					append("&maxRad=").append(200).//Radius hard coded?
					append("&languageid=").append(1).
					append("&catIds=").append("").
					toString();
			
			// This fragment is passed as the receiver, so the result comes back through
			// receiveJSONArray; the last argument follows the same search switch as the endpoint.
			JSONParser parser = JSONParser.newInstance(getActivity(), this, strUrl, 
					getArguments().getBoolean("search")?"searchResult":"aroundMeContact" );
	    	parser.execute();

		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 is unsupported, which every Java platform must support; no
			// request is started in that case.
			Log.wtf( "danapp", "Das Charset UTF-8 wird nicht unterstützt!");
		}

        return view;
    }


	@Override
	public void receiveJSONArray(JSONArray jsonArray) {
		// Clearing and then adding in place keeps the one list object that the adapter and the map
		// both hold.
		mListItems.clear();
		try {
			int n = jsonArray.length();
			// A malformed entry throws and ends the loop; entries added before it stay in the list
			// and are still shown.
			for( int i = 0; i < n ; ++i ){
				mListItems.add( Contact.newInstance(jsonArray.getJSONObject(i)) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mArrayAdapter.notifyDataSetChanged();
		// The map keeps this list reference rather than a copy; its markers update only when
		// setPOIs runs.
		mMapFragment.setContactList( mListItems, getArguments().getInt( "color" ) );
		// Errors from the cast or from a missing activity are ignored, so the list stays filled
		// even if the icon cannot be shown.
		try {
			((MainActivity) getActivity()).setMapIconVisible( true );
		}
		catch (Exception e){}
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            mListener = (OnContactListFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        ((MainActivity) getActivity()).setMapIconVisible( false );
    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        if (null != mListener) {
            // position indexes mListItems, the same list the adapter shows, so the tapped contact
            // is passed on together with the list's color.
            mListener.onContactListFragmentInteraction(mListItems.get(position), getArguments().getInt( "color" ) );
        }
    }

    public interface OnContactListFragmentInteractionListener {
        public void onContactListFragmentInteraction ( Contact item, int color );
    }

}
