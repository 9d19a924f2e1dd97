/*
 * AllJoyn proxy interface for a device's boot configuration: read it as one string, set the
 * deep-standby and auto-boot modes as unsigned integers, and receive a signal when either mode
 * changes.
 */
package com.jalravan.customservices;

import org.alljoyn.bus.BusException;
import org.alljoyn.bus.annotation.BusInterface;
import org.alljoyn.bus.annotation.BusMethod;
import org.alljoyn.bus.annotation.BusSignal;

@BusInterface(name = "com.avempace.boot.config")
public interface AutoBootDeepStandByServiceInterface {

    @BusMethod
    public String GetBootConfigInfo() throws BusException;


    //DeepStandBy
    @BusMethod (name = "SetDeepstandbyMode" , signature = "u")
    void SetDeepstandbyMode(int mode) throws BusException;

    /**
     * The "u" signature carries one unsigned 32-bit value, which reaches Java as an int.
     */
    @BusSignal(signature = "u")
    void DeepstandbyModeChanged( int modeEnabled) throws BusException;



    //AutoBoot
    @BusMethod (name = "SetAutoBootMode" , signature = "u")
    void SetAutoBootMode(int mode) throws BusException;

    @BusSignal(signature = "u")
    void AutoBootModeChanged( int modeEnabled) throws BusException;



}
