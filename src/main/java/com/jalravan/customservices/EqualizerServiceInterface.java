/*
 * AllJoyn proxy interface to a device's equalizer: fetch the preset list, one preset's settings or
 * the current setting as strings, select a preset by name, or send a custom curve.
 */
package com.jalravan.customservices;

import org.alljoyn.bus.BusException;
import org.alljoyn.bus.annotation.BusInterface;
import org.alljoyn.bus.annotation.BusMethod;
import org.alljoyn.bus.annotation.BusSignal;

@BusInterface(name = "com.avempace.equalizer.setting")
public interface EqualizerServiceInterface {
    @BusMethod
    String GetCurrentEqualizerSetting() throws BusException;
    @BusSignal
    void EqualizerPresetChanged(String empty) throws BusException;

    /**
     * The "adad" signature sends two double arrays, frequencies then gains, paired by index.
     */
    @BusMethod(signature = "adad")
    void SetCustomEqualizerSettings(double[] freq, double[] gain) throws BusException;

    @BusMethod
    String GetEqualizerPresetList() throws BusException;

    @BusMethod
    String GetEqualizerPresetSetting(String preset) throws BusException;

    @BusMethod
    void SetEqualizerPreset(String preset) throws BusException;


}
