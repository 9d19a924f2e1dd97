package com.jalravan.airableServices.AirablePopUp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.airableServices.AirableFragment;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.airableModels.AirableStream;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;

import java.util.List;

/**
 * Shows a dialog listing the streams of one selected item. All the work happens in the
 * constructor, so creating an instance is what shows the popup.
 */
public class AirableStreamsListPopUp {

    public static final String TAG = AirableStreamsListPopUp.class.getSimpleName();


    /**
     * This runs as a field initializer, before the constructor body. It needs
     * CustomAllPlayApplication.mApplicationContext to be set already, or construction fails.
     */
    final Resources mResources = CustomAllPlayApplication.mApplicationContext.getResources();
    private Activity mActivity;
    private List<AirableStream> mStreamsList;
    private AirableFragment mAirableFragment;
    String mMediaTitle;
    String mMediaImageURL;
    private AlertDialog mStreamsListAlertDialog;
    private AirableReply mAirableReply;

    /**
     * The progress loader is dismissed first, so it is hidden even when streamsList is null and no
     * dialog appears. The reply, title and image URL are only stored here.
     */
    public AirableStreamsListPopUp(Activity activity, final AirableFragment airableFragment, AirableReply airableReply, List<AirableStream> streamsList, String mediaTitle, String imageURL) {
        //hide the progress loader dialog
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        //set the reference to the passed activity
        mActivity = activity;
        //set reference to the loaded streams list
        mStreamsList = streamsList;
        //set reference to the calling AirableFragment
        mAirableFragment = airableFragment;
        //set reference to the clicked media title
        mMediaTitle = mediaTitle;
        //set reference to the clicked media artwork
        mMediaImageURL = imageURL;
        //set reference to the clicked reply
        mAirableReply = airableReply;
        //specify the AlertDialog layout
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The root is inflated with a null parent, so it is later placed by the AlertDialog
        // through setView.
        View theAlertDialogLayout = layoutInflater.inflate(R.layout.skideev_airable_alert_dialog_layout, null);

        ListView theList = (ListView) theAlertDialogLayout.findViewById(R.id.airable_actions_pop_up_list_view);

        //Initializing the negative button
        Button negativeButton = (Button) theAlertDialogLayout.findViewById(R.id.airable_actions_pop_up_negative_button);

        //Initializing a header
        View theHeaderViewLayout = layoutInflater.inflate(R.layout.skideev_airable_alert_dialog_stream_header_layout, null);
        TextView theTitle = (TextView) theHeaderViewLayout.findViewById(R.id.popupTitle);

        // With a null list nothing is shown and no listeners are set, so the call only hides the
        // loader. An empty list still shows an empty dialog.
        if (mStreamsList != null) {
            //speciy the context
            Context context = activity.getBaseContext();
            AirableStreamsListPopUpAdapter theActionsListPopUpAdapter = new AirableStreamsListPopUpAdapter(context, mStreamsList);
            // Lists of up to 5 entries keep the height set in the layout. Longer lists are capped
            // so the dialog stays short.
            if(theActionsListPopUpAdapter.getCount() > 5) {
                // Only the first row is measured, so the cap assumes every row has the same
                // height.
                View listItem = theActionsListPopUpAdapter.getView(0,null,theList);
                // Zero specs are MeasureSpec.UNSPECIFIED, which lets the row report its natural
                // height before it is attached.
                listItem.measure(0,0);
                // 5.5 rows leaves a half row visible as a hint to scroll. For example, 96 px rows
                // give a height of 528 px.
                theList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(listItem.getMeasuredHeight() * 5.5)));
            }
            theList.setAdapter(theActionsListPopUpAdapter);

            //Building and setting the custom view
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The header text must be set before the header is handed to the builder as the custom
            // title.
            theTitle.setText(mResources.getString(R.string.airable_choose_quality_stream));

            //Setting the dialog title
            builder.setCustomTitle(theHeaderViewLayout);

            //setting the dialog layout
            builder.setView(theAlertDialogLayout);
            //creating and showing the alert
            mStreamsListAlertDialog = builder.create();
            // The dialog field is assigned before the listeners below are set, and they read it
            // when clicked.
            mStreamsListAlertDialog.show();
            // dismiss the loader dialog
            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();

            //on clicking the cancel button, dismiss the popup.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                // The custom layout carries its own cancel button in place of a builder negative
                // button.
                @Override
                public void onClick(View view) {
                    //dismiss the popup
                    mStreamsListAlertDialog.dismiss();
                }
            });

            //overriding the onItemClick for the list
            theList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Choosing a row only closes the dialog.
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    //on item click in the list dismiss the dialog popup
                    mStreamsListAlertDialog.dismiss();
                }
            });
        }
    }
}
