package com.jalravan.airableServices.AirablePopUp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.AirableFragment;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.airableModels.AirableButton;
import com.jalravan.airableServices.airableModels.AirableField;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * This Class is the {@link AirablePlaylistsPopUp} Class for building the AlertDialog that is shown for choosing
 * an Airable Playlist to insert stream into.
 *
 */
public class AirablePlaylistsPopUp {
    public final static String TAG = "AirablePlaylistsPopUp";
    final Resources mResources = CustomAllPlayApplication.mApplicationContext.getResources();
    private AlertDialog mAlertDialog;
    private AirableFragment mAirableFragment;
    private Activity mActivity;
    private AirableReply mAirableReply;

    /**
     * This is the Constructor for the {@link com.jalravan.airableServices.AirablePopUp.AirablePlaylistsPopUp} Class which is used to build
     * the {@link AlertDialog} and shows a list of text choices in addition to custom list item
     * adapter.
     *
     * @param activity
     * @param airableFragment
     * @param theAirableReply
     */
    public AirablePlaylistsPopUp(final Activity activity, final AirableFragment airableFragment, final AirableReply theAirableReply) {
        CustomAppLog.Log("i", TAG, "AirablePlaylistsPopUp Called");
        // Dismisses any progress loader still on screen before this dialog takes over.
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        mActivity = activity;
        mAirableFragment = airableFragment;

        mAirableReply = theAirableReply;

        CustomAppLog.Log("i", TAG, "AirablePlaylistsPopUp Called Airable Reply: " + new Gson().toJson(mAirableReply));


        // Get the Layout inflater to inflate the Alert Dialog and the Custom View
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflate the Custom View of the AlertDialog to show the actions choices and other components
        View dialogView = layoutInflater.inflate(R.layout.skideev_airable_alert_dialog_layout, null);
        final ListView theChoicesListView = (ListView) dialogView.findViewById(R.id.airable_actions_pop_up_list_view);
        Button negativeActButton = (Button) dialogView.findViewById(R.id.airable_actions_pop_up_negative_button);

        // Get the header layout to set it as the AlertDialog Title
        final View headerDialogView = layoutInflater.inflate(R.layout.skideev_airable_alert_dialog_stream_header_layout, null);
        final TextView headerTitleTextView = (TextView) headerDialogView.findViewById(R.id.popupTitle);
        headerTitleTextView.setText(mAirableReply.getDescription());


        // mAlertDialog is assigned before show(), so it is set before this button can be clicked.
        negativeActButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                mAlertDialog.dismiss();
            }
        });


        // Uses the first field whose id element 2 is "p". Its option keys are sent to the server
        // and its values are shown. The reply must contain such a field, otherwise the map stays
        // null and values() throws.
        Map<String,String> thePlaylistsMap = null;
        for (AirableField theField : mAirableReply.getFields()){
            if (theField.getId().get(2).equals("p")){
                thePlaylistsMap = theField.getOptions();
                break;
            }
        }

        // Names and keys come from values() and keySet() of the same map, which iterate in the
        // same entry order. Index i therefore pairs a shown name with its key.
        Collection<String> thePlaylistsValues = thePlaylistsMap.values();
        final ArrayList<String> thePlaylistsList = new ArrayList<String>(thePlaylistsValues);

        Set<String> thePlaylistsKeysSet =  thePlaylistsMap.keySet();
        final ArrayList<String> thePlaylistsKeys = new ArrayList<>(thePlaylistsKeysSet);

        Context context = activity.getBaseContext();
        AirablePlaylistsPopUpAdapter theAirablePlaylistsPopUpAdapter = new AirablePlaylistsPopUpAdapter(context, thePlaylistsList);

        // More than five playlists cap the list at 5.5 rows so the half row hints at scrolling.
        // For example, a 48 px first row gives 264 px. Only the first row is measured, so all rows
        // are taken to be that tall.
        if (theAirablePlaylistsPopUpAdapter.getCount() > 5){
            View theFirstItem = theAirablePlaylistsPopUpAdapter.getView(0, null, theChoicesListView);
            theFirstItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 5.5 = five items in list plus half item
            double theListViewHeight = theFirstItem.getMeasuredHeight() * 5.5;
            // The LayoutParams type assumes the list's parent is a LinearLayout.
            theChoicesListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)theListViewHeight));
        }


        // Set the Adapter to the List View
        theChoicesListView.setAdapter(theAirablePlaylistsPopUpAdapter);

        // Initialize the Dialog and Custom Adapter
        final AlertDialog.Builder actionsAlertDialogBuilder = new AlertDialog.Builder(activity);

        // Set the text of the header and icon in the dialog
        headerTitleTextView.setText(mAirableReply.getDescription());

        // Set the Header Layout and the list view layout in the Dialog View
        actionsAlertDialogBuilder.setCustomTitle(headerDialogView);
        actionsAlertDialogBuilder.setView(dialogView);

        // Create the Choices AlertDialog
        mAlertDialog = actionsAlertDialogBuilder.create();

        // Show the Choices AlertDialog
        mAlertDialog.show();

        // The URL comes from the button whose id element 2 is "forward", and the last such button
        // wins. With none, the base stays empty and only the query is sent.
        String theInsertionURL = "";
        for (AirableButton theButton : mAirableReply.getButtons()){
            if (theButton.getId().get(2).equals("forward")){
                theInsertionURL = theButton.getUrl();
            }
        }

        final String finalTheInsertionURL = theInsertionURL;
        theChoicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The key is appended as the first query parameter. For example, base "/x" and key
                // "7" give "/x?p=7", so the base must not already carry a query.
                String theInsertionURLWithParams = finalTheInsertionURL + "?p=" + thePlaylistsKeys.get(position);

                CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();

                // A null fragment means the popup was opened without a content fragment, so the
                // full-player request path is used instead.
                if (mAirableFragment != null)
                    AirableRequestManager.dynamicRequest(((SkideevActivity)activity).mCurrentContentFragmentTag, theInsertionURLWithParams, true, null);
                else
                    AirableRequestManager.fullPlayerActionRequest(theInsertionURLWithParams,0);
                mAlertDialog.dismiss();


            }
        });
    }

}
