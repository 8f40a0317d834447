/*
 * Wraps one news JSON object from the content service and exposes its fields through getters that
 * each read one fixed key through the inherited getString. NewsListFragment builds one per array
 * element, and NewsAdapter shows the title, subtitle and date.
 */
package de.solnenex.danapp.news;

import de.solnenex.danapp.utils.JSONObjectWrapper;

import org.json.JSONObject;

public class News extends JSONObjectWrapper
{
    protected News(JSONObject jsonObject)
    {
        super(jsonObject);
    }

    public static News newInstance(JSONObject jsonObject)
    {
        return new News(jsonObject);
    }

    public String getKey()
    {
        return getString("globalid");
    }

    public String getTitle()
    {
        return getString("title");
    }

    public String getSubtitle()
    {
        return getString("description");
    }

    public String getDateNote()
    {
        return getString("DateFrom");
    }

    /**
     * The adapter uses this value, not getDateNote, as the row timestamp.
     */
    public String getNewsDateNote()
    {

        return getString("date");
    }

    public String getEndDateNote()
    {
        return getString("DateTo");
    }

    public String getStartTime()
    {return getString("TimeFromFormatiert");}

    public String getEndTime()
    {
        return getString("TimeToFormatiert");
    }
}
