/*
 * Callbacks through which the voice control requests report results. There is a success and
 * failure pair for the speakers list, add, link check and delete requests, plus a connection
 * failure.
 */
package com.jalravan.VoiceContol;

import com.qualcomm.qce.allplay.controllersdk.Device;

import java.util.List;

public interface VoiceControlListener
{
    void onGetSpeakersSuccess(List<VoiceControlSpeaker> speakersList);

    void onGetSpeakersFailure();

    void onAddPlayerSuccess(Device device, String displayName);

    void onAddPlayerFailure(String reason);

    void onUserlinkedToAlexaSuccess();

    void onUserlinkedToAlexaFailure();

    void onConnectionFailed();

    void onDeletePlayerSuccess();

    void onDeletePlayerFailure();

}
