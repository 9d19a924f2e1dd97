// Stand-in for AllJoyn's MessageContext: the session of the signal being delivered.
package org.alljoyn.bus;

public class MessageContext {
    public int sessionId;
}
