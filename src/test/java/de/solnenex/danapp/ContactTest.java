/*
 * Exercises the contact screens end to end through MainActivity against the local service that
 * AppDriver starts. Each test opens screens by tapping home tiles, list rows and action bar items,
 * waits through AppDriver for the asynchronous answers, and then checks row texts, visibility,
 * toasts and the shown fragment. The names, distances and news titles are those the service
 * returns. Several tests redirect the app's HTTP proxy ports to break or stall requests, or set
 * network and location state through Robolectric shadows.
 */
package de.solnenex.danapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import de.solnenex.danapp.contact.ContactDetailFragment;
import de.solnenex.danapp.contact.ContactListFragment;
import de.solnenex.danapp.contact.MapFragment;
import de.solnenex.danapp.news.NewsListFragment;
import de.solnenex.danapp.tab.TabListFragment;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppDriver {

    /** Hotels, then the tab at the given row. */
    private void openHotelTab(int row) {
        // shownList waits until the tab list has rows, so the tap never hits an empty list.
        tap(R.id.linearLayoutShop);
        tapRow(shownList(TabListFragment.class), row);
    }

    /**
     * Submitting with true fires MainActivity's onQueryTextSubmit, which replaces the screen with
     * a result list.
     */
    private void search(String query) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(MainActivity.MENU_SEARCH).getActionView()).setQuery(query, true);
        idle();
    }

    private void waitForDetail(String company) {
        // Waits for both the fragment and its title, because the detail's texts appear only after
        // its request is answered.
        waitFor(company + "'s detail", () -> shown() instanceof ContactDetailFragment
                && company.equals(text(R.id.contact_detail_title)));
    }

    @Test
    public void aContactListTabListsItsContactsAndATapOpensTheDetail() {
        // Row 0 of the hotel tabs opens a contact list and row 2 a single contact's detail, as the
        // other tests rely on.
        openHotelTab(0);
        ListView contacts = shownList(ContactListFragment.class);
        assertEquals(Arrays.asList("Hotel am Markt", "Pension Seeblick", "Landhotel Waldesruh"),
                rowTexts(contacts, R.id.contactlist_item_title));

        tapRow(contacts, 0);
        waitForDetail("Hotel am Markt");
        assertEquals("Rezeption: täglich 0 - 24 Uhr", text(R.id.contact_detail_openings));
        ViewPager images = (ViewPager) activity.findViewById(R.id.contact_detail_viewpager);
        // Two image URLs give the pager two pages through ImageAdapter.getCount.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(View.VISIBLE, images.getVisibility());

        // The service's keinBild placeholder as the only image hides the pager.
        activity.onBackPressed();
        tapRow(shownList(ContactListFragment.class), 1);
        waitForDetail("Pension Seeblick");
        assertEquals(View.GONE, activity.findViewById(R.id.contact_detail_viewpager).getVisibility());
    }

    @Test
    public void aroundMeListsTheContactsNearTheLastKnownPositionNearestFirst() {
        // Permission and position are set before the list opens, so it loads with a position.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.1120);
        here.setLongitude(8.7020);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        openHotelTab(0);
        ListView contacts = shownList(ContactListFragment.class);
        // With a position, the list shows two of the three contacts, nearest first, each with its
        // distance in km to one decimal.
        assertEquals(Arrays.asList("Pension Seeblick", "Hotel am Markt"), rowTexts(contacts, R.id.contactlist_item_title));
        assertEquals(Arrays.asList("0.0 km", "1.9 km"), rowTexts(contacts, R.id.contactlist_item_subtitle));
    }

    @Test
    public void aSearchListsOnlyTheMatchingContactsAndSendsTheQueryOverHttpsAlone() throws Exception {
        // With plain http pointed at a closed port, results can only arrive over https; the
        // uppercase query also finds "Landhotel", so the matching ignores case and finds
        // substrings.
        makeUnreachable("http");
        search("HOTEL");

        assertEquals(Arrays.asList("Hotel am Markt", "Landhotel Waldesruh"),
                rowTexts(shownList(ContactListFragment.class), R.id.contactlist_item_title));
    }

    @Test
    public void backFromASearchAContactListShowsItsOwnContactsAgain() {
        // The search starts from inside a contact list, so back must return to that list and not
        // to the tab list.
        openHotelTab(0);
        shownList(ContactListFragment.class);
        search("Bäckerei");
        assertEquals(Arrays.asList("Bäckerei Korn"), rowTexts(shownList(ContactListFragment.class), R.id.contactlist_item_title));

        activity.onBackPressed();
        // The earlier list's view is created anew, so pending requests are awaited before its rows
        // are read.
        waitForTheAnswers();
        assertEquals(Arrays.asList("Hotel am Markt", "Pension Seeblick", "Landhotel Waldesruh"),
                rowTexts(((ContactListFragment) shown()).getListView(), R.id.contactlist_item_title));
    }

    @Test
    public void onAWifiOnlyDeviceAContactThatFailedToLoadLeavesTheStarAndTheNewsButtonHarmless() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // No mobile network and Wi-Fi as the active one make the device Wi-Fi only.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        tap(R.id.linearLayoutShop);
        ListView tabs = shownList(TabListFragment.class);
        // Broken only after the tab list has arrived, so only the detail's request fails.
        makeServiceUnreachable();
        tapRow(tabs, 2);
        waitForTheAnswers();

        // Both taps land on a detail without data; the test passes if neither crashes and no other
        // screen opens.
        tap(R.id.contact_detail_favorite);
        tap(R.id.contact_detail_news_button);
        assertTrue(shown() instanceof ContactDetailFragment);
    }

    @Test
    public void leavingAContactBeforeItsAnswerArrives() throws Exception {
        tap(R.id.linearLayoutShop);
        ListView tabs = shownList(TabListFragment.class);
        try (ServerSocket silent = new ServerSocket(0)) { // takes the request and never answers
            // Only http is redirected, so the detail's request goes to this socket and hangs until
            // the socket closes at the end of the block.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            tapRow(tabs, 2);
            // Back comes while that request is still open, so its answer, a failure once the
            // socket closes, arrives for a screen no longer shown.
            activity.onBackPressed();
            idle();
        }
        waitForTheAnswers();
        // The late answer must leave the tab list in place.
        assertTrue(shown() instanceof TabListFragment);
    }

    @Test
    public void theStarAddsAFavouriteThatOutlivesARestartAndASecondTapRemovesIt() {
        // Row 2 opens the detail of Hotel am Markt, whose key is 1001.
        openHotelTab(2);
        waitForDetail("Hotel am Markt");
        tap(R.id.contact_detail_favorite);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("wurde zu Ihren Favoriten hinzugefügt."));
        ImageView star = (ImageView) activity.findViewById(R.id.contact_detail_favorite);
        // The star now shows the "on" drawable.
        assertEquals(R.drawable.favorit_geschaeft_on, shadowOf(star.getDrawable()).getCreatedFromResId());

        // Tears the activity down and builds a new one; the favourite survives because it lives in
        // shared preferences.
        controller.pause().stop().destroy();
        launch();
        // The favourites tile opens FavoriteListFragment, which reads the stored JSON.
        tap(R.id.linearLayoutFavorite);
        ListView favourites = shownList(MainActivity.FavoriteListFragment.class);
        assertEquals(Arrays.asList("Hotel am Markt"), rowTexts(favourites, R.id.contactlist_item_title));

        tapRow(favourites, 0);
        waitForDetail("Hotel am Markt");
        tap(R.id.contact_detail_favorite);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("wurde aus Ihren Favoriten entfernt."));
        // The second tap removed the entry, so isFavorite now reads false from the stored JSON.
        assertFalse(activity.isFavorite("1001"));
    }

    @Test
    public void theMapShowsAMarkerPerListedContactAndATapOpensItsDetail() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openHotelTab(0);
        shownList(ContactListFragment.class);
        // The map item has become visible once the contact list has loaded.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(MainActivity.MENU_MAP).isVisible());

        shadowOf(activity).clickMenuItem(MainActivity.MENU_MAP);
        idle();
        assertTrue(shown() instanceof MapFragment);
        // Here the map fragment's view is a list with one row per marker, titled in
        // android.R.id.text1.
        ListView markers = (ListView) shown().getView();
        assertEquals(Arrays.asList("Hotel am Markt", "Pension Seeblick", "Landhotel Waldesruh"),
                rowTexts(markers, android.R.id.text1));

        // A marker tap goes through onMapFragmentInteraction to the same detail a list row opens.
        tapRow(markers, 1);
        waitForDetail("Pension Seeblick");
    }

    @Test
    public void withoutLocationPermissionTheMapStillMarksTheContactsAndAnEmptySearchGivesAnEmptyMap() {
        // No location permission is granted here, yet all three markers appear.
        openHotelTab(0);
        shownList(ContactListFragment.class);
        shadowOf(activity).clickMenuItem(MainActivity.MENU_MAP);
        idle();
        ListView markers = (ListView) shown().getView();
        assertEquals(3, markers.getCount());
        tapRow(markers, 0);
        waitForDetail("Hotel am Markt");

        // A search with no hits also empties the map, because every contact list shares the
        // activity's one map fragment.
        search("Kein solcher Name");
        waitForTheAnswers();
        shadowOf(activity).clickMenuItem(MainActivity.MENU_MAP);
        idle();
        // Zero rows: the map shows the empty result and not the earlier hotels.
        assertEquals(0, ((ListView) shown().getView()).getCount());
    }

    @Test
    public void theNewsButtonOpensTheContactsNewsOrSaysThereAreNone() {
        openHotelTab(2);
        waitForDetail("Hotel am Markt");
        // From Hotel am Markt's detail the news button opens the news list narrowed to this
        // contact.
        tap(R.id.contact_detail_news_button);
        assertEquals(Arrays.asList("Neuer Hotelführer erschienen", "Winterangebot im Hotel am Markt"),
                rowTexts(shownList(NewsListFragment.class), R.id.news_title));

        // Two backs: first to the detail, whose title is awaited again, then to the tab list.
        activity.onBackPressed();
        waitForDetail("Hotel am Markt");
        activity.onBackPressed();
        tapRow(shownList(TabListFragment.class), 0);
        tapRow(shownList(ContactListFragment.class), 1);
        waitForDetail("Pension Seeblick");
        tap(R.id.contact_detail_news_button);
        // Pension Seeblick has no news, so a toast says so and the screen stays on the detail.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Es wurden bislang keine News"));
        assertTrue(shown() instanceof ContactDetailFragment);
    }
}
