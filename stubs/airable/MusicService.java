/*
 * Stand-in for the internet-music service that AirableRequestManager talks to (a partner's
 * server, which can't be had here). An HTTP server on 127.0.0.1 that serves the catalogue of
 * catalogue.json beside this file (radios, podcasts, two streaming services, a genre tree) in the
 * JSON shapes of com.jalravan.airableServices.airableModels. It checks the token request's
 * signature and each request's Basic password with the partner secret (the scheme that
 * UserInformation describes), and keeps favourites, service playlists, sign-ins and the flow's
 * skip counter in memory. Every object answers at BASE/id/SERVICE/TYPE/NAME.
 */
package airable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Apart from POST /token and the /stream/ and /media/ paths, a request must carry Basic
 * credentials made of a token this server issued and the HMAC-SHA256 hex of token:seconds, within
 * 60 seconds of the local clock; it is then routed by the path's service, type and name. A
 * streaming service answers with its sign-in form until action/login matches a catalogue user's
 * password. Routing and every change to the in-memory state happen while synchronized on this
 * object. reset() restores the playlists as deep copies, so later edits leave the catalogue
 * untouched, and listings are paged by the catalogue's pageSize with the requested page clamped.
 */
public class MusicService {

    private static final String RADIOS = "airable.radios";
    private static final String FEEDS = "airable.feeds";

    private final String mSecret;
    private final JsonObject mCatalogue;
    private final HttpServer mServer;
    private final String mBase;
    private final Set<String> mTokens = new LinkedHashSet<>();
    /** service -> favourite item ids ("radio/r01", "track/t1"...) */
    private final Map<String, Set<String>> mFavourites = new HashMap<>();
    /** service -> name -> playlist {name, title, tracks} (copied from the catalogue, then changed) */
    private final Map<String, Map<String, JsonObject>> mPlaylists = new HashMap<>();
    private final Set<String> mSignedIn = new LinkedHashSet<>();
    private final Map<String, Integer> mSkipsLeft = new HashMap<>();
    private int mPlaylistCounter;

    /** Loads the catalogue and listens on a free port of 127.0.0.1. */
    public MusicService(String aSecret) throws Exception {
        mSecret = aSecret;
        try (InputStream in = MusicService.class.getResourceAsStream("catalogue.json")) {
            mCatalogue = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        reset();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public String url() {
        return mBase;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Back to the catalogue's state: no favourites, the catalogue's playlists, nobody signed in. */
    public synchronized void reset() {
        mFavourites.clear();
        mSignedIn.clear();
        mPlaylists.clear();
        mSkipsLeft.clear();
        for (String theService : services().keySet()) {
            Map<String, JsonObject> thePlaylists = new LinkedHashMap<>();
            for (JsonElement e : service(theService).getAsJsonArray("playlists")) {
                thePlaylists.put(name(e), e.getAsJsonObject().deepCopy());
            }
            mPlaylists.put(theService, thePlaylists);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange anExchange) {
        int theCode = 200;
        String theBody;
        String theType = "application/json";
        try {
            String thePath = anExchange.getRequestURI().getPath();
            Map<String, String> theParams = params(anExchange.getRequestURI().getRawQuery());
            if ("POST".equals(anExchange.getRequestMethod()) && thePath.equals("/token")) {
                theBody = token(params(new String(readAll(anExchange.getRequestBody()), StandardCharsets.UTF_8)));
            } else if (thePath.startsWith("/stream/")) {
                // a stream's address answers with a redirect to the media file itself
                anExchange.getResponseHeaders().add("Location", mBase + "/media/" + thePath.substring(8) + ".mp3");
                anExchange.sendResponseHeaders(302, -1);
                anExchange.close();
                return;
            } else if (thePath.startsWith("/media/")) {
                theType = "audio/mpeg";
                theBody = "";
            } else if (!authorized(anExchange.getRequestHeaders().getFirst("Authorization"))) {
                theBody = message(new String[]{"airable", "error", "authorization"}, "Authorization required").toString();
            } else {
                synchronized (this) {
                    theBody = route(thePath, theParams).toString();
                }
            }
        } catch (Exception e) {
            theCode = 500;
            theBody = message(new String[]{"airable", "error", "internal"}, String.valueOf(e)).toString();
        }
        try {
            byte[] theBytes = theBody.getBytes(StandardCharsets.UTF_8);
            anExchange.getResponseHeaders().add("Content-Type", theType);
            anExchange.sendResponseHeaders(theCode, theBytes.length == 0 ? -1 : theBytes.length);
            try (OutputStream out = anExchange.getResponseBody()) {
                out.write(theBytes);
            }
        } catch (Exception e) {
            anExchange.close();
        }
    }

    private String token(Map<String, String> aForm) {
        String theSigned = aForm.get("device") + aForm.get("name") + aForm.get("version") + aForm.get("locale") + aForm.get("salt");
        JsonObject theReply = new JsonObject();
        theReply.add("id", ids("airable", "authorization", "token"));
        if (!hmac(theSigned).equals(aForm.get("signature"))) {
            theReply.addProperty("message", "Invalid signature");
            return theReply.toString();
        }
        String theToken = UUID.randomUUID().toString();
        synchronized (this) {
            mTokens.add(theToken);
        }
        theReply.addProperty("token", theToken);
        theReply.addProperty("time", System.currentTimeMillis() / 1000);
        return theReply.toString();
    }

    /** Basic TOKEN:HMAC(secret, TOKEN:time) for a known token and a time within a minute of ours. */
    private synchronized boolean authorized(String aHeader) {
        if (aHeader == null || !aHeader.startsWith("Basic ")) {
            return false;
        }
        String[] theParts = new String(Base64.getDecoder().decode(aHeader.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        if (theParts.length != 2 || !mTokens.contains(theParts[0])) {
            return false;
        }
        long theNow = System.currentTimeMillis() / 1000;
        for (long t = theNow - 60; t <= theNow + 60; t++) {
            if (hmac(theParts[0] + ":" + t).equals(theParts[1])) {
                return true;
            }
        }
        return false;
    }

    private JsonObject route(String aPath, Map<String, String> aParams) {
        String[] p = aPath.split("/");
        if (p.length < 5 || !p[1].equals("id")) {
            return index();
        }
        String theService = p[2], theType = p[3], theName = p[4];
        if (theService.equals(RADIOS) || theService.equals(FEEDS)) {
            return directoryService(theService, theType, theName, aParams);
        }
        if (!services().has(theService)) {
            return message(new String[]{theService, "error", "notfound"}, "Unknown service");
        }
        if (theType.equals("action") && theName.equals("login")) {
            return login(theService, aParams);
        }
        if (!mSignedIn.contains(theService)) {
            return loginForm(theService);
        }
        return streamingService(theService, theType, theName, aParams);
    }

    // ---- the index ----

    private JsonObject index() {
        List<JsonObject> theEntries = new ArrayList<>();
        theEntries.add(entry(new String[]{"airable", "service", RADIOS}, "Radio", url(RADIOS, "listing", "index")));
        theEntries.add(entry(new String[]{"airable", "service", FEEDS}, "Podcasts", url(FEEDS, "listing", "index")));
        for (String theService : services().keySet()) {
            theEntries.add(entry(new String[]{"airable", "service", theService}, service(theService).get("title").getAsString(),
                    url(theService, "listing", "index")));
        }
        return listing(new String[]{"airable", "listing", "index"}, "Music", mBase + "/", theEntries, null);
    }

    // ---- radios and podcasts ----

    private JsonObject directoryService(String aService, String aType, String aName, Map<String, String> aParams) {
        boolean isRadio = aService.equals(RADIOS);
        String theItemType = isRadio ? "radio" : "feed";
        JsonArray theItems = mCatalogue.getAsJsonArray(isRadio ? "radios" : "podcasts");
        if (aType.equals("listing") && aName.equals("index")) {
            List<JsonObject> theEntries = new ArrayList<>();
            theEntries.add(entry(new String[]{aService, "directory", "all"}, "All", url(aService, "listing", "all")));
            if (isRadio) {
                theEntries.add(entry(new String[]{aService, "directory", "genres"}, "Genres", url(aService, "listing", "genres")));
            }
            theEntries.add(entry(new String[]{aService, "directory", "favorites"}, "Favorites", url(aService, "listing", "favorites")));
            theEntries.add(entry(new String[]{aService, "directory", "search"}, "Search", url(aService, "form", "search")));
            return listing(new String[]{aService, "listing", "index"}, isRadio ? "Radio" : "Podcasts", url(aService, "listing", "index"), theEntries, null);
        }
        if (aType.equals("listing")) {
            List<JsonObject> theEntries = new ArrayList<>();
            String theQuery = aParams.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            if (aName.equals("genres") || aName.startsWith("genre.")) {
                JsonArray theGenres = aName.equals("genres") ? mCatalogue.getAsJsonArray("genres")
                        : genre(mCatalogue.getAsJsonArray("genres"), aName.substring(6)).getAsJsonArray("children");
                for (JsonElement g : theGenres) {
                    theEntries.add(entry(new String[]{aService, "directory", "genre." + name(g)}, title(g), url(aService, "listing", "genre." + name(g))));
                }
            }
            for (JsonElement e : theItems) {
                boolean isIn = aName.equals("all")
                        || (aName.equals("favorites") && favourites(aService).contains(theItemType + "/" + name(e)))
                        || (aName.startsWith("genre.") && inGenre(e.getAsJsonObject().get("genre").getAsString(), aName.substring(6)))
                        || (aName.startsWith("search.") && !theQuery.isEmpty() && title(e).toLowerCase(Locale.ROOT).contains(theQuery));
                if (isIn) {
                    theEntries.add(isRadio ? radio(e.getAsJsonObject()) : feed(e.getAsJsonObject(), false));
                }
            }
            String theUrl = url(aService, "listing", aName) + (aName.startsWith("search.") ? "?q=" + encode(theQuery) : "");
            return listing(new String[]{aService, "listing", aName}, aName, theUrl, theEntries, aParams.get("page"));
        }
        if (aType.equals("form") && aName.equals("search")) {
            JsonObject theForm = object(new String[]{aService, "form", "search"}, "Search", url(aService, "listing", "search." + theItemType + "s"));
            JsonArray theFields = new JsonArray();
            theFields.add(field(aService, "q", "text", "Search", null));
            theForm.add("fields", theFields);
            theForm.add("buttons", new JsonArray());
            return theForm;
        }
        if (aType.equals("action")) {
            String theItem = aParams.get("item");
            if (aName.equals("favorite.insert")) {
                favourites(aService).add(theItem);
            } else if (aName.equals("favorite.remove")) {
                favourites(aService).remove(theItem);
            }
            aType = theItem.split("/")[0];
            aName = theItem.split("/")[1];
        }
        for (JsonElement e : theItems) {
            if (aType.equals(theItemType) && name(e).equals(aName)) {
                return isRadio ? radio(e.getAsJsonObject()) : feed(e.getAsJsonObject(), true);
            }
            if (aType.equals("feed.episode") && !isRadio) {
                for (JsonElement ep : e.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (name(ep).equals(aName)) {
                        return episode(ep.getAsJsonObject());
                    }
                }
            }
        }
        return message(new String[]{aService, "error", "notfound"}, "Not found");
    }

    private JsonObject radio(JsonObject aRadio) {
        JsonObject theRadio = object(new String[]{RADIOS, "radio", name(aRadio)}, title(aRadio), url(RADIOS, "radio", name(aRadio)));
        theRadio.add("streams", streams(RADIOS, name(aRadio)));
        theRadio.add("images", images(name(aRadio)));
        theRadio.add("genre", new JsonArray());
        theRadio.add("actions", favouriteActions(RADIOS, "radio/" + name(aRadio)));
        return theRadio;
    }

    private JsonObject feed(JsonObject aFeed, boolean withEpisodes) {
        JsonObject theFeed = object(new String[]{FEEDS, "feed", name(aFeed)}, title(aFeed), url(FEEDS, "feed", name(aFeed)));
        theFeed.add("actions", favouriteActions(FEEDS, "feed/" + name(aFeed)));
        theFeed.add("images", images(name(aFeed)));
        if (withEpisodes) {
            List<JsonObject> theEpisodes = new ArrayList<>();
            for (JsonElement e : aFeed.getAsJsonArray("episodes")) {
                theEpisodes.add(episode(e.getAsJsonObject()));
            }
            // the episodes come as a section: a listing inside the feed's content
            JsonObject theSection = object(new String[]{FEEDS, "listing", "episodes"}, "Episodes", url(FEEDS, "feed", name(aFeed)));
            theSection.add("content", content(theEpisodes, null, null));
            List<JsonObject> theSections = new ArrayList<>();
            theSections.add(theSection);
            theFeed.add("content", content(theSections, null, null));
        }
        return theFeed;
    }

    private JsonObject episode(JsonObject anEpisode) {
        // an episode, like the service's other playable items, is named under "airable"
        JsonObject theEpisode = object(new String[]{"airable", "feed.episode", name(anEpisode)}, title(anEpisode), url(FEEDS, "feed.episode", name(anEpisode)));
        theEpisode.addProperty("duration", anEpisode.get("duration").getAsInt());
        theEpisode.add("streams", streams(FEEDS, name(anEpisode)));
        theEpisode.add("images", images(name(anEpisode)));
        return theEpisode;
    }

    // ---- streaming services ----

    private JsonObject loginForm(String aService) {
        JsonObject theForm = object(new String[]{aService, "form", "login"}, service(aService).get("title").getAsString(), url(aService, "action", "login"));
        theForm.addProperty("description", "Sign in to " + service(aService).get("title").getAsString());
        JsonArray theFields = new JsonArray();
        theFields.add(field(aService, "username", "text", "User name", null));
        theFields.add(field(aService, "password", "password", "Password", null));
        theForm.add("fields", theFields);
        JsonArray theButtons = new JsonArray();
        JsonObject theSubmit = object(new String[]{aService, "button", "submit"}, "Sign in", url(aService, "action", "login"));
        theSubmit.addProperty("type", "submit");
        theButtons.add(theSubmit);
        theForm.add("buttons", theButtons);
        return theForm;
    }

    private JsonObject login(String aService, Map<String, String> aParams) {
        JsonElement thePassword = service(aService).getAsJsonObject("users").get(aParams.getOrDefault("username", ""));
        if (thePassword == null || !thePassword.getAsString().equals(aParams.get("password"))) {
            return message(new String[]{aService, "message", "login.failed"}, "Wrong user name or password");
        }
        mSignedIn.add(aService);
        return streamingService(aService, "listing", "index", aParams);
    }

    private JsonObject streamingService(String aService, String aType, String aName, Map<String, String> aParams) {
        JsonObject theService = service(aService);
        String theTitle = theService.get("title").getAsString();
        String theItem = aParams.get("item");
        switch (aType + "/" + aName) {
            case "listing/index": {
                List<JsonObject> theEntries = new ArrayList<>();
                if (theService.has("flow")) {
                    theEntries.add(entry(new String[]{aService, "program", "flow"}, "Flow", url(aService, "program", "flow")));
                }
                theEntries.add(entry(new String[]{aService, "directory", "albums"}, "Albums", url(aService, "listing", "albums")));
                theEntries.add(entry(new String[]{aService, "directory", "artists"}, "Artists", url(aService, "listing", "artists")));
                theEntries.add(entry(new String[]{aService, "directory", "my.playlists"}, "My playlists", url(aService, "listing", "my.playlists")));
                theEntries.add(entry(new String[]{aService, "directory", "my.tracks"}, "My tracks", url(aService, "listing", "my.tracks")));
                theEntries.add(entry(new String[]{aService, "directory", "search"}, "Search", url(aService, "form", "search")));
                theEntries.add(entry(new String[]{aService, "action", "logout"}, "Sign out", url(aService, "action", "logout")));
                return listing(new String[]{aService, "listing", "index"}, theTitle, url(aService, "listing", "index"), theEntries, null);
            }
            case "action/logout":
                mSignedIn.remove(aService);
                return index();
            case "form/search": {
                JsonObject theForm = object(new String[]{aService, "form", "search"}, "Search", url(aService, "listing", "search"));
                JsonArray theFields = new JsonArray();
                theFields.add(field(aService, "q", "text", "Search", null));
                LinkedHashMap<String, String> theOptions = new LinkedHashMap<>();
                theOptions.put("all", "All");
                theOptions.put("tracks", "Tracks");
                theOptions.put("albums", "Albums");
                theOptions.put("artists", "Artists");
                theFields.add(field(aService, "type", "select", "Type", theOptions));
                theForm.add("fields", theFields);
                theForm.add("buttons", new JsonArray());
                return theForm;
            }
            case "listing/search": {
                String theQuery = aParams.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                String theKind = aParams.getOrDefault("type", "tracks");
                List<JsonObject> theEntries = new ArrayList<>();
                String theSingular = theKind.replaceAll("s$", "");
                for (String theKindToSearch : theKind.equals("all") ? new String[]{"tracks", "albums", "artists"} : new String[]{theKind}) {
                    for (JsonElement e : theService.getAsJsonArray(theKindToSearch)) {
                        if (!theQuery.isEmpty() && title(e).toLowerCase(Locale.ROOT).contains(theQuery)) {
                            theEntries.add(item(aService, theKindToSearch.replaceAll("s$", ""), name(e), false));
                        }
                    }
                }
                return listing(new String[]{aService, "listing", "search." + theKind}, "Search",
                        url(aService, "listing", "search") + "?q=" + encode(theQuery) + "&type=" + theKind, theEntries, aParams.get("page"));
            }
            case "listing/albums":
            case "listing/artists": {
                List<JsonObject> theEntries = new ArrayList<>();
                for (JsonElement e : theService.getAsJsonArray(aName)) {
                    theEntries.add(item(aService, aName.replaceAll("s$", ""), name(e), false));
                }
                return listing(new String[]{aService, "listing", aName}, aName, url(aService, "listing", aName), theEntries, aParams.get("page"));
            }
            case "listing/my.playlists":
            case "listing/my.tracks": {
                List<JsonObject> theEntries = new ArrayList<>();
                if (aName.equals("my.playlists")) {
                    for (String thePlaylist : mPlaylists.get(aService).keySet()) {
                        theEntries.add(item(aService, "playlist", thePlaylist, false));
                    }
                } else {
                    for (String theFavourite : favourites(aService)) {
                        theEntries.add(item(aService, "track", theFavourite.split("/")[1], false));
                    }
                }
                return listing(new String[]{aService, "listing", aName}, aName, url(aService, "listing", aName), theEntries, aParams.get("page"));
            }
            case "program/flow": {
                JsonObject theFlow = object(new String[]{aService, "program", "flow"}, "Flow", url(aService, "program", "flow"));
                List<JsonObject> theEntries = new ArrayList<>();
                for (JsonElement e : theService.getAsJsonArray("flow")) {
                    theEntries.add(item(aService, "track", e.getAsString(), true));
                }
                theFlow.add("content", content(theEntries, null, null));
                theFlow.add("skip", skip(aService));
                return theFlow;
            }
            case "skip/status":
                return skipReply(aService);
            case "skip/next": {
                int theLeft = skipsLeft(aService);
                if (theLeft > 0) {
                    mSkipsLeft.put(aService, theLeft - 1);
                }
                return skipReply(aService);
            }
            case "action/favorite.insert":
                favourites(aService).add(theItem);
                return item(aService, theItem.split("/")[0], theItem.split("/")[1], true);
            case "action/favorite.remove":
                favourites(aService).remove(theItem);
                return item(aService, theItem.split("/")[0], theItem.split("/")[1], true);
            case "form/playlist.new.insert":
            case "form/playlist.choose.insert": {
                boolean isNew = aName.equals("playlist.new.insert");
                JsonObject theForm = object(new String[]{aService, "form", aName}, isNew ? "New playlist" : "Add to playlist",
                        url(aService, "action", isNew ? "playlist.new" : "playlist.insert") + "?item=" + encode(theItem));
                JsonArray theFields = new JsonArray();
                LinkedHashMap<String, String> theOptions = null;
                if (!isNew) {
                    theOptions = new LinkedHashMap<>();
                    for (JsonObject p : mPlaylists.get(aService).values()) {
                        theOptions.put(name(p), title(p));
                    }
                }
                theFields.add(field(aService, isNew ? "name" : "p", isNew ? "text" : "select", "Playlist", theOptions));
                theForm.add("fields", theFields);
                theForm.addProperty("description", isNew ? "Name of the new playlist" : "Add to playlist");
                JsonArray theButtons = new JsonArray();
                theButtons.add(object(new String[]{aService, "button", "forward"}, "OK", theForm.get("url").getAsString()));
                theButtons.add(object(new String[]{aService, "button", "cancel"}, "Cancel", null));
                theForm.add("buttons", theButtons);
                return theForm;
            }
            case "action/playlist.new": {
                String theName = "new" + (++mPlaylistCounter);
                JsonObject thePlaylist = new JsonObject();
                thePlaylist.addProperty("name", theName);
                thePlaylist.addProperty("title", aParams.getOrDefault("name", theName));
                thePlaylist.add("tracks", new JsonArray());
                mPlaylists.get(aService).put(theName, thePlaylist);
                aParams.put("p", theName);
            }
            // falls through: the item goes into the new playlist
            case "action/playlist.insert": {
                JsonObject thePlaylist = mPlaylists.get(aService).get(aParams.get("p"));
                if (thePlaylist == null) {
                    return message(new String[]{aService, "message", "playlist.notfound"}, "No such playlist");
                }
                for (String t : tracksOf(aService, theItem)) {
                    thePlaylist.getAsJsonArray("tracks").add(t);
                }
                return item(aService, "playlist", name(thePlaylist), true);
            }
            case "action/playlist.delete":
                mPlaylists.get(aService).remove(theItem);
                return streamingService(aService, "listing", "my.playlists", new HashMap<>());
            default:
                if (aType.equals("track") || aType.equals("album") || aType.equals("artist") || aType.equals("playlist")) {
                    return item(aService, aType, aName, true);
                }
                return message(new String[]{aService, "error", "notfound"}, "Not found");
        }
    }

    /** A track, album, artist or playlist; in full with its tracks, albums and actions. */
    private JsonObject item(String aService, String aType, String aName, boolean isFull) {
        JsonObject theSource = aType.equals("playlist") ? mPlaylists.get(aService).get(aName) : find(aService, aType + "s", aName);
        if (theSource == null) {
            return message(new String[]{aService, "error", "notfound"}, "Not found");
        }
        JsonObject theItem = object(new String[]{aService, aType, aName}, title(theSource), url(aService, aType, aName));
        theItem.add("images", images(aName));
        if (aType.equals("track")) {
            theItem.addProperty("duration", theSource.get("duration").getAsInt());
            theItem.add("artist", object(new String[]{aService, "artist", theSource.get("artist").getAsString()},
                    title(find(aService, "artists", theSource.get("artist").getAsString())), url(aService, "artist", theSource.get("artist").getAsString())));
            theItem.add("album", object(new String[]{aService, "album", theSource.get("album").getAsString()},
                    title(find(aService, "albums", theSource.get("album").getAsString())), url(aService, "album", theSource.get("album").getAsString())));
            theItem.add("streams", streams(aService, aName));
        }
        if (!isFull) {
            if (aType.equals("playlist")) {
                theItem.add("actions", playlistActions(aService, aName));
            }
            return theItem;
        }
        List<JsonObject> theEntries = new ArrayList<>();
        if (aType.equals("artist")) {
            for (JsonElement a : service(aService).getAsJsonArray("albums")) {
                if (a.getAsJsonObject().get("artist").getAsString().equals(aName)) {
                    theEntries.add(item(aService, "album", name(a), false));
                }
            }
        } else {
            for (String t : tracksOf(aService, aType + "/" + aName)) {
                theEntries.add(item(aService, "track", t, false));
            }
        }
        JsonArray theActions = favouriteActions(aService, aType + "/" + aName);
        if (!aType.equals("artist")) {
            theActions.add(action(aService, "playlist.new.insert", url(aService, "form", "playlist.new.insert") + "?item=" + encode(aType + "/" + aName)));
            theActions.add(action(aService, "playlist.choose.insert", url(aService, "form", "playlist.choose.insert") + "?item=" + encode(aType + "/" + aName)));
        }
        if (aType.equals("playlist")) {
            theActions = playlistActions(aService, aName);
        }
        theItem.add("actions", theActions);
        if (!aType.equals("track")) {
            theItem.add("content", content(theEntries, null, null));
        }
        return theItem;
    }

    private JsonArray playlistActions(String aService, String aName) {
        JsonArray theActions = new JsonArray();
        theActions.add(action(aService, "playlist.delete", url(aService, "action", "playlist.delete") + "?item=" + aName));
        return theActions;
    }

    private List<String> tracksOf(String aService, String anItem) {
        String[] theParts = anItem.split("/");
        List<String> theTracks = new ArrayList<>();
        if (theParts[0].equals("track")) {
            theTracks.add(theParts[1]);
            return theTracks;
        }
        JsonObject theSource = theParts[0].equals("playlist") ? mPlaylists.get(aService).get(theParts[1]) : find(aService, theParts[0] + "s", theParts[1]);
        if (theSource != null && theSource.has("tracks")) {
            for (JsonElement t : theSource.getAsJsonArray("tracks")) {
                theTracks.add(t.getAsString());
            }
        }
        return theTracks;
    }

    private int skipsLeft(String aService) {
        return mSkipsLeft.computeIfAbsent(aService, s -> service(s).get("skipLimit").getAsInt());
    }

    private JsonObject skip(String aService) {
        JsonObject theSkip = new JsonObject();
        theSkip.addProperty("available", skipsLeft(aService));
        theSkip.addProperty("status", url(aService, "skip", "status"));
        theSkip.addProperty("url", url(aService, "skip", "next"));
        return theSkip;
    }

    private JsonObject skipReply(String aService) {
        JsonObject theReply = skip(aService);
        theReply.add("id", ids(aService, "skip", "flow"));
        return theReply;
    }

    // ---- shapes ----

    /** A listing, cut into pages of the catalogue's page size with the pagination the app reads. */
    private JsonObject listing(String[] anId, String aTitle, String aUrl, List<JsonObject> anEntries, String aPage) {
        int theSize = mCatalogue.get("pageSize").getAsInt();
        int thePages = Math.max(1, (anEntries.size() + theSize - 1) / theSize);
        int thePage = Math.min(thePages, Math.max(1, aPage == null ? 1 : Integer.parseInt(aPage)));
        String theTemplate = aUrl + (aUrl.contains("?") ? "&" : "?") + "page=";
        JsonObject thePagination = new JsonObject();
        JsonObject thePagesObject = new JsonObject();
        thePagesObject.addProperty("url", theTemplate + "{page}");
        thePagesObject.addProperty("replace", "{page}");
        thePagesObject.addProperty("current", thePage);
        JsonArray theValues = new JsonArray();
        for (int i = 1; i <= thePages; i++) {
            theValues.add(i);
        }
        thePagesObject.add("values", theValues);
        thePagination.add("pages", thePagesObject);
        if (thePage > 1) {
            thePagination.addProperty("previous", theTemplate + (thePage - 1));
        }
        if (thePage < thePages) {
            thePagination.addProperty("next", theTemplate + (thePage + 1));
        }
        JsonObject theListing = object(anId, aTitle, aUrl);
        theListing.add("content", content(anEntries.subList((thePage - 1) * theSize, Math.min(anEntries.size(), thePage * theSize)),
                thePagination, anEntries.size()));
        return theListing;
    }

    private JsonObject content(List<JsonObject> anEntries, JsonObject aPagination, Integer aSize) {
        JsonObject theContent = new JsonObject();
        JsonArray theEntries = new JsonArray();
        anEntries.forEach(theEntries::add);
        theContent.add("entries", theEntries);
        if (aPagination != null) {
            theContent.add("pagination", aPagination);
        }
        JsonObject theCollection = new JsonObject();
        theCollection.addProperty("size", aSize != null ? aSize : anEntries.size());
        theCollection.addProperty("limit", mCatalogue.get("pageSize").getAsInt());
        theContent.add("collection", theCollection);
        return theContent;
    }

    private JsonObject object(String[] anId, String aTitle, String aUrl) {
        JsonObject theObject = new JsonObject();
        theObject.add("id", ids(anId));
        theObject.addProperty("title", aTitle);
        theObject.addProperty("url", aUrl);
        return theObject;
    }

    private JsonObject entry(String[] anId, String aTitle, String aUrl) {
        return object(anId, aTitle, aUrl);
    }

    private JsonObject message(String[] anId, String aText) {
        JsonObject theMessage = object(anId, aText, null);
        theMessage.addProperty("message", aText);
        theMessage.addProperty("description", aText);
        return theMessage;
    }

    private JsonObject field(String aService, String aKey, String aType, String aDescription, Map<String, String> anOptions) {
        JsonObject theField = object(new String[]{aService, "field", aKey}, aDescription, null);
        theField.addProperty("type", aType);
        theField.addProperty("description", aDescription);
        theField.addProperty("required", true);
        if (anOptions != null) {
            theField.add("options", new Gson().toJsonTree(anOptions));
        }
        return theField;
    }

    private JsonObject action(String aService, String aName, String aUrl) {
        return object(new String[]{aService, "action", aName}, ACTION_TITLES.getOrDefault(aName, aName), aUrl);
    }

    private static final Map<String, String> ACTION_TITLES = Map.of("favorite.insert", "Add to favorites",
            "favorite.remove", "Remove from favorites", "playlist.new.insert", "Add to a new playlist",
            "playlist.choose.insert", "Add to a playlist", "playlist.delete", "Delete playlist");

    private JsonArray favouriteActions(String aService, String anItem) {
        JsonArray theActions = new JsonArray();
        String theName = favourites(aService).contains(anItem) ? "favorite.remove" : "favorite.insert";
        theActions.add(action(aService, theName, url(aService, "action", theName) + "?item=" + encode(anItem)));
        return theActions;
    }

    /** The item's cover at one size; its address answers with an empty body. */
    private JsonArray images(String aName) {
        JsonArray theImages = new JsonArray();
        JsonObject theImage = new JsonObject();
        theImage.addProperty("url", mBase + "/media/" + aName + ".png");
        theImage.addProperty("width", 300);
        theImage.addProperty("height", 300);
        theImages.add(theImage);
        return theImages;
    }

    private JsonArray streams(String aService, String aName) {
        JsonArray theStreams = new JsonArray();
        JsonObject theStream = object(new String[]{aService, "stream", aName}, null, mBase + "/stream/" + aService + "." + aName);
        JsonObject theCodec = new JsonObject();
        theCodec.addProperty("type", "mp3");
        theCodec.addProperty("bitrate", 128);
        theStream.add("codec", theCodec);
        theStreams.add(theStream);
        return theStreams;
    }

    // ---- catalogue access ----

    private JsonObject services() {
        return mCatalogue.getAsJsonObject("services");
    }

    private JsonObject service(String aService) {
        return services().getAsJsonObject(aService);
    }

    private JsonObject find(String aService, String aKind, String aName) {
        for (JsonElement e : service(aService).getAsJsonArray(aKind)) {
            if (name(e).equals(aName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject genre(JsonArray aGenres, String aName) {
        for (JsonElement g : aGenres) {
            if (name(g).equals(aName)) {
                return g.getAsJsonObject();
            }
            JsonObject theFound = genre(g.getAsJsonObject().getAsJsonArray("children"), aName);
            if (theFound != null) {
                return theFound;
            }
        }
        return null;
    }

    /** True when the genre is the given one or lies below it in the tree. */
    private boolean inGenre(String aGenre, String anAncestor) {
        JsonObject theAncestor = genre(mCatalogue.getAsJsonArray("genres"), anAncestor);
        JsonArray theTree = new JsonArray();
        if (theAncestor != null) {
            theTree.add(theAncestor);
        }
        return genre(theTree, aGenre) != null;
    }

    private Set<String> favourites(String aService) {
        return mFavourites.computeIfAbsent(aService, s -> new LinkedHashSet<>());
    }

    /** The item playlists of a service, for tests and the start to read. */
    public synchronized List<String> playlistTitles(String aService) {
        List<String> theTitles = new ArrayList<>();
        mPlaylists.get(aService).values().forEach(p -> theTitles.add(title(p)));
        return theTitles;
    }

    /** The track names of a service playlist, by its title (null when there is none). */
    public synchronized List<String> playlistTracks(String aService, String aTitle) {
        for (JsonObject p : mPlaylists.get(aService).values()) {
            if (title(p).equals(aTitle)) {
                List<String> theTracks = new ArrayList<>();
                p.getAsJsonArray("tracks").forEach(t -> theTracks.add(t.getAsString()));
                return theTracks;
            }
        }
        return null;
    }

    private String url(String aService, String aType, String aName) {
        return mBase + "/id/" + aService + "/" + aType + "/" + aName;
    }

    private static String name(JsonElement e) {
        return e.getAsJsonObject().get("name").getAsString();
    }

    private static String title(JsonElement e) {
        return e.getAsJsonObject().get("title").getAsString();
    }

    private static JsonArray ids(String... anId) {
        JsonArray theIds = new JsonArray();
        for (String s : anId) {
            theIds.add(s);
        }
        return theIds;
    }

    private String hmac(String aText) {
        try {
            Mac theMac = Mac.getInstance("HmacSHA256");
            theMac.init(new SecretKeySpec(mSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder theHex = new StringBuilder();
            for (byte b : theMac.doFinal(aText.getBytes(StandardCharsets.UTF_8))) {
                theHex.append(String.format(Locale.UK, "%02x", b));
            }
            return theHex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> params(String aQuery) throws Exception {
        Map<String, String> theParams = new HashMap<>();
        if (aQuery != null && !aQuery.isEmpty()) {
            for (String thePair : aQuery.split("[&?]")) {
                String[] kv = thePair.split("=", 2);
                theParams.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return theParams;
    }

    private static String encode(String aText) {
        try {
            return java.net.URLEncoder.encode(aText, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return aText;
        }
    }

    private static byte[] readAll(InputStream anInput) throws Exception {
        ByteArrayOutputStream theBytes = new ByteArrayOutputStream();
        byte[] theBuffer = new byte[4096];
        for (int n; (n = anInput.read(theBuffer)) > 0; ) {
            theBytes.write(theBuffer, 0, n);
        }
        return theBytes.toByteArray();
    }
}
