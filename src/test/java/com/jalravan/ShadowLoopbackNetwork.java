package com.jalravan;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the phone's Wi-Fi for UPnP: jUPnP, which skips loopback on a phone, uses
 * 127.0.0.1 alone here, where the stand-in media server answers (robolectric.properties).
 */
@Implements(value = NetworkAddressFactoryImpl.class, isInAndroidSdk = false)
public class ShadowLoopbackNetwork {

    @Implementation
    protected boolean isUsableNetworkInterface(NetworkInterface anInterface) throws Exception {
        return anInterface.isUp() && anInterface.isLoopback();
    }

    @Implementation
    protected boolean isUsableAddress(NetworkInterface anInterface, InetAddress anAddress) {
        return anAddress instanceof Inet4Address && anAddress.isLoopbackAddress();
    }
}
