package com.jalravan.networkmusic.dlna.dmc.processor.impl;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.jalravan.util.CustomAppLog;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.message.header.UDADeviceTypeHeader;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.registry.RegistryListener;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamServer;

/**
 * Owns the jUPnP service and its control point. bindUpnpService starts it off the UI thread,
 * registers the registry listener and searches for media servers; the listener then hears every
 * device that comes and goes.
 */
public class UpnpProcessorImpl {

    public static final String TAG = "UpnpProcessorImpl";

    public static final UDADeviceType MEDIA_SERVER_TYPE = new UDADeviceType("MediaServer", 1);

    /**
     * Called once the service has started, on the thread that started it.
     */
    public interface UpnpStartListener {
        void onUpnpServiceStarted();
    }

    private Context mContext;
    private RegistryListener mRegistryListener;
    private UpnpStartListener mStartListener;
    private volatile UpnpService mUpnpService;
    private boolean isBindRequested = false;
    private WifiManager.MulticastLock mMulticastLock;

    public UpnpProcessorImpl(Context aContext, RegistryListener aRegistryListener, UpnpStartListener aStartListener) {
        mContext = aContext;
        mRegistryListener = aRegistryListener;
        mStartListener = aStartListener;
    }

    /**
     * Starts the UPnP stack once; later calls do nothing unless the start failed. The control
     * point only sends requests, so no HTTP server is created (no event subscriptions).
     */
    public synchronized void bindUpnpService() {
        if (isBindRequested) {
            return;
        }
        isBindRequested = true;
        acquireMulticastLock();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpnpService aService = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(
                            NetworkAddressFactoryImpl.DEFAULT_TCP_HTTP_LISTEN_PORT,
                            NetworkAddressFactoryImpl.DEFAULT_MULTICAST_RESPONSE_LISTEN_PORT, false) {
                        @Override
                        public StreamServer createStreamServer(NetworkAddressFactory aNetworkAddressFactory) {
                            return null;
                        }
                    });
                    aService.startup();
                    aService.getRegistry().addListener(mRegistryListener);
                    // startup() already searches: devices found before the listener was added
                    for (RemoteDevice aDevice : aService.getRegistry().getRemoteDevices()) {
                        mRegistryListener.remoteDeviceAdded(aService.getRegistry(), aDevice);
                    }
                    mUpnpService = aService;
                    CustomAppLog.Log("i", TAG, "UPnP service started");
                    searchDMS();
                    mStartListener.onUpnpServiceStarted();
                } catch (Throwable e) {
                    CustomAppLog.Log("e", TAG, "UPnP service failed to start: " + e);
                    // Not started: the multicast lock is let go and a later bind may try again.
                    synchronized (UpnpProcessorImpl.this) {
                        if (mUpnpService == null) {
                            isBindRequested = false;
                            if (mMulticastLock != null) {
                                mMulticastLock.release();
                            }
                        }
                    }
                }
            }
        }, TAG).start();
    }

    /**
     * SSDP replies are multicast: Wi-Fi drops them unless a multicast lock is held.
     */
    private void acquireMulticastLock() {
        WifiManager aWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (aWifiManager != null) {
            mMulticastLock = aWifiManager.createMulticastLock(TAG);
            mMulticastLock.setReferenceCounted(false);
            mMulticastLock.acquire();
        }
    }

    /**
     * Sends an SSDP search for media servers; answers reach the registry listener. Does nothing
     * until the service has started (the start itself searches).
     */
    public void searchDMS() {
        UpnpService aService = mUpnpService;
        if (aService == null) {
            CustomAppLog.Log("i", TAG, "searchDMS: UPnP service not started yet");
            return;
        }
        aService.getControlPoint().search(new UDADeviceTypeHeader(MEDIA_SERVER_TYPE));
    }

    /**
     * The control point, or null before the service has started.
     */
    public ControlPoint getControlPoint() {
        UpnpService aService = mUpnpService;
        return aService == null ? null : aService.getControlPoint();
    }

    /**
     * The known remote device (root or embedded) with this UDN ("uuid:…" or the bare id), or null.
     */
    public RemoteDevice getRemoteDevice(String aUDN) {
        UpnpService aService = mUpnpService;
        if (aService == null || aUDN == null) {
            return null;
        }
        return aService.getRegistry().getRemoteDevice(UDN.valueOf(aUDN), false);
    }
}
