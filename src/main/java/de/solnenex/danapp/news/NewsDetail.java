/*
 * A News subtype for the detail response. Its overrides repeat the parent keys except getDateNote,
 * which reads "date" instead of "DateFrom", and it adds the image URL and the body text.
 */
package de.solnenex.danapp.news;

import org.json.JSONObject;

public class NewsDetail extends News
{
    private NewsDetail(JSONObject jsonObject)
    {
        super(jsonObject);
    }

    public static NewsDetail newInstance(JSONObject jsonObject)
    {
        return new NewsDetail(jsonObject);
    }

    @Override
    public String getKey()
    {
        return getString("globalid");
    }

    @Override
    public String getTitle()
    {
        return getString("title");
    }

    @Override
    public String getSubtitle()
    {
        return getString("description");
    }

    @Override
    public String getDateNote()
    {
            return getString("date");
    }

    public String getImageURL()
    {
        return getString("imageUrl");
    }

    /**
     * The body text reads the same "description" key as getSubtitle.
     */
    public String getText()
    {
        return getString("description");
    }
}
