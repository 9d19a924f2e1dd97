// Stand-in for the Crashlytics crash-reporting kit: a no-op, nothing is collected or sent.
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }
}
