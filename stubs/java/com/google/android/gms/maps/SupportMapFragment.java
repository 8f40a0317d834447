// Stand-in (stubs/, see README) for Google Maps' SupportMapFragment: its view lists the map's markers
// (title and snippet), and a tap on a row acts as a tap on that marker's info window.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();
    private OnMapReadyCallback mPendingCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        final ArrayAdapter<Marker> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mMap.markers);
        listView.setAdapter(adapter);
        mMap.onMarkersChanged = new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMap.onInfoWindowClickListener != null) {
                    mMap.onInfoWindowClickListener.onInfoWindowClick(mMap.markers.get(position));
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPendingCallback != null) {
            OnMapReadyCallback callback = mPendingCallback;
            mPendingCallback = null;
            callback.onMapReady(mMap);
        }
    }

    /** Hands the map to the callback once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callback.onMapReady(mMap);
        } else {
            mPendingCallback = callback;
        }
    }
}
