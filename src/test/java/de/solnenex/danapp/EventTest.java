/*
 * Tests the events section opened from the home tile: day headings, the weekend filter, empty and
 * date-less replies, and event details reached forwards and through back navigation. Rows are read
 * straight from the list's adapter as Event objects. Rows titled "TableSeperator" are day headings
 * and are skipped when event dates are collected. Dates come as dd.MM.yyyy, and weekday() names
 * them in German so they can be checked against heading texts and the weekend filter.
 */
package de.solnenex.danapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.ListView;

import de.solnenex.danapp.event.Event;
import de.solnenex.danapp.event.EventDetailFragment;
import de.solnenex.danapp.event.EventListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class EventTest extends AppDriver {
    /**
     * German day names as Locale.GERMAN formats them, because they are compared with weekday()
     * output.
     */
    private static final List<String> WEEKEND = Arrays.asList("Freitag", "Samstag", "Sonntag");

    /**
     * Parses a dd.MM.yyyy date and formats it as a full German day name, so "01.01.2000" gives
     * "Samstag". A date that does not parse, such as "", fails the test with the date as the
     * message.
     */
    private static String weekday(String date) {
        try {
            return new SimpleDateFormat("EEEE", Locale.GERMAN).format(new SimpleDateFormat("dd.MM.yyyy").parse(date));
        } catch (Exception e) {
            throw new AssertionError(date, e);
        }
    }

    private ListView openEvents() {
        tap(R.id.linearLayoutImpress);
        return shownList(EventListFragment.class);
    }

    /** The dates of the event rows, heading rows left out. */
    private static List<String> eventDates(ListView list) {
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Event row = (Event) list.getAdapter().getItem(i);
            // A heading row's title is this marker, and its date note is the day it heads.
            if (!row.getTitle().equals("TableSeperator")) {
                dates.add(row.getDateNote());
            }
        }
        return dates;
    }

    @Test
    public void theEventsSectionShowsAHeadingWithItsWeekdayBeforeEachDaysEvents() {
        ListView list = openEvents();
        // The loop reads headings.get(i) together with adapter item i, so the two are paired by
        // index. A row with empty heading text is taken to be an event row.
        List<String> headings = rowTexts(list, R.id.seperatorText);
        Set<String> days = new HashSet<>();
        String day = null;
        for (int i = 0; i < headings.size(); i++) {
            String date = ((Event) list.getAdapter().getItem(i)).getDateNote();
            if (!headings.get(i).isEmpty()) {
                // The expected heading is two spaces, the date, " - " and the weekday, for example
                // "  01.01.2000 - Samstag".
                assertEquals("  " + date + " - " + weekday(date), headings.get(i));
                // Set.add returns false for a date already seen, which catches a second heading
                // for the same day.
                assertTrue("one heading a day", days.add(date));
                day = date;
            } else {
                // An event must carry the date of the last heading above it. An event before any
                // heading is compared with null and fails.
                assertEquals("each event under its day's heading", day, date);
            }
        }
        // Every day that has events got a heading, and no heading stands for a day without events.
        assertEquals(new HashSet<>(eventDates(list)), days);
    }

    @Test
    public void theWeekendButtonAsksForFridayToSundayAndMarksItself() {
        final ListView list = openEvents();
        tap(R.id.weekend);

        // The list only changes once the reply arrives, so the check waits. An empty list does not
        // count, so an empty reply cannot pass as "all weekend".
        waitFor("the weekend's events", () -> {
            List<String> dates = eventDates(list);
            return !dates.isEmpty() && dates.stream().allMatch(date -> WEEKEND.contains(weekday(date)));
        });
        Button weekend = (Button) activity.findViewById(R.id.weekend);
        // The button marks itself with the black sidebar colour and a bold face.
        assertEquals(activity.getResources().getColor(R.color.sidebar_background_black), weekend.getCurrentTextColor());
        assertEquals(Typeface.BOLD, weekend.getTypeface().getStyle());
    }

    @Test
    public void anEmptyRangeShowsTheNoNewsRow() {
        ListView list = openEvents();
        ((EventListFragment) shown()).receiveJSONArray(new JSONArray());

        // An empty reply gives a single row holding the no-news text.
        assertEquals(Arrays.asList("Keine Neuigkeiten vorhanden"), rowTexts(list, R.id.KeineNeuigkeiten));
    }

    @Test
    public void anEventWithoutADateIsListedAndOpensItsDetailEvenWhenTheServiceHasNone() throws Exception {
        ListView list = openEvents();
        ((EventListFragment) shown()).receiveJSONArray(new JSONArray()
                .put(new JSONObject().put("globalid", "6099").put("title", "Stadtfest").put("DateFrom", "").put("TimeFromFormatiert", "12:00")));
        // Even with an empty DateFrom, a heading row (with an empty news_title) comes before the
        // event, so "Stadtfest" is row 1.
        assertEquals(Arrays.asList("", "Stadtfest"), rowTexts(list, R.id.news_title));

        tapRow(list, 1);
        waitForTheAnswers();
        assertTrue(shown() instanceof EventDetailFragment);
        // A lone start time shows as "Zeit: …". A start and an end show as "Zeitraum: …", as in
        // the last test.
        assertEquals("Zeit: 12:00", text(R.id.ItemTime));
    }

    @Test
    public void backToAnEarlierEventDetailShowsThatEventAgain() {
        // Row 0 is the first day heading, so row 1 is the first event.
        tapRow(openEvents(), 1);
        waitFor("the first detail", () -> shown() instanceof EventDetailFragment && "Wochenmarkt".equals(text(R.id.Heading)));
        // Drawer row 5 is "Events" in the drawer order that MainActivityTest asserts, so this
        // opens a second event list.
        tapRow((ListView) activity.findViewById(R.id.left_drawer), 5);
        tapRow(shownList(EventListFragment.class), 3);
        waitFor("the second detail", () -> shown() instanceof EventDetailFragment && "Orgelkonzert".equals(text(R.id.Heading)));

        // Two steps back pass the second list and reach the first detail, which must show its own
        // event, not the one opened last.
        activity.onBackPressed();
        waitForTheAnswers();
        activity.onBackPressed();
        waitForTheAnswers();
        assertEquals("Wochenmarkt", text(R.id.Heading));
    }

    @Test
    public void aTappedEventShowsItsOwnDateAndTimeOnItsDetail() {
        ListView list = openEvents();
        rowTexts(list, R.id.news_title); // draws every row, as scrolling through the list does
        // The adapter entry supplies the date that the detail page must show.
        Event first = (Event) list.getAdapter().getItem(1);
        assertEquals("Wochenmarkt", first.getTitle());

        tapRow(list, 1);
        waitFor("the detail", () -> shown() instanceof EventDetailFragment && "Wochenmarkt".equals(text(R.id.Heading)));
        // The detail date is the date, " - " and the German weekday, for example "01.01.2000 -
        // Samstag".
        assertEquals(first.getDateNote() + " - " + weekday(first.getDateNote()), text(R.id.ItemDate));
        assertEquals("Zeitraum: 10:00 - 18:00", text(R.id.ItemTime));
    }
}
