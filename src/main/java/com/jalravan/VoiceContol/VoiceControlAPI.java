/*
 * Declares the voice control server endpoints for Retrofit: each sends a RequestParam as the POST
 * body to a path relative to the base URL and returns a Call that yields a
 * VoiceControlServerResponse once executed or enqueued.
 */
package com.jalravan.VoiceContol;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * This interface contains all the request send to the Voice Control server
 */

interface VoiceControlAPI {

    @POST("getspeakers")
    Call<VoiceControlServerResponse> getAllSpeakerRequest(@Body RequestParam amRequestParam);

    @POST("addspeakers")
    Call<VoiceControlServerResponse> addSpeakerRequest(@Body RequestParam amRequestParam);

    @POST("deleteSpeakerByNumSerie")
    Call<VoiceControlServerResponse> deleteSpeakerRequest(@Body RequestParam amRequestParam);

    @POST("isuserlinkedtoalexa")
    Call<VoiceControlServerResponse> isUserAccountLinkedToAlexa(@Body RequestParam aRequestParam);

}
