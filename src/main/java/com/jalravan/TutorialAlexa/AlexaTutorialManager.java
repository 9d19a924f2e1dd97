package com.jalravan.TutorialAlexa;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.util.CustomAppLog;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * State of the Alexa tutorial: the page reached (1 is the first page, 8 the voice control step,
 * 10 the page after a speaker was added, 11 the end) and where SkideevActivity goes when the
 * tutorial hands back to it. It also holds the socket on which the voice control server tells
 * which speaker was selected.
 */
public class AlexaTutorialManager {

    public static final String TAG = "AlexaTutorialManager";

    public static final int PAGE_VOICE_CONTROL = 8;
    public static final int PAGE_DONE = 11;

    /**
     * The voice control server's socket: each message is a JSON object whose "num_serie" is the
     * selected speaker's Wi-Fi MAC address (the name the server's requests use for it). It is
     * "socket" under the server's base URL, which the setting voicecontrol.url replaces.
     */
    private static final String mSOCKET_URL = "wss://speaker-api.example/ask/";

    private static AlexaTutorialManager mInstance;

    private int mCurrentTutorialPageNumber = 0;
    private boolean isAlexaVoiceControlPageToShow = false;
    private boolean isMusicContentPageToShow = false;
    private AlexaTutorialListener mAlexaTutorialListener;
    private WebSocket mWebSocket;

    private AlexaTutorialManager() {
    }

    public static synchronized AlexaTutorialManager getInstance() {
        if (mInstance == null) {
            mInstance = new AlexaTutorialManager();
        }
        return mInstance;
    }

    public int getCurrentTutorialPageNumber() {
        return mCurrentTutorialPageNumber;
    }

    public void setCurrentTutorialPageNumber(int aPageNumber) {
        mCurrentTutorialPageNumber = aPageNumber;
    }

    public boolean didShowAlexaVoiceControlPage() {
        return isAlexaVoiceControlPageToShow;
    }

    public void didShowAlexaVoiceControlPage(boolean aShow) {
        isAlexaVoiceControlPageToShow = aShow;
    }

    public boolean didReturnToMusicContentPage() {
        return isMusicContentPageToShow;
    }

    public void setDidReturnToMusicContentPage(boolean aReturn) {
        isMusicContentPageToShow = aReturn;
    }

    public void setAlexaTutorialListener(AlexaTutorialListener aListener) {
        mAlexaTutorialListener = aListener;
    }

    /**
     * Opens the socket for the connected user; does nothing while one is open.
     */
    public synchronized void connectSocket() {
        if (mWebSocket != null) {
            return;
        }
        String aUserId = new PersistentUserInfo(CustomAllPlayApplication.getmApplicationContext()).getUserId();
        Request aRequest = new Request.Builder().url(System.getProperty("voicecontrol.url", mSOCKET_URL) + "socket?userId=" + aUserId).build();
        mWebSocket = new OkHttpClient().newWebSocket(aRequest, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket aWebSocket, String aText) {
                try {
                    String aDeviceAddressMac = new JSONObject(aText).getString("num_serie");
                    CustomAppLog.Log("i", TAG, "Device selected: " + aDeviceAddressMac);
                    AlexaTutorialListener aListener = mAlexaTutorialListener;
                    if (aListener != null) {
                        aListener.onDeviceSelected(aDeviceAddressMac);
                    }
                } catch (JSONException e) {
                    CustomAppLog.Log("e", TAG, "Unreadable socket message: " + aText);
                }
            }

            @Override
            public void onFailure(WebSocket aWebSocket, Throwable t, Response aResponse) {
                CustomAppLog.Log("e", TAG, "Socket failure: " + t);
                socketClosed(aWebSocket);
            }

            @Override
            public void onClosing(WebSocket aWebSocket, int aCode, String aReason) {
                aWebSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket aWebSocket, int aCode, String aReason) {
                socketClosed(aWebSocket);
            }
        });
    }

    public synchronized void disconnectSocket() {
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
    }

    private synchronized void socketClosed(WebSocket aWebSocket) {
        if (mWebSocket == aWebSocket) {
            mWebSocket = null;
        }
    }
}
