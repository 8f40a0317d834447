/*
 * Shows contacts as map markers, using static state shared by all instances. setContactList stores
 * the list and color, and onCreateView requests the map asynchronously with the main activity as
 * the callback. The public static mMap must be set before initMap or setPOIs run, because both use
 * it directly. initMap configures gestures, the location layer and an info-window click handler,
 * then calls setPOIs. setPOIs redraws the markers, records which contact each marker belongs to
 * and schedules a one-time camera move that fits them.
 */
package de.solnenex.danapp.contact;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.solnenex.danapp.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Klasse um die Kartenangezige dar zu stellen
 */
public class MapFragment extends SupportMapFragment implements
		GoogleMap.InfoWindowAdapter {

	private static OnMapFragmentInteraction mListener;

	private static ArrayList<Marker> mMarkers;

	public static GoogleMap mMap;

	private static Map<Marker, Contact> mMarkerContacts;

	private static ArrayList<Contact> mContactList;

	private static int mColor;

	public static MapFragment mapFragment;

	static LatLngBounds bounds;

	public static MapFragment newInstance() {
		return new MapFragment();
	}

	/**
	 * Speichert einen Verweis, der festlegt welche Marker auf der KArte zu die
	 * Liste gehören
	 */
	public MapFragment() {
		// Each construction replaces the static map, which drops the marker links recorded by an
		// earlier instance.
		mMarkerContacts = new HashMap<Marker, Contact>();
	}

	/**
	 * Setzt die Kontaktliste der Fragments. Wird verwendet um POIS in der Karte
	 * zu setzen
	 * 
	 * @param pContactList
	 * @param pColor
	 */
	public void setContactList(ArrayList<Contact> pContactList, int pColor) {
		// Keeps the caller's list reference; the markers change only on the next setPOIs call.
		mContactList = pContactList;
		mColor = pColor;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Stored statically so that initMap can install this instance as the map's info-window
		// adapter.
		mapFragment = this;

		mapFragment.getMapAsync( MainActivity.mainActivity );


		return v;

	}

	public static void initMap() {

		UiSettings settings = mMap.getUiSettings();

		settings.setAllGesturesEnabled(true);
		settings.setMyLocationButtonEnabled(true);
		settings.setCompassEnabled(true);
		settings.setMyLocationButtonEnabled(true);

		mMap.setInfoWindowAdapter(mapFragment);
		// The my-location layer is switched on only when fine or coarse permission is granted;
		// without either, the map still works.
		if (ActivityCompat.checkSelfPermission(MainActivity.mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainActivity.mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mMap.setMyLocationEnabled(true);
		}
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {
					if (null != mListener) {
						// Markers come from setPOIs; a marker with no recorded contact gives null
						// and the click is ignored, as is any click after onDetach clears the
						// listener.
						Contact c = mMarkerContacts.get(marker);
						if (c != null)
							mListener.onMapFragmentInteraction(c,
							mColor);
					}
				}

			});

		setPOIs();


	}

	/**
	 * Falls die Kontakt liste != nullist, werden in der Karte die POIS gesetzt.
	 */
	public static void setPOIs() {

		// A fresh list is made on every call; mMap.clear() removes the old markers, while the
		// marker-to-contact map is cleared only when a contact list exists.
		mMarkers = new ArrayList<Marker>();

		mMap.clear();
		if (mContactList != null) {

			mMarkerContacts.clear();

			for (Contact contact : mContactList) {
				Marker marker = mMap
						.addMarker(new MarkerOptions()
								.position(
										new LatLng(contact.getLocation().getLatitude(),
												contact.getLocation().getLongitude()))
								.title(contact.getTitle()).snippet(contact.getSubtitle()));
				mMarkerContacts.put(marker, contact);
				mMarkers.add(marker);
			}

		}

		// No markers, no bounds: the camera stays where it is
		if (mMarkers.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : mMarkers) {
			builder.include(marker.getPosition());
		}
		bounds = builder.build();
		System.out.println("Bounds : " + bounds);
		int padding = 50; // offset from edges of the map in pixels


		final CameraUpdate cu;
		// A single marker gives bounds of zero size, so it is centered at zoom 17 instead of
		// fitted; two or more markers are fitted with 50 px of padding.
		if (mMarkers.size() <= 1) {
			cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 17);
		} else {
			cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
		}
		// The update is applied on the next camera change, and the listener then removes itself,
		// so the move happens only once for each setPOIs call.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {
				mMap.animateCamera(cu);
				mMap.setOnCameraChangeListener(null);
			}

		});
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null from both methods makes the map draw its default window, which shows the
		// marker's title and snippet.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Stored statically, so only the most recently attached host receives info-window
			// clicks.
			mListener = (OnMapFragmentInteraction) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public interface OnMapFragmentInteraction {

		public void onMapFragmentInteraction(Contact contact, int color);
	}

}
