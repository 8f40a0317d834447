package de.solnenex.danapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.solnenex.danapp.home.HomeFragment;

import java.util.Arrays;

import org.junit.Test;

public class MainActivityTest extends AppDriver {

    @Test
    public void launchShowsTheSixHomeTilesAndTheDrawersSevenEntries() {
        assertTrue(shown() instanceof HomeFragment);
        int[] tiles = {R.id.linearLayoutShop, R.id.linearLayoutTour, R.id.linearLayoutNews,
                R.id.linearLayoutImpress, R.id.linearLayoutService, R.id.linearLayoutFavorite};
        String[] words = {"Hotels", "Handel", "News", "Events", "Parken", "Favoriten"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = activity.findViewById(tiles[i]);
            assertTrue(tile.isShown() && tile.hasOnClickListeners());
            assertEquals(words[i], ((TextView) ((android.view.ViewGroup) tile).getChildAt(0)).getText().toString());
        }

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(9, drawer.getAdapter().getCount());
        assertEquals(Arrays.asList("", "Start", "Hotels", "Handel", "News", "Events", "Parken", "Favoriten", ""),
                rowTexts(drawer, R.id.sidebar_menu_tab_text));
    }
}
