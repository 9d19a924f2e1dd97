// Stand-in for AllJoyn's BusListener: told by the stand-in BusAttachment when a simulated
// speaker's advertised name is found or lost.
package org.alljoyn.bus;

public class BusListener {

    public void foundAdvertisedName(String name, short transport, String namePrefix) {
    }

    public void lostAdvertisedName(String name, short transport, String namePrefix) {
    }
}
