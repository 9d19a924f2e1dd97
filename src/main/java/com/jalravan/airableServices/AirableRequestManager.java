/*
 * Sends requests to the Airable service through Retrofit and OkHttp and hands the decoded replies
 * to listener objects kept in static fields, which screens register through the setters. The
 * listing, flow-image, player, playlist and skip requests each build a fresh client whose
 * interceptor adds a Basic Authorization header from prepareRequestHeader, put their call in a
 * shared list so cancelRequest can stop it, and normally remove it again in the callback.
 * dynamicRequest classifies a reply by its three-part id and, for the root index, puts built-in
 * service entries in front through initializeMusicContent. Authorization and authentication error
 * replies lead to a token renewal or a retry counted in mTryingRequestCount. Separate paths handle
 * player actions, playlist refresh with one reauthorization, skip status, timed flow images and
 * stream redirect resolution on a background task.
 */
package com.jalravan.airableServices;

import android.app.Application;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import com.jalravan.airableServices.airableModels.AirableAuthorization;
import com.jalravan.airableServices.airableModels.AirableContent;
import com.jalravan.airableServices.airableModels.AirableImage;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.airableModels.AirableReplyArrayContent;
import com.jalravan.airableServices.airableModels.AirableReplyDeserializer;
import com.jalravan.airableServices.airableModels.AirableSkip;
import com.jalravan.airableServices.airableModels.AirableStream;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *
 * This Manager Class Helps to Manage All Requests to the Airable service.
 * Also responsible for initializing the Root menu and settings failure action .
 *
 */

public class AirableRequestManager extends Application {

    /**
     * Base address for every Retrofit client here and for AirableBestImageURL; it is read once, at
     * class initialization, from the system property airable.url, and the built-in default is used
     * when that property is unset.
     */
    private static final String API_URL = System.getProperty("airable.url", "https://your-partner-id.airable.io");

    /**
     * Each request method replaces this with a new service bound to a new client, and
     * handleFailureResponseException reuses whichever instance was assigned most recently.
     */
    private static AirableAPI mAirableAPI;
    /**
     * Holds only the most recently enqueued reply call; cancellation works from
     * mAirableReplyCallList instead.
     */
    private static Call<AirableReply> mAirableReplyCall;
    /**
     * Fallback array-content call from handleFailureResponseException; it is kept here rather than
     * in the list, so cancelRequest cancels it separately.
     */
    private static Call<AirableReplyArrayContent> mAirableReplyCallWithArrayContent;
    /**
     * Calls still in flight: each tracked request adds its call before enqueueing, its callback
     * removes it, and cancelRequest empties the list from the front.
     */
    private static List<Call<AirableReply>> mAirableReplyCallList = new ArrayList<Call<AirableReply>>();
    /**
     * Receives listing results as numbered codes through onDynamicResponse; most callbacks skip it
     * when it is null, but descriptionRequest and PrefrencesRequest call it directly, so one must
     * be registered first.
     */
    private static onResponseInterface mListener;
    private static onPlayerActionListener mFullPlayerActionListener;
    private static onPlayerRefreshPlaylistListener mPlayerRefreshPlaylistListener;
    private static onDeezerFlowImagesListener mDeezerFlowImagesListener;
    /**
     * Read when the class is initialized, so CustomAllPlayApplication.mApplicationContext must
     * already be set before any member of this class is first used.
     */
    private static Resources mResources = CustomAllPlayApplication.mApplicationContext.getResources();
    private static onStreamRedirectionListener mStreamRedirectionListener;
    /**
     * Set by cancelRequest, and cleared only when dynamicRequest or
     * requestForPlayDeezerProgramOrFlow starts with a non-null URL; the listing and flow-image
     * callbacks drop their replies while it is true.
     */
    private static Boolean isRequestCanceled = false;
    /**
     * Retries made for the current listing URL; tryAnotherRequest and the authentication branch
     * raise it, every listing response resets it to zero, and once it passes 3 no further retry is
     * made.
     */
    private static int mTryingRequestCount = 0;
    /**
     * Carries the fact that a token was just renewed from authorizationRequestForPlaylist to the
     * next playlistRequest, which reads and clears it, so only one renewal is tried per refresh.
     */
    private static boolean mIsPlaylistReauthorized = false;
    /**
     * Created at class initialization, so it posts to the Looper of the thread that first loads
     * the class; cancelRequestForDisplayDeezerFlowImage clears every pending callback on it.
     */
    private static Handler mDeezerFlowImageHandler = new Handler();

    private static onDeezerSkipListener mDeezerSkipListener;

    /**
     * Delay in milliseconds before the flow-image listener is asked to change the image, that is
     * six seconds.
     */
    private static int DEEZER_FLOW_IMAGE_TIMER = 6000;

    //Application Tags
    public static String TAG = "AirableRequestManager";
    public static String TAG2 = "JSON_Response";
    public static String TAG3 = "FullPlayer_JSON_Response";
    public static String TAG4 = "AirableRequestManager_Request_Owner";
    public static String TAG5 = "AirableRequestManager_Socket_timeout";
    public static String TAG6 = "AirableRequestManager_Stream_Redirection";
    public static String TAG7 = "playlistRequest";
    public static String TAG8 = "AirableRequestManager_Deezer_Flow";
    public static String TAG9 = "AirableRequestManager_authorization";
    public static String TAG10 = "AirableRequestManager_deezer_skip";




    //API request variables
    private static String mFullPlayerRequestURL;
    private static String mStreamRedirectionRequestURL;

    /**
     * URL of the latest dynamicRequest or requestForPlayDeezerProgramOrFlow call; timeout and
     * authentication retries resend this value, not the URL captured by their own callback.
     */
    private static String mLastRequestURL = "";
    /**
     * getActionPerformedList returns this same list object, so every caller shares it and may
     * change it directly.
     */
    private static ArrayList<String> mActionPerformedList = new ArrayList<String>();


    /**
     * Gives callers the URL that timeout and authentication retries will resend.
     */
    public static String getmLastRequestURL() {
        return mLastRequestURL;
    }

    /**
     * Member Functions
     */

    public static void authorizationRequest(final String aRequestOwnerTag,final String aMessageTag) {

        // Requests a new token with the device identity fields from UserInformation. The client
        // built below has no interceptor, so this call carries no Authorization header, and it
        // uses the default Gson converter rather than createGsonConverter.
        final UserInformation userInformation = UserInformation.getInstance();
        final String name = userInformation.getName();
        final String device = userInformation.getDeviceUUID();
        final String version = userInformation.getVersion();
        final String locale = userInformation.getLocale();
        final String salt = userInformation.getSalt();
        final String signature = userInformation.getSignature();

        // All six values go to getToken as one map; a null value from UserInformation is stored as
        // null, since HashMap accepts it.
        Map<String,String> loginData = new HashMap<String,String>();
        loginData.put("device",device);
        loginData.put("name",name);
        loginData.put("version",version);
        loginData.put("locale",locale);
        loginData.put("salt",salt);
        loginData.put("signature",signature);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        /** Create our service interface and initialize a retrofit instance with our URL */

        AirableAPI airableAPIService = retrofit.create(AirableAPI.class);

        Call<AirableAuthorization> authorizationReplyCall = airableAPIService.getToken(loginData);

        authorizationReplyCall.enqueue(new Callback<AirableAuthorization>() {
            @Override
            public void onResponse(final Call<AirableAuthorization> call, final Response<AirableAuthorization> response) {

                CustomAppLog.Log("e", TAG, "authorizationRequest onResponse");
                //Store the response message and if message is null store the respected values
                if (response.body() == null) {
                    if (mListener != null) {
                        mListener.onDynamicResponse(2, aRequestOwnerTag, initializeMusicContent(null),true);
                    }
                    return;
                }
                // A null message means success; the message is stored in both cases, so
                // UserInformation.mMessage reflects the latest authorization reply that had a
                // body.
                UserInformation.mMessage = response.body().getMessage();
                if (UserInformation.mMessage == null) {
                    UserInformation.mTOKEN = response.body().getToken();
                    UserInformation.mTIME = response.body().getTime();
                    // Offset between the server and device clocks in seconds: a server time of
                    // 1000 against a device time of 990 stores 10.
                    UserInformation.mOffset = UserInformation.mTIME.intValue() - UserInformation.getDeviceTimeInSeconds();

                    CustomAppLog.Log("i",TAG," authorizationRequest Token received");

                    if (mListener != null) {
                        mListener.onAuthorizationSuccess();
                    }
                } else {
                    if (mListener != null) {
                        // The server answered with a message instead of a token; this is reported
                        // with code 1, distinct from the code 2 used when there is no body or the
                        // call fails.
                        mListener.onDynamicResponse(1, aRequestOwnerTag, initializeMusicContent(null),true);
                    }
                    CustomAppLog.Log("i",TAG," authorizationRequest Message : " + UserInformation.mMessage);
                }
            }

            @Override
            public void onFailure(Call<AirableAuthorization> call, Throwable t) {
                CustomAppLog.Log("e", TAG, "authorizationRequest onFailure" + t.getMessage());
                if (mListener != null) {
                    mListener.onDynamicResponse(2, aRequestOwnerTag, initializeMusicContent(null),true);
                }
            }
        });
    }

    /**
     * Schedules one callback six seconds later; it does not repeat, so each image change needs
     * another call, and the listener is read when the callback fires, not when it is posted.
     */
    public static void requestForDisplayDeezerFlowImage() {

        mDeezerFlowImageHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (mDeezerFlowImagesListener != null) {
                    mDeezerFlowImagesListener.changeDisplayedDeezerFlowImage();
                }
            }
        },DEEZER_FLOW_IMAGE_TIMER);
    }

    /**
     * Drops every pending callback on the handler and clears the listener, so a callback posted
     * later finds a null listener and does nothing until setDeezerFlowImagesListener is called
     * again.
     */
    public static void cancelRequestForDisplayDeezerFlowImage() {
        if (mDeezerFlowImageHandler != null) {
            mDeezerFlowImageHandler.removeCallbacksAndMessages(null);
        }
        mDeezerFlowImagesListener = null;
    }

    /**
     * Fetches a listing and passes up to five image URLs from its entries to the flow-image
     * listener. It does not reset isRequestCanceled, so after cancelRequest its replies are
     * dropped until a listing request clears the flag.
     */
    public static void requestForSomeDeezerFlowImages(final String aRequestURL) {

        String theRequestURL = aRequestURL;

        CustomAppLog.Log("i",TAG8, "requestForSomeDeezerFlowImages RequestUrl: " + theRequestURL);

        // Client that adds the authorization header to each request.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The header is built inside the interceptor, so each send uses the token that
        // UserInformation holds at that moment, including one renewed after this client was built.
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                final String authorizationHeader = prepareRequestHeader();

                Request request = chain.request();
                final Request newReq = request.newBuilder()
                        .header("Authorization", authorizationHeader)
                        .addHeader("Accept", "application/json")
                        .build();
                return chain.proceed(newReq);
            }
        });

        OkHttpClient client = builder.build();

        mAirableAPI = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(createGsonConverter())
                .client(client)
                .build().create(AirableAPI.class);

        // Every tracked request follows the same order: create the call, add it to the list,
        // enqueue it, and remove it in the callback.
        mAirableReplyCall = mAirableAPI.getReply(theRequestURL);
        mAirableReplyCallList.add(mAirableReplyCall);
        mAirableReplyCall.enqueue(new Callback<AirableReply>() {

            @Override
            public void onResponse(final Call<AirableReply> call, final Response<AirableReply> response) {

                final Gson gson = new Gson();

                CustomAppLog.Log("i",TAG8, "requestForSomeDeezerFlowImages onResponse called");

                // The reply is ignored when the body is missing, no flow-image listener is
                // registered, or cancelRequest has run since the flag was last cleared.
                if (response.body() != null && mDeezerFlowImagesListener != null && !isRequestCanceled) {

                    if (response.body().getContent() != null && response.body().getContent().getEntries() != null) {

                        List<AirableReply> theFlowEntries =   response.body().getContent().getEntries();

                        List<String> listOfImages = new ArrayList<String>();

                        // Collects the second image (index 1) of each entry that has at least two
                        // images, and delivers once index 4 or the last index is reached with
                        // something collected. With ten entries that each have two images, five
                        // URLs go out at index 4; if entries 0 to 4 lack a second image, scanning
                        // goes on and delivery happens at the last index with whatever came after
                        // them.
                        for (int i = 0; i < theFlowEntries.size(); i++) {

                            if (theFlowEntries.get(i).getImages() != null && theFlowEntries.get(i).getImages().size() > 1) {
                                CustomAppLog.Log("e", TAG8, i + " - Flow Image Url: " + theFlowEntries.get(i).getImages().get(1).getUrl()); //Second image of the entry
                                listOfImages.add(theFlowEntries.get(i).getImages().get(1).getUrl());
                            }

                            if (i == 4 || i == theFlowEntries.size() - 1) {

                                if (!listOfImages.isEmpty()) {
                                    mDeezerFlowImagesListener.onDeezerFlowImagesResponse(listOfImages);
                                    return;// Stop after the first five entries
                                }
                            }
                        }
                    }
                } else {
                    CustomAppLog.Log("i",TAG5, "Response body is null : " + (response.body() != null ? response.body().getMessage() : null));
                }
                CustomAppLog.Log("i",TAG5, gson.toJson(response.body()) );
                mAirableReplyCallList.remove(call);
            }

            @Override
            public void onFailure(final Call<AirableReply> call, final Throwable t) {

                // Failures are only logged and the call untracked; no listener hears of them.
                Exception e = (Exception) t;
                CustomAppLog.Log("e", TAG, "onFailure exception type : " + e.getClass().toString());
                mAirableReplyCallList.remove(call);

            }
        });
    }

    /**
     * Works like dynamicRequest until a reply with entries arrives, then routes it to
     * onPlayDeezerFlow instead of code 7 when its id marks a deezer program or a flow. Any other
     * reply with entries produces no listener call at all.
     */
    public static void requestForPlayDeezerProgramOrFlow(final String aRequestOwnerTag, final String aDynamicURL, boolean isPatched, final AirableReply aParentAirableReply) {

        final Boolean shouldPatched = isPatched;

        CustomAppLog.Log("i",TAG4, "aRequestOwnerTag : " + aRequestOwnerTag);

        // A null URL only dismisses the progress loader; no request is made and no listener is
        // told.
        if (aDynamicURL == null) {
            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
            return;
        } else {
            isRequestCanceled = false;
            CustomAppLog.Log("e", TAG, "dynamicRequest Called URL : " + aDynamicURL);
            CustomAppLog.Log("e", TAG5, "dynamicRequest Called URL before patch: " + aDynamicURL);
        }


        final String theDynamicURL = aDynamicURL;

        // An empty URL sends code 3 with a fresh root to the listener, yet the request below is
        // still built and sent with the empty path.
        if (theDynamicURL != null && theDynamicURL.isEmpty() && mListener != null) {
            mListener.onDynamicResponse(3, aRequestOwnerTag, initializeMusicContent(null), isPatched);
        }

        mLastRequestURL = theDynamicURL;

        CustomAppLog.Log("e", TAG5, "dynamicRequest Called URL after patch: " + mLastRequestURL);


        // Client that adds the authorization header to each request.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                final String authorizationHeader = prepareRequestHeader();

                Request request = chain.request();
                final Request newReq = request.newBuilder()
                        .header("Authorization", authorizationHeader)
                        .addHeader("Accept", "application/json")
                        .build();
                return chain.proceed(newReq);
            }
        });

        OkHttpClient client = builder.build();

        mAirableAPI = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(createGsonConverter())
                .client(client)
                .build().create(AirableAPI.class);

        mAirableReplyCall = mAirableAPI.getReply(theDynamicURL);
        mAirableReplyCallList.add(mAirableReplyCall);
        mAirableReplyCall.enqueue(new Callback<AirableReply>() {

            @Override
            public void onResponse(final Call<AirableReply> call, final Response<AirableReply> response) {

                final Gson gson = new Gson();

                CustomAppLog.Log("i",TAG5, "dynamicRequest onResponse called");

                // The retry count is reset on any response, before the body is examined.
                resetTryingRequestCount();

                if (response.body() != null && mListener != null && !isRequestCanceled) {

                    // The id is a three-part list read by position; the root index (airable,
                    // listing, index) goes to the listener as code 6, after initializeMusicContent
                    // has put the built-in service entries in front.
                    if (response.body().getId().get(0).equals("airable") &&
                            response.body().getId().get(1).equals("listing") &&
                            response.body().getId().get(2).equals("index")) {
                        CustomAppLog.Log("i",TAG, "dynamicRequest index response");
                        mListener.onDynamicResponse(6, aRequestOwnerTag, initializeMusicContent(response.body()), shouldPatched);
                    } else if (response.body().getContent() != null && response.body().getContent().getEntries() != null) {


                        final AirableReply mainRootReply;

                        // Index listings get their filter groups flattened into their first child,
                        // other listings lose their filter entries (and sorting entries too when
                        // shouldPatched is true), and anything else is passed on as received.
                        if (response.body().getId().get(2).equals("index")) {
                            mainRootReply = PatchReplyFilters(response.body());
                        } else if (response.body().getId().get(1).equals("listing")) {
                            mainRootReply = PatchByRemovingFilters(response.body(), shouldPatched);
                        } else {
                            mainRootReply = response.body();
                        }

                        CustomAppLog.Log("e",TAG5, "Getting ID: " + response.body().getId().toString());


                        //Check whether the first entry of a Deezer listing is a program.
                        if (response.body().getId().get(0).equals("deezer") && response.body().getContent().getEntries() != null &&
                                response.body().getContent().getEntries().get(0).getId().get(1).equals("program") &&
                                !response.body().getContent().getEntries().get(0).getId().get(2).equals("flow")) {




                            // Reached when the first entry of a deezer reply is a program other
                            // than a flow; only a log line results, and playback is decided by the
                            // checks below.
                            CustomAppLog.Log("e",TAG5, "DEEZER PROGRAM DETECTED");


                        }

                        // A deezer program reply whose third id part is not flow and a deezer
                        // reply whose third part is flow both go to onPlayDeezerFlow; the two
                        // tests exclude each other on the third part, so at most one fires.
                        if (response.body().getId().get(0).equals("deezer") && response.body().getId().get(1).equals("program") &&
                                !response.body().getId().get(2).equals("flow")) {


                                CustomAppLog.Log("e",TAG5, "!!! DEEZER PROGRAM DETECTED Second Condition");

                                CustomAppLog.Log("e",TAG5, "!!!! " + "PLAY DEEZER PROGRAM" + " !!!!");

                                mListener.onPlayDeezerFlow(aRequestOwnerTag, mainRootReply,theDynamicURL, aParentAirableReply);

                        }


                        if (response.body().getId().get(0).equals("deezer") && response.body().getId().get(2).equals("flow")) {

                            CustomAppLog.Log("e",TAG5, "!!!! " + "PLAY DEEZER FLOW" + " !!!!");

                            mListener.onPlayDeezerFlow(aRequestOwnerTag, mainRootReply,theDynamicURL, aParentAirableReply);
                        }


                    } else if (response.body().getId().get(1).equals("error")) {

                        // Error replies are acted on only while the services are enabled;
                        // otherwise they are dropped without any listener call.
                        if (CustomAllPlayApplication.isAirableServicesEnabled()) {

                            if (response.body().getId().get(2).equals("authorization")) {

                                CustomAppLog.Log("i", TAG, "dynamicRequest authorization error ");

                                // An authorization error starts a full reconnect through
                                // UserInformation rather than resending this URL.
                                UserInformation.connectToAirable(CustomAllPlayApplication.mApplicationContext);

                            } else if (response.body().getId().get(2).equals("authentication")) {
                                CustomAppLog.Log("i", TAG, "dynamicRequest authentication error ");
                                // An authentication error resends mLastRequestURL through
                                // dynamicRequest with isPatched true, so the retried reply is
                                // dispatched by dynamicRequest's rules rather than by this
                                // method's.
                                dynamicRequest(aRequestOwnerTag, mLastRequestURL, true, aParentAirableReply);
                            } else {
                                CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                            }
                        }
                    } else {
                        CustomAppLog.Log("e",TAG5, "2 - CHECK FOR DEEZER FLOW");
                        // A body without entries and without a recognized error goes out unchanged
                        // as code 8.
                        mListener.onDynamicResponse(8, aRequestOwnerTag, response.body(), shouldPatched);
                    }
                } else {
                    CustomAppLog.Log("i",TAG5, "Response body is null : " + (response.body() != null ? response.body().getMessage() : null));
                }
                CustomAppLog.Log("i",TAG5, gson.toJson(response.body()) );
                mAirableReplyCallList.remove(call);
            }

            @Override
            public void onFailure(final Call<AirableReply> call, final Throwable t) {

                Exception e = (Exception) t;
                CustomAppLog.Log("e", TAG, "onFailure exception type : " + e.getClass().toString());

                // Timeouts are retried through tryAnotherRequest while the count is 3 or less:
                // counts 0, 1, 2 and 3 each allow one more try, so at most four consecutive
                // retries follow the first attempt before the loader is dismissed.
                if (e instanceof SocketTimeoutException) {
                    CustomAppLog.Log("i", TAG5, "dynamicRequest SocketTimeoutException");

                    if (mTryingRequestCount <= 3) {
                        tryAnotherRequest(aRequestOwnerTag);
                    } else {
                        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                    }

                } else if (e instanceof ConnectException) {
                    CustomAppLog.Log("e", TAG5, "dynamicRequest ConnectException");
                    CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();

                    if (mListener != null) {
                        mListener.onConnectionException(aRequestOwnerTag);
                    }
                } else if (e instanceof MalformedJsonException) {
                    CustomAppLog.Log("e", TAG5, "dynamicRequest : " + e.getClass().toString());

                    if (mListener != null) {
                        mListener.onConnectionException(aRequestOwnerTag);
                    }
                }

                else {
                    CustomAppLog.Log("e", TAG5, "dynamicRequest : " + e.getClass().toString());
                    CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                }

                mAirableReplyCallList.remove(call);

            }
        });

    }

    /**
     * Main listing request: fetches aDynamicURL, records it as mLastRequestURL for retries, and
     * reports the classified reply to mListener with code 6, 7 or 8, or acts on an error id.
     * isPatched is forwarded to the listener and, for listing replies, decides whether sorting
     * entries are removed along with filters.
     */
    public static void dynamicRequest(final String aRequestOwnerTag, final String aDynamicURL, boolean isPatched, final AirableReply aParentAirableReply) {

        final Boolean shouldPatched = isPatched;

        CustomAppLog.Log("i",TAG4, "aRequestOwnerTag : " + aRequestOwnerTag);

        if (aDynamicURL == null) {
            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
            return;
        } else {
            isRequestCanceled = false;
            CustomAppLog.Log("e", TAG, "dynamicRequest Called URL : " + aDynamicURL);
            CustomAppLog.Log("e", TAG5, "dynamicRequest Called URL before patch: " + aDynamicURL);
        }


        final String theDynamicURL = aDynamicURL;

        if (theDynamicURL != null && theDynamicURL.isEmpty() && mListener != null) {
            mListener.onDynamicResponse(3, aRequestOwnerTag, initializeMusicContent(null), isPatched);
        }

        mLastRequestURL = theDynamicURL;

        CustomAppLog.Log("e", TAG5, "dynamicRequest Called URL after patch: " + mLastRequestURL);


        // Client that adds the authorization header to each request.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                final String authorizationHeader = prepareRequestHeader();

                Request request = chain.request();
                final Request newReq = request.newBuilder()
                        .header("Authorization", authorizationHeader)
                        .addHeader("Accept", "application/json")
                        .build();
                return chain.proceed(newReq);
            }
        });

        OkHttpClient client = builder.build();

        mAirableAPI = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(createGsonConverter())
                .client(client)
                .build().create(AirableAPI.class);

        mAirableReplyCall = mAirableAPI.getReply(theDynamicURL);
        mAirableReplyCallList.add(mAirableReplyCall);
        mAirableReplyCall.enqueue(new Callback<AirableReply>() {

            @Override
            public void onResponse(final Call<AirableReply> call, final Response<AirableReply> response) {

                CustomAppLog.Log("i",TAG5, "dynamicRequest onResponse called");
                // The count is copied before the reset so the authentication branch can still
                // limit retries: a copied value of 0 stores 1 and resends, and when the copied
                // value reaches 4 the loader is dismissed instead, which allows four resends after
                // the first error.
                final int theTryingRequestCount = mTryingRequestCount;

                resetTryingRequestCount();

                if (response.body() != null && mListener != null && !isRequestCanceled) {

                    if (response.body().getId().get(0).equals("airable") &&
                            response.body().getId().get(1).equals("listing") &&
                            response.body().getId().get(2).equals("index")) {
                        CustomAppLog.Log("i",TAG, "dynamicRequest index response");
                        mListener.onDynamicResponse(6, aRequestOwnerTag, initializeMusicContent(response.body()), shouldPatched);
                    } else if (response.body().getContent() != null && response.body().getContent().getEntries() != null) {


                        final AirableReply mainRootReply;

                        if (response.body().getId().get(2).equals("index")) {
                            mainRootReply = PatchReplyFilters(response.body());
                        } else if (response.body().getId().get(1).equals("listing")) {
                            mainRootReply = PatchByRemovingFilters(response.body(), shouldPatched);
                        } else {
                            mainRootReply = response.body();
                        }

                        CustomAppLog.Log("e",TAG5, "Getting ID: " + response.body().getId().toString());

                        // Patched listings and other replies with entries go out as code 7.
                        mListener.onDynamicResponse(7, aRequestOwnerTag, mainRootReply, shouldPatched);
                    } else if (response.body().getId().get(1).equals("error")) {

                        if (CustomAllPlayApplication.isAirableServicesEnabled()) {

                            if (response.body().getId().get(2).equals("authorization")) {

                                CustomAppLog.Log("i", TAG, "dynamicRequest authorization error ");

                                UserInformation.connectToAirable(CustomAllPlayApplication.mApplicationContext);

                            } else if (response.body().getId().get(2).equals("authentication") && theTryingRequestCount <= 3) {
                                CustomAppLog.Log("i", TAG, "dynamicRequest authentication error ");
                                // Stored after resetTryingRequestCount has run, so the response to
                                // the resend sees the raised value.
                                mTryingRequestCount = theTryingRequestCount + 1;
                                dynamicRequest(aRequestOwnerTag, mLastRequestURL, true, aParentAirableReply);
                            } else {
                                CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                            }
                        }
                    } else {
                        CustomAppLog.Log("e",TAG5, "2 - CHECK FOR DEEZER FLOW");
                        mListener.onDynamicResponse(8, aRequestOwnerTag, response.body(), shouldPatched);
                    }
                }
                mAirableReplyCallList.remove(call);
            }

            @Override
            public void onFailure(final Call<AirableReply> call, final Throwable t) {

                Exception e = (Exception) t;
                CustomAppLog.Log("e", TAG, "onFailure exception type : " + e.getClass().toString());

                // Same timeout, connection and malformed-JSON handling as
                // requestForPlayDeezerProgramOrFlow; tryAnotherRequest comes back into
                // dynamicRequest with the stored URL.
                if (e instanceof SocketTimeoutException) {
                    CustomAppLog.Log("i", TAG5, "dynamicRequest SocketTimeoutException");

                    if (mTryingRequestCount <= 3) {
                        tryAnotherRequest(aRequestOwnerTag);
                    } else {
                        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                    }

                } else if (e instanceof ConnectException) {
                    CustomAppLog.Log("e", TAG5, "dynamicRequest ConnectException");
                    CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();

                    if (mListener != null) {
                        mListener.onConnectionException(aRequestOwnerTag);
                    }
                } else if (e instanceof MalformedJsonException) {
                    CustomAppLog.Log("e", TAG5, "dynamicRequest : " + e.getClass().toString());

                    if (mListener != null) {
                        mListener.onConnectionException(aRequestOwnerTag);
                    }
                }

                else {
                    CustomAppLog.Log("e", TAG5, "dynamicRequest : " + e.getClass().toString());
                    CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                }

                mAirableReplyCallList.remove(call);

            }
        });

    }

    /**
     * Gson converter with AirableReplyDeserializer registered for AirableReply, used by every
     * client that sends an Authorization header; the two authorization requests use the plain
     * converter instead.
     */
    private static Converter.Factory createGsonConverter() {
        // Configure our GSON parser
        GsonBuilder builder = new GsonBuilder();

        // Register as the deserializer
        builder.registerTypeAdapter(AirableReply.class, new AirableReplyDeserializer());

        Gson myGson = builder.create();
        return GsonConverterFactory.create(myGson);
    }

    /**
     * Called at the top of every listing onResponse, before the body is checked.
     */
    private static void resetTryingRequestCount() {
        CustomAppLog.Log("e", TAG5, "resetTryingRequestCount Called ");
        mTryingRequestCount = 0;
    }

    /**
     * Raises the count before resending, and passes true for isPatched and null for the parent
     * reply, so a retried listing always has its sorting entries removed and the first request's
     * parent reply is not carried over.
     */
    private static void tryAnotherRequest(final String aRequestOwnerTag) {
        mTryingRequestCount++;

        CustomAppLog.Log("i", TAG5, "tryAnotherRequest Called URL: " + mLastRequestURL);

        dynamicRequest(aRequestOwnerTag, mLastRequestURL, true, null);
    }

    /**
     * Sends a player action URL and returns the reply, or an error, to mFullPlayerActionListener
     * together with aSongPosition, which is passed through unchanged. The URL is kept in
     * mFullPlayerRequestURL because the failure path reads it from there to fetch it again.
     */
    public static void fullPlayerActionRequest(final String aDynamicURL, final int aSongPosition) {


        CustomAppLog.Log("e", TAG3, "fullPlayerActionRequest Called URL : " + aDynamicURL);

        mFullPlayerRequestURL = aDynamicURL;


        // Client that adds the authorization header to each request.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                final String authorizationHeader = prepareRequestHeader();

                Request request = chain.request();
                final Request newReq = request.newBuilder()
                        .header("Authorization", authorizationHeader)
                        .addHeader("Accept", "application/json")
                        .build();
                return chain.proceed(newReq);
            }
        });

        OkHttpClient client = builder.build();

        mAirableAPI = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(createGsonConverter())
                .client(client)
                .build().create(AirableAPI.class);

        mAirableReplyCall = mAirableAPI.getReply(mFullPlayerRequestURL);
        mAirableReplyCallList.add(mAirableReplyCall);
        mAirableReplyCall.enqueue(new Callback<AirableReply>() {

            @Override
            public void onResponse(final Call<AirableReply> call, final Response<AirableReply> response) {

                CustomAppLog.Log("e", TAG3, "fullPlayerActionRequest onResponse called");

                // Nothing is reported when no player listener is registered, but the call is still
                // untracked.
                if (mFullPlayerActionListener != null) {

                    if (response.body() != null) {

                        // An error/authorization id is reported through onAirablePopUpActionError
                        // with the reply itself, and a null body is reported the same way with
                        // null.
                        if (response.body().getId().get(1).equals("error") && response.body().getId().get(2).equals("authorization")) {

                            CustomAppLog.Log("e", TAG3, "fullPlayerActionRequest Signature Expired: " + String.valueOf(response.body()));
                            mFullPlayerActionListener.onAirablePopUpActionError(response.body(), aSongPosition);
                        } else {
                            mFullPlayerActionListener.onAirablePopUpActionResponse(response.body(), aSongPosition);
                        }

                    } else {

                        CustomAppLog.Log("e", TAG3, "fullPlayerActionRequest Body Null called: " + String.valueOf(response.body()));
                        mFullPlayerActionListener.onAirablePopUpActionError(response.body(), aSongPosition);
                    }
                }

                mAirableReplyCallList.remove(call);

            }

            @Override
            public void onFailure(final Call<AirableReply> call, final Throwable t) {

                if (mFullPlayerActionListener != null) {
                    CustomAppLog.Log("e", TAG3, "fullPlayerActionRequest onFailure called: " + t.getMessage());

                    // Reads mFullPlayerRequestURL at failure time, so if another player action
                    // started in the meantime, the fallback fetch targets the newer URL.
                    handleFailureResponseException(t, mFullPlayerRequestURL, aSongPosition);

                }
                mAirableReplyCallList.remove(call);
            }
        });
    }

    /**
     * Asks for skip information: isRequestingForStatus picks between onDeezerSkipStatusResponse
     * and onDeezerSkipResponse, and aPlaylistId is passed through untouched.
     */
    public static void deezerSkipRequest(final String aDynamicURL, final boolean isRequestingForStatus, final String aPlaylistId) {


        CustomAppLog.Log("e", TAG10, "deezerSkipRequest Called URL : " + aDynamicURL);

        final String theDynamicURL = aDynamicURL;

        // Client that adds the authorization header to each request.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                final String authorizationHeader = prepareRequestHeader();

                Request request = chain.request();
                final Request newReq = request.newBuilder()
                        .header("Authorization", authorizationHeader)
                        .addHeader("Accept", "application/json")
                        .build();
                return chain.proceed(newReq);
            }
        });

        OkHttpClient client = builder.build();

        mAirableAPI = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(createGsonConverter())
                .client(client)
                .build().create(AirableAPI.class);

        mAirableReplyCall = mAirableAPI.getReply(theDynamicURL);
        mAirableReplyCallList.add(mAirableReplyCall);
        mAirableReplyCall.enqueue(new Callback<AirableReply>() {

            @Override
            public void onResponse(final Call<AirableReply> call, final Response<AirableReply> response) {

                CustomAppLog.Log("e", TAG3, "deezerSkipRequest onResponse called");



                if (response.body() != null) {

                    CustomAppLog.Log("i", TAG10, "deezerSkipRequest Response: " + new Gson().toJson(response.body()) );

                    // A reply lacking either status or url is only logged, and no listener is
                    // called.
                    if (response.body().getStatus() != null && response.body().getUrl() != null) {

                        final AirableSkip tempAirableSkip = new AirableSkip(response.body().getAvailable(), response.body().getStatus(), response.body().getUrl());

                        if (mDeezerSkipListener != null) {
                            CustomAppLog.Log("i", TAG10, "deezerSkipRequest Response mDeezerSkipListener no null");

                            if (!isRequestingForStatus) {

                                mDeezerSkipListener.onDeezerSkipResponse(tempAirableSkip, aPlaylistId);
                            } else {

                                // Only the skip status is requested
                                mDeezerSkipListener.onDeezerSkipStatusResponse(tempAirableSkip, aPlaylistId);

                            }

                        } else {

                            CustomAppLog.Log("e", TAG10, "deezerSkipRequest Response mDeezerSkipListener null !!!");
                        }


                    } else {
                        CustomAppLog.Log("e", TAG10, "deezerSkipRequest Response No Skip Available");
                    }

                } else {

                    CustomAppLog.Log("e", TAG10, "deezerSkipRequest Body Null called");

                }


                mAirableReplyCallList.remove(call);

            }

            @Override
            public void onFailure(final Call<AirableReply> call, final Throwable t) {


                // Failures are only logged; the skip listener is not told.
                if (mFullPlayerActionListener != null) {
                    CustomAppLog.Log("e", TAG3, "deezerSkipRequest onFailure called: " + t.getMessage());
                }

                mAirableReplyCallList.remove(call);
            }
        });

    }

    /**
     * Resolves the final address of a stream on an AsyncTask worker thread and delivers the result
     * on the main thread to mStreamRedirectionListener, together with the reply, image URL and
     * service name passed in; as with any AsyncTask, execute must be called from the main thread.
     */
    public static void streamRedirectRequest (final AirableReply anAirableReply, final AirableStream stream, final String aMediaImageURL, final String theMusicServiceName) {

        new AsyncTask<AirableStream, Void, AirableStream>() {

            @Override
            protected void onPreExecute() {
                CustomAppLog.Log("i",TAG6, "streamRedirectRequest onPreExecute");
            }

            @Override
            protected AirableStream doInBackground(AirableStream... strings) {


                // The stream passed in is changed in place by setUrl and then returned, so the
                // caller's own AirableStream also carries the resolved URL.
                AirableStream tempStream = strings[0];


                String start = tempStream.getUrl();

                URL url;


                try {
                    url = new URL(start.replace("https://", "http://"));

                    URLConnection conn = url.openConnection();

                    // Reading a header makes the connection and fetches the response headers.
                    String location = conn.getHeaderField("Location");

                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }

                    // At most one Location hop is taken here; the second connection is only
                    // opened, not connected, so its getURL returns the Location value itself. A
                    // relative Location makes new URL throw, which ends in the catch and a null
                    // result.
                    if (location != null) {
                        URL url2 = new URL(location);
                        conn = url2.openConnection();
                    }

                    // Without a Location header the first connection's URL is kept.
                    String stop = conn.getURL().toString();

                    tempStream.setUrl(stop);


                    return tempStream;

                } catch (Exception e) {

                    CustomAppLog.Log("e", TAG6, "streamRedirectRequest exception: " + e.toString());
                    // Any failure yields null, and the listener is still called, with a null
                    // stream.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(AirableStream aRedirectedStream) {

                CustomAppLog.Log("i",TAG6, "streamRedirectRequest onPostExecute URL" + (aRedirectedStream != null ? aRedirectedStream.getUrl() : null));

                if (mStreamRedirectionListener != null) {
                    mStreamRedirectionListener.onStreamRedirectionResponse(anAirableReply, aRedirectedStream, aMediaImageURL, theMusicServiceName);
                }
            }
        }.execute(stream);
    }

    /**
     * Called only from fullPlayerActionRequest after it has checked the player listener. A
     * JsonSyntaxException means the reply could not be parsed as AirableReply, so the same URL is
     * fetched again through getReplyArrayContent and its fields copied into a new AirableReply;
     * every other failure is reported as an error with a null reply.
     */
    private static void handleFailureResponseException(Throwable aTheThrowable, String aReplyURL, final int aSongPosition) {

        Exception e = (Exception) aTheThrowable;

        if (e instanceof JsonSyntaxException) {

            // Uses the service built by the most recent request method; this call is not added to
            // mAirableReplyCallList, and cancelRequest cancels it through its own field.
            mAirableReplyCallWithArrayContent = mAirableAPI.getReplyArrayContent(aReplyURL);
            mAirableReplyCallWithArrayContent.enqueue(new Callback<AirableReplyArrayContent>() {

                @Override
                public void onResponse(final Call<AirableReplyArrayContent> call, final Response<AirableReplyArrayContent> response) {

                    if (response.body() != null) {

                        CustomAppLog.Log("e",TAG, "JsonSyntaxException reaction ");

                        // Only these thirteen fields are copied; anything else in the
                        // array-content reply does not reach the listener.
                        AirableReply tempReply = new AirableReply(response.body().getId(), response.body().getTitle(), response.body().getUrl(), response.body().getActions(),
                                response.body().getSlogan(), response.body().getDescription(), response.body().getImages(), response.body().getPlace(), response.body().getOnair(),
                                response.body().getLanguage(), response.body().getGenre(), response.body().getStreams(), response.body().getFeed());

                        Gson gson = new Gson();
                        CustomAppLog.Log("e", TAG2, gson.toJson(response.body()));

                        if (mFullPlayerActionListener != null) {
                            mFullPlayerActionListener.onAirablePopUpActionResponse(tempReply, aSongPosition);
                        }
                    } else {
                        CustomAppLog.Log("i",TAG, "Exception reaction Response body is null  : " + null);
                    }

                }

                @Override
                public void onFailure(final Call<AirableReplyArrayContent> call, final Throwable t) {
                    CustomAppLog.Log("e",TAG, "Exception reaction onFailure : " + t.getMessage());

                    if (mFullPlayerActionListener != null) {
                        CustomAppLog.Log("e", TAG3, "fullPlayerActionRequest onFailure called: " + t.getMessage());
                        mFullPlayerActionListener.onAirablePopUpActionError(null, aSongPosition);
                    }
                }
            });
        } else {
            mFullPlayerActionListener.onAirablePopUpActionError(null, aSongPosition);
        }

    }


    /**
     * Refreshes a playlist for the player, and an authorization error allows one token renewal.
     * Trace: the first call reads false, gets the error and calls authorizationRequestForPlaylist;
     * the renewal sets the flag and calls back here; this second call reads true, so a second
     * error goes to onAirableRefreshError.
     */
    public static void playlistRequest(final String aDynamicURL, final int aSongPosition) {


        CustomAppLog.Log("e", TAG7, "playlistRequest Called URL : " + aDynamicURL);

        final boolean isAfterReauthorization = mIsPlaylistReauthorized;
        // Cleared at once, so any later call starts with a fresh allowance.
        mIsPlaylistReauthorized = false;

        final String theDynamicURL = aDynamicURL;

        // Client that adds the authorization header to each request.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                final String authorizationHeader = prepareRequestHeader();

                Request request = chain.request();
                final Request newReq = request.newBuilder()
                        .header("Authorization", authorizationHeader)
                        .addHeader("Accept", "application/json")
                        .build();
                return chain.proceed(newReq);
            }
        });

        OkHttpClient client = builder.build();

        mAirableAPI = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(createGsonConverter())
                .client(client)
                .build().create(AirableAPI.class);

        mAirableReplyCall = mAirableAPI.getReply(theDynamicURL);
        mAirableReplyCallList.add(mAirableReplyCall);
        mAirableReplyCall.enqueue(new Callback<AirableReply>() {

            @Override
            public void onResponse(final Call<AirableReply> call, final Response<AirableReply> response) {

                CustomAppLog.Log("e", TAG7, "playlistRequest onResponse called");



                // With no listener or no body nothing is reported, but the call is still untracked
                // below.
                if (mPlayerRefreshPlaylistListener != null && response.body() != null) {

                    if (response.body().getId().get(1).equals("error") && response.body().getId().get(2).equals("authorization")) {


                        CustomAppLog.Log("e", TAG7, "playlistRequest Signature Expired: " + String.valueOf(response.body()));
                        if (!isAfterReauthorization) {
                            authorizationRequestForPlaylist(aDynamicURL, aSongPosition);
                        } else {
                            mPlayerRefreshPlaylistListener.onAirableRefreshError(null, aSongPosition);
                        }

                    } else {

                        mPlayerRefreshPlaylistListener.onAirableRefreshResponse(response.body(), aSongPosition);
                    }
                }

                mAirableReplyCallList.remove(call);

            }

            @Override
            public void onFailure(final Call<AirableReply> call, final Throwable t) {

                if (mPlayerRefreshPlaylistListener != null) {

                    CustomAppLog.Log("e", TAG7, "playlistRequest onFailure called: " + t.getMessage());
                    mPlayerRefreshPlaylistListener.onAirableRefreshError(null, aSongPosition);

                }

                mAirableReplyCallList.remove(call);
            }
        });
    }

    /**
     * Renews the token like authorizationRequest but reports to the playlist listener and, on
     * success, marks the renewal and repeats playlistRequest with the same URL and position.
     */
    public static void authorizationRequestForPlaylist(final String aDynamicURL, final int aSongPosition) {


        CustomAppLog.Log("e",TAG, "authorizationRequestForPlaylist Called");

        final UserInformation userInformation = UserInformation.getInstance();
        final String name = userInformation.getName();
        final String device = userInformation.getDeviceUUID();
        final String version = userInformation.getVersion();
        final String locale = userInformation.getLocale();
        final String salt = userInformation.getSalt();
        final String signature = userInformation.getSignature();

        Map<String, String> loginData = new HashMap<String, String>();
        loginData.put("device", device);
        loginData.put("name", name);
        loginData.put("version", version);
        loginData.put("locale", locale);
        loginData.put("salt", salt);
        loginData.put("signature", signature);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        /** Create our service interface and initialize a retrofit instance with our URL */

        AirableAPI airableAPIService = retrofit.create(AirableAPI.class);

        Call<AirableAuthorization> authorizationReplyCall = airableAPIService.getToken(loginData);

        authorizationReplyCall.enqueue(new Callback<AirableAuthorization>() {
            @Override
            public void onResponse(final Call<AirableAuthorization> call, final Response<AirableAuthorization> response) {

                CustomAppLog.Log("e", TAG7, "authorizationRequestForPlaylist onResponse");

                //Store the response message and if message is null store the respected values

                if (response.body() == null) {
                    if (mPlayerRefreshPlaylistListener != null) {
                        mPlayerRefreshPlaylistListener.onAirableRefreshError(null, aSongPosition);
                    }
                    return;
                }
                UserInformation.mMessage = response.body().getMessage();
                if (UserInformation.mMessage == null) {

                    UserInformation.mTOKEN = response.body().getToken();
                    UserInformation.mTIME = response.body().getTime();
                    UserInformation.mOffset = UserInformation.mTIME.intValue() - UserInformation.getDeviceTimeInSeconds();

                    CustomAppLog.Log("i",TAG7," authorizationRequestForPlaylist Token received");

                    // Must be set before playlistRequest is called, because that call reads and
                    // clears it at its start.
                    mIsPlaylistReauthorized = true;


                    playlistRequest(aDynamicURL, aSongPosition);

                } else {

                    // A server message ends the refresh here: it is logged, and the playlist
                    // listener is not called.
                    CustomAppLog.Log("i",TAG7,"authorizationRequestForPlaylist message :" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<AirableAuthorization> call, Throwable t) {

                CustomAppLog.Log("e", TAG7, "authorizationRequestForPlaylist onFailure" + t.getMessage());
                if (mPlayerRefreshPlaylistListener != null) {
                    mPlayerRefreshPlaylistListener.onAirableRefreshError(null, aSongPosition);
                }
            }
        });

    }

    /**
     * Makes no network request: hands the given reply straight to mListener as code 4 with
     * isPatched true, so mListener must be set.
     */
    public static void descriptionRequest(final String aRequestOwnerTag, final AirableReply reply) {

        mListener.onDynamicResponse(4, aRequestOwnerTag, reply,true);
    }

    /**
     * Same as descriptionRequest but with code 5.
     */
    public static void PrefrencesRequest(final String aRequestOwnerTag, final AirableReply reply) {
        mListener.onDynamicResponse(5, aRequestOwnerTag, reply,true);
    }

    /**
     * Removes filter entries, and sorting entries as well when bypassCondition is true, lowering
     * the collection size by one for each removal; the reply is changed in place. After a removal
     * i steps back so the entry that moved into slot i is checked: for [a, filter, filter, b] both
     * filters go and the size drops by 2.
     */
    private static AirableReply PatchByRemovingFilters(final AirableReply reply, boolean bypassCondition) {
        for (int i = 0; i < reply.getContent().getEntries().size(); i++) {

            if (!bypassCondition) {
                if (reply.getContent().getEntries().get(i).getId().get(1).equals("filter")) {
                    reply.getContent().getEntries().remove(i);
                    reply.getContent().getCollection().setSize(reply.getContent().getCollection().getSize() - 1);
                    i--;
                }
            } else {
                if (reply.getContent().getEntries().get(i).getId().get(1).equals("filter") ||
                        reply.getContent().getEntries().get(i).getId().get(1).equals("sorting")) {
                    reply.getContent().getEntries().remove(i);
                    reply.getContent().getCollection().setSize(reply.getContent().getCollection().getSize() - 1);
                    i--;
                }
            }
        }
        return reply;
    }

    /**
     * Replaces each entry whose id is (any, listing, filter) with its first child, retitled as
     * parent title, a space and child title, so a parent Genre whose first child is Rock becomes
     * one entry titled Genre Rock. The reply is changed in place and returned, and the filter's
     * other children do not appear in it.
     */
    public static AirableReply PatchReplyFilters(final AirableReply reply) {
        for (int i = 0; i < reply.getContent().getEntries().size(); i++) {
            if (reply.getContent().getEntries().get(i).getId().get(1).equals("listing")) {
                if (reply.getContent().getEntries().get(i).getId().get(2).equals("filter")) {
                    final AirableReply filterReply = reply.getContent().getEntries().get(i).getContent().getEntries().get(0);
                    filterReply.setTitle(reply.getContent().getEntries().get(i).getTitle() + " " + filterReply.getTitle());
                    reply.getContent().getEntries().set(i, filterReply);
                }
            }
        }
        return reply;
    }

    /**
     * Basic authorization value: token and password joined by a colon, encoded as UTF-8 and then
     * Base64 with NO_WRAP, so no line break ends up inside the header.
     */
    public static String prepareRequestHeader() throws UnsupportedEncodingException {
        // create the header content
        final String data = UserInformation.getTOKEN() + ":" + UserInformation.getPassword();
        final String authorization = Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
        return "Basic " + authorization;
    }

    /**
     * Each listener is a single static slot; setting one replaces the previous one for every
     * caller.
     */
    public static void setListener(onResponseInterface mListener) {
        AirableRequestManager.mListener = mListener;
    }

    public static void setDeezerFlowImagesListener(onDeezerFlowImagesListener mDeezerFlowImagesListener) {
        AirableRequestManager.mDeezerFlowImagesListener = mDeezerFlowImagesListener;
    }

    public static void setFullPlayerActionListener (onPlayerActionListener mFullPlayerActionListener) {
        AirableRequestManager.mFullPlayerActionListener = mFullPlayerActionListener;
    }

    public static onStreamRedirectionListener getStreamRedirectionListener() {
        return mStreamRedirectionListener;
    }

    public static void setStreamRedirectionListener(onStreamRedirectionListener mStreamRedirectionListener) {
        AirableRequestManager.mStreamRedirectionListener = mStreamRedirectionListener;
    }


    /**
     * Sets the cancel flag, then cancels and removes tracked calls from the front until the list
     * is empty, and finally cancels the array-content fallback call. Retrofit still calls
     * onFailure for a canceled call, where the removal finds nothing left to remove.
     */
    public static void cancelRequest() {
        CustomAppLog.Log("e", TAG, "Request Cancel called ");
        isRequestCanceled = true;
        while(mAirableReplyCallList.size()>0) {
            CustomAppLog.Log("i", TAG, "size before cancel " + mAirableReplyCallList.size());
            mAirableReplyCallList.get(0).cancel();
            mAirableReplyCallList.remove(0);
            CustomAppLog.Log("i", TAG, "size after cancel " + mAirableReplyCallList.size());
        }

        if (mAirableReplyCallWithArrayContent != null) {
            mAirableReplyCallWithArrayContent.cancel();
        }


    }

    /**
     * Builds or extends the root listing: with null it creates an airable/listing/index reply with
     * no entries, otherwise it changes the given reply in place. Eight built-in entries are
     * inserted at the front in reverse order, leaving onphone, onnetwork, play, spotifyRoot,
     * recochokuRoot, rhapsodyRoot, napsterRoot, darfmRoot ahead of the server's entries, and the
     * title is set to Music Content; each call inserts them again.
     */
    public static AirableReply initializeMusicContent(final AirableReply aReply) {

        AirableReply root;
        if (aReply == null) {
            final ArrayList<String> collectionID = new ArrayList<>(3);
            collectionID.add("airable");
            collectionID.add("listing");
            collectionID.add("index");

            root = new AirableReply(collectionID, "Music Content");

            final ArrayList<AirableReply> replyArray = new ArrayList<>();
            root.setContent(new AirableContent(replyArray));
        } else {
            root = aReply;
        }

        // Root attributes action names

        final String[] arrayActionName = mResources.getStringArray(R.array.actions_names);
        // Positions 1, 3 and 2 of the actions_names array give the phone, network and playlist
        // titles, so that resource must hold at least four items.
        final String musicOnPhone = arrayActionName[1];
        final String musicOnNetwork = arrayActionName[3];
        final String playlist = arrayActionName[2];
        final String spotify = mResources.getString(R.string.airable_spotify_title);
        final String napster = mResources.getString(R.string.music_service_napster_title);
        final String darfm = mResources.getString(R.string.music_service_darfm_title);
        final String rhapsody = mResources.getString(R.string.music_service_rhapsody_title);
        final String recochoku = mResources.getString(R.string.music_service_recochoku_title);

        // The first four service ids end in a fixed dstream string, while the other four end in
        // their localized title taken from resources.
        final ArrayList<String> collectionIDMusicOnPhone = new ArrayList<>(3);
        collectionIDMusicOnPhone.add("dstream");
        collectionIDMusicOnPhone.add("service");
        collectionIDMusicOnPhone.add("dstream.MusicOnPhone");

        final ArrayList<String> collectionIDMusicOnNetwork = new ArrayList<>(3);
        collectionIDMusicOnNetwork.add("dstream");
        collectionIDMusicOnNetwork.add("service");
        collectionIDMusicOnNetwork.add("dstream.MusicOnNetwork");

        final ArrayList<String> collectionIDPlaylist = new ArrayList<>(3);
        collectionIDPlaylist.add("dstream");
        collectionIDPlaylist.add("service");
        collectionIDPlaylist.add("dstream.Playlist");

        final ArrayList<String> collectionIDSpotify = new ArrayList<>(3);
        collectionIDSpotify.add("dstream");
        collectionIDSpotify.add("service");
        collectionIDSpotify.add("dstream.Spotify");

        final ArrayList<String> collectionIDRecochoku = new ArrayList<>(3);
        collectionIDRecochoku.add("dstream");
        collectionIDRecochoku.add("service");
        collectionIDRecochoku.add(recochoku);

        final ArrayList<String> collectionIDNapster = new ArrayList<>(3);
        collectionIDNapster.add("dstream");
        collectionIDNapster.add("service");
        collectionIDNapster.add(napster);

        final ArrayList<String> collectionIDRhapsody = new ArrayList<>(3);
        collectionIDRhapsody.add("dstream");
        collectionIDRhapsody.add("service");
        collectionIDRhapsody.add(rhapsody);

        final ArrayList<String> collectionIDDarFm = new ArrayList<>(3);
        collectionIDDarFm.add("dstream");
        collectionIDDarFm.add("service");
        collectionIDDarFm.add(darfm);

        final AirableReply onphone = new AirableReply(collectionIDMusicOnPhone, musicOnPhone);
        final AirableReply onnetwork = new AirableReply(collectionIDMusicOnNetwork, musicOnNetwork);
        final AirableReply play = new AirableReply(collectionIDPlaylist, playlist);
        final AirableReply spotifyRoot = new AirableReply(collectionIDSpotify, spotify);
        final AirableReply rhapsodyRoot = new AirableReply(collectionIDRhapsody, rhapsody);
        final AirableReply napsterRoot = new AirableReply(collectionIDNapster, napster);
        final AirableReply darfmRoot = new AirableReply(collectionIDDarFm, darfm);
        final AirableReply recochokuRoot = new AirableReply(collectionIDRecochoku, recochoku);

        root.getContent().getEntries().add(0, darfmRoot);
        root.getContent().getEntries().add(0, napsterRoot);
        root.getContent().getEntries().add(0, rhapsodyRoot);
        root.getContent().getEntries().add(0, recochokuRoot);
        root.getContent().getEntries().add(0, spotifyRoot);
        root.getContent().getEntries().add(0, play);
        root.getContent().getEntries().add(0, onnetwork);
        root.getContent().getEntries().add(0, onphone);


        root.setTitle("Music Content");

        return root;
    }

    /**
     * Builds a reply with the id failure/failure/failure whose title and description both carry
     * the message; a null message becomes the empty string.
     */
    public static AirableReply settingFailureMessageReply(String aMessage) {

        if (aMessage == null || aMessage.isEmpty()) {
            aMessage = "";
        }


        final ArrayList<String> collectionID = new ArrayList<>(3);
        collectionID.add("failure");
        collectionID.add("failure");
        collectionID.add("failure");

        AirableReply reply = new AirableReply(collectionID, aMessage);

        reply.setDescription(aMessage);


        return reply;
    }

    public static ArrayList<String> getActionPerformedList() {
        return mActionPerformedList;
    }

    /**
     * The only instance method here: builds an image URL on API_URL from the first three id parts
     * and a width-by-height size, so width 300 and height 200 give /id/a/b/c/images?size=300x200;
     * the id list needs at least three elements.
     */
    public String AirableBestImageURL(List<String> anID, int aHeight, int aWidth) {

        final String element1 = anID.get(0);
        final String element2 = anID.get(1);
        final String element3 = anID.get(2);

        final String sizeChange = aWidth + "x" + aHeight;

        final String theBestImageURL = API_URL + "/id/" + element1 + "/"
                + element2 + "/" + element3 + "/images?size=" + sizeChange;

        CustomAppLog.Log("e", TAG, "the Best fit Image URL : " + theBestImageURL);

        return theBestImageURL;

    }

    /**
     * Lets callers check whether cancelRequest has run since the last listing request started.
     */
    public static Boolean getIsRequestCanceled() {
        return isRequestCanceled;
    }

    public static void setPlayerRefreshPlaylistListener(onPlayerRefreshPlaylistListener mPlayerRefreshPlaylistListener) {
        AirableRequestManager.mPlayerRefreshPlaylistListener = mPlayerRefreshPlaylistListener;
    }

    public static void setDeezerSkipListener (onDeezerSkipListener mDeezerSkipListener) {
        AirableRequestManager.mDeezerSkipListener = mDeezerSkipListener;
    }
}
