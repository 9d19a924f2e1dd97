// Stand-in for AllJoyn's BusObject: marks an object registered on the bus.
package org.alljoyn.bus;

public interface BusObject {
}
