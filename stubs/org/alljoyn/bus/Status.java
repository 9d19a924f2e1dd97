// Stand-in for AllJoyn's Status: the results the stand-in BusAttachment gives.
package org.alljoyn.bus;

public enum Status {
    OK,
    BUS_NOT_CONNECTED,
    BUS_NO_SESSION,
    JOIN_SESSION_FAILED
}
