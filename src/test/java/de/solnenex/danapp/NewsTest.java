/*
 * Covers the news section: list rows and detail contents, back navigation across news opened from
 * two routes (the home tile and a contact's news button), and a contact without news. Details fill
 * in after the service answers, so they are awaited by fragment type and title through
 * waitForNewsDetail.
 */
package de.solnenex.danapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import de.solnenex.danapp.contact.ContactDetailFragment;
import de.solnenex.danapp.contact.ContactListFragment;
import de.solnenex.danapp.news.NewsDetailFragment;
import de.solnenex.danapp.news.NewsListFragment;
import de.solnenex.danapp.tab.TabListFragment;

import java.util.Arrays;

import org.junit.Test;

public class NewsTest extends AppDriver {

    @Test
    public void theNewsSectionListsNewsAndATapShowsTheDetailsTitleAndText() {
        tap(R.id.linearLayoutNews);
        ListView news = shownList(NewsListFragment.class);
        assertEquals(Arrays.asList("Neuer Hotelführer erschienen", "Winterangebot im Hotel am Markt",
                "Winterschlussverkauf", "Modenschau im Rathaus"), rowTexts(news, R.id.news_title));
        // Subtitle row 2 belongs to "Winterschlussverkauf", the row tapped next.
        assertEquals("Bis zu 50 Prozent Rabatt", rowTexts(news, R.id.news_subtitle).get(2));

        tapRow(news, 2);
        waitForNewsDetail("Winterschlussverkauf");
        WebView body = (WebView) activity.findViewById(R.id.news_detail_webview);
        // The body HTML goes into the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last data passed.
        assertEquals("<p>Im Modehaus Berger ist alles um 50 % reduziert.</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
    }

    private void waitForNewsDetail(String title) {
        waitFor(title, () -> shown() instanceof NewsDetailFragment && title.equals(text(R.id.news_detail_title)));
    }

    @Test
    public void backToAnEarlierNewsDetailAndNewsListShowsTheirOwnNewsAgain() {
        tap(R.id.linearLayoutNews);
        tapRow(shownList(NewsListFragment.class), 2);
        waitForNewsDetail("Winterschlussverkauf");
        // Drawer row 2 is "Hotels". Its tab row 2 is "Hotel am Markt", in the tab order that
        // TabListTest asserts.
        tapRow((ListView) activity.findViewById(R.id.left_drawer), 2);
        tapRow(shownList(TabListFragment.class), 2);
        waitFor("the contact", () -> shown() instanceof ContactDetailFragment && "Hotel am Markt".equals(text(R.id.contact_detail_title)));
        tap(R.id.contact_detail_news_button);
        tapRow(shownList(NewsListFragment.class), 0);
        waitForNewsDetail("Neuer Hotelführer erschienen");

        // Four steps back undo the four screens opened after the first detail: the tabs, the
        // contact, its news list and the second detail.
        for (int i = 0; i < 4; i++) {
            activity.onBackPressed();
            waitForTheAnswers();
        }
        assertEquals("Winterschlussverkauf", text(R.id.news_detail_title));
        activity.onBackPressed();
        waitForTheAnswers();
        // One more step must give the first news list with all four news, not the contact's list.
        assertEquals(4, ((NewsListFragment) shown()).getListAdapter().getCount());
    }

    @Test
    public void aCategoryWithoutNewsShowsTheNoNewsRow() {
        // The Tour tile is labelled "Handel". Its tab row 1 is "Lebensmittel".
        tap(R.id.linearLayoutTour);
        tapRow(shownList(TabListFragment.class), 1);
        ListView shops = shownList(ContactListFragment.class);
        // The shop row is found by its title, so the test does not depend on the list's order.
        tapRow(shops, rowTexts(shops, R.id.contactlist_item_title).indexOf("Bäckerei Korn"));
        waitFor("the detail", () -> shown() instanceof ContactDetailFragment
                && "Bäckerei Korn".equals(text(R.id.contact_detail_title)));
        tap(R.id.contact_detail_news_button);

        ListView news = shownList(NewsListFragment.class);
        assertEquals(Arrays.asList("Keine Neuigkeiten vorhanden"), rowTexts(news, R.id.KeineNeuigkeiten));
        // The no-news row leaves its news_title empty.
        assertTrue(rowTexts(news, R.id.news_title).get(0).isEmpty());
    }
}
