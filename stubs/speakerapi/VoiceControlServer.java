/*
 * Stand-in for the maker's voice-control server (Retrofit's VoiceControlAPI in VoiceContol/): an
 * HTTP server on 127.0.0.1 (OkHttp's MockWebServer) that answers its four POST paths from an
 * in-memory account state, and serves the WebSocket "socket?userId=" (AlexaTutorialManager) on
 * which select() tells a user's open sockets the speaker that the voice assistant selected.
 * Point the app at it with -Dvoicecontrol.url=<start()'s result>.
 */
package speakerapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The accounts' registered speakers, the accounts linked to the voice assistant, the firmware
 * versions that can take voice control and the names the assistant accepts for a speaker. Tests
 * and the start change them directly (under the class lock).
 */
public final class VoiceControlServer {

    public static final Set<String> LINKED_USERS = new HashSet<>();
    /** Each: id, name, type, num_serie (the Wi-Fi MAC address), userId, createdAt, updatedAt, linked ("true" for the speaker that answers). */
    public static final List<JsonObject> SPEAKERS = new ArrayList<>();
    public static final List<String> FIRMWARES = new ArrayList<>();
    public static final List<String> NAMES = new ArrayList<>();

    /** The open sockets of each user id. */
    private static final Map<String, List<WebSocket>> SOCKETS = new HashMap<>();

    private static MockWebServer sServer;
    private static int sNextId = 1;

    private VoiceControlServer() {
    }

    /** Starts the server once and returns its base URL, such as http://127.0.0.1:PORT/ask/. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = new MockWebServer();
            sServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest aRequest) {
                    return handle(aRequest);
                }
            });
            sServer.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        return "http://127.0.0.1:" + sServer.getPort() + "/ask/";
    }

    /** Empties every list. */
    public static synchronized void reset() {
        LINKED_USERS.clear();
        SPEAKERS.clear();
        FIRMWARES.clear();
        NAMES.clear();
    }

    /** Adds a speaker to the account, not the one that answers ("linked" false), and returns it. */
    public static synchronized JsonObject register(String aUser, String aName, String aMac, String aType) {
        JsonObject theSpeaker = new JsonObject();
        String theNow = new Date().toString();
        theSpeaker.addProperty("id", String.valueOf(sNextId++));
        theSpeaker.addProperty("name", aName);
        theSpeaker.addProperty("type", aType);
        theSpeaker.addProperty("num_serie", aMac);
        theSpeaker.addProperty("userId", aUser);
        theSpeaker.addProperty("createdAt", theNow);
        theSpeaker.addProperty("updatedAt", theNow);
        theSpeaker.addProperty("linked", "false");
        SPEAKERS.add(theSpeaker);
        return theSpeaker;
    }

    /**
     * As the voice assistant does when the user picks one of the account's speakers by voice: it
     * becomes the account's one speaker that answers ("linked"), and each open socket of the user
     * gets {"num_serie": its MAC address}. Returns how many sockets took the message; 0 when the
     * account has no such speaker.
     */
    public static synchronized int select(String aUser, String aMac) {
        boolean isFound = false;
        for (JsonObject theSpeaker : SPEAKERS) {
            if (aUser.equals(text(theSpeaker, "userId"))) {
                boolean isThis = aMac.equals(text(theSpeaker, "num_serie"));
                theSpeaker.addProperty("linked", String.valueOf(isThis));
                isFound |= isThis;
            }
        }
        if (!isFound) {
            return 0;
        }
        JsonObject theMessage = new JsonObject();
        theMessage.addProperty("num_serie", aMac);
        int theCount = 0;
        for (WebSocket theSocket : SOCKETS.getOrDefault(aUser, new ArrayList<>())) {
            theCount += theSocket.send(theMessage.toString()) ? 1 : 0;
        }
        return theCount;
    }

    private static MockResponse handle(RecordedRequest aRequest) {
        HttpUrl theUrl = aRequest.getRequestUrl();
        String thePath = theUrl.encodedPath().replaceFirst("^/ask/", "");
        if ("socket".equals(thePath) && "GET".equals(aRequest.getMethod())) {
            return new MockResponse().withWebSocketUpgrade(new Socket(String.valueOf(theUrl.queryParameter("userId"))));
        }
        JsonObject theRequest = new Gson().fromJson(aRequest.getBody().readUtf8(), JsonObject.class);
        JsonObject theReply = "POST".equals(aRequest.getMethod()) && theRequest != null ? answer(thePath, theRequest) : null;
        return theReply == null ? new MockResponse().setResponseCode(404)
                : new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(theReply.toString());
    }

    /** One user's socket: listed among the user's SOCKETS while it is open. */
    private static final class Socket extends WebSocketListener {
        private final String mUser;

        Socket(String aUser) {
            mUser = aUser;
        }

        @Override
        public void onOpen(WebSocket aSocket, Response aResponse) {
            synchronized (VoiceControlServer.class) {
                SOCKETS.computeIfAbsent(mUser, k -> new ArrayList<>()).add(aSocket);
            }
        }

        @Override
        public void onClosing(WebSocket aSocket, int aCode, String aReason) {
            aSocket.close(1000, null);
            forget(aSocket);
        }

        @Override
        public void onFailure(WebSocket aSocket, Throwable t, Response aResponse) {
            forget(aSocket);
        }

        private void forget(WebSocket aSocket) {
            synchronized (VoiceControlServer.class) {
                SOCKETS.getOrDefault(mUser, new ArrayList<>()).remove(aSocket);
            }
        }
    }

    private static synchronized JsonObject answer(String aPath, JsonObject aRequest) {
        String theUser = text(aRequest, "userId");
        String theMac = text(aRequest, "num_serie");
        JsonObject theReply = new JsonObject();
        theReply.addProperty("status", "success");
        switch (aPath) {
            case "isuserlinkedtoalexa":
                theReply.addProperty("tag", "isuserlinkedtoalexa");
                theReply.addProperty("linked", String.valueOf(LINKED_USERS.contains(theUser)));
                return theReply;
            case "getspeakers":
                theReply.addProperty("tag", "getspeakers");
                List<JsonObject> theSpeakers = new ArrayList<>();
                for (JsonObject theSpeaker : SPEAKERS) {
                    if (theUser.equals(text(theSpeaker, "userId"))) {
                        theSpeakers.add(theSpeaker);
                    }
                }
                theReply.add("listspeaker", new Gson().toJsonTree(theSpeakers));
                theReply.add("listauthorizedspeakername", new Gson().toJsonTree(NAMES));
                theReply.add("version", new Gson().toJsonTree(FIRMWARES));
                return theReply;
            case "addspeakers":
                theReply.addProperty("tag", "add");
                String theName = text(aRequest, "name");
                if (!LINKED_USERS.contains(theUser) || !containsIgnoreCase(NAMES, theName)) {
                    theReply.addProperty("status", "error");
                    theReply.addProperty("message", "name not authorized");
                    return theReply;
                }
                for (JsonObject theSpeaker : SPEAKERS) {
                    if (theMac.equals(text(theSpeaker, "num_serie"))) {
                        theReply.addProperty("message", "already linked");
                        return theReply;
                    }
                }
                register(theUser, theName, theMac, text(aRequest, "type"));
                return theReply;
            case "deleteSpeakerByNumSerie":
                theReply.addProperty("tag", "remove");
                for (Iterator<JsonObject> it = SPEAKERS.iterator(); it.hasNext(); ) {
                    JsonObject theOne = it.next();
                    if (theMac.equals(text(theOne, "num_serie")) && theUser.equals(text(theOne, "userId"))) {
                        it.remove();
                        return theReply;
                    }
                }
                theReply.addProperty("status", "error");
                return theReply;
            default:
                return null;
        }
    }

    private static boolean containsIgnoreCase(List<String> aList, String aName) {
        for (String theOne : aList) {
            if (theOne.equalsIgnoreCase(aName)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject anObject, String aKey) {
        return anObject.has(aKey) && !anObject.get(aKey).isJsonNull() ? anObject.get(aKey).getAsString() : "";
    }
}
