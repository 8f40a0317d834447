/*
 * Wraps one JSON object from the service and exposes its fields through named getters, each of
 * which reads one key through getString.
 */
package de.solnenex.danapp.event;

import de.solnenex.danapp.utils.JSONObjectWrapper;

import org.json.JSONObject;

/**
 * Klasse um eine Newsseite dar zu stellen 
 */
public class Event extends JSONObjectWrapper
{
	
	protected Event(JSONObject pObject) {
		super(pObject);

	}
    
    public static Event newInstance ( JSONObject jsonObject ){
    	return new Event( jsonObject );
    }
    
    public String getKey(){
    	return getString("globalid");
    }
    
   public String getTitle(){
     	return getString("title");
     }
   
   public String getSubtitle(){
   	return getString("description");
   }
   
   /**
    * Reads DateFrom; EventAdapter parses it as dd.MM.yyyy and shows its first two characters as
    * the day indicator.
    */
   public String getDateNote(){
	   	return getString("DateFrom");
	  }
   public String getNewsDateNote(){
 	   	return getString("date");
 	  }
   
   public String getEndDateNote(){
	   	return getString("DateTo");
	  }
   
   public String getStartTime(){
	   	return getString("TimeFromFormatiert");
	  }
   
   public String getEndTime(){
	   	return getString("TimeToFormatiert");
	  }

}
