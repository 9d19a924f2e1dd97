// Stand-in for AllJoyn's SessionOpts: the options of a session to join.
package org.alljoyn.bus;

public class SessionOpts {
    public short transports;

    public SessionOpts() {
    }
}
