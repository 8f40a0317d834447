/*
 * Describes one sidebar row, fixed at creation: its type, icon resource, title, background colour
 * and key, all set once through a static factory.
 */
package de.solnenex.danapp.sidebar;

public class SidebarItem
{
    private final SidebarItemType mType;
    private final int mIcon;
    private final String mTitle;
    private final int mBackgroundColor;
    private final String mKey;

    private SidebarItem(SidebarItemType type, int icon, String title, int backgroundColor, String key)
    {
        mType = type;
        mIcon = icon;
        mTitle = title;
        mBackgroundColor = backgroundColor;
        mKey = key;
    }

    public static SidebarItem newInstance(SidebarItemType type, int icon, String title, int backgroundColor, String key)
    {
        return new SidebarItem(type, icon, title, backgroundColor, key);
    }

    /**
     * For rows that need only a type, such as HEADER and FOOTER. The icon and colour are 0, and
     * the title and key are empty.
     */
    public static SidebarItem newInstance(SidebarItemType type)
    {
        return new SidebarItem(type, 0, "", 0, "");
    }

    public String getKey()
    {
        return mKey;
    }

    public int getBackgroundColor()
    {
        return mBackgroundColor;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public int getIcon()
    {
        return mIcon;
    }

    public SidebarItemType getType()
    {
        return mType;
    }

    /**
     * SidebarAdapter maps HEADER and FOOTER to their own layouts and the other seven types to the
     * menu tab layout.
     */
    public enum SidebarItemType
    {
        HEADER, FOOTER, HOME, HOTELS, TRADING, NEWS, EVENT, PARKING, FAVORITE;
    }
}
