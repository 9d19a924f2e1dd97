/*
 * Sends speaker-account requests to a remote voice-control service over Retrofit and turns each
 * JSON reply into a call on the single registered VoiceControlListener. Every request method
 * builds a RequestParam, rebuilds the Retrofit proxy through prepareRetrofit, and queues the call.
 * Its callback then accepts the reply only when status is "success" and the tag matches the
 * operation. getPlayersRequest also fills shared static state: the authorized-name list, the
 * eligible-firmware list and the currently linked speaker. getAuthorizedNameList,
 * isSpeakerElligibleForVoiceControl and getCurrentLinkedSpeaker read that state later.
 * setVoiceControlListener must be called before any reply arrives, since every callback reports
 * through that listener.
 */
package com.jalravan.VoiceContol;

import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Device;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is used to send player requests to VoiceControl server.
 */
public class VoiceControlRequestManager {

    /**
     * Retrofit proxy for VoiceControlAPI; prepareRetrofit reassigns it at the start of every
     * request, so it stays null until the first request is made.
     */
    private static VoiceControlAPI mVoiceControlAPI;

    /**
     * Names the server allows for speakers; null until an accepted getspeakers reply carries the
     * listauthorizedspeakername field, after which it holds that reply's list object itself.
     */
    private static List<String> mAuthorizedNameList;
    /**
     * Firmware version fragments checked by isSpeakerElligibleForVoiceControl; while this stays
     * null, every device is reported ineligible, until a getspeakers reply carries a version list.
     */
    private static List<String> mElligibleFirmwareWithVoiceControl;
    /**
     * Starts with all four fields empty; getPlayersRequest afterwards resets and refills it in
     * place and never replaces it while it is non-null.
     */
    private static RegisteredPlayer mCurrentLinkedSpeaker = new RegisteredPlayer("","","","");
    private static final String TAG = "VoiceControlRequestManager";

    private static final String mBASE_URL = "https://speaker-api.example/ask/";
    //kee the instance private and do not expose it outside of class.

    private static VoiceControlListener mVoiceControlListener;

    /**
     * Returns the shared object itself, so a caller holding it sees later updates made by
     * getPlayersRequest without calling again.
     */
    public static RegisteredPlayer getCurrentLinkedSpeaker() {
        return mCurrentLinkedSpeaker;
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one, and replies to requests
     * already in flight go to whichever listener is set when they arrive.
     */
    public static void setVoiceControlListener(VoiceControlListener voiceControlListener) {
        mVoiceControlListener = voiceControlListener;
    }

    /**
     * This method calls addSpeakerRequest web service created in VoiceControlAPI
     * Please check VoiceControlAPI class.
     * @param aDevice
     * @param username
     */
    static  void AddPlayerRequest(final String aDeviceAuthorizedName, final Device aDevice, final String username){
        // An empty authorized name means register under the device's own display name with no
        // rename; otherwise the device is registered under the authorized name and flagged for
        // renaming. For example "" with a device shown as Kitchen sends Kitchen and later passes
        // null as the device to onAddPlayerSuccess.
        final Boolean isDeviceToRename;
        String deviceName ;
        if(aDeviceAuthorizedName.isEmpty()){
            deviceName = aDevice.getDisplayName();
            isDeviceToRename = false;
        }else{
            deviceName = aDeviceAuthorizedName;
            isDeviceToRename = true;
        }
        String deviceMacAddress = aDevice.getWifiMacAddress();
        String deviceType = aDevice.getManufacturer();
        try{
            CustomAppLog.Log("e", TAG,"AddPlayer RequestCalled");
            RequestParam aRequestParam = new RequestParam(deviceName,deviceMacAddress,deviceType,username);

            // Builds a fresh OkHttp client and API proxy on every request; this must run before
            // mVoiceControlAPI is used on the next line.
            prepareRetrofit();

            Call<VoiceControlServerResponse> call = mVoiceControlAPI.addSpeakerRequest(aRequestParam);
            // enqueue returns at once and the reply is handled later in this callback, so the
            // surrounding try only covers building and queuing the request, not exceptions thrown
            // inside the callback.
            call.enqueue(new Callback<VoiceControlServerResponse>() {
                @Override
                public void onResponse(Call<VoiceControlServerResponse> call, Response<VoiceControlServerResponse> response) {
                    CustomAppLog.Log("i", TAG,"AddPlayer response ");
                    // A reply missing its body, status or tag is reported to the listener with an
                    // empty reason, the same as a transport failure.
                    if(response.body()!= null && response.body().getStatus() !=null&&response.body().getTag() !=null){
                        String tag =  response.body().getTag();
                        String status =  response.body().getStatus();
                        String Message = "";
                        Boolean isEligible = false;

                        if(status.equals("success")){
                            isEligible = true;
                        }
                        //check if message is null
                        if(response.body().getMessage()!=null){
                            Message = response.body().getMessage();
                        }
                        CustomAppLog.Log("i", TAG,"Add player Response ,Status :"+status+" Tag: "+tag+" Message : "+Message);
                        // Success needs status success, tag add, and a message that is not
                        // alreadylinked once spaces are stripped; for example a message "already
                        // linked" becomes "alreadylinked" and is refused. Every other parsed
                        // reply, including a non-success status, is reported with the reason
                        // alreadylinked.
                        if(isEligible && !Message.replace(" ","").equals("alreadylinked") && tag.equals("add")){
                            Device aDeviceToRename = aDevice;
                            // The listener receives the device only when it was registered under
                            // an authorized name, signalling that it needs renaming; otherwise it
                            // receives null along with the empty name.
                            if(!isDeviceToRename)
                                aDeviceToRename = null;
                            mVoiceControlListener.onAddPlayerSuccess(aDeviceToRename,aDeviceAuthorizedName);
                        }else{
                            mVoiceControlListener.onAddPlayerFailure("alreadylinked");
                        }
                    }else{
                        CustomAppLog.Log("i", TAG,"Add player response body is null:"+response.body());
                        mVoiceControlListener.onAddPlayerFailure("");
                    }


                }

                @Override
                public void onFailure(Call<VoiceControlServerResponse> call, Throwable t) {
                    CustomAppLog.Log("i", TAG," Add player Response Failure !");
                    // Network or conversion failures use the same empty reason as an unusable
                    // body, so the listener cannot tell them apart.
                    mVoiceControlListener.onAddPlayerFailure("");
                }
            });
        }catch(Exception ex){
            // Only synchronous errors raised before the call is queued land here; they are logged
            // and no listener method is called.
            CustomAppLog.Log("i", TAG," Add player Exception : "+ex.getMessage());
        }
    }

    /**
     * This method calls deleteSpeakerRequest web service created in VoiceControlAPI
     * Please check VoiceControlAPI class.
     * @param aDeviceMacAddress
     */
    static void removePlayerRequest(final String aDeviceMacAddress, final String username){
        try{
            CustomAppLog.Log("e", TAG,"RemovePlayer RequestCalled");
            // Removal identifies the speaker by MAC address and user only; name and type are sent
            // empty.
            RequestParam aRequestParam = new RequestParam("",aDeviceMacAddress,"",username);

            prepareRetrofit();

            Call<VoiceControlServerResponse> call = mVoiceControlAPI.deleteSpeakerRequest(aRequestParam);

            call.enqueue(new Callback<VoiceControlServerResponse>() {
                @Override
                public void onResponse(Call<VoiceControlServerResponse> call, Response<VoiceControlServerResponse> response) {
                    CustomAppLog.Log("i", TAG,"remove Player response ");
                    if(response.body()!= null && response.body().getStatus() !=null&&response.body().getTag() !=null){
                        String tag =  response.body().getTag();
                        String status =  response.body().getStatus();

                        Boolean isEligible = false;

                        if(status.equals("success")){
                            isEligible = true;
                        }

                        CustomAppLog.Log("i", TAG,"remove player Response ,Status :"+status+" Tag: "+tag);
                        // Only status success with tag remove counts as a deletion; every other
                        // parsed reply, an unusable body and a transport failure all call
                        // onDeletePlayerFailure.
                        if(isEligible && tag.equals("remove")){
                            mVoiceControlListener.onDeletePlayerSuccess();
                        }else{
                            mVoiceControlListener.onDeletePlayerFailure();
                        }
                    }else{
                        CustomAppLog.Log("i", TAG,"remove player response body is null:"+response.body());
                        mVoiceControlListener.onDeletePlayerFailure();
                    }


                }

                @Override
                public void onFailure(Call<VoiceControlServerResponse> call, Throwable t) {
                    CustomAppLog.Log("i", TAG," remove player Response Failure !");
                    mVoiceControlListener.onDeletePlayerFailure();
                }
            });
        }catch(Exception ex){
            CustomAppLog.Log("i", TAG," Add player Exception : "+ex.getMessage());
        }


    }

    /**
     * This method calls getAllSpeakerRequest web service created in VoiceControlAPI
     * Please check VoiceControlAPI class.
     */
    static void getPlayersRequest(final String username){
        try{
            CustomAppLog.Log("e", TAG,"getPlayersRequest RequestCalled");
            // Only the user name is sent; an accepted reply returns that user's speakers plus the
            // lists used for name and firmware checks.
            RequestParam aRequestParam = new RequestParam("","","",username);


            prepareRetrofit();

            Call<VoiceControlServerResponse> call = mVoiceControlAPI.getAllSpeakerRequest(aRequestParam);

            call.enqueue(new Callback<VoiceControlServerResponse>() {
                @Override
                public void onResponse(Call<VoiceControlServerResponse> call, Response<VoiceControlServerResponse> response) {
                    CustomAppLog.Log("i", TAG,"get Players response ");
                    if(response.body()!= null && response.body().getStatus() !=null&&response.body().getTag() !=null){
                        String tag =  response.body().getTag();
                        String status =  response.body().getStatus();

                        Boolean isEligible = false;

                        if(status.equals("success")){
                            isEligible = true;
                        }

                        CustomAppLog.Log("i", TAG,"get Players Response ,Status :"+status+" Tag: "+tag);
                        // Shared lists are updated only when the reply is accepted and the field
                        // is present, so an omitted list keeps the value from an earlier reply.
                        if(isEligible && tag.equals("getspeakers")){
                            //Init authorizedSpeakerList
                            if(response.body().getListAuthorizedSpeakerName() !=null)
                                initAuthorizedSpeakersList(response.body().getListAuthorizedSpeakerName());
                            //Init ElligibleFirmwareList
                            if(response.body().getVersion() !=null)
                                initElligibleFirmwareList(response.body().getVersion());
                            // The call after this log clears the linked speaker before the loop,
                            // so a user with no selected speaker ends with empty fields and the
                            // selected flag false.
                            CustomAppLog.Log("i", TAG,"get Players List Size :"+response.body().getListSpeakers().size());
                            //Set current linked alexa information
                            initCurrentLinkedSpeaker();
                            // Only the exact string true in an entry's linked field selects it;
                            // for entries A false, B true, C true, the shared speaker is
                            // overwritten by B and then by C, ending as C.
                            for(int i = 0;i  <response.body().getListSpeakers().size(); i++ ){
                                CustomAppLog.Log("e", TAG,"Player Name :"+response.body().getListSpeakers().get(i).getName());
                                CustomAppLog.Log("i", TAG," ----> Is Linked ? :"+response.body().getListSpeakers().get(i).isSelected());
                                // Each entry has its own try, so an entry without a linked value
                                // (isSelected returns null and equals throws) is logged and
                                // skipped while the remaining entries are still checked.
                                try{
                                    if (response.body().getListSpeakers().get(i).isSelected().equals("true")) {
                                        mCurrentLinkedSpeaker.setPlayerName(response.body().getListSpeakers().get(i).getName());
                                        mCurrentLinkedSpeaker.setPlayerMACaddress(response.body().getListSpeakers().get(i).getNum_serie());
                                        mCurrentLinkedSpeaker.setType(response.body().getListSpeakers().get(i).getType());
                                        //TODO : replace by isSelected() on  response.body().getListSpeakers().get(i)
                                        mCurrentLinkedSpeaker.setAlexaSelected(true);
                                    }
                                } catch(Exception ex){
                                    CustomAppLog.Log("e", TAG,"Exception");
                                }
                            }
                            // The listener gets the full server list, unselected entries included,
                            // only after the shared lists and linked speaker have been updated.
                            mVoiceControlListener.onGetSpeakersSuccess(response.body().getListSpeakers());
                        }else{
                            mVoiceControlListener.onGetSpeakersFailure();
                        }
                    }else{
                        CustomAppLog.Log("i", TAG,"get Players Response body is null");
                        mVoiceControlListener.onGetSpeakersFailure();
                    }


                }

                @Override
                public void onFailure(Call<VoiceControlServerResponse> call, Throwable t) {
                    CustomAppLog.Log("i", TAG," get Players Response Failure !");
                    mVoiceControlListener.onGetSpeakersFailure();
                }
            });
        }catch(Exception ex){
            CustomAppLog.Log("i", TAG," get Players Exception : "+ex.getMessage());
        }


    }

    /**
     * Stores the list reference as given, not a copy; a null argument becomes an empty list,
     * though the only caller passes a non-null value.
     */
    private static void initAuthorizedSpeakersList(List<String> aList) {
        if(aList != null){
            mAuthorizedNameList = aList;
        }else{
            mAuthorizedNameList = new ArrayList<String>();
        }
        CustomAppLog.Log("i", TAG,"AuthorizedSpeakersList size: "+mAuthorizedNameList.size());
    }
    /**
     * Follows the same rule as initAuthorizedSpeakersList, storing the given reference or an empty
     * list for null.
     */
    private static void initElligibleFirmwareList(List<String> aList) {
        if(aList != null){
            mElligibleFirmwareWithVoiceControl = aList;
        }else{
            mElligibleFirmwareWithVoiceControl = new ArrayList<String>();
        }
        CustomAppLog.Log("i", TAG,"Elligible Firmware List size: "+mElligibleFirmwareWithVoiceControl.size());
        // The first entry is logged only when present, which avoids get(0) on an empty list.
        if(!mElligibleFirmwareWithVoiceControl.isEmpty())
            CustomAppLog.Log("i", TAG,"Elligible Firmware: "+mElligibleFirmwareWithVoiceControl.get(0));
    }

    /**
     * Prepare retrofit object calling the base url
     */
    private static void prepareRetrofit(){
        //prepare okhttp
        OkHttpClient client = new OkHttpClient.Builder().build();

        //Prepare retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("voicecontrol.url", mBASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // The voicecontrol.url system property, when set, replaces the built-in base URL. Retrofit
        // rejects a base URL not ending in a slash, and the Gson converter maps each reply into
        // VoiceControlServerResponse.
        mVoiceControlAPI = retrofit.create(VoiceControlAPI.class);
    }

    /**
     * Resets the existing object through its setters instead of creating a new one, so references
     * already handed out by getCurrentLinkedSpeaker remain the same object; a new object is made
     * only when the field is null.
     */
    private static void initCurrentLinkedSpeaker() {
        if(mCurrentLinkedSpeaker == null)
            mCurrentLinkedSpeaker =  new RegisteredPlayer("","","","");
        else{
            mCurrentLinkedSpeaker.setPlayerName("");
            mCurrentLinkedSpeaker.setType("");
            mCurrentLinkedSpeaker.setPlayerMACaddress("");
            mCurrentLinkedSpeaker.setAlexaSelected(false);
        }
    }

    /**
     *This method check if the device is eligible to interact with voiceControl
     * @param aDevice
     * @return true if eligible .
     */
    static boolean isSpeakerElligibleForVoiceControl(Device aDevice){
        // Matching is by substring of the device's firmware string, so an entry 2.1 accepts
        // firmware 2.1.4 and also 12.1.0. With no list loaded yet, or an empty list, the answer is
        // false.
        if(mElligibleFirmwareWithVoiceControl != null){
            for (int i = 0;i < mElligibleFirmwareWithVoiceControl.size();i++){
                if(aDevice.getFirmwareVersion().contains(mElligibleFirmwareWithVoiceControl.get(i))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This method calls isUserLinkedToAlexa web service created in VoiceControlAPI
     * @param username
     * Please check VoiceControlAPI class.
     */
    public static void isUserLinkedToAlexa(final String username) {
        try{
            CustomAppLog.Log("e", TAG,"isUserLinkedToAlexa RequestCalled");
            RequestParam aRequestParam = new RequestParam("","","",username);


            prepareRetrofit();

            Call<VoiceControlServerResponse> call = mVoiceControlAPI.isUserAccountLinkedToAlexa(aRequestParam);

            call.enqueue(new Callback<VoiceControlServerResponse>() {
                @Override
                public void onResponse(Call<VoiceControlServerResponse> call, Response<VoiceControlServerResponse> response) {
                    CustomAppLog.Log("i", TAG,"isUserLinkedToAlexa response ");
                    if(response.body()!= null && response.body().getStatus() !=null&&response.body().getTag() !=null){
                        String tag =  response.body().getTag();
                        String status =  response.body().getStatus();
                        String isUserlinked =  response.body().isLinked();

                        Boolean isEligible = false;
                        Boolean userLinkedToAlexa = false;
                        if(status.equals("success")){
                            isEligible = true;
                        }
                        // Comparing with the literal first keeps a missing linked field from
                        // throwing; an absent value or anything other than true means not linked.
                        if("true".equals(isUserlinked)){
                            userLinkedToAlexa = true;
                        }
                        CustomAppLog.Log("i", TAG,"is userlinked to alexa  Response ,Status :"+status+" Tag: "+tag);
                        // A server that answers not linked, or answers with another status or tag,
                        // triggers onUserlinkedToAlexaFailure.
                        if(isEligible && userLinkedToAlexa && tag.equals("isuserlinkedtoalexa")){
                            mVoiceControlListener.onUserlinkedToAlexaSuccess();
                        }else{
                            mVoiceControlListener.onUserlinkedToAlexaFailure();
                        }
                    }else{
                        CustomAppLog.Log("i", TAG,"is userlinked to alexa  response body is null:"+response.body());
                        mVoiceControlListener.onUserlinkedToAlexaFailure();
                    }


                }

                @Override
                public void onFailure(Call<VoiceControlServerResponse> call, Throwable t) {
                    CustomAppLog.Log("i", TAG," is userlinked to alexa  Response Failure !");
                    // Unlike the other requests, a transport failure here goes to
                    // onConnectionFailed, letting the listener tell an unreachable server from a
                    // negative answer.
                    mVoiceControlListener.onConnectionFailed();
                }
            });
        }catch(Exception ex){
            CustomAppLog.Log("i", TAG,"is User linked To Alexa  Exception : "+ex.getMessage());
        }
    }

    /**
     * This method return the list of authorized names for alexa player name
     * @return
     */
    static List<String> getAuthorizedNameList() {
        // Returns the shared list itself, or null before an accepted getspeakers reply has carried
        // the field.
        return mAuthorizedNameList;
    }



}
