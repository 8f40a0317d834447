/*
 * Shows one shop's details. onCreateView builds a request URL from the "key" argument and starts a
 * JSONParser with this fragment as its receiver. It also wires the favorite and news click
 * handlers. The answer comes to receiveJSONArray, which builds a ContactDetail from the first
 * element and then fills the views through updateContactDetails. Both handlers do nothing until
 * that detail exists. The host activity is cast to MainActivity for favorites and the map icon,
 * and onAttach requires it to implement the listener interface.
 */
package de.solnenex.danapp.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.solnenex.danapp.MainActivity;
import de.solnenex.danapp.R;
import de.solnenex.danapp.utils.JSONParser;
import de.solnenex.danapp.utils.JSONParserReceiver;

import org.json.JSONArray;

/**
 * ContactDetailFragment with WebView
 */
public class ContactDetailFragment extends Fragment implements JSONParserReceiver {
    private static String mKey = "";
    /**
     * Shared by all instances and replaced by every newInstance call. onCreateView falls back to
     * it only when getArguments() is null.
     */
    static Bundle bdl;
    String url;
    /**
     * Stays null until a non-empty answer arrives; the click handlers and updateContactDetails
     * branch on this.
     */
    private ContactDetail mContactDetail;
    private OnContactDetailFragmentInteractionListener mListener;
    /**
     * Set in onCreateView; updateContactDetails finds its children here, so it must run after
     * onCreateView.
     */
    private View mView;

    public ContactDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the key and the color in the arguments. In this class only "key" is read back.
     */
    public static ContactDetailFragment newInstance(String key, int color) {
        ContactDetailFragment fragment = new ContactDetailFragment();
        bdl = new Bundle(2);
        bdl.putString("key", key);
        bdl.putInt("color", color);
        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.contact_detail, container, false);

        // Use this fragment's own arguments; the static bundle belongs to the last created instance
        Bundle args = getArguments() != null ? getArguments() : bdl;
        StringBuilder urlBuilder = new StringBuilder();
        // For key "123" the URL ends in "getShopDetailByItemId?ItemId=123&languageid=1"; the
        // language id is always 1.
        urlBuilder.append("http://api.appservice.example/AppService_Dan-App/getContent.asmx/getShopDetailByItemId")
                .append("?ItemId=").append(args.getString("key"))
                .append("&languageid=").append(1);
        url = urlBuilder.toString();
        System.out.println("Erzeuge neuen JsonParser URL: " + url);
        // The parser gets this fragment as its JSONParserReceiver, and the answer is handled in
        // receiveJSONArray.
        JSONParser parser = JSONParser.newInstance(getActivity(), this, url, "getContactByItemId");
        parser.execute();

        // set the design colors
        mView.findViewById(R.id.contact_detail_news_button)
                .setBackgroundColor(getResources().getColor(R.color.sidebar_background_yellow));
        ((TextView) mView.findViewById(R.id.contact_detail_title))
                .setTextColor(getResources().getColor(R.color.sidebar_background_yellow));

        // Setting OnClickListener to the favorite-image
        ImageView favImageView = mView.findViewById(R.id.contact_detail_favorite);
        // Toggles the favorite state that MainActivity holds for the detail's key and swaps the
        // icon to match.
        favImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing to keep before the detail has loaded
                if (mContactDetail == null) {
                    return;
                }

                ImageView imageView = (ImageView) view;
                // Needs the host to be a MainActivity; any other host throws a ClassCastException
                // here.
                MainActivity mainActivity = (MainActivity) getActivity();
                // Already favorite -> remove it
                if(mainActivity.isFavorite(mContactDetail.getKey())) {
                    mainActivity.removeFavorite(mContactDetail.getKey());
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.favorit_geschaeft_off));

                    // Toast to inform the user that the shop was removed from the favorites
                    Toast toast = Toast.makeText(getActivity(), mContactDetail.getTitle() + "\n" +
                        "wurde aus Ihren Favoriten entfernt.", Toast.LENGTH_SHORT);
                    toast.show();
                } else {    // Not favorite -> add it
                    // MainActivity gets the whole detail along with its key.
                    mainActivity.addFavorite(mContactDetail.getKey(), mContactDetail);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.favorit_geschaeft_on));

                    // Toast to inform the user that the shop was added to the favorites
                    Toast toast = Toast.makeText(getActivity(), mContactDetail.getTitle() + "\n" +
                        "wurde zu Ihren Favoriten hinzugefügt.", Toast.LENGTH_SHORT);
                    toast.show();
                    System.out.println("SubscribeKEY:"+mContactDetail.getKey());
                }

                int color = getResources().getColor(R.color.sidebar_background_yellow);
                // The tint goes on the drawable that was just set, so it is applied again after
                // every swap.
                imageView.getDrawable().setColorFilter(color, PorterDuff.Mode.ADD);

            }
        });

        // Setting OnClickListener to the News button
        Button btn = mView.findViewById(R.id.contact_detail_news_button);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Check if listener and detail are ready
                if(mListener != null && mContactDetail != null) {
                    System.out.println("News FIlter" + mContactDetail.getNewsResult());
                    // Check if Shop has news item
                    if (mContactDetail.getNewsFilter().length() > 0) {
                        // Passes the color resource id itself, not a resolved color value.
                        mListener.onContactDetailFragmentInteraction(mContactDetail, R.color.sidebar_background_yellow);
                    } else { // Toast so the user knows there are no news available
                        Toast toast = Toast.makeText(getActivity(), "Es wurden bislang keine News und Aktionen für " +
                                "\"" + mContactDetail.getTitle() + "\" hinterlegt.", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });

        // Return view
        return mView;
    }

    @Override
    public void receiveJSONArray(JSONArray jsonArray) {
        // The user has left this screen before the answer arrived
        if (getActivity() == null) {
            return;
        }
        try {
            // Only the first element is used. An empty array or a parse error leaves
            // mContactDetail as it was, null on a first load, so updateContactDetails takes its
            // no-detail branch.
            if (jsonArray.length() > 0) {
                mContactDetail = ContactDetail.newInstance(jsonArray.getJSONObject(0));
            }
        } catch(Exception e) {e.printStackTrace();}
        updateContactDetails();

        ((MainActivity)getActivity()).setMapIconVisible(false);


    }

    /**
     * With a detail, fills the pager, texts, map link, web view and favorite icon. Without one,
     * shows a dialog only when there is no network connection. If the network is up but no detail
     * arrived, nothing is shown.
     */
    private void updateContactDetails() {
        // Connection Manager to check for internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Details loaded
        if (mContactDetail != null) {
            System.out.println("Contact result:getContactByItemId");

            final ViewPager viewPager = mView.findViewById(R.id.contact_detail_viewpager);

            // A list holding exactly this one placeholder URL means there are no real pictures, so
            // the spinner and pager are hidden. Two images, even when one is the placeholder,
            // still get the adapter.
            if(mContactDetail.getImageURLs().size() == 1 && mContactDetail.getImageURLs().contains(
                    "http://portal.appservice.example/PortalData/1/Resources/system_dateien/bilder/keinBild_Detail_2x.png")) {
                ProgressBar loadingSymbol = mView.findViewById(R.id.contact_detail_progressbar);
                loadingSymbol.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            } else {
                // Set up Adapter
                ImageAdapter imageAdapter = new ImageAdapter(getActivity(), mContactDetail);
                viewPager.setAdapter(imageAdapter);
            }

            // Set the certain Data
            ((TextView) mView.findViewById(R.id.contact_detail_title)).setText(mContactDetail.getTitle());
            ((TextView) mView.findViewById(R.id.contact_detail_openings)).setText(mContactDetail.getOpenings());
            //Format the contact details
            //Remove the spaces around " / "

            final TextView tv = mView.findViewById(R.id.contact_detail_contact);
            // "Tel 1 / Fax 2" becomes "Tel 1/Fax 2".
            String Verortung = mContactDetail.getContact().replace(" / ", "/");
            tv.setClickable(true);

            // getLat and getLng joined by a space, such as "52.5 13.4", form the maps query.
            final String latlngLocation = mContactDetail.getLat() + " " + mContactDetail.getLng();
            // Newlines become <br /> so a multi-line contact keeps its breaks inside one
            // underlined link, such as "A\nB" to "<u>A<br />B</u>".
            String text = "<a href=" +"\"" + "http://maps.google.com?q="+ latlngLocation + "\"><u>" + Verortung.replace("\n", "<br />") +  "</u></a>";

            tv.setText(Html.fromHtml(text));

            // No movement method is set on the TextView, so the href only shapes the display. This
            // listener opens the same maps URL through an ACTION_VIEW intent.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    String mappstring= "http://maps.google.com?q="+ latlngLocation;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mappstring));
                    startActivity(intent);
                }
            });

            // Html stuff
            WebView webView = mView.findViewById(R.id.contact_detail_webview);
            // The HTML body is loaded as UTF-8 with an empty base URL and an empty history URL.
            webView.loadDataWithBaseURL("", mContactDetail.getHtmlBody(), "text/html", "UTF-8", "");

            //setting the favorite icon
            ImageView favImageView = mView.findViewById(R.id.contact_detail_favorite);
            // Sets the icon from the current favorite state so that it matches when the screen is
            // reopened.
            if(((MainActivity)getActivity()).isFavorite(mContactDetail.getKey())) {
                favImageView.setImageDrawable(getResources().getDrawable(R.drawable.favorit_geschaeft_on));
            } else {    // Not favorite -> set off icon
                favImageView.setImageDrawable(getResources().getDrawable(R.drawable.favorit_geschaeft_off));
            }
            favImageView.getDrawable().setColorFilter(getResources().getColor(R.color.sidebar_background_yellow), PorterDuff.Mode.ADD);

            // No result
        } else if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isConnected()) {
            new AlertDialog.Builder(getActivity()).setTitle("Keine Verbindung")
                    .setMessage("Bitte stelle eine Verbindung zum Internet her um die Informationen abrufen zu können.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnContactDetailFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Fails fast at attach time so that the news handler can call mListener without a cast
            // check.
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the news handler does not call into an activity the fragment has left.
        mListener = null;
    }

    /**
     * The host gets the loaded detail and a color resource id when the news button finds news.
     */
    public interface OnContactDetailFragmentInteractionListener {
        void onContactDetailFragmentInteraction(ContactDetail contact, int color);
    }
}
