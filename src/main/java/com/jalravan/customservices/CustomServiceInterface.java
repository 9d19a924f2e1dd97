/*
 * AllJoyn proxy interface for reading and setting a device's audio channel as a string, plus a
 * signal that fires when the channel changes.
 */
package com.jalravan.customservices;

import org.alljoyn.bus.BusException;
import org.alljoyn.bus.annotation.BusInterface;
import org.alljoyn.bus.annotation.BusMethod;
import org.alljoyn.bus.annotation.BusSignal;

@BusInterface(name = "com.avempace.mcu.sample")
public interface CustomServiceInterface {

    //getAudioChannel
    @BusMethod
    String GetAudioChannel() throws BusException;

    //setAudioChannel

    @BusMethod
    void SetAudioChannel(String channel) throws BusException;

    //audioChannelChanged
    @BusSignal
    void AudioChannelChanged(String channel) throws BusException;


}
