/*
 * Shows the home screen, whose six tiles each tell the host activity which sidebar section to
 * open, and asks for fine location access when the view is created. checkLocationPermission either
 * finds the permission granted or requests it, sometimes after an explanatory dialog;
 * onRequestPermissionsResult then registers this fragment for location updates from the best
 * provider. The host activity must implement OnHomeFragmentInteractionListener. Dialogs,
 * permission checks and the location service all go through the static MainActivity.mainActivity.
 */
package de.solnenex.danapp.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.solnenex.danapp.MainActivity;
import de.solnenex.danapp.R;
import de.solnenex.danapp.sidebar.SidebarItem;

public class HomeFragment extends Fragment implements LocationListener {

    /**
     * Static, so each newInstance call replaces it with a new empty bundle.
     */
    static Bundle args;
    private OnHomeFragmentInteractionListener mListener;
    private LocationManager locationManager;
    private String provider;
    /**
     * Request code sent with each location permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Root of the inflated layout; setOnClickListener looks tile views up in it, so it has to be
     * set before any tile is wired.
     */
    private View mView;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {}


    /**
     * Returns true only when fine location is already granted; otherwise it starts a request and
     * returns false, since the answer arrives later through onRequestPermissionsResult.
     */
    public boolean checkLocationPermission()
    {
        if(ContextCompat.checkSelfPermission(MainActivity.mainActivity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if(ActivityCompat.shouldShowRequestPermissionRationale
                    (MainActivity.mainActivity, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                // When the system asks for an explanation, the request is sent only after the user
                // taps OK; dismissing the dialog another way sends no request.
                new AlertDialog.Builder(MainActivity.mainActivity)
                        .setTitle("Standortbestimmung")
                        .setMessage("Um ihren aktuellen Standort sehen zu können, " +
                                "müssen Sie den Zugriff auf Ihren Standort erlauben.")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MainActivity.mainActivity,
                                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            }
            else
            {
                //Request location permission
                ActivityCompat.requestPermissions(MainActivity.mainActivity,
                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_LOCATION:
            {
                // An empty grantResults, as for a cancelled request, or a denial registers
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    //Permission granted
                    if (ContextCompat.checkSelfPermission(MainActivity.mainActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    {
                        locationManager = (LocationManager) MainActivity.mainActivity.getSystemService(Context.LOCATION_SERVICE);
                        // Passing false lets getBestProvider choose among disabled providers as
                        // well.
                        provider = locationManager.getBestProvider(new Criteria(), false);
                        // Updates come at most every 400 ms and only after at least 1 metre of
                        // movement, and are delivered to onLocationChanged on this fragment.
                        locationManager.requestLocationUpdates(provider, 400, 1, this);
                    }
                }
            }
        }
    }

    /**
     * The updates keep the last known position fresh for the "around me" lists, which read it.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.home_screen,container,false);

        // The result is not used here; location updates are registered only in
        // onRequestPermissionsResult.
        checkLocationPermission();

        // Each tile id is bound to one sidebar item type, which is passed unchanged to the host
        // activity on click.
        setOnClickListener(R.id.linearLayoutShop, SidebarItem.SidebarItemType.HOTELS);
        setOnClickListener(R.id.linearLayoutTour, SidebarItem.SidebarItemType.TRADING);
        setOnClickListener(R.id.linearLayoutNews, SidebarItem.SidebarItemType.NEWS);
        setOnClickListener(R.id.linearLayoutImpress, SidebarItem.SidebarItemType.EVENT);
        setOnClickListener(R.id.linearLayoutService, SidebarItem.SidebarItemType.PARKING);
        setOnClickListener(R.id.linearLayoutFavorite, SidebarItem.SidebarItemType.FAVORITE);

        return mView;
    }

    /**
     * Must run after mView is inflated; an id missing from the layout makes findViewById return
     * null, and the setOnClickListener call on it then throws.
     */
    private void setOnClickListener(int resourceId, SidebarItem.SidebarItemType sidebarItemType) {
        View btn_view = mView.findViewById(resourceId);
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onHomeFragmentInteraction(sidebarItemType);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at once with a ClassCastException when the host activity does not implement
            // OnHomeFragmentInteractionListener.
            mListener = (OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity; the tile click listeners call mListener
        // without a null check.
        mListener = null;
    }


    /**
     * Implemented by the host activity to open the section that matches the tapped tile's sidebar
     * item type.
     */
    public interface OnHomeFragmentInteractionListener {
        void onHomeFragmentInteraction(SidebarItem.SidebarItemType sidebarItemType);
    }
}
