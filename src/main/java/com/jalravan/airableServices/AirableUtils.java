package com.jalravan.airableServices;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jalravan.airableServices.airableModels.AirableImage;
import com.jalravan.airableServices.airableModels.AirableStream;
import com.jalravan.util.ConvertDuration;
import com.jalravan.util.CustomAppLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for Airable replies: choice of an image by size and of the best stream, durations and
 * release dates for display, and the artwork size of the player.
 */
public final class AirableUtils {

    public static final String TAG = "AirableUtils";

    /**
     * Shorter side of the screen in pixels, the width of the player's artwork; 0 (no limit) until
     * determineScreenSize has run.
     */
    private static int mPlayerImageSize = 0;

    private AirableUtils() {
    }

    /**
     * A duration in seconds as MM:SS, or H:MM:SS from one hour on.
     */
    public static String convertDurationToHHMMSS(float aDurationInSeconds) {
        return new ConvertDuration().formatTimeFromMilliseconds((int) (aDurationInSeconds * 1000));
    }

    /**
     * A release time in seconds since the epoch as a date in the device's language.
     */
    public static String convertReleaseDateToHumanReadable(int aRelease) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(new Date(aRelease * 1000L));
    }

    public static void determineScreenSize(Context aContext) {
        DisplayMetrics theMetrics = aContext.getResources().getDisplayMetrics();
        mPlayerImageSize = Math.min(theMetrics.widthPixels, theMetrics.heightPixels);
        CustomAppLog.Log("i", TAG, "determineScreenSize player image size: " + mPlayerImageSize);
    }

    public static int getPlayerImageSize() {
        return mPlayerImageSize;
    }

    /**
     * The stream whose title comes first in AirableOrderedStreamQuality; titles not in that list
     * come after all listed ones, in their order. A Qobuz stream in Hi-Res is passed over when the
     * user chose the medium Qobuz quality, unless no other stream is left. Null for no streams.
     */
    public static AirableStream getTheBestStreamQuality(List<AirableStream> aStreams, String aCallerTag) {
        if (aStreams == null || aStreams.isEmpty()) {
            CustomAppLog.Log("i", TAG, aCallerTag + " getTheBestStreamQuality: no stream");
            return null;
        }
        boolean isQobuzMedium = UserInformation.QOBUZ_MEDIUM_QUALITY_STREAM.equals(UserInformation.getQobuzQualityStream());
        AirableStream theBestStream = null;
        int theBestRank = Integer.MAX_VALUE;
        for (AirableStream theStream : aStreams) {
            if (isQobuzMedium && theStream.getId() != null && !theStream.getId().isEmpty()
                    && theStream.getId().get(0).equals("qobuz")
                    && theStream.getTitle() != null && theStream.getTitle().contains("Hi-Res")) {
                continue;
            }
            int theRank = AirableOrderedStreamQuality.mStreamQualityList.indexOf(theStream.getTitle());
            if (theRank < 0) {
                theRank = AirableOrderedStreamQuality.mStreamQualityList.size();
            }
            if (theRank < theBestRank) {
                theBestRank = theRank;
                theBestStream = theStream;
            }
        }
        if (theBestStream == null) {
            theBestStream = aStreams.get(0);
        }
        CustomAppLog.Log("i", TAG, aCallerTag + " getTheBestStreamQuality: " + theBestStream.getTitle());
        return theBestStream;
    }

    /**
     * URL of the largest image whose sides are at most aLimit pixels (0: no limit); the smallest
     * image when none fits. Null for no images.
     */
    public static String getTheHighestSizeImageURLwithLimit(List<AirableImage> anImages, int aLimit) {
        if (anImages == null || anImages.isEmpty()) {
            return null;
        }
        AirableImage theBestImage = null;
        for (AirableImage theImage : anImages) {
            if (aLimit == 0 || getSize(theImage) <= aLimit) {
                if (theBestImage == null || getSize(theImage) > getSize(theBestImage)) {
                    theBestImage = theImage;
                }
            }
        }
        return (theBestImage != null) ? theBestImage.getUrl() : getTheLowestSizeImageURL(anImages);
    }

    /**
     * URL of the smallest image. Null for no images.
     */
    public static String getTheLowestSizeImageURL(List<AirableImage> anImages) {
        if (anImages == null || anImages.isEmpty()) {
            return null;
        }
        AirableImage theLowestImage = anImages.get(0);
        for (AirableImage theImage : anImages) {
            if (getSize(theImage) < getSize(theLowestImage)) {
                theLowestImage = theImage;
            }
        }
        return theLowestImage.getUrl();
    }

    /**
     * The same entries in reverse order.
     */
    public static LinkedHashMap<String, String> reverseMap(LinkedHashMap<String, String> aMap) {
        List<Map.Entry<String, String>> theEntries = new ArrayList<Map.Entry<String, String>>(aMap.entrySet());
        Collections.reverse(theEntries);
        LinkedHashMap<String, String> theReversedMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> theEntry : theEntries) {
            theReversedMap.put(theEntry.getKey(), theEntry.getValue());
        }
        return theReversedMap;
    }

    private static int getSize(AirableImage anImage) {
        return Math.max(anImage.getWidth(), anImage.getHeight());
    }
}
