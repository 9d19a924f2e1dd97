/*
 * Two-field AllJoyn struct of frequency and gain strings, marshalled in Position order.
 */
package com.jalravan.customservices;

import org.alljoyn.bus.annotation.Position;
import org.alljoyn.bus.annotation.Signature;

public class EqualizerAlljoyn {
    @Position(0)
    @Signature("s")
    public String mFrequency;

    @Position(1)
    @Signature("s")
    public String mGain;
}
