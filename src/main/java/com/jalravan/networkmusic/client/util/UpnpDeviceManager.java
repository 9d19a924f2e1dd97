/*
 * Turns jUPnP registry events into DmsMonitor callbacks and keeps the set of remote media servers
 * that offer a ContentDirectory. It builds the UpnpProcessorImpl with itself as both the registry
 * listener and the start listener, so the processor reports the start and every device event back
 * here. The server set is guarded by its own lock because registry callbacks come from several
 * threads. The monitor list is copy-on-write, so monitors can come and go during a dispatch.
 */
package com.jalravan.networkmusic.client.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalravan.networkmusic.dlna.dmc.processor.impl.UpnpProcessorImpl;
import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DmsMonitor;
import com.jalravan.util.CustomAppLog;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

/**
 * Keeps the media servers (MediaServer devices with a ContentDirectory) that the UPnP control
 * point finds on the network, and tells the registered DmsMonitors when servers, renderers and
 * local devices come and go. Device callbacks arrive on jUPnP's threads; onStartComplete on the
 * UI thread.
 */
public class UpnpDeviceManager extends DefaultRegistryListener implements UpnpProcessorImpl.UpnpStartListener {

    public static final String TAG = "UpnpDeviceManager";

    /**
     * Renderers are only passed on to the monitors, never kept.
     */
    private static final UDADeviceType MEDIA_RENDERER_TYPE = new UDADeviceType("MediaRenderer", 1);
    /**
     * A MediaServer without this service can't be browsed, so it is never added to the set.
     */
    private static final UDAServiceType CONTENT_DIRECTORY_TYPE = new UDAServiceType("ContentDirectory", 1);

    /**
     * Guarded by synchronizing on the set itself; callers only ever get a copy.
     */
    private final HashSet<RemoteDevice> mRemoteDms = new HashSet<RemoteDevice>();
    /**
     * Each loop iterates over a snapshot, so adding or removing a monitor meanwhile, even from
     * inside a callback, can't break the dispatch.
     */
    private final List<DmsMonitor> mDmsMonitors = new CopyOnWriteArrayList<DmsMonitor>();
    private final UpnpProcessorImpl mUpnpProcessor;
    /**
     * Posting through this handler runs the start callbacks on the UI thread, whichever thread
     * reports the start.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UpnpDeviceManager(Context aContext) {
        // Nothing starts here; the processor only calls back once bindUpnpService has been called
        // on it.
        mUpnpProcessor = new UpnpProcessorImpl(aContext, this, this);
    }

    public UpnpProcessorImpl getUpnpProcessor() {
        return mUpnpProcessor;
    }

    /**
     * A copy of the media servers known now.
     */
    public HashSet<RemoteDevice> getRemoteDms() {
        synchronized (mRemoteDms) {
            // The copy is made under the lock so the caller can iterate it while registry threads
            // change the set.
            return new HashSet<RemoteDevice>(mRemoteDms);
        }
    }

    /**
     * Adds a monitor; one already registered is not added twice.
     */
    public void setDmsMonitor(DmsMonitor aMonitor) {
        if (!mDmsMonitors.contains(aMonitor)) {
            mDmsMonitors.add(aMonitor);
        }
    }

    public void removeDmsMonitor(DmsMonitor aMonitor) {
        mDmsMonitors.remove(aMonitor);
    }

    @Override
    public void onUpnpServiceStarted() {
        // The processor reports the start from its own start thread; posting moves the monitor
        // calls to the UI thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DmsMonitor aMonitor : mDmsMonitors) {
                    aMonitor.onStartComplete();
                }
            }
        });
    }

    @Override
    public void remoteDeviceAdded(Registry aRegistry, RemoteDevice aDevice) {
        // findDevices covers the device itself and its embedded devices, so a root device that
        // embeds a media server reports the embedded one.
        for (RemoteDevice aServer : aDevice.findDevices(UpnpProcessorImpl.MEDIA_SERVER_TYPE)) {
            if (aServer.findService(CONTENT_DIRECTORY_TYPE) == null) {
                continue;
            }
            boolean isNew;
            synchronized (mRemoteDms) {
                // add is false for a server already held, for example when the processor replays a
                // device the registry had already reported through a callback.
                isNew = mRemoteDms.add(aServer);
            }
            // Monitors are told of each server only once while it stays in the set.
            if (!isNew) {
                continue;
            }
            String aUDN = aServer.getIdentity().getUdn().toString();
            CustomAppLog.Log("i", TAG, "Media server added: " + aServer.getDetails().getFriendlyName() + " " + aUDN);
            for (DmsMonitor aMonitor : mDmsMonitors) {
                aMonitor.onDmsAdded(aServer, aUDN);
            }
        }
        // Renderers are not tracked, so every add event for one reaches the monitors, repeated
        // ones included.
        for (RemoteDevice aRenderer : aDevice.findDevices(MEDIA_RENDERER_TYPE)) {
            for (DmsMonitor aMonitor : mDmsMonitors) {
                aMonitor.onDmrAdded(aRenderer, aRenderer.getIdentity().getUdn().toString());
            }
        }
    }

    @Override
    public void remoteDeviceRemoved(Registry aRegistry, RemoteDevice aDevice) {
        for (RemoteDevice aServer : aDevice.findDevices(UpnpProcessorImpl.MEDIA_SERVER_TYPE)) {
            boolean wasKnown;
            synchronized (mRemoteDms) {
                // A server that never passed the ContentDirectory check is not in the set, so its
                // removal is not reported.
                wasKnown = mRemoteDms.remove(aServer);
            }
            if (!wasKnown) {
                continue;
            }
            String aUDN = aServer.getIdentity().getUdn().toString();
            CustomAppLog.Log("i", TAG, "Media server removed: " + aUDN);
            for (DmsMonitor aMonitor : mDmsMonitors) {
                aMonitor.onDmsRemoved(aServer, aUDN);
            }
        }
        // Like adds, every renderer removal is passed on with no check.
        for (RemoteDevice aRenderer : aDevice.findDevices(MEDIA_RENDERER_TYPE)) {
            for (DmsMonitor aMonitor : mDmsMonitors) {
                aMonitor.onDmrRemoved(aRenderer, aRenderer.getIdentity().getUdn().toString());
            }
        }
    }

    @Override
    public void localDeviceAdded(Registry aRegistry, LocalDevice aDevice) {
        // Local devices are forwarded with no filtering or bookkeeping.
        for (DmsMonitor aMonitor : mDmsMonitors) {
            aMonitor.onLocalDeviceAdded(aDevice, aDevice.getIdentity().getUdn().toString());
        }
    }

    @Override
    public void localDeviceRemoved(Registry aRegistry, LocalDevice aDevice) {
        for (DmsMonitor aMonitor : mDmsMonitors) {
            aMonitor.onLocalDeviceRemoved(aDevice, aDevice.getIdentity().getUdn().toString());
        }
    }
}
