package com.jalravan.airableServices;

import com.jalravan.airableServices.airableModels.AirableAuthorization;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.airableModels.AirableReplyArrayContent;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * This interface contains all the requests sent to the Airable service
 */

interface AirableAPI {

    /**
     * Every Airable object is fetched from the URL that its parent reply gives (absolute, or
     * relative to the base URL of the Retrofit instance); the Authorization header is added by
     * the client of AirableRequestManager.
     */
    @GET
    Call<AirableReply> getReply(@Url String aURL);

    /**
     * The same request, for a reply whose content is a bare JSON array.
     */
    @GET
    Call<AirableReplyArrayContent> getReplyArrayContent(@Url String aURL);

    /**
     * Asks for a session token with the device fields of UserInformation (device, name, version,
     * locale, salt, signature), sent as a form.
     */
    @FormUrlEncoded
    @POST("token")
    Call<AirableAuthorization> getToken(@FieldMap Map<String, String> aLoginData);

}
