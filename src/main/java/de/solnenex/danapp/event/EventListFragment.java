/*
 * Shows events for a date range as a list grouped under day headings, fetched from a remote event
 * search. onCreate binds an EventAdapter to mListItems. onCreateView requests the next 30 days and
 * wires three buttons that request a 7-day, weekend or 30-day range again and mark the chosen
 * button. Each request goes through getJsonData to JSONParser, and receiveJSONArray rebuilds
 * mListItems in place from the returned array, inserting heading rows, then notifies the adapter.
 * Clicking an event row passes it, with the fragment's color, to the host activity and stores its
 * date and time text in the default shared preferences.
 */
package de.solnenex.danapp.event;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import de.solnenex.danapp.R;
import de.solnenex.danapp.utils.JSONParser;
import de.solnenex.danapp.utils.JSONParserReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventListFragment extends ListFragment implements JSONParserReceiver {
    /**
     * Static, so each newInstance call replaces it; getJsonData and onListItemClick read key and
     * color from the instance's own arguments.
     */
    static Bundle args;

    /**
     * The one list the adapter is built on; receiveJSONArray clears and refills this same instance
     * instead of replacing it, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<Event> mListItems = new ArrayList<>();

    /**
     * Host activity, set in onAttach and cleared in onDetach; onListItemClick checks it for null
     * before forwarding a click.
     */
    private OnEventListFragmentInteraction mListener;
    private EventAdapter mArrayAdapter;

    String EVENT_TIME = "";
    String EVENT_DATE = "";

    /**
     * The arguments hold the module key used in the search URL, a filter string, and the color
     * that is passed along with clicked events.
     */
    public static EventListFragment newInstance(String key, String filter, int color) {
        EventListFragment fragment = new EventListFragment();
        args = new Bundle();

        System.out.println("Filter: " + filter);
        args.putString("key", key);
        args.putString("filter", filter);
        args.putInt("color", color);


        fragment.setArguments(args);
        return fragment;
    }

    public EventListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before any response arrives, since receiveJSONArray notifies this adapter,
        // which wraps mListItems itself.
        mArrayAdapter = new EventAdapter(getActivity(), mListItems);

        setListAdapter(mArrayAdapter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_listview, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        // The first range runs from today through today plus 30 days, both in the dd.MM.yyyy form
        // that every request here uses.
        String startDate = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // This Calendar is shared by all three click handlers; each one resets it to now before
        // adding days, so an earlier click leaves no offset behind.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, 30);
        Date dt = c.getTime();

        String endDate = new SimpleDateFormat("dd.MM.yyyy").format(dt);

        System.out.println("Daten:" + startDate + "   " + endDate);
        getJsonData(startDate, endDate);

        final Button week = view.findViewById(R.id.week);
        final Button weekend = view.findViewById(R.id.weekend);
        final Button month = view.findViewById(R.id.month);

        // The week and month handlers reuse startDate from view creation, so their ranges begin on
        // the day the view was built, not on the day of the click.
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.setTime(new Date());
                c.add(Calendar.DATE, 7);
                Date dt = c.getTime();

                String endDate = new SimpleDateFormat("dd.MM.yyyy").format(dt);

                getJsonData(startDate, endDate);
                // The rebuilt rows come through receiveJSONArray, which notifies the adapter again
                // once mListItems is refilled.
                mArrayAdapter.notifyDataSetChanged();
                // The chosen button turns black and bold and the other two turn yellow and normal,
                // marking which range is active.
                week.setTextColor(getResources().getColor(R.color.sidebar_background_black));
                week.setTypeface(null, Typeface.BOLD);
                weekend.setTextColor(getResources().getColor(R.color.sidebar_background_yellow));
                weekend.setTypeface(null, Typeface.NORMAL);
                month.setTextColor(getResources().getColor(R.color.sidebar_background_yellow));
                month.setTypeface(null, Typeface.NORMAL);
            }
        });
        weekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.setTime(new Date());

                // Calendar numbers Sunday 1 through Saturday 7, with Friday 6, so (13 - dayOfWeek)
                // % 7 counts days to Friday: Wednesday 4 gives 2, Friday gives 0 (today), Sunday 1
                // gives 5, and Saturday 7 gives 6, the following week's Friday.
                int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                int daysUntilNextFriday = (7 + 6 - dayOfWeek) % 7;
                // A clone, so that c can be moved on to Sunday while nextFriday still supplies the
                // start of the range.
                Calendar nextFriday = (Calendar) c.clone();
                nextFriday.add(Calendar.DAY_OF_WEEK, daysUntilNextFriday);
                System.out.println("Nächster Freitag: " + new SimpleDateFormat("dd/MM/yyyy").format(nextFriday.getTime()));

                c.setTime(nextFriday.getTime());
                // The weekend range runs from Friday through Sunday, two days later.
                c.add(Calendar.DATE, 2);
                Date dt = c.getTime();

                // This startDate is local to the weekend handler and hides the one from
                // onCreateView.
                String startDate = new SimpleDateFormat("dd.MM.yyyy").format(nextFriday.getTime());
                String endDate = new SimpleDateFormat("dd.MM.yyyy").format(dt);
                System.out.println("DATEs" + startDate + "Date2" + endDate);

                getJsonData(startDate, endDate);

                mArrayAdapter.notifyDataSetChanged();
                weekend.setTextColor(getResources().getColor(R.color.sidebar_background_black));
                weekend.setTypeface(null, Typeface.BOLD);
                week.setTextColor(getResources().getColor(R.color.sidebar_background_yellow));
                week.setTypeface(null, Typeface.NORMAL);
                month.setTextColor(getResources().getColor(R.color.sidebar_background_yellow));
                month.setTypeface(null, Typeface.NORMAL);
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c.setTime(new Date());
                c.add(Calendar.DATE, 30);
                Date dt = c.getTime();

                String endDate = new SimpleDateFormat("dd.MM.yyyy").format(dt);

                getJsonData(startDate, endDate);
                mArrayAdapter.notifyDataSetChanged();
                month.setTextColor(getResources().getColor(R.color.sidebar_background_black));
                month.setTypeface(null, Typeface.BOLD);
                weekend.setTextColor(getResources().getColor(R.color.sidebar_background_yellow));
                weekend.setTypeface(null, Typeface.NORMAL);
                week.setTextColor(getResources().getColor(R.color.sidebar_background_yellow));
                week.setTypeface(null, Typeface.NORMAL);
            }
        });

        return view;
    }

    /**
     * Builds the event search URL for one date range and starts the request; the results come back
     * to this fragment as its JSONParserReceiver.
     */
    public void getJsonData(String startDate, String endDate) {

        StringBuilder builder = new StringBuilder();

        // Only the module key and the two dates vary; single days, categories, regions and the
        // query stay empty, and coordinates and radius are 0.
        builder.append("http://dienste.example/AppService_Dan-App/getContent.asmx/eventSearch")
                .append("?modulid=").append(getArguments().getString("key"))
                .append("&rqStartDate=" + startDate)
                .append("&rqEndDate=" + endDate)
                .append("&singleDays=")
                .append("&catIds=")
                .append("&regIds=")
                .append("&q=")
                .append("&lon=0")
                .append("&lat=0")
                .append("&maxRad=0")
                .append("&languageid=1");

        String url = builder.toString();
        JSONParser parser = JSONParser.newInstance(getActivity(), this, url, "eventSearch");
        parser.execute();
    }

    @Override
    public void receiveJSONArray(JSONArray data) {
        // Clearing first makes each response replace the rows of the previous range instead of
        // adding to them.
        mListItems.clear();
        try {
            int length = data.length();

            for (int i = 0; i < length; i++) {
                // The first event always gets a heading before it, carrying its own date note, so
                // a non-empty list opens with a heading.
                if (i == 0) {
                    mListItems.add(new Event(new JSONObject()
                            .put("title", "TableSeperator")
                            .put("DateFrom", Event.newInstance(data.getJSONObject(i)).getDateNote())));
                }
                // For three events where the first two share day and month, the rows become
                // heading, event 1, event 2, heading, event 3.
                mListItems.add(Event.newInstance(data.getJSONObject(i)));

                // A new heading starts wherever the day or the month (characters 0 to 4 of the date
                // note) differ between this event and the next one; the last event has none after
                // it. The heading takes the next event's date note.
                if (i + 1 < length && !Event.newInstance(data.getJSONObject(i)).getDateNote().regionMatches(0, Event.newInstance(data.getJSONObject(i + 1)).getDateNote(), 0, 5)) {
                    System.out.println("JSON: " + Event.newInstance(data.getJSONObject(i + 1)).getDateNote());
                    mListItems.add(new Event(new JSONObject()
                            .put("title", "TableSeperator")
                            .put("DateFrom", Event.newInstance(data.getJSONObject(i + 1)).getDateNote())));
                }
            }
            // An empty response leaves the list empty after the loop, so a single NoNews
            // placeholder row is shown, which EventAdapter draws as "Keine Neuigkeiten vorhanden".
            if (mListItems.size() == 0) {
                mListItems.add(new Event(new JSONObject().put("title", "NoNews").put("DateFrom", "test")));
            }
        } catch (Exception e) {
            // If data is null or an element is not an object, the rows added so far stay, no
            // NoNews row is added, and the adapter is still notified below.
            e.printStackTrace();
        }
        mArrayAdapter.notifyDataSetChanged();
    }

    /**
     * Fails at once with a ClassCastException when the host activity does not implement
     * OnEventListFragmentInteraction.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnEventListFragmentInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the reference cleared, item clicks after detaching reach no activity, because
        // onListItemClick skips a null listener.
        mListener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Heading rows are told apart by containing a seperatorText view; only rows without it are
        // handled as events.
        View seperatorText = v.findViewById(R.id.seperatorText);
        if (seperatorText == null) {
            if (null != mListener) {
                // The listener runs before the preferences below are written, so anything it reads
                // from them synchronously still holds the previous click's values.
                mListener.onEventListFragmentInteraction((mListItems.get(position)), getArguments().getInt("color"));
                Calendar c = Calendar.getInstance();
                String dateNote = mListItems.get(position).getDateNote();
                Date date = null;
                System.out.println(dateNote + "STRING");
                try {
                    // DateFormat.parse needs only a valid dd.MM.yyyy prefix, so any text after the
                    // year in the note is ignored.
                    date = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).parse(dateNote);
                } catch (ParseException e) {
                    System.out.println(dateNote + "ERROR");
                    e.printStackTrace();
                }
                System.out.println(date);
                // A date note that does not parse gets no weekday.
                int dayOfWeek = 0;
                if (date != null) {
                    c.setTime(date);
                    dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                }
                System.out.println("WEEKDAY: " + dayOfWeek);
                String day = "";
                // A dayOfWeek of 0 matches no case, so the stored date then ends in " - " with an
                // empty weekday.
                switch (dayOfWeek) {
                    case Calendar.MONDAY:
                        day = "Montag";
                        break;
                    case Calendar.TUESDAY:
                        day = "Dienstag";
                        break;
                    case Calendar.WEDNESDAY:
                        day = "Mittwoch";
                        break;
                    case Calendar.THURSDAY:
                        day = "Donnerstag";
                        break;
                    case Calendar.FRIDAY:
                        day = "Freitag";
                        break;
                    case Calendar.SATURDAY:
                        day = "Samstag";
                        break;
                    case Calendar.SUNDAY:
                        day = "Sonntag";
                        break;
                }
                // commit writes synchronously, so the value is saved before the time entry below
                // is written.
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().putString("Event_DATE", dateNote + " - " + day).commit();

                // An event with an end time is stored as "Zeitraum: start - end"; one without gets
                // "Zeit: start".
                if (!(mListItems.get(position).getEndTime().equals(""))) {
                    PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().putString("Event_TIME", "Zeitraum: " + mListItems.get(position).getStartTime() + " - " + mListItems.get(position).getEndTime()).commit();
                } else
                    PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().putString("Event_TIME", "Zeit: " + mListItems.get(position).getStartTime()).commit();
            }
        }
    }

    /**
     * Implemented by the host activity to receive the clicked event together with the color from
     * this fragment's arguments.
     */
    public interface OnEventListFragmentInteraction {
        void onEventListFragmentInteraction(Event event, int color);
    }

}
