/*
 * Central table of string constants shared by the screens: root tab ids, service endpoint URLs,
 * the names of the JSON members each endpoint returns, shared-preference names and bundle keys.
 * Most groups pair an endpoint URL with a *_RESULT constant naming its result, plus the field
 * names read from each returned object. Tab and TabListFragment use the tab-list group and the
 * saved-state keys.
 */
package de.solnenex.danapp.utils;

public class ConstantsRepository {
    /**
     * Root tab ids are kept as strings, the form in which a tab key is placed into the tabid query
     * parameter.
     */
    public static final String NEWS_ROOT_KEY = "15";

    public static final String JSON_TAB_LIST_RESULT = "getTabsByTabId";
    /**
     * Serves both as the JSON member holding a tab's key and as the query parameter name in the
     * tab-list URL built by TabListFragment.
     */
    public static final String JSON_TAB_LIST_KEY = "tabid";
    public static final String JSON_TAB_LIST_TITLE = "title";
    public static final String JSON_TAB_LIST_SUBTITLE = "subtitle";
    public static final String JSON_TAB_LIST_IMAGE_URL = "imageUrl";
    public static final String JSON_TAB_LIST_HAS_SUB_TAB = "hasSubTabs";
    /**
     * nextType names the kind of screen an entry leads to, and the three INTENT_VALUE constants
     * below are values it is compared against; nextItemId is the id that goes with it.
     */
    public static final String JSON_TAB_LIST_INTENT = "nextType";
    public static final String JSON_TAB_LIST_INTENT_KEY = "nextItemId";
    public static final String JSON_TAB_LIST_INTENT_VALUE_CONTACT_LIST = "ContactList";
    public static final String JSON_TAB_LIST_INTENT_VALUE_CONTACT = "ContactDetail";
    public static final String JSON_TAB_LIST_INTENT_VALUE_NEWS = "NewsDetail";
    /**
     * Name of the shared-preference file and of the favorites entry stored in it.
     */
    public static final String PREF_MAIN = "dan-app";
    public static final String PREF_ENTRY_FAVORITES = "favorites";

    public static final String URL_TAB_LIST = "http://service.example/AppService_Dan-App/getContent.asmx/getTabsByTabId";
    public static final String JSON_NEWS_LIST_RESULT = "getNewsByTabId";
    public static final String JSON_NEWS_LIST_KEY = "globalid";
    public static final String JSON_NEWS_LIST_TITLE = "title";
    /**
     * The news list reads its subtitle from the description member, the same member the news
     * detail uses below.
     */
    public static final String JSON_NEWS_LIST_SUBTITLE = "description";
    public static final String JSON_NEWS_LIST_DATE = "DateFrom";
    public static final String JSON_NEWS_LIST_END_DATE = "DateTo";
    public static final String JSON_NEWS_LIST_ENDTIME = "TimeToFormatiert";
    public static final String JSON_NEWS_LIST_STARTTIME = "TimeFromFormatiert";
    public static final String URL_NEWS_LIST = "http://service.example/AppService_Dan-App/getContent.asmx/getNewsByTabId";

    public static final String URL_NEWS = "http://service.example/AppService_Dan-App/getContent.asmx/getDetailByItemId";
    public static final String JSON_NEWS_RESULT = "getDetailByItemId";
    public static final String JSON_NEWS_TITLE = "title";
    /**
     * Subtitle and text name the same member, description, so both read the same value from a news
     * detail object.
     */
    public static final String JSON_NEWS_SUBTITLE = "description";
    public static final String JSON_NEWS_IMAGE_URL = "imageUrl";
    public static final String JSON_NEWS_DATE = "date";
    public static final String JSON_NEWS_KEY = "globalid";
    public static final String JSON_NEWS_TEXT = "description";

    public static final String HOTEL_ROOT_KEY = "3";
    public static final String TRADING_ROOT_KEY = "13";
    public static final String PARKING_ROOT_KEY = "17";
    public static final String IMPRESS_ROOT_KEY = "16";

    public static final String URL_CONTACT = "http://service.example/AppService_Dan-App/getContent.asmx/getShopDetailByItemId";
    /**
     * The result name differs from the endpoint name in URL_CONTACT, so changing one does not
     * follow from the other.
     */
    public static final String JSON_CONTACT_RESULT = "getContactByItemId";
    public static final String JSON_CONTACT_TITLE = "company";
    public static final String JSON_CONTACT_TEXT = "text";
    public static final String JSON_CONTACT_STREET = "b_street";
    public static final String JSON_CONTACT_ZIPCODE = "b_zipcode";
    public static final String JSON_CONTACT_IMAGE_URLS = "images";
    public static final String JSON_CONTACT_IMAGE_URL = "PreviewImage";
    public static final String JSON_CONTACT_PANORAMA = "panoramen";
    public static final String JSON_CONTACT_CONTACT = "contact";
    public static final String JSON_CONTACT_OPENINGS = "openings";
    public static final String JSON_CONTACT_LATITUDE = "longitude";
    public static final String JSON_CONTACT_LONGITUDE = "latitude";

    /**
     * Member names for a contact's Facebook link, image, title, subtitle and text.
     */
    public static final String JSON_CONTACT_FACEBOOK_URL = "facebookURL";
    public static final String JSON_CONTACT_FACEBOOK_IMAGE_URL = "facebookImageURL";
    public static final String JSON_CONTACT_FACEBOOK_TITLE = "facebookTitle";
    public static final String JSON_CONTACT_FACEBOOK_SUBTITLE = "facebookSubtitle";
    public static final String JSON_CONTACT_FACEBOOK_TEXT = "facebookText";
    /**
     * Keys for six panorama directions.
     */
    public static final String JSON_CONTACT_PANORAMA_FRONT = "front";
    public static final String JSON_CONTACT_PANORAMA_BACK = "back";
    public static final String JSON_CONTACT_PANORAMA_LEFT = "left";
    public static final String JSON_CONTACT_PANORAMA_RIGHT = "right";
    public static final String JSON_CONTACT_PANORAMA_UP = "up";
    public static final String JSON_CONTACT_PANORAMA_DOWN = "down";
    public static final String JSON_CONTACT_NEWS_FILTER = "newsCat";

    /**
     * The around-me and search endpoints return their lists under different result names,
     * aroundMeContact and searchResult.
     */
    public static final String URL_CONTACT_LIST = "http://service.example/AppService_Dan-App/getContent.asmx/aroundMeContact";
    public static final String URL_CONTACT_LIST_SEARCH = "http://service.example/AppService_Dan-App/getContent.asmx/searchContact";
    public static final String URL_EVENT_SEARCH = "http://service.example/AppService_Dan-App/getContent.asmx/eventSearch";
    public static final String JSON_CONTACT_LIST_RESULT = "aroundMeContact";
    public static final String JSON_CONTACT_LIST_SEARCH_RESULT = "searchResult";
    public static final String JSON_CONTACT_LIST_KEY = "itemid";
    public static final String JSON_CONTACT_LIST_TITLE = "title";
    public static final String JSON_CONTACT_LIST_SUBTITLE = "dist";
    public static final String JSON_CONTACT_LIST_IMAGE_URL = "previewimage";
    public static final String JSON_CONTACT_LIST_LATITUDE = "lat";
    public static final String JSON_CONTACT_LIST_LONGITUDE = "lon";
    public static final String JSON_EVENT_LIST_DATE = "date";

    /**
     * The outer key stores a nested Bundle in the fragment's instance state, and the inner key
     * holds the tab array as JSON text inside that Bundle.
     */
    public static final String FRAGMENT_TAB_SAVED_INSTANT_STATE = "fragmentTabSavedInstantState";
    public static final String FRAGMENT_TAB_SAVED_INSTANT_STATE_LIST = "fragmentTabSavedInstantStateList";

    public static final String REMOTE_HOST_NAME = "www.apple.com";
}
