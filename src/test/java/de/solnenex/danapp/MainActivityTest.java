/*
 * Checks MainActivity right after launch through AppDriver: the home tiles and their labels, the
 * drawer's entries, a drawer tap that opens the parking tabs and closes the drawer, a back press
 * to home, and the location permission request raised at launch. Drawer rows are addressed by
 * position, in the order asserted in the first test.
 */
package de.solnenex.danapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.solnenex.danapp.home.HomeFragment;
import de.solnenex.danapp.tab.TabListFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppDriver {

    @Test
    public void launchShowsTheSixHomeTilesAndTheDrawersSevenEntries() {
        assertTrue(shown() instanceof HomeFragment);
        // Tiles and words are paired by index, and each tile's first child is its label TextView.
        int[] tiles = {R.id.linearLayoutShop, R.id.linearLayoutTour, R.id.linearLayoutNews,
                R.id.linearLayoutImpress, R.id.linearLayoutService, R.id.linearLayoutFavorite};
        String[] words = {"Hotels", "Handel", "News", "Events", "Parken", "Favoriten"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = activity.findViewById(tiles[i]);
            assertTrue(tile.isShown() && tile.hasOnClickListeners());
            assertEquals(words[i], ((TextView) ((android.view.ViewGroup) tile).getChildAt(0)).getText().toString());
        }

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Nine rows: the seven named entries plus an empty first and last row, whose label text is
        // "".
        assertEquals(9, drawer.getAdapter().getCount());
        assertEquals(Arrays.asList("", "Start", "Hotels", "Handel", "News", "Events", "Parken", "Favoriten", ""),
                rowTexts(drawer, R.id.sidebar_menu_tab_text));
    }

    @Test
    public void aDrawerEntryOpensItsSectionClosesTheDrawerAndBackReturns() {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START);
        idle();
        // Row 6 is "Parken", because row 0 is the empty row.
        tapRow((ListView) activity.findViewById(R.id.left_drawer), 6);

        assertEquals(Arrays.asList("Parkhäuser", "Parkplätze"), rowTexts(shownList(TabListFragment.class), android.R.id.text1));
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        // idle() lets the back navigation finish before the shown fragment is checked.
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void grantingTheLocationPermissionStartsLocationUpdates() {
        // Launch has already asked for the permission, and the last request carries HomeFragment's
        // request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(HomeFragment.MY_PERMISSIONS_REQUEST_LOCATION, request.requestCode);
        // The grant is made in Robolectric first so the app's own permission check passes. The
        // grant alone does not call back, so the result is delivered by hand next.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The shown HomeFragment must be the one and only listener registered for location
        // updates.
        assertEquals(Arrays.asList(shown()), shadowOf(locationManager).getLocationUpdateListeners());
    }
}
