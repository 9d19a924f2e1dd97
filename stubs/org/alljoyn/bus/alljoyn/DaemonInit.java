// Stand-in for AllJoyn's DaemonInit: the simulated bus of the stand-in BusAttachment needs no
// daemon, so there is nothing to prepare.
package org.alljoyn.bus.alljoyn;

import android.content.Context;

public class DaemonInit {

    public static boolean PrepareDaemon(Context aContext) {
        return aContext != null;
    }
}
