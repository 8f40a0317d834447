package de.solnenex.danapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import de.solnenex.danapp.news.NewsDetailFragment;
import de.solnenex.danapp.tab.TabListFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TabListTest extends AppDriver {

    @Test
    public void theHotelsSectionListsTheServicesTabsOfThree() {
        tap(R.id.linearLayoutShop);

        ListView tabs = shownList(TabListFragment.class);
        assertEquals(Arrays.asList("Hotels", "Ferienwohnungen", "Hotel am Markt", "Neuer Hotelführer"),
                rowTexts(tabs, android.R.id.text1));
    }

    @Test
    public void anUnreachableServiceShowsTheNoConnectionDialog() throws Exception {
        makeServiceUnreachable();
        tap(R.id.linearLayoutTour);

        // The dialog appears only once the failed request returns, hence the wait.
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Keine Verbindung", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aTabWithSubTabsOpensThemAndBackRestoresTheListWithoutANewRequest() throws Exception {
        tap(R.id.linearLayoutShop);
        tapRow(shownList(TabListFragment.class), 1);
        waitFor("the sub-tabs", () -> rowTexts(((TabListFragment) shown()).getListView(), android.R.id.text1)
                .equals(Arrays.asList("Altstadt", "Am See")));

        // The service is cut before going back, so the restored list must come from what the
        // fragment kept. A new request would fail and raise the dialog that assertNull rules out.
        makeServiceUnreachable();
        activity.onBackPressed();
        idle();

        assertEquals(Arrays.asList("Hotels", "Ferienwohnungen", "Hotel am Markt", "Neuer Hotelführer"),
                rowTexts(((TabListFragment) shown()).getListView(), android.R.id.text1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTabListThatFailedToLoadAsksForItsOwnTabsAgainAfterAnotherSection() throws Exception {
        makeServiceUnreachable();
        tap(R.id.linearLayoutShop);
        waitForTheAnswers();
        ServiceStandIn.start();
        tapRow((ListView) activity.findViewById(R.id.left_drawer), 3);
        assertEquals(Arrays.asList("Mode", "Lebensmittel"), rowTexts(shownList(TabListFragment.class), android.R.id.text1));

        // Back on the Hotels list, whose first load failed, the tabs must be requested again and
        // shown.
        activity.onBackPressed();
        waitForTheAnswers();
        assertEquals(Arrays.asList("Hotels", "Ferienwohnungen", "Hotel am Markt", "Neuer Hotelführer"),
                rowTexts(((TabListFragment) shown()).getListView(), android.R.id.text1));
    }

    @Test
    public void aNewsDetailTabOpensItsNews() {
        tap(R.id.linearLayoutShop);
        // Row 3, "Neuer Hotelführer", is a news tab and opens the news detail.
        tapRow(shownList(TabListFragment.class), 3);

        waitFor("the news", () -> shown() instanceof NewsDetailFragment
                && "Neuer Hotelführer erschienen".equals(text(R.id.news_detail_title)));
    }
}
