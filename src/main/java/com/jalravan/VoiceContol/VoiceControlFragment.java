/*
 * Shows the current user's voice control players in a list and sends the requests that add or
 * remove them. On each resume the fragment registers itself as a listener, connects the tutorial
 * socket, shows the loader and asks VoiceControlRequestManager whether the user is linked. Each
 * result comes back through a callback. A linked user leads to a players request, whose result
 * rebuilds the list. An unlinked user gets a message and a button that opens the linking app or
 * its store page. Add and remove results dismiss the loader, then show a dialog or refresh the
 * list. onPause clears the listeners that onResume set.
 */
package com.jalravan.VoiceContol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.TutorialAlexa.AlexaTutorialListener;
import com.jalravan.TutorialAlexa.AlexaTutorialManager;
import com.jalravan.TutorialAlexa.TutorialAlexaPage10Activity;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;
import android.support.v7.widget.DividerItemDecoration;
import com.qualcomm.qce.allplay.controllersdk.Device;

import java.util.ArrayList;
import java.util.List;

public class VoiceControlFragment extends Fragment implements VoiceControlListener, View.OnClickListener, AlexaTutorialListener, VoiceControlDeviceListener
{

    public static String TAG = "VoiceControlFragment";
    private Activity mActivity;
    private PlayBackManager mPlaybackManager;
    private String mUserID;
    private RecyclerView mPlayerRecyclerView;
    private VoiceControlAdapter mAdapter;
    private List<RegisteredPlayer> mRegisredPlayerList;
    private Button mUnlinkedAccountButton;

    private TextView mUnlinkedAccountMessage;
    private TextView mHeaderSection;
    private TextView mConnectionFailedMessage;

    private static final String VOICE_CONTROL_AUTHORITY = "voice_control";
    private static final String VOICE_CONTROL_SCHEME = "settings";
    public static final Uri VOICE_CONTROL_URI = new Uri.Builder().scheme(VOICE_CONTROL_SCHEME).authority(VOICE_CONTROL_AUTHORITY).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View voiceControlView = inflater.inflate(R.layout.voice_control_fragment_layout, container, false);
        mActivity = getActivity();
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

        mUnlinkedAccountMessage = (TextView) voiceControlView.findViewById(R.id.voice_control_unlinked_account_message);
        mUnlinkedAccountButton = (Button) voiceControlView.findViewById(R.id.voice_control_unlinked_account_button);
        mHeaderSection = (TextView) voiceControlView.findViewById(R.id.voice_control_fragment_header);
        mConnectionFailedMessage = (TextView) voiceControlView.findViewById(R.id.voice_control_failed_to_connect_to_server);
        mPlayerRecyclerView = (RecyclerView) voiceControlView.findViewById(R.id.voice_control_fragment_recycler_view);
        // The divider is added only here, once per created view; preparingRecyclerview does not
        // add it again, so dividers do not stack when the list is rebuilt.
        mPlayerRecyclerView.addItemDecoration( new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        return voiceControlView;
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Disconnecting the socket on pause pairs with connectSocket in onResume, so the
        // connection is open only while the fragment is resumed.
        AlexaTutorialManager.getInstance().disconnectSocket();
        // Listeners are registered again in onResume.
        CustomAllPlayApplication.getPlayerManager().setVoiceControlDeviceListener(null);
        AlexaTutorialManager.getInstance().setAlexaTutorialListener(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        CustomAllPlayApplication.getPlayerManager().setVoiceControlDeviceListener(this);
        AlexaTutorialManager.getInstance().setAlexaTutorialListener(this);
        AlexaTutorialManager.getInstance().connectSocket();
        // The user ID is read again on every resume, before any request, because every later
        // request in this fragment sends mUserID.
        mUserID = getUserID();
        VoiceControlRequestManager.setVoiceControlListener(this);
        // The loader stays up until a terminal callback dismisses it. These are
        // onGetSpeakersSuccess, onGetSpeakersFailure, onUserlinkedToAlexaFailure and
        // onConnectionFailed. A link success keeps it showing while the players request runs.
        mPlaybackManager.showProgressLoaderDialog();
        VoiceControlRequestManager.isUserLinkedToAlexa(mUserID);
    }

    public String getUserID()
    {
        String userID = new PersistentUserInfo(mActivity.getApplicationContext()).getUserId();
        CustomAppLog.Log("i", TAG, " User Id: " + userID);
        return userID;
    }

    /**
     * Sends a remove request keyed only by MAC address. onDeletePlayerSuccess and
     * onDeletePlayerFailure handle the outcome.
     */
    public void removeFromRegisteredPlayer(String name, String macAddress)
    {
        CustomAppLog.Log("i", TAG, "Remove Player " + name + " with MAC address : " + macAddress);
        VoiceControlRequestManager.removePlayerRequest(macAddress, mUserID);
    }

    /**
     * The log line shows the device's own Wi-Fi MAC, but the request sends the macAddress
     * argument.
     */
    public void addToRegisteredPlayer(Device device, String macAddress)
    {
        CustomAppLog.Log("i", TAG, "Add Player " + device.getDisplayName() + " with MAC address : " + device.getWifiMacAddress());
        VoiceControlRequestManager.AddPlayerRequest(macAddress, device, mUserID);
    }

    @Override
    public void onAddPlayerSuccess(Device device, String displayName)
    {
        mPlaybackManager.dismissProgressLoaderDialog();
        if (null != device)
        {
            // Applies the display name returned with the success to the local device object, so it
            // shows the registered name without another lookup.
            device.setDisplayName(displayName);
        }
        successPopUp();
    }

    @Override
    public void onAddPlayerFailure(String reason)
    {
        mPlaybackManager.dismissProgressLoaderDialog();
        // An empty reason maps to the generic "add" message. Any other reason is passed on as a
        // key, for example "alreadylinked" selects the already-linked message.
        if (reason.isEmpty())
        {
            failurePopUp("add");
        } else
        {
            failurePopUp(reason);
        }
    }

    @Override
    public void onDeletePlayerSuccess()
    {
        mPlaybackManager.dismissProgressLoaderDialog();
        // After a delete the whole list is fetched again rather than edited locally. The new list
        // arrives in onGetSpeakersSuccess or onGetSpeakersFailure.
        VoiceControlRequestManager.getPlayersRequest(mUserID);
    }

    @Override
    public void onDeletePlayerFailure()
    {
        mPlaybackManager.dismissProgressLoaderDialog();
        failurePopUp("remove");
    }

    public void failurePopUp(String reason)
    {
        AlertDialog.Builder failureDialog = new AlertDialog.Builder(getActivity());

        // Only the keys "add", "alreadylinked" and "remove" choose a title and message here.
        if (reason.equals("add"))
        {
            failureDialog.setTitle(R.string.voice_control_add_player_failure_popup_title);
            failureDialog.setMessage(R.string.voice_control_add_player_failure_popup_description);
        } else if (reason.equals("alreadylinked"))
        {
            failureDialog.setTitle(R.string.voice_control_add_player_failure_popup_title);
            failureDialog.setMessage(R.string.voice_control_add_player_failure_popup_already_linked);
        } else if (reason.equals("remove"))
        {
            failureDialog.setTitle(R.string.voice_control_remove_player_failure_popup_title);
            failureDialog.setMessage(R.string.voice_control_remove_player_failure_popup_description);
        }
        failureDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        failureDialog.show();
    }

    private void successPopUp()
    {
        AlertDialog.Builder successDialog = new AlertDialog.Builder(getActivity());
        successDialog.setTitle(R.string.voice_control_add_player_popup_title_success);
        successDialog.setMessage(R.string.voice_control_add_player_popup_description_success);
        successDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Closing the success dialog also refreshes the registered list, so the new player
                // appears.
                VoiceControlRequestManager.getPlayersRequest(mUserID);
                // continue the Alexa tutorial if it has not reached its last pages yet
                if (AlexaTutorialManager.getInstance().getCurrentTutorialPageNumber() < AlexaTutorialManager.PAGE_DONE)
                {
                    // Waits 500 ms after the dialog closes before opening tutorial page 10.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startActivity(new Intent(mActivity, TutorialAlexaPage10Activity.class));
                        }
                    }, 500);
                }
            }
        });

        successDialog.show();
    }

    @Override
    public void onGetSpeakersSuccess(List<VoiceControlSpeaker> speakersList)
    {
        // The layout manager, list and adapter are recreated on every success, and the unlinked
        // message is hidden, before the new data is set.
        preparingRecyclerview();
        CustomAppLog.Log("i", TAG, "onGetSpeakersSuccess Called !! List Size: " + speakersList.size());
        // Replaces the empty list that preparingRecyclerview just created. The adapter is then
        // given this list explicitly.
        mRegisredPlayerList = updateRegisredPlayerList(speakersList);

        mAdapter.setRegisteredPlayerList(mRegisredPlayerList);
        mAdapter.notifyDataSetChanged();
        mPlaybackManager.dismissProgressLoaderDialog();

    }
    public void preparingRecyclerview()
    {
        showUnlinkedAccountMessage(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPlayerRecyclerView.setLayoutManager(layoutManager);
        mPlayerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new list and adapter replace any earlier ones. The adapter receives this fragment, so
        // it can call back into it.
        mRegisredPlayerList = new ArrayList<RegisteredPlayer>();
        mAdapter = new VoiceControlAdapter(mActivity, this, mRegisredPlayerList);
        mPlayerRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Converts the server's speakers into RegisteredPlayer items one for one, in the same order.
     * Each keeps num_serie, name, type and the selected flag. An empty input gives an empty list.
     */
    private List<RegisteredPlayer> updateRegisredPlayerList(List<VoiceControlSpeaker> speakersList)
    {
        List<RegisteredPlayer> registeredPlayerList = new ArrayList<RegisteredPlayer>();

        for (int counter = 0; counter < speakersList.size(); counter++)
        {
            VoiceControlSpeaker voiceControlSpeaker = speakersList.get(counter);
            registeredPlayerList.add(new RegisteredPlayer(voiceControlSpeaker.getNum_serie(), voiceControlSpeaker.getName(), voiceControlSpeaker.getType(), voiceControlSpeaker.isSelected()));
        }

        return registeredPlayerList;
    }

    @Override
    public void onGetSpeakersFailure()
    {
        // The adapter does not exist yet if a failure arrives before any success. It is created so
        // the list can be cleared below.
        if (null == mAdapter)
        {
           preparingRecyclerview();
        }
        mAdapter.setRegisteredPlayerList(new ArrayList<RegisteredPlayer>());
        mAdapter.notifyDataSetChanged();

        mPlaybackManager.dismissProgressLoaderDialog();
    }

    @Override
    public void onUserlinkedToAlexaSuccess()
    {
        // Switches to the list view before the players request; the loader stays visible until
        // that request reports back.
        showUnlinkedAccountMessage(false);
        VoiceControlRequestManager.getPlayersRequest(mUserID);
    }

    @Override
    public void onUserlinkedToAlexaFailure()
    {
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        showUnlinkedAccountMessage(true);
    }

    @Override
    public void onConnectionFailed()
    {
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        showConnectionfailedMessage(true);
    }

    private void showUnlinkedAccountMessage(Boolean isUnlinked)
    {
        // Both states hide the connection-failed message. A later link check result therefore
        // replaces an earlier error screen.
        mConnectionFailedMessage.setVisibility(View.GONE);

        if (isUnlinked)
        {
            mHeaderSection.setVisibility(View.GONE);
            mPlayerRecyclerView.setVisibility(View.GONE);
            mUnlinkedAccountMessage.setVisibility(View.VISIBLE);
            mUnlinkedAccountButton.setVisibility(View.VISIBLE);
            // The click listener is attached only when the unlinked button is shown. onClick
            // reacts only to this button.
            mUnlinkedAccountButton.setOnClickListener(this);
        } else
        {
            mHeaderSection.setVisibility(View.VISIBLE);
            mPlayerRecyclerView.setVisibility(View.VISIBLE);
            mUnlinkedAccountMessage.setVisibility(View.GONE);
            mUnlinkedAccountButton.setVisibility(View.GONE);
        }
    }

    private void showConnectionfailedMessage(Boolean isFailed)
    {
        // Passing false changes nothing. The error screen is cleared only by
        // showUnlinkedAccountMessage.
        if (isFailed)
        {
            mHeaderSection.setVisibility(View.GONE);
            mPlayerRecyclerView.setVisibility(View.GONE);
            mUnlinkedAccountMessage.setVisibility(View.GONE);
            mUnlinkedAccountButton.setVisibility(View.GONE);

            mConnectionFailedMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.voice_control_unlinked_account_button:
                launchApp("com.amazon.dee.app");
                break;

            default:
                break;
        }
    }


    protected void launchApp(String applicationNamePackage)
    {
        PackageManager packageManager = getActivity().getPackageManager();

        // A null launch intent means no installed app handles the package. In that case the store
        // page is opened instead.
        Intent appIntent = packageManager.getLaunchIntentForPackage(applicationNamePackage);
        if (null != appIntent)
        {
            try
            {
                startActivity(appIntent);
            } catch (ActivityNotFoundException activityNotFoundException)
            {
                Toast.makeText(((SkideevActivity) getActivity()).getmContext(), "Amazon Alexa App was not found !", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            try
            {
                // Tries the market: scheme first. If no app can handle it, falls back to the web
                // store page for the same package ID.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationNamePackage));
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationNamePackage));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDeviceSelected(final String aDeviceAddressMac)
    {
        // Posted to the UI thread because it changes adapter state. Marks the player with this MAC
        // as selected in both the available and registered lists.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != mRegisredPlayerList)
                {
                    mAdapter.updateAvailablePlayerListSelection(aDeviceAddressMac, true);
                    mAdapter.updateRegistredPlayerListSelection(aDeviceAddressMac, true);
                }
            }
        });
    }

    @Override
    public void onDeviceListChanged()
    {
        // A change in the device list restarts the whole flow from the link check. A linked user's
        // list is then fetched again.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                VoiceControlRequestManager.isUserLinkedToAlexa(mUserID);
            }
        });
    }
}
