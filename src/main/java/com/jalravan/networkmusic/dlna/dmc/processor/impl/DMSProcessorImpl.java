/*
 * Runs one ContentDirectory Browse action for each browse call and reports the outcome to every
 * registered listener, either the parsed children or a reason string. The device and control point
 * are fixed at construction. The listener list is copy-on-write, so listeners can be added or
 * removed, or dispose called, while a result is being delivered on a control-point thread.
 * Failures whose cause is recognised become one of the reason keys below; other failures pass on
 * the message the control point gave.
 */
package com.jalravan.networkmusic.dlna.dmc.processor.impl;

import com.jalravan.networkmusic.dlna.dmc.processor.interfaces.DMSProcessor;
import com.jalravan.util.CustomAppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;

/**
 * Browses the direct children of a container on a media server's ContentDirectory and hands the
 * result to the listeners as two lists, "Containers" and "Items". Results arrive on the control
 * point's threads.
 */
public class DMSProcessorImpl implements DMSProcessor {

    public static final String TAG = "DMSProcessorImpl";

    /**
     * Failure reasons that DmsBrowsingFragment turns into their own messages; any other reason
     * gets the generic one.
     */
    public static final String ACCESS_DENIED_KEY = "DmsAccessDenied_Key";
    public static final String PARSING_ERROR_KEY = "DmsParsingError_Key";
    /**
     * Used when no response came back at all.
     */
    public static final String TIME_OUT_ERROR_KEY = "DmsTimeOutError_Key";

    private Device mDevice;
    private ControlPoint mControlPoint;
    private List<DMSProcessorListener> mListeners = new CopyOnWriteArrayList<DMSProcessorListener>();

    public DMSProcessorImpl(Device aDevice, ControlPoint aControlPoint) {
        mDevice = aDevice;
        mControlPoint = aControlPoint;
    }

    @Override
    public void browse(String id) {
        // The service is looked up again on every browse call.
        Service contentService = mDevice.findService(new ServiceType("schemas-upnp-org", "ContentDirectory"));
        if (contentService == null || mControlPoint == null) {
            // This fails at once, on the caller's thread rather than a control-point thread. The
            // reason is not one of the keys, so it gets the generic message.
            fireOnBrowseFail("No ContentDirectory service");
            return;
        }
        Action browseAction = contentService.getAction("Browse");
        ActionInvocation invocation = new ActionInvocation(browseAction);

        // The id of the container to open, "0" for a server's root.
        invocation.setInput("ObjectID", id);
        invocation.setInput("BrowseFlag", "BrowseDirectChildren");
        invocation.setInput("Filter", "*");
        // Starting at 0 with a count of 0 asks for the whole child list in one reply.
        invocation.setInput("StartingIndex", new UnsignedIntegerFourBytes(0));
        // 0 asks for all children
        invocation.setInput("RequestedCount", new UnsignedIntegerFourBytes(0));
        // A null sort criterion leaves the order to the server.
        invocation.setInput("SortCriteria", null);

        // execute is asynchronous: browse returns at once and exactly one of success or failure
        // runs later.
        mControlPoint.execute(new ActionCallback(invocation) {
            @Override
            public void success(ActionInvocation invocation) {
                DIDLContent theDIDLContent;
                try {
                    // the same namespace repair as the fragment's own Browse requests
                    String theResult = invocation.getOutput("Result").toString().replaceAll("awox.com", "upnp");
                    // A missing Result output throws inside this try as well, so it is reported as
                    // a parsing error too.
                    theDIDLContent = new DIDLParser().parse(theResult);
                } catch (Exception e) {
                    CustomAppLog.Log("e", TAG, "Browse result not readable: " + e);
                    fireOnBrowseFail(PARSING_ERROR_KEY);
                    return;
                }
                // A new map for each result; listeners read the children under the keys
                // "Containers" and "Items".
                Map<String, List<? extends DIDLObject>> aResultMap = new HashMap<String, List<? extends DIDLObject>>();
                aResultMap.put("Containers", theDIDLContent.getContainers());
                aResultMap.put("Items", theDIDLContent.getItems());
                // Every listener gets the same map, on the control point's thread.
                for (DMSProcessorListener aListener : mListeners) {
                    aListener.onBrowseComplete(aResultMap);
                }
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                CustomAppLog.Log("e", TAG, "Browse failed: " + defaultMsg);
                if (operation == null) {
                    // no response came back from the server
                    fireOnBrowseFail(TIME_OUT_ERROR_KEY);
                } else if (operation.getStatusCode() == 401 || operation.getStatusCode() == 403) {
                    // Both 401 Unauthorized and 403 Forbidden count as access denied.
                    fireOnBrowseFail(ACCESS_DENIED_KEY);
                } else {
                    // Any other status, a 500 for example, passes on the control point's own
                    // message, which then gets the generic text.
                    fireOnBrowseFail(defaultMsg);
                }
            }
        });
    }

    /**
     * Each listener gets the same reason, on whatever thread the failure was found.
     */
    private void fireOnBrowseFail(String aReason) {
        for (DMSProcessorListener aListener : mListeners) {
            aListener.onBrowseFail(aReason);
        }
    }

    @Override
    public void addListener(DMSProcessorListener listener) {
        // A listener added twice still gets each result only once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(DMSProcessorListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Drops the listeners, so a browse still running reports to nobody.
     */
    @Override
    public void dispose() {
        // Clearing does not cancel the action; its callback later finds an empty list.
        mListeners.clear();
    }
}
