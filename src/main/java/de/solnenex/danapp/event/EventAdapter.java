/*
 * Builds list rows for events and picks one of three layouts by title: a no-news placeholder, a
 * date separator with a German weekday, or an event row with day and time. Each call inflates a
 * new view and does not reuse convertView. Separator rows and event rows also write the text they
 * show into the default shared preferences, so the row rendered last decides the stored value.
 */
package de.solnenex.danapp.event;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.solnenex.danapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventAdapter extends ArrayAdapter {

	private Context mContext;
	private ArrayList<Event> mItemArrayList;

	/**
	 * German month names, with index 0 for January.
	 */
	public static String Months [] =  { "Januar", "Februar", "März", "April", "Mai", "Juni",
			"Juli", "August", "September", "Oktober", "November", "Dezember" };


	public EventAdapter( Context context, ArrayList<Event> itemArrayList ){
		super( context, R.layout.sidebar_layout, itemArrayList);
		mContext = context;
		mItemArrayList = itemArrayList;
	}


	@Override
	public View getView ( int position, View convertView, ViewGroup parent ){

		LayoutInflater layoutInflater = ( LayoutInflater ) mContext
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );



		View view ;
		Event newItem = mItemArrayList.get( position );

		// Titles that start with NoNews or TableSeperator select the special layouts; every other
		// title is treated as a regular event.
		if(newItem.getTitle().startsWith("NoNews")){
			view = layoutInflater.inflate( R.layout.keine_neuigkeiten, parent, false );
			TextView noNewsView = view.findViewById(R.id.KeineNeuigkeiten);
			noNewsView.setText("Keine Neuigkeiten vorhanden");
		} else if(newItem.getTitle().startsWith("TableSeperator")){
			view = layoutInflater.inflate( R.layout.event_seperator, parent, false );
			TextView seperatorView = view.findViewById(R.id.seperatorText);


    Calendar c = Calendar.getInstance(  );
    
    String dateNote = newItem.getDateNote();
    Date time = null;
    System.out.println(dateNote + "STRING");
    try {
        // Expects day.month.year in the German locale; any other format leaves time null, so the
        // weekday stays blank.
        time=new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).parse(dateNote);
    } catch (ParseException e) {
    	System.out.println(dateNote + "ERROR");
        e.printStackTrace();
    }
          System.out.println(time);
          // A date that does not parse gets no weekday
          int dayOfWeek = 0;
          if (time != null) {
              c.setTime(time);
              dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
          }
          System.out.println("WEEKDAY: " + dayOfWeek);
          
          String wochentag = "";
          // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); the 0 kept for an unparsed date
          // falls to default and leaves the name empty.
          switch(dayOfWeek){
          case Calendar.MONDAY: wochentag="Montag"; break;
          case Calendar.TUESDAY: wochentag="Dienstag"; break;
          case Calendar.WEDNESDAY: wochentag="Mittwoch"; break;
          case Calendar.THURSDAY: wochentag="Donnerstag"; break;
          case Calendar.FRIDAY: wochentag="Freitag"; break;
          case Calendar.SATURDAY: wochentag="Samstag"; break;
          case Calendar.SUNDAY: wochentag="Sonntag"; break;
          default: break;
          }
          
          // The two leading spaces are part of both the shown text and the stored NEWS_DATE value.
          seperatorView.setText( "  " + dateNote + " - " + wochentag );
    
			// commit writes synchronously each time a separator is rendered and overwrites the
			// previous NEWS_DATE.
			PreferenceManager.getDefaultSharedPreferences( getContext().getApplicationContext( ) ).edit( ).
					putString( "NEWS_DATE", "  " + dateNote + " - " + wochentag ).commit( );

		} else {
			view = layoutInflater.inflate( R.layout.news_item, parent, false );

			TextView titleView = view.findViewById(R.id.news_title);
			titleView.setText( newItem.getTitle() );

			TextView dateIndicatorView = view.findViewById( R.id.dateIndicator );
			// Shows the first two characters, which is the day part for dd.MM.yyyy, and shows
			// nothing when the date is shorter than two characters.
			dateIndicatorView.setText( newItem.getDateNote().length() < 2 ? "" : newItem.getDateNote().substring(0,2) );

			// A non-empty end time shows start and end as a range; an empty one shows the start
			// time alone.
			if(!newItem.getEndTime().equals( "" )){
				TextView timestampView = view.findViewById( R.id.news_timestamp );
				timestampView.setText( "Zeitraum: " + newItem.getStartTime() + " - " + newItem.getEndTime() );

				PreferenceManager.getDefaultSharedPreferences( getContext().getApplicationContext( ) ).edit( ).
						putString( "NEWS_TIME", "Zeitraum: " + newItem.getStartTime() + " - " + newItem.getEndTime() ).commit( );
			}
			else if(newItem.getEndTime().equals( "" )){
				TextView timestampView = view.findViewById( R.id.news_timestamp );
				timestampView.setText( "Zeit: " + newItem.getStartTime() );

				PreferenceManager.getDefaultSharedPreferences( getContext().getApplicationContext( ) ).edit( ).
						putString( "NEWS_TIME", "Zeit: " + newItem.getStartTime() ).commit( );
			}
			else if(newItem.getDateNote().equals( "" )){
				TextView timestampView = view.findViewById( R.id.news_timestamp );
				timestampView.setText( "" );
			}


		}

		return view;
		
	}

}
