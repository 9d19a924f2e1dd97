/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** The answer of the app when a speaker with a password asks for it. */
public class UserPassword {
    String mPassword;
    boolean mUserCancelAuth;

    public void setPassword(String aPassword) {
        mPassword = aPassword;
    }

    public void setUserCancelAuth(boolean isCancelled) {
        mUserCancelAuth = isCancelled;
    }
}
