/*
 * Shows the tabs fetched from the tab-list service for the key given to newInstance, and reports a
 * tapped Tab together with the color argument to the host activity. The raw JSON array is kept as
 * a string in a Bundle across view destruction and instance-state saving, so a rebuilt view fills
 * the list from it instead of fetching again. receiveJSONArray is the single place where either
 * the cached or the downloaded array becomes list items. The host activity must implement
 * OnTabListFragmentInteractionListener or onAttach throws.
 */
package de.solnenex.danapp.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.solnenex.danapp.utils.ConstantsRepository;
import de.solnenex.danapp.utils.JSONParser;
import de.solnenex.danapp.utils.JSONParserReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TabListFragment extends ListFragment implements JSONParserReceiver {
    /**
     * Static, so each newInstance call replaces it; onCreateView and onListItemClick read the key
     * and color from the instance's own arguments.
     */
    static Bundle args;
    /**
     * The adapter wraps this same list object, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<Tab> mListItems = null;
    private ArrayAdapter<Tab> mArrayAdapter = null;
    private JSONArray mJSONArray = null;
    /**
     * Carries the list state from onDestroyView to the next onCreateView while this fragment
     * instance lives.
     */
    private Bundle savedState = null;
    private OnTabListFragmentInteractionListener mListener;

    public TabListFragment() {
        mListItems = new ArrayList<>();
    }

    public static TabListFragment newInstance(String key, int color) {
        TabListFragment tabListFragment = new TabListFragment();
        args = new Bundle();
        args.putString("key", key);
        args.putInt("color", color);
        tabListFragment.setArguments(args);
        return tabListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArrayAdapter = new ArrayAdapter<Tab>(this.getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, mListItems);
        setListAdapter(mArrayAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mJSONArray = null;
        // A system-saved bundle is used only when no in-memory state exists, so the copy kept by
        // onDestroyView takes precedence.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle(ConstantsRepository.FRAGMENT_TAB_SAVED_INSTANT_STATE);
        }
        if (savedState != null) {
            try {
                String json = savedState.getString(ConstantsRepository.FRAGMENT_TAB_SAVED_INSTANT_STATE_LIST);
                mJSONArray = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Cleared once read, so the stored state is used a single time; later saves go through
        // saveState() on the fresh mJSONArray.
        savedState = null;

        if (mJSONArray != null) {
            receiveJSONArray(mJSONArray);
        } else {


            // For key 15 this gives URL_TAB_LIST?tabid=15&languageid=1. The key comes from this
            // instance's arguments, not the shared static args.
            String url = ConstantsRepository.URL_TAB_LIST + "?" + ConstantsRepository.JSON_TAB_LIST_KEY + "=" + getArguments().getString("key") + "&languageid=1";
            JSONParser myJSONParser = JSONParser.newInstance(this.getActivity(), this, url, ConstantsRepository.JSON_TAB_LIST_RESULT);
            myJSONParser.execute();
        }
        return view;
    }

    @Override
    public void receiveJSONArray(JSONArray jsonArray) {
        // The user has left this screen before the answer arrived
        if (getActivity() == null) {
            return;
        }
        mJSONArray = jsonArray;
        // Rows are replaced rather than appended, so a repeated delivery does not duplicate them.
        // If an element fails mid-loop, the rows added so far stay and the no-connection dialog is
        // shown.
        mListItems.clear();
        try {
            for (int i = 0, j = mJSONArray.length(); i < j; i++) {
                mListItems.add(Tab.newInstance(mJSONArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Receive");
            AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());
            alert.setTitle("Keine Verbindung").setMessage("Bitte stelle eine Verbindung zum Internet her um die Informationen abrufen zu " +
                    "können.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).show();

        }
        // Runs on both the success and the failure path, so the list always shows what mListItems
        // holds.
        mArrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is cast here, so a host without the interface fails as soon as the
            // fragment is attached.
            mListener = (OnTabListFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view goes away but the fragment may live on, so the array is stashed as a string
        // before the field is cleared.
        savedState = saveState();
        mJSONArray = null;
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putCharSequence(ConstantsRepository.FRAGMENT_TAB_SAVED_INSTANT_STATE_LIST, mJSONArray != null ? mJSONArray.toString() : null);
        return state;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Prefers the state stashed in onDestroyView, because once the view is gone mJSONArray is
        // null and saveState() would store only null.
        outState.putBundle(ConstantsRepository.FRAGMENT_TAB_SAVED_INSTANT_STATE, savedState != null ? savedState : saveState());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // mListener is null after onDetach, so a click arriving after detaching is ignored.
        if (mListener != null) {
            mListener.onTabListFragmentInteraction(mListItems.get(position), getArguments().getInt("color"));
        }
    }

    /**
     * Implemented by the host activity; receives the tapped Tab and the color this fragment was
     * created with.
     */
    public interface OnTabListFragmentInteractionListener {
        void onTabListFragmentInteraction(Tab tab, int color);
    }
}
