/*
 * Builds and immediately shows a modal dialog for an Airable reply, choosing its header layout,
 * description text, button labels and click behaviour from substrings of the reply's id list. All
 * the work happens in the constructor. It inflates the layouts, fills the header and body, takes
 * the negative button's label and follow-up URL from the reply's "finish" button, adds a logout
 * button when needed, then shows the dialog and closes the progress loader. Clicking the negative
 * button either sends a player action with the stored URL or refreshes or navigates the owning
 * fragment. It also records a coarse action category in the request manager's shared
 * performed-action list through setUpPerformedAction.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.airableModels.AirableButton;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.squareup.picasso.Picasso;

public class AirableMessagePopUp {

    public static final String TAG = "AirableMessagePopUp";

    private AlertDialog.Builder mMessageAlertDialogBuilder;
    /**
     * Assigned only after create(); both click listeners read this field when they are clicked,
     * not when they are set up, so it is non-null by the time they dismiss through it.
     */
    private AlertDialog mMessageAlertDialog;

    private AirableReply mAirableReply;
    private Activity mActivity;

    /**
     * Stays empty unless some reply button has id[2] equal to "finish", in which case the negative
     * button's click sends that button's URL.
     */
    private String mUpdateUrl = "";

    private AirableFragment mAirableFragment;

    /**
     * The reply's id list must have at least three entries, because indexes 0, 1 and 2 are all
     * read unconditionally. When Airable services are disabled, nothing is assigned, nothing is
     * shown, and the progress loader is left as it was.
     */
    public AirableMessagePopUp(AirableFragment airableFragment, final Activity activity, AirableReply airableReply) {


        if (CustomAllPlayApplication.isAirableServicesEnabled()) {

            mActivity = activity;
            mAirableReply = airableReply;
            mAirableFragment = airableFragment;
            mMessageAlertDialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View dialogLayout = layoutInflater.inflate(R.layout.skideev_airable_message_layout, null);
            final Button negativeButton = (Button) dialogLayout.findViewById(R.id.airable_message_negative_button);
            // Clearing the transformation method shows the label exactly as set, without a
            // transformation such as all-caps coming from the theme.
            negativeButton.setTransformationMethod(null);
            View headerView;
            TextView headerTitle;
            TextView setMessageTextDescription = (TextView) dialogLayout.findViewById(R.id.alert_dialog_text_description);

            // For a connection problem, the header uses the subtitle layout but shows only its
            // centred title. The reply's own title moves into the body as the error description,
            // and a fixed connection-lost icon is loaded.
            if(mAirableReply.getId().get(0).contains("internet.connection.problem")){
                headerView = layoutInflater.inflate(R.layout.skideev_popup_header_layout_with_subtitle, null);
                ImageView titleIcon =  (ImageView) headerView.findViewById(R.id.popupIcon);
                headerTitle = (TextView)headerView.findViewById(R.id.popupTitleCentred);

                TextView popUpTitle = (TextView) headerView.findViewById(R.id.popupTitle);
                TextView subTitle = (TextView) headerView.findViewById(R.id.popupSubTitle);
                popUpTitle.setVisibility(View.INVISIBLE);
                subTitle.setVisibility(View.INVISIBLE);
                headerTitle.setVisibility(View.VISIBLE);

                //Display the reply title as the error description
                setMessageTextDescription.setVisibility(View.VISIBLE);
                setMessageTextDescription.setText(mAirableReply.getTitle());

                Picasso.with(activity)
                        .load(R.drawable.ic_connection_lost_92x92)
                        .placeholder(R.drawable.ic_connection_lost_92x92)
                        .into(titleIcon);



            }else{
                headerView = layoutInflater.inflate(R.layout.skideev_airable_message_header_layout, null);
                headerTitle = (TextView)headerView.findViewById(R.id.airable_message_header_title);
                setMessageTextDescription.setVisibility(View.GONE);
            }


            // The "no.player.allowed.brand" check must come before "no.player", because any id
            // containing the first also contains the second. For example,
            // "x.no.player.allowed.brand" would otherwise get the generic no-player text instead
            // of the brand message with its link.
            if (mAirableReply.getId().get(0).contains("no.player.allowed.brand")) {

                String noPlayerText_1 = activity.getResources().getString(R.string.no_player_in_allowed_brand_detected_l1);
                String noPlayerText_2 = activity.getResources().getString(R.string.no_player_in_allowed_brand_detected_l2);
                // Builds an HTML anchor from string resources. Html.fromHtml turns it into a link
                // span, and LinkMovementMethod below makes that span respond to taps.
                String harmonyHubDLLUrl = "<a href=\""+activity.getResources().getString(R.string.no_player_in_allowed_brand_detected_url)+"\">" + activity.getResources().getString(R.string.no_player_in_allowed_brand_detected_url_title) + "</a> ";

                Spanned noPlayerTextHtml = Html.fromHtml(noPlayerText_1 + "<br>" +
                        noPlayerText_2 + "<br>" +
                        harmonyHubDLLUrl);

                setMessageTextDescription.setMovementMethod(LinkMovementMethod.getInstance());
                setMessageTextDescription.setText(noPlayerTextHtml);
                setMessageTextDescription.setClickable(true);
                setMessageTextDescription.setTextSize(15);
                setMessageTextDescription.setVisibility(View.VISIBLE);

            } else if (mAirableReply.getId().get(0).contains("no.player")) {

                setMessageTextDescription.setText(activity.getResources().getString(R.string.airable_no_player_detected_text));
                setMessageTextDescription.setVisibility(View.VISIBLE);
            }


            // Each button whose id[2] equals "finish" overwrites both the label and mUpdateUrl, so
            // when several match, the last one wins. Each button's id list also needs a third
            // entry, since it is logged before being compared.
            if (mAirableReply.getButtons() != null) {

                for (int i = 0; i < mAirableReply.getButtons().size(); i++) {

                    CustomAppLog.Log("i", TAG, "button : " + mAirableReply.getButtons().get(i).getId().get(2));
                    if (mAirableReply.getButtons().get(i).getId().get(2).equals("finish")) {
                        negativeButton.setText(mAirableReply.getButtons().get(i).getTitle());
                        mUpdateUrl = mAirableReply.getButtons().get(i).getUrl();
                    }

                }

            } else {

                // With no buttons, error-like ids get "OK" and everything else gets "Cancel".
                // Because "no.player" and "failure" are substring checks, they also match ids such
                // as "no.player.allowed.brand" and "password.failure".
                if (mAirableReply.getId().get(0).contains("no.player")
                        || mAirableReply.getId().get(0).contains("no.playable.elements")
                        || mAirableReply.getId().get(0).contains("failure")
                        || mAirableReply.getId().get(0).contains("internet.connection.problem")
                        || mAirableReply.getId().get(0).contains("password.failure")) {
                    negativeButton.setText(R.string.ok);
                } else {
                    negativeButton.setText(R.string.cancel);
                }

            }

            //If we have description field, then display its value as popup title

            if (mAirableReply.getId().get(1).equals("message") && (mAirableReply.getDescription() != null)) {
                headerTitle.setText(mAirableReply.getDescription());
            } else{

                if(mAirableReply.getId().get(0).contains("internet.connection.problem")){
                    headerTitle.setText(activity.getResources().getString(R.string.airable_connection_problem_title));
                }else if (mAirableReply.getId().get(0).contains("no.player.allowed.brand")){
                    headerTitle.setText(R.string.no_player_in_allowed_brand_detected_title);
                }else if(mAirableReply.getId().get(0).contains("no.player")){
                    headerTitle.setText(R.string.airable_no_player_detected_title);
                }else{
                    headerTitle.setText(mAirableReply.getTitle());
                }

            }


            // A logout reply overrides whatever header title was chosen above, and it is the only
            // case that makes the positive button visible.
            if (mAirableReply.getId().get(2).equals("logout")) {
                headerTitle.setText(activity.getResources().getString(R.string.airable_confirm_logout));

                final Button positiveButton = (Button) dialogLayout.findViewById(R.id.airable_message_positive_button);
                positiveButton.setTransformationMethod(null);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(activity.getResources().getString(R.string.airable_logout_title));
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The click casts the activity to SkideevActivity to read its current
                        // fragment tag, so the dialog must be created from that activity. It sends
                        // the reply's logout URL, then shows the loader that a later reply is
                        // expected to close.
                        AirableRequestManager.dynamicRequest(((SkideevActivity)activity).mCurrentContentFragmentTag,mAirableReply.getUrl(), true, null);
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();

                        if(CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null){
                            CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().airableMusicServiceLogout(mAirableReply);
                        }

                        // Only a reply whose id[0] is exactly "qobuz" clears the stored
                        // stream-quality preference; apply() writes it asynchronously.
                        if (mAirableReply.getId().get(0).equals("qobuz")) {

                            SharedPreferences sharedPreferences = PreferenceManager
                                    .getDefaultSharedPreferences(CustomAllPlayApplication.getmApplicationContext());
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            editor.remove("qobuz_quality_stream");
                            editor.apply();
                        }

                        mMessageAlertDialog.dismiss();
                    }
                });

            }

            // The header and body must be attached before create(). Dismissing the progress loader
            // after show() closes any loader left from the request that produced this reply.
            mMessageAlertDialogBuilder.setCustomTitle(headerView);
            mMessageAlertDialogBuilder.setView(dialogLayout);
            mMessageAlertDialog = mMessageAlertDialogBuilder.create();
            mMessageAlertDialog.show();
            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();

            CustomAppLog.Log("i", TAG, mAirableReply.getId().toString());
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomAppLog.Log("i", TAG, "on Click Message PopUp: " + mAirableReply.getId().toString());


                    // With no owning fragment, the click sends a full player action using
                    // mUpdateUrl, which may be empty. With a fragment, favorites and
                    // playlist-change ids record the action, flag the fragment to update its UI,
                    // and re-request mUpdateUrl. Any id matching no branch simply closes the
                    // dialog.
                    if (mAirableFragment == null) {
                        AirableRequestManager.fullPlayerActionRequest(mUpdateUrl, 0);
                    } else if (mAirableReply.getId().get(2).contains("favorites.album")
                            || mAirableReply.getId().get(2).contains("favorites.radio")
                            || mAirableReply.getId().get(2).contains("favorites.feed")
                            || (mAirableReply.getId().get(2).contains("favorites.track") && (mAirableFragment.getAirableReply().isTrack() || mAirableFragment.getAirableReply().isPlaylist()))
                            || (mAirableReply.getId().get(2).contains("favorites.artist") && (mAirableFragment.getAirableReply().isArtist()))
                            || (mAirableReply.getId().get(2).contains("playlist") && mAirableReply.getId().get(2).contains("remove"))
                            || (mAirableReply.getId().get(2).contains("playlist") && mAirableReply.getId().get(2).contains("deleted") && !mAirableFragment.getAirableReply().isPlaylist())
                            || (mAirableReply.getId().get(2).contains("favorites.playlist."))) {

                        setUpPerformedAction(mAirableReply.getId().get(2));

                        CustomAppLog.Log("i", TAG, "Is favorite or playlist remove ");
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        mAirableFragment.setIsReplyToUpdateUI(true);
                        AirableRequestManager.dynamicRequest(((SkideevActivity) activity).mCurrentContentFragmentTag, mUpdateUrl, true, null);

                    } else if (mAirableReply.getId().get(2).contains("playlist") && mAirableReply.getId().get(2).contains("deleted") && mAirableFragment.getAirableReply().isPlaylist()) {
                        CustomAppLog.Log("i", TAG, "playlist.delete");

                        setUpPerformedAction(mAirableReply.getId().get(2));
                        mAirableFragment.onAirableBackPressed();

                    } else if (mAirableReply.getId().get(2).contains("playlist") && mAirableReply.getId().get(2).contains("insert")) {
                        CustomAppLog.Log("i", TAG, "playlist.insert");
                        setUpPerformedAction(mAirableReply.getId().get(2));
                    }
                    mMessageAlertDialog.dismiss();
                }
            });

        }
    }

    /**
     * Adds at most one category token ("track", "album", "artist" or "playlist") to the request
     * manager's shared list, and each token is added only once. It returns early only when the
     * full action string itself is already in the list.
     */
    private void setUpPerformedAction(String performedAction) {

        for(int i = 0; i< AirableRequestManager.getActionPerformedList().size(); i++){
            if(AirableRequestManager.getActionPerformedList().get(i).equals(performedAction)){
                return;
            }
        }

        // The branch order decides the category. For example, "favorites.track.add" adds "track",
        // while "playlist.track.insert" skips the track branch because it contains "playlist",
        // matches neither "album" nor "artist", and adds "playlist". A string containing both
        // "album" and "artist" always gets "album".
        if (performedAction.contains("track") && !performedAction.contains("playlist")) {
            if (!AirableRequestManager.getActionPerformedList().contains("track")) AirableRequestManager.getActionPerformedList().add("track");
        } else if(performedAction.contains("album")) {
            if (!AirableRequestManager.getActionPerformedList().contains("album")) AirableRequestManager.getActionPerformedList().add("album");
        } else if(performedAction.contains("artist")) {
            if (!AirableRequestManager.getActionPerformedList().contains("artist")) AirableRequestManager.getActionPerformedList().add("artist");
        } else if (performedAction.contains("playlist")){
            if (!AirableRequestManager.getActionPerformedList().contains("playlist")) AirableRequestManager.getActionPerformedList().add("playlist");
        }

    }
}
