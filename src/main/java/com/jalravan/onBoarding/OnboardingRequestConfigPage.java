/*
 * Sends one HTTP GET for a configuration page on a background thread that starts as soon as the
 * object is constructed. It only logs the response code and body, and nothing is returned to the
 * caller. The URL comes from the allplay.configpage system property, with a built-in default when
 * the property is not set.
 */
package com.jalravan.onBoarding;

import android.app.Activity;

import com.jalravan.util.CustomAppLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class OnboardingRequestConfigPage {
    public static final String TAG1 = "OnboardingRequest_ConfigPage";
    private final Activity mActivity;
    /**
     * The property is read once, when the class loads, so setting it afterwards has no effect on
     * this class.
     */
    private static final String mConfigUrl = System.getProperty("allplay.configpage", "http://172.19.42.1/cgi-bin/luci");

    public OnboardingRequestConfigPage(Activity activity) {
        mActivity = activity;
        // Constructing the object is enough to send the request; there is no separate start call
        // and no completion signal.
        getConfigPageRequest();
    }

    private void getConfigPageRequest() {

        // The request runs off the caller's thread, because Android throws
        // NetworkOnMainThreadException for network I/O on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(mConfigUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();

                    con.setRequestMethod("GET");

                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                    con.setRequestProperty("Accept-Charset", "ISO-8859-1");

                    // getResponseCode sends the request and blocks until the status line arrives.
                    int responseCode = con.getResponseCode();
                    CustomAppLog.Log("i", TAG1, "Sending 'GET' request to URL : " + mConfigUrl);
                    CustomAppLog.Log("i", TAG1, "Response Code : " + responseCode);

                    // For status 400 and above, getInputStream throws IOException, which the outer
                    // catch only logs, so error bodies are never read.
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer();

                    try {
                        // readLine drops the line terminators, so the logged body has its lines
                        // run together.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        // Closing in finally releases the stream and the connection even if
                        // reading fails partway through.
                        in.close();
                        con.disconnect();
                    }


                    CustomAppLog.Log("i", TAG1, "result:::" + response.toString());

                } catch (Exception e) {
                    // Any failure, such as a malformed URL or no network, ends the thread after
                    // this log line, and the caller is not told.
                    CustomAppLog.Log("e", TAG1, "ERROR:" + e.toString());
                }
            }
        });
        thread.start();
    }
}
