/*
 * Hosts every screen of the app in one content frame: the side drawer and the home tiles pick a
 * section, and each fragment's listener callback is answered here by building the next fragment
 * and swapping it into the frame on the back stack, carrying the section colour along. The
 * activity also owns the action bar's map and search items and one MapFragment shared by all
 * contact lists. It keeps the favourites as one JSON object in shared preferences and lists them
 * in FavoriteListFragment.
 */
package de.solnenex.danapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import de.solnenex.danapp.contact.Contact;
import de.solnenex.danapp.contact.ContactAdapter;
import de.solnenex.danapp.contact.ContactDetail;
import de.solnenex.danapp.contact.ContactDetailFragment;
import de.solnenex.danapp.contact.ContactListFragment;
import de.solnenex.danapp.contact.MapFragment;
import de.solnenex.danapp.event.Event;
import de.solnenex.danapp.event.EventDetailFragment;
import de.solnenex.danapp.event.EventListFragment;
import de.solnenex.danapp.home.HomeFragment;
import de.solnenex.danapp.news.News;
import de.solnenex.danapp.news.NewsDetailFragment;
import de.solnenex.danapp.news.NewsListFragment;
import de.solnenex.danapp.sidebar.SidebarAdapter;
import de.solnenex.danapp.sidebar.SidebarItem;
import de.solnenex.danapp.sidebar.SidebarItem.SidebarItemType;
import de.solnenex.danapp.tab.Tab;
import de.solnenex.danapp.tab.TabListFragment;
import de.solnenex.danapp.utils.ConstantsRepository;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one activity: shows each screen in the content frame beside the side drawer, and turns the
 * fragments' callbacks into the next screen.
 */
public class MainActivity extends FragmentActivity implements
        HomeFragment.OnHomeFragmentInteractionListener,
        TabListFragment.OnTabListFragmentInteractionListener,
        ContactListFragment.OnContactListFragmentInteractionListener,
        ContactDetailFragment.OnContactDetailFragmentInteractionListener,
        MapFragment.OnMapFragmentInteraction,
        NewsListFragment.OnNewsListFragmentInteraction,
        EventListFragment.OnEventListFragmentInteraction,
        OnMapReadyCallback {

    /**
     * Ids of the two action bar items added in onCreateOptionsMenu; the map id is looked up again
     * in onPrepareOptionsMenu and onOptionsItemSelected.
     */
    static final int MENU_MAP = 1;
    static final int MENU_SEARCH = 2;

    /**
     * Refers to the most recently created activity; it is assigned before super.onCreate, so it
     * already holds this instance while that call restores fragments.
     */
    public static MainActivity mainActivity;

    /**
     * Drawer entries in display order: a click's list position indexes this list directly, and
     * onHomeFragmentInteraction searches it by type, so each type appears in it once.
     */
    private final ArrayList<SidebarItem> mSidebarItems = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    /**
     * Created once per activity, handed to every ContactListFragment, and shown as is by the map
     * item, so the map shows whichever contact list filled it last.
     */
    private MapFragment mMapFragment;
    /**
     * False until setMapIconVisible(true) is called, so the map item starts hidden.
     */
    private boolean mMapIconVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMapFragment = MapFragment.newInstance();

        // All drawer sections share this yellow; the home and favourite entries load nothing from
        // a root, hence their empty keys.
        int color = getResources().getColor(R.color.sidebar_background_yellow);
        // Header and footer are rows too, which keeps list positions aligned with this list;
        // showSection ignores them.
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.HEADER));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.HOME, android.R.drawable.ic_menu_view, "Start", color, ""));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.HOTELS, android.R.drawable.ic_menu_myplaces, "Hotels", color, ConstantsRepository.HOTEL_ROOT_KEY));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.TRADING, android.R.drawable.ic_menu_gallery, "Handel", color, ConstantsRepository.TRADING_ROOT_KEY));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.NEWS, android.R.drawable.ic_menu_info_details, "News", color, ConstantsRepository.NEWS_ROOT_KEY));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.EVENT, android.R.drawable.ic_menu_my_calendar, "Events", color, ConstantsRepository.IMPRESS_ROOT_KEY));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.PARKING, android.R.drawable.ic_menu_directions, "Parken", color, ConstantsRepository.PARKING_ROOT_KEY));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.FAVORITE, android.R.drawable.btn_star_big_on, "Favoriten", color, ""));
        mSidebarItems.add(SidebarItem.newInstance(SidebarItemType.FOOTER));

        mDrawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(new SidebarAdapter(this, mSidebarItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the header or footer reaches showSection's default branch and only
                // closes the drawer.
                showSection(mSidebarItems.get(position));
                mDrawerLayout.closeDrawers();
            }
        });
        // Makes the action bar's home button send android.R.id.home, which onOptionsItemSelected
        // turns into a drawer toggle.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment manager restores the frame's fragment itself, and adding
        // HomeFragment again would lay a second screen over it; home is added without a back stack
        // entry, so back from it leaves the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, HomeFragment.newInstance()).commit();
        }
    }

    /**
     * Shows the screen of a drawer entry or home tile with its root key and colour; the header and
     * the footer lead nowhere.
     */
    private void showSection(SidebarItem item) {
        // HOTELS, TRADING and PARKING share the tab list screen and differ only in their key; a
        // Handel tap, for example, builds TabListFragment.newInstance(TRADING_ROOT_KEY, yellow).
        switch (item.getType()) {
            case HOME:
                replaceFragment(HomeFragment.newInstance());
                break;
            case HOTELS:
            case TRADING:
            case PARKING:
                replaceFragment(TabListFragment.newInstance(item.getKey(), item.getBackgroundColor()));
                break;
            case NEWS:
                // The empty second argument is the slot onContactDetailFragmentInteraction fills
                // with a contact's news filter; the drawer leaves it empty.
                replaceFragment(NewsListFragment.newInstance(item.getKey(), "", item.getBackgroundColor()));
                break;
            case EVENT:
                replaceFragment(EventListFragment.newInstance(item.getKey(), "", item.getBackgroundColor()));
                break;
            case FAVORITE:
                // Built directly; it reads the stored favourites itself in its onCreate.
                replaceFragment(new FavoriteListFragment());
                break;
            // HEADER, FOOTER and any other type show nothing.
            default:
                break;
        }
    }

    /**
     * commit(), not commitNow(): EventListFragment writes the tapped event's date after calling its
     * listener, before the next screen reads it.
     */
    private void replaceFragment(Fragment fragment) {
        // Every screen change goes on the back stack, so back returns to the previous screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onHomeFragmentInteraction(SidebarItemType sidebarItemType) {
        // Each type occurs once in mSidebarItems, so a home tile opens exactly one section, and a
        // type not in the list opens none.
        for (SidebarItem item : mSidebarItems) {
            if (item.getType() == sidebarItemType) {
                showSection(item);
            }
        }
    }

    @Override
    public void onTabListFragmentInteraction(Tab tab, int color) {
        // Sub-tabs win over any nextFragment value: such a tab always opens another tab list under
        // its own key. Otherwise nextFragment picks a contact list, a contact detail or a news
        // detail for nextFragmentKey, and any other value leaves the screen as it is.
        String next = tab.getNextFragment();
        if (tab.hasSubTabs()) {
            replaceFragment(TabListFragment.newInstance(tab.getKey(), color));
        } else if (ConstantsRepository.JSON_TAB_LIST_INTENT_VALUE_CONTACT_LIST.equals(next)) {
            // The shared map fragment goes along so this list can put its contacts on the map.
            replaceFragment(ContactListFragment.newInstance(tab.getNextFragmentKey(), color, mMapFragment));
        } else if (ConstantsRepository.JSON_TAB_LIST_INTENT_VALUE_CONTACT.equals(next)) {
            replaceFragment(ContactDetailFragment.newInstance(tab.getNextFragmentKey(), color));
        } else if (ConstantsRepository.JSON_TAB_LIST_INTENT_VALUE_NEWS.equals(next)) {
            replaceFragment(NewsDetailFragment.newInstance(tab.getNextFragmentKey(), color));
        }
    }

    @Override
    public void onContactListFragmentInteraction(Contact item, int color) {
        // Also reached from FavoriteListFragment, whose rows are contacts as well.
        replaceFragment(ContactDetailFragment.newInstance(item.getKey(), color));
    }

    @Override
    public void onMapFragmentInteraction(Contact contact, int color) {
        // A marker tap opens the same detail as a list row, in the colour the map passes.
        replaceFragment(ContactDetailFragment.newInstance(contact.getKey(), color));
    }

    @Override
    public void onContactDetailFragmentInteraction(ContactDetail contact, int color) {
        // A contact's news is the whole news root narrowed by the contact's filter.
        replaceFragment(NewsListFragment.newInstance(ConstantsRepository.NEWS_ROOT_KEY, contact.getNewsFilter(), color));
    }

    @Override
    public void onNewsListFragmentInteraction(News item, int color) {
        replaceFragment(NewsDetailFragment.newInstance(item.getKey(), color));
    }

    @Override
    public void onEventListFragmentInteraction(Event event, int color) {
        replaceFragment(EventDetailFragment.newInstance(event.getKey(), color));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored in the static field before initMap is called, so every MapFragment
        // instance shares this one map.
        MapFragment.mMap = googleMap;
        MapFragment.initMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // SHOW_AS_ACTION_IF_ROOM puts the map item in the bar when it fits; onPrepareOptionsMenu
        // decides whether it is visible at all.
        menu.add(Menu.NONE, MENU_MAP, Menu.NONE, "Karte")
                .setIcon(android.R.drawable.ic_dialog_map)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Final so that the listener can collapse it after a submit.
        final MenuItem searchItem = menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "Suche");
        // Built on the action bar's themed context so that it matches the bar.
        SearchView searchView = new SearchView(getActionBar().getThemedContext());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                int color = getResources().getColor(R.color.sidebar_background_yellow);
                // Each submitted query becomes a new ContactListFragment on the back stack, with
                // the query in the key position and the flag true; results are always yellow
                // whatever section was open, and back returns to the screen the search started
                // from.
                replaceFragment(ContactListFragment.newInstance(query, color, mMapFragment, true));
                searchItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling; only a submit
                // starts a search.
                return false;
            }
        });
        // COLLAPSE_ACTION_VIEW shows only the icon in the bar until it is tapped, and lets
        // collapseActionView close the field after a submit.
        searchItem.setIcon(android.R.drawable.ic_menu_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each menu display and after every invalidateOptionsMenu, so the map item
        // follows mMapIconVisible.
        menu.findItem(MENU_MAP).setVisible(mMapIconVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_MAP) {
            // Shows the one shared map fragment, as the last contact list left it, on the back
            // stack.
            replaceFragment(mMapFragment);
            return true;
        }
        // The up button enabled in onCreate toggles the drawer rather than navigating up.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the action bar's map item while a contact list has filled the map.
     */
    public void setMapIconVisible(boolean visible) {
        mMapIconVisible = visible;
        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which applies
        // the flag.
        invalidateOptionsMenu();
    }

    /**
     * The favourites: each contact detail's JSON under its key, kept in the preferences so that
     * they outlive a restart.
     */
    private JSONObject readFavorites() {
        // An absent entry reads as "{}", so with nothing saved the result is an empty object;
        // stored text that is not a JSON object also yields an empty object, which the next write
        // replaces.
        String json = getSharedPreferences(ConstantsRepository.PREF_MAIN, MODE_PRIVATE)
                .getString(ConstantsRepository.PREF_ENTRY_FAVORITES, "{}");
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private void writeFavorites(JSONObject favorites) {
        // commit() writes synchronously, so an isFavorite call right after an add or remove
        // already sees the change; the whole object is rewritten each time.
        getSharedPreferences(ConstantsRepository.PREF_MAIN, MODE_PRIVATE).edit()
                .putString(ConstantsRepository.PREF_ENTRY_FAVORITES, favorites.toString()).commit();
    }

    /**
     * Reads and parses the stored JSON on every call.
     */
    public boolean isFavorite(String key) {
        return readFavorites().has(key);
    }

    public void addFavorite(String key, ContactDetail contactDetail) {
        JSONObject favorites = readFavorites();
        try {
            // The detail is stored as a new object parsed from its JSON text, which getFavorites
            // can rebuild with ContactDetail.newInstance; a key already present is overwritten,
            // and if parsing fails the favourites are written back unchanged.
            favorites.put(key, new JSONObject(contactDetail.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeFavorites(favorites);
    }

    public void removeFavorite(String key) {
        JSONObject favorites = readFavorites();
        // Removing an absent key changes nothing, though the object is still written.
        favorites.remove(key);
        writeFavorites(favorites);
    }

    private ArrayList<Contact> getFavorites() {
        ArrayList<Contact> contacts = new ArrayList<>();
        JSONObject favorites = readFavorites();
        // Values that are not JSON objects are skipped; the rest become ContactDetail items, which
        // the favourites list shows as contacts.
        for (Iterator<String> keys = favorites.keys(); keys.hasNext(); ) {
            JSONObject contact = favorites.optJSONObject(keys.next());
            if (contact != null) {
                contacts.add(ContactDetail.newInstance(contact));
            }
        }
        return contacts;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // HomeFragment asks on the activity, so FragmentActivity passes no result on by itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager gets every result, so each must check requestCode
            // itself.
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The saved favourites; a tap opens the contact's detail like a contact list does.
     */
    public static class FavoriteListFragment extends ListFragment {
        /**
         * Filled once in onCreate; later changes to the favourites appear only when the drawer or
         * home tile opens the section again, which builds a new fragment.
         */
        private final ArrayList<Contact> mFavorites = new ArrayList<>();
        private int mColor;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Always yellow, the colour of the favourites' drawer entry.
            mColor = getResources().getColor(R.color.sidebar_background_yellow);
            // Needs MainActivity as its host; the private getFavorites is reachable because this
            // class is nested in it.
            mFavorites.addAll(((MainActivity) getActivity()).getFavorites());
            setListAdapter(new ContactAdapter(getActivity(), mFavorites, mColor));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The host then opens the detail exactly as for a contact list tap; position indexes
            // mFavorites, the same list the adapter shows.
            super.onListItemClick(l, v, position, id);
            ((MainActivity) getActivity()).onContactListFragmentInteraction(mFavorites.get(position), mColor);
        }
    }
}
