/*
 * Turns one JSON reply object into an AirableReply by checking a fixed set of keys one after
 * another and copying each present, non-null value into the reply through its setter. Plain values
 * are read directly from the JSON primitives. Nested objects and arrays of objects are handed back
 * to the Gson deserialization context, so whatever adapter Gson has for AirableTrack,
 * AirableButton and the other types decides how they are built. Every value is also stored in an
 * instance field of the deserializer, so those fields hold the last reply's values between calls.
 * AirableSkip, AirableStream and AirableTrack are model classes this code produces for the "skip",
 * "streams" and "track" keys.
 */
package com.jalravan.airableServices.airableModels;

import com.jalravan.util.CustomAppLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AirableReplyDeserializer  implements Serializable,JsonDeserializer<AirableReply>{
	/**
	 * Log tags: TAG2 is used only for the "skip" messages, so those can be filtered apart from the
	 * rest.
	 */
	private static String TAG = "AirableReplyDeserializer" ;
	private static String TAG2 = "AirableReplyDeserializer_skip" ;

	/**
	 * These fields are written during deserialize and never read back to build the reply. A key
	 * missing from a later reply leaves the earlier value here, but the new reply only receives
	 * setters for keys it actually contains.
	 */
	private int mAvailable ; 
	private String mStatus ;
	private String mURL ;
	private AirableAlbum mAlbum ;
	private AirableArtist mArtist ;
	private String mMessage = null ;
	private String mType = null ;
	private String mDescription ;
	private String mIso ;
	private String mAbbreviation ;
	private AirableLanguage mLanguage ;
	private AirableFeed mFeed ;
	private AirableContent mContent = null ;
	private List<AirableButton> mButtons ;
	private List<AirableImage> mImages ; 
	private List<AirableStream> mStreams ;
	private AirableEvents mEvents = null ;
	private AirableTrack mTrack ;
	private AirableCodec mCodec = null ;
	private float mDuration ;
	private List<AirableOnair> mOnair ;
	private String mSlogan ; 
	private List<AirableAction> mActions ;
	private List<AirableField> mFields ;
	private List<AirableGenre> mGenre ;
	private int mRelease ;
	private AirableSkip mSkip ; 
	private List<Float> mGeo ;
	private AirablePlace mValue ; 
	private AirablePlace mPlace ;
	private Boolean mRequired;
	private String mTitle ;
	private int mTracks ;
	

	public AirableReplyDeserializer() {
		super();
	}

	@Override
	public AirableReply deserialize(JsonElement pJson, Type pType,JsonDeserializationContext pJsonDeserializationContext) throws JsonParseException {
		CustomAppLog.Log("i",TAG, "AirableReply deserialize Called !!! ");
        // getAsJsonObject throws IllegalStateException when the top-level element is an array or a
        // primitive, so callers must pass a JSON object.
        JsonObject jsonObject = pJson.getAsJsonObject();
        AirableReply theReply = new AirableReply();
        
        // has() alone is not enough, because "title": null is present but isJsonNull. getAsString
        // on it would throw, so both checks guard every key below.
        if (jsonObject.has("title") && !jsonObject.get("title").isJsonNull())
        {
        	// getAsString also accepts numbers and booleans, so "title": 5 gives "5". An object or
        	// array here throws.
        	mTitle = jsonObject.get("title").getAsString() ;
        	theReply.setTitle(mTitle);
        }
        if (jsonObject.has("available") && !jsonObject.get("available").isJsonNull())
        {
        	// getAsInt parses string primitives as well, so "available": "1" gives 1. A
        	// non-numeric string throws NumberFormatException, which is not caught.
        	mAvailable = jsonObject.get("available").getAsInt();
        	theReply.setAvailable(mAvailable);
        }
        if (jsonObject.has("status") && !jsonObject.get("status").isJsonNull())
        {
        	mStatus = jsonObject.get("status").getAsString();
        	theReply.setStatus(mStatus);
        }
        if (jsonObject.has("url") && !jsonObject.get("url").isJsonNull())
        {
        	mURL = jsonObject.get("url").getAsString();
        	theReply.setUrl(mURL);
        }
        if (jsonObject.has("description") && !jsonObject.get("description").isJsonNull())
        {
        	mDescription = jsonObject.get("description").getAsString() ;
        	theReply.setDescription(mDescription);
        }
        if (jsonObject.has("type") && !jsonObject.get("type").isJsonNull())
        {
        	mType = jsonObject.get("type").getAsString();
        	theReply.setType(mType);
        }
        if (jsonObject.has("slogan") && !jsonObject.get("slogan").isJsonNull())
        {
        	mSlogan = jsonObject.get("slogan").getAsString() ;
        	theReply.setSlogan(mSlogan);
        }
        if (jsonObject.has("abbreviation") && !jsonObject.get("abbreviation").isJsonNull())
        {
        	mAbbreviation  = jsonObject.get("abbreviation").getAsString() ;
        	theReply.setAbbreviation(mAbbreviation);
        }
        if (jsonObject.has("iso") && !jsonObject.get("iso").isJsonNull())
        {
        	mIso  = jsonObject.get("iso").getAsString() ; 
        	theReply.setIso(mIso);
        }
        if (jsonObject.has("tracks") && !jsonObject.get("tracks").isJsonNull())
        {
        	mTracks  = jsonObject.get("tracks").getAsInt() ; 
        	theReply.setTracks(mTracks);
        }
        if (jsonObject.has("release") && !jsonObject.get("release").isJsonNull())
        {
        	mRelease  = jsonObject.get("release").getAsInt() ; 
        	theReply.setRelease(mRelease);
        }
        if (jsonObject.has("message") && !jsonObject.get("message").isJsonNull())
        {
        	mMessage  = jsonObject.get("message").getAsString() ;  
        	theReply.setMessage(mMessage);
        }
        if (jsonObject.has("duration") && !jsonObject.get("duration").isJsonNull())
        {
        	// This try is the only guard on a scalar key. getAsFloat takes 215 or "215.5" and
        	// gives 215.0f or 215.5f. A non-numeric value is caught, logged, and leaves the
        	// reply's duration unset.
        	try
        	{
        		CustomAppLog.Log("i",TAG, "Duration deserialisation ");
        		JsonElement theDuration = jsonObject.get("duration") ;
        		CustomAppLog.Log("i",TAG, "Duration deserialisation ");
        		mDuration =	theDuration.getAsFloat();
        	theReply.setDuration(mDuration);
        	}
        	catch(Exception ex)
        	{
        		CustomAppLog.Log("i",TAG, "Exception duration "+ex.getClass().toString());
        	}
        }
        if (jsonObject.has("required") && !jsonObject.get("required").isJsonNull())
        {
        	// getAsBoolean on a non-boolean primitive parses its text, so "true" gives true, but 1
        	// or "yes" give false. The value is boxed into the Boolean field.
        	mRequired = jsonObject.get("required").getAsBoolean() ;  
        	theReply.setRequired(mRequired);
        }
        if (jsonObject.has("value") && !jsonObject.get("value").isJsonNull())
        {
        	JsonObject value = jsonObject.get("value").getAsJsonObject();
        	CustomAppLog.Log("i",TAG, "json value ");
        	// "value" and "place" are both decoded as AirablePlace and stored in separate slots of
        	// the reply.
        	mValue = pJsonDeserializationContext.deserialize(value, AirablePlace.class) ;
        	theReply.setValue(mValue);
        }  	
        if (jsonObject.has("place") && !jsonObject.get("place").isJsonNull())
        {
        	JsonObject place = jsonObject.get("place").getAsJsonObject();
        	CustomAppLog.Log("i",TAG, "json place ");
        	mPlace = pJsonDeserializationContext.deserialize(place, AirablePlace.class) ;
        	theReply.setPlace(mPlace);
        }  	
        if (jsonObject.has("track") && !jsonObject.get("track").isJsonNull())
        {
        	  // Each object-valued key must hold a JSON object; getAsJsonObject throws on an array
        	  // or primitive, and that is not caught.
        	  JsonObject track = jsonObject.get("track").getAsJsonObject();
              CustomAppLog.Log("i",TAG, "json track ");
              mTrack = pJsonDeserializationContext.deserialize(track, AirableTrack.class) ;
              // The logging dereferences the decoded track, and the artist, skip, album, language,
              // feed, field and button cases below do the same, so these logging lines need a
              // non-null result from the context.
              CustomAppLog.Log("i",TAG, "theButton title :"+mTrack.getTitle());
              theReply.setTrack(mTrack);
        }
        if (jsonObject.has("artist") && !jsonObject.get("artist").isJsonNull())
        {
        	  JsonObject artist = jsonObject.get("artist").getAsJsonObject();
              CustomAppLog.Log("i",TAG, "json artist ");
              mArtist = pJsonDeserializationContext.deserialize(artist, AirableArtist.class) ;
              CustomAppLog.Log("i",TAG, "artist title :"+mArtist.getTitle());
              theReply.setArtist(mArtist);
        }
        if (jsonObject.has("skip") && !jsonObject.get("skip").isJsonNull())
        {
        	  JsonObject skip = jsonObject.get("skip").getAsJsonObject();
              CustomAppLog.Log("i",TAG2, "json skip ");
              mSkip = pJsonDeserializationContext.deserialize(skip, AirableSkip.class) ;
              CustomAppLog.Log("i",TAG2, "Skip Available :"+mSkip.getAvailable());
              theReply.setSkip(mSkip);
        }
        if (jsonObject.has("album") && !jsonObject.get("album").isJsonNull())
        {
        	  JsonObject album = jsonObject.get("album").getAsJsonObject();
              CustomAppLog.Log("i",TAG, "json album ");
              mAlbum = pJsonDeserializationContext.deserialize(album, AirableAlbum.class) ;
              CustomAppLog.Log("i",TAG, "album title :"+mAlbum.getTitle());
              theReply.setAlbum(mAlbum);  
        }
        if (jsonObject.has("language") && !jsonObject.get("language").isJsonNull())
        {
        	  JsonObject language = jsonObject.get("language").getAsJsonObject();
              CustomAppLog.Log("i",TAG, "json language ");
              mLanguage = pJsonDeserializationContext.deserialize(language, AirableLanguage.class) ;
              CustomAppLog.Log("i",TAG, "language title :"+mLanguage.getTitle());
              theReply.setLanguage(mLanguage);
        } 
        if (jsonObject.has("feed") && !jsonObject.get("feed").isJsonNull())
        {
        	  JsonObject feed = jsonObject.get("feed").getAsJsonObject();
              CustomAppLog.Log("i",TAG, "json feed ");
              mFeed = pJsonDeserializationContext.deserialize(feed, AirableFeed.class) ;
              CustomAppLog.Log("i",TAG, "feed title :"+mFeed.getTitle());
              theReply.setFeed(mFeed);
        }
        
        // The try covers only the nested deserialize. After a failure the reply's content is set
        // to null.
        if (jsonObject.has("content") && !jsonObject.get("content").isJsonNull())
        {
        	 try {
        	   	CustomAppLog.Log("i",TAG, "Content deserialization ");
        		// getAsJsonObject("content") casts without checking, so a non-object "content"
        		// throws ClassCastException. That lands in the catch below, the same as a failure
        		// inside the nested deserialize.
        		mContent= pJsonDeserializationContext.deserialize(jsonObject.getAsJsonObject("content"), AirableContent.class); 
        	}
        	catch(Exception ex)
        	{
        		CustomAppLog.Log("i",TAG, "Exception Content"+ex.getClass().toString());
        		mContent = null ;
        	}
        	theReply.setContent(mContent);
        } 
        if (jsonObject.has("id") && !jsonObject.get("id").isJsonNull())
        {
        	// "id" must be an array. Each element is converted with getAsString, so ["a", 7]
        	// becomes the list "a", "7". A nested array or object element throws.
        	JsonArray theJsonIdArray = jsonObject.get("id").getAsJsonArray();
          	 CustomAppLog.Log("i",TAG, "jsonIdArray :"+theJsonIdArray.toString());
           	  List<String> theIdArray = new ArrayList<String>() ; 
        	  for (int i = 0; i < theJsonIdArray.size(); i++) {
        		  JsonElement theJsonIdElement = theJsonIdArray.get(i);
        		  CustomAppLog.Log("i",TAG, "JsonElement :"+theJsonIdElement);
        		  CustomAppLog.Log("i",TAG, "theJsonIdElement.getAsString()"+theJsonIdElement.getAsString());
        		  theIdArray.add(theJsonIdElement.getAsString()) ;
        	  } 
        	  theReply.setId(theIdArray);
        }
        if (jsonObject.has("fields") && !jsonObject.get("fields").isJsonNull())
        {
        	  JsonArray theJsonFieldsArray = jsonObject.get("fields").getAsJsonArray();
        	  CustomAppLog.Log("i",TAG, "json fields Array size :"+theJsonFieldsArray.size());
        	  // A fresh list is built for each reply, so lists from earlier calls are not appended
        	  // to. An empty JSON array still produces an empty list on the reply rather than
        	  // leaving it unset. The same applies to genre, buttons, images, streams, onair,
        	  // actions and geo.
        	  mFields = new ArrayList<AirableField>() ;
        	  for (int i = 0; i < theJsonFieldsArray.size(); i++) {
        		  JsonElement jsonField = theJsonFieldsArray.get(i);
        		  AirableField field = pJsonDeserializationContext.deserialize(jsonField, AirableField.class); 
        		  CustomAppLog.Log("i",TAG, "theButton title :"+field.getTitle());
        		  mFields.add(field) ;
        	  } 
        	  theReply.setFields(mFields);
        }
        if (jsonObject.has("genre") && !jsonObject.get("genre").isJsonNull())
        {
        	  JsonArray theJsonGenreArray = jsonObject.get("genre").getAsJsonArray();
        	  CustomAppLog.Log("i",TAG, "json genre Array size :"+theJsonGenreArray.size());
        	  mGenre = new ArrayList<AirableGenre>() ;
        	  for (int i = 0; i < theJsonGenreArray.size(); i++) {
        		  JsonElement jsonGenre = theJsonGenreArray.get(i);
        		  AirableGenre theGenre = pJsonDeserializationContext.deserialize(jsonGenre, AirableGenre.class); 
        		  
        		  mGenre.add(theGenre) ;
        	  } 
        	  theReply.setGenre(mGenre);
        }
        
        if (jsonObject.has("buttons") && !jsonObject.get("buttons").isJsonNull())
        {
        	  JsonArray theButtons = jsonObject.get("buttons").getAsJsonArray();
        	  CustomAppLog.Log("i",TAG, "json Button Array :"+theButtons.toString());
        	  mButtons = new ArrayList<AirableButton>() ;
        	  for (int i = 0; i < theButtons.size(); i++) {
        		  JsonElement button = theButtons.get(i);
        		  AirableButton theButton = pJsonDeserializationContext.deserialize(button, AirableButton.class); 
        		  CustomAppLog.Log("i",TAG, "theButton title :"+theButton.getTitle());
        		  mButtons.add(theButton) ;
        	  } 
        	  theReply.setButtons(mButtons);
        }
        if (jsonObject.has("images") && !jsonObject.get("images").isJsonNull())
        {
        	// The try wraps the whole loop. If the third image fails, the first two stay in
        	// mImages, but setImages is never reached, so the reply gets no images at all.
        	try {
	        	  JsonArray images = jsonObject.get("images").getAsJsonArray();
	        	  CustomAppLog.Log("i",TAG, "json images Array :"+images.size());
	        	  mImages = new ArrayList<AirableImage>() ;
	        	  for (int i = 0; i < images.size(); i++) {
	        		  JsonElement img = images.get(i);
	        		  AirableImage theImg = pJsonDeserializationContext.deserialize(img, AirableImage.class); 
	        		  mImages.add(theImg) ;
	        	  } 
	        	theReply.setImages(mImages);
           	}
        	catch(Exception ex)
        	{
        		CustomAppLog.Log("i",TAG, "Exception images "+ex.getClass().toString());
        	}
        }
        if (jsonObject.has("streams") && !jsonObject.get("streams").isJsonNull())
        {
        	  // Unlike images, a failure in any stream element is not caught and aborts the whole
        	  // deserialize.
        	  JsonArray streams = jsonObject.get("streams").getAsJsonArray();
        	  CustomAppLog.Log("i",TAG, "json streams Array :"+streams.size());

        	  mStreams = new ArrayList<AirableStream>() ;
        	  for (int i = 0; i < streams.size(); i++) {
        		  JsonElement stream = streams.get(i);
        		  AirableStream theStream = pJsonDeserializationContext.deserialize(stream, AirableStream.class); 
        		  mStreams.add(theStream) ;
        	  } 
        	  theReply.setStreams(mStreams);
        }
        if (jsonObject.has("events") && !jsonObject.get("events").isJsonNull())
        {
        	// A failure while decoding events or codec is logged, and the reply simply keeps no
        	// events or codec. These cases skip the setter, whereas the content case sets null.
        	try {
	       	  CustomAppLog.Log("i",TAG, "Events deserialization ");
  
	       	mEvents= pJsonDeserializationContext.deserialize(jsonObject.getAsJsonObject("events"), AirableEvents.class); 
	       	theReply.setEvents(mEvents);
        	}
        	catch(Exception ex)
        	{
        		CustomAppLog.Log("i",TAG, "Exception Events "+ex.getClass().toString());
        	}
        	 
        } 
        if (jsonObject.has("codec") && !jsonObject.get("codec").isJsonNull())
        {
        	try {
	        	  CustomAppLog.Log("i",TAG, "Codec deserialization ");
 
	        	 mCodec= pJsonDeserializationContext.deserialize(jsonObject.getAsJsonObject("codec"), AirableCodec.class); 
	        	 theReply.setCodec(mCodec);
        	}
        	catch(Exception ex)
        	{
        		CustomAppLog.Log("i",TAG, "Exception Codec "+ex.getClass().toString());
        	}
         
        }
        if (jsonObject.has("onair") && !jsonObject.get("onair").isJsonNull())
        {
        	  JsonArray onair = jsonObject.get("onair").getAsJsonArray();
        	  CustomAppLog.Log("i",TAG, "json onair Array :"+onair.size());
        	  mOnair = new ArrayList<AirableOnair>() ;

        	  for (int i = 0; i < onair.size(); i++) {
        		  JsonElement onAir = onair.get(i);
        		  AirableOnair theOnAir = pJsonDeserializationContext.deserialize(onAir, AirableOnair.class); 

        		  mOnair.add(theOnAir) ;
        	  } 
        	  theReply.setOnair(mOnair);
        }
        if (jsonObject.has("actions") && !jsonObject.get("actions").isJsonNull())
        {
        	  JsonArray actions = jsonObject.get("actions").getAsJsonArray();
        	  CustomAppLog.Log("i",TAG, "json actions Array :"+actions.size());
        	  mActions = new ArrayList<AirableAction>() ;

        	  for (int i = 0; i < actions.size(); i++) {
        		  JsonElement action = actions.get(i);
        		  AirableAction theAction = pJsonDeserializationContext.deserialize(action, AirableAction.class); 
        		  mActions.add(theAction) ;
        	  } 
        	  theReply.setActions(mActions);
        }
        if (jsonObject.has("geo") && !jsonObject.get("geo").isJsonNull())
        {
        	  // The loop variable name is reused from the id case, but this builds floats: [52.52,
        	  // "13.40"] gives 52.52f and 13.4f. The logging calls getAsString on each element, so
        	  // an object element throws before getAsFloat is reached.
        	  JsonArray theJsonIdArray = jsonObject.get("geo").getAsJsonArray();
          	 CustomAppLog.Log("i",TAG, "jsonGeoArray :"+theJsonIdArray.size());
           	  mGeo = new ArrayList<Float>() ; 
        	  for (int i = 0; i < theJsonIdArray.size(); i++) {
        		  JsonElement theJsonGeoElement = theJsonIdArray.get(i);
        		  CustomAppLog.Log("i",TAG, "JsonElement :"+theJsonGeoElement);
        		  CustomAppLog.Log("i",TAG, "theJsonIdElement.getAsString()"+theJsonGeoElement.getAsString());
        		  mGeo.add(theJsonGeoElement.getAsFloat()) ;
        	  } 
        	  theReply.setGeo(mGeo);
        }
        
		// The reply holds only setter values from this call. It holds no reference to the JSON
		// tree, but it does share its list and child instances with this deserializer's fields.
		return theReply;
	}

}
