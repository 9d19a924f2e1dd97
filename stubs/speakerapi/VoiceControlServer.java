/*
 * Stand-in for the maker's voice-control server (Retrofit's VoiceControlAPI in VoiceContol/): a
 * plain HTTP server on 127.0.0.1 that answers its four POST paths from an in-memory account
 * state. Point the app at it with -Dvoicecontrol.url=<start()'s result>.
 */
package speakerapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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

    private static HttpServer sServer;
    private static int sNextId = 1;

    private VoiceControlServer() {
    }

    /** Starts the server once and returns its base URL, such as http://127.0.0.1:PORT/ask/. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/ask/", VoiceControlServer::handle);
            sServer.start();
        }
        return "http://127.0.0.1:" + sServer.getAddress().getPort() + "/ask/";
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

    private static void handle(HttpExchange anExchange) throws IOException {
        String thePath = anExchange.getRequestURI().getPath().substring("/ask/".length());
        JsonObject theRequest = new Gson().fromJson(new InputStreamReader(anExchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject theReply = "POST".equals(anExchange.getRequestMethod()) && theRequest != null ? answer(thePath, theRequest) : null;
        byte[] theBody = theReply == null ? new byte[0] : theReply.toString().getBytes(StandardCharsets.UTF_8);
        anExchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        anExchange.sendResponseHeaders(theReply == null ? 404 : 200, theBody.length == 0 ? -1 : theBody.length);
        try (OutputStream theOut = anExchange.getResponseBody()) {
            theOut.write(theBody);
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
