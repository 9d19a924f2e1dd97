// Stand-in for AllJoyn's SessionListener: told by the stand-in BusAttachment when a joined session
// is lost (its simulated speaker was removed).
package org.alljoyn.bus;

public class SessionListener {

    public void sessionLost(int sessionId, int reason) {
    }

    public void sessionMemberAdded(int sessionId, String uniqueName) {
    }

    public void sessionMemberRemoved(int sessionId, String uniqueName) {
    }
}
