/*
 * Event variant for the detail endpoint: it reads the date from the date key instead of DateFrom
 * and adds an image URL and body text.
 */
package de.solnenex.danapp.event;

import org.json.JSONObject;

/**
 * Klasse um eine Neuigkeiten Detail seite dar zu stellen 
 */
public class EventDetail extends Event {

	private EventDetail( JSONObject pObject ) {
		super(pObject);
	}

	public static EventDetail newInstance ( JSONObject jsonObject ){
    	return new EventDetail( jsonObject );
    }
    
    @Override
    public String getKey(){
    	return getString("globalid");
    }
    
    @Override
   public String getTitle(){
     	return getString("title");
     }
   
    @Override
   public String getSubtitle(){
   	return getString("description");
   }
    
    @Override
   public String getDateNote(){
	   	return getString("date");
	  }
    
    public String getImageURL (){
    	return getString("imageUrl");
    }
    
    /**
     * Uses the same key as getSubtitle, so the body and the subtitle are the same text.
     */
    public String getText(){
    	return getString("description");
    }

}
