// Stand-in for AllJoyn's BusException: a failed bus call; the message holds the error name.
package org.alljoyn.bus;

public class BusException extends Exception {

    public BusException(String aMessage) {
        super(aMessage);
    }
}
