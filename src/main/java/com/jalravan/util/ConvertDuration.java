/*
 * Formats a millisecond count as "MM:SS" below one hour and as "H:MM:SS" from one hour up.
 */
package com.jalravan.util;

import java.util.Locale;

public class ConvertDuration {

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     */
    public String formatTimeFromMilliseconds(int milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";
        String hoursString = "";
        // Converting total duration into time
        int hours = ( milliseconds / (1000*60*60));
        int minutes = (milliseconds / (1000 * 60)) % 60;
        int seconds = ((milliseconds) / 1000) % 60;
        // Add hours if there
        if(hours == 0)
        {
            hoursString = "";
            // A zero minute count yields "00", the same text "%02d" would give, so 65000 ms
            // becomes "01:05".
            if (minutes == 0)
            {
                minutesString ="00";
            }
            else
            {
                minutesString = String.format(Locale.UK, "%02d", minutes);
            }
            secondsString = String.format(Locale.UK, "%02d", seconds);

        }
        else
        {
            // Hours get no padding and no cap, e.g. 90000000 ms gives "25:00:00"; the fixed UK
            // locale keeps the digits the same whatever the device locale.
            hoursString = String.format(Locale.UK, "%d", hours);
            minutesString = String.format(Locale.UK, "%02d", minutes);
            secondsString = String.format(Locale.UK, "%02d", seconds);
        }
        if(hours == 0)
        {
            finalTimerString = minutesString + ":" + secondsString;
        }
        else
        {
            finalTimerString = hoursString + ":" + minutesString + ":" + secondsString;
        }
        return finalTimerString;
    }

}
