package com.jalravan.networkmusic.client.util;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDN;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.container.Container;

import java.util.Stack;

/**
 * Remembers the media server being browsed (by UDN) and the stack of opened containers, so a
 * new DmsBrowsingFragment can find the server again and go on browsing. The stack starts with the
 * server's root container, object id "0".
 */
public class DMSBrowseHelper {

    public static final String TAG = "DMSBrowseHelper";

    public static final String ROOT_OBJECT_ID = "0";

    private boolean isLocalDevice;
    private String mUDN;
    private Stack<DIDLObject> mBrowseObjectStack = new Stack<DIDLObject>();

    public DMSBrowseHelper(boolean isLocalDevice, String aUDN) {
        this.isLocalDevice = isLocalDevice;
        mUDN = aUDN;
        mBrowseObjectStack.push(new Container(ROOT_OBJECT_ID, "-1", "root", null,
                new DIDLObject.Class("object.container"), null));
    }

    /**
     * The server from the manager's registry (a local device when the helper was made for one),
     * or null when it is not known (any more).
     */
    public Device getDevice(UpnpDeviceManager aManager) {
        if (!isLocalDevice) {
            return aManager.getUpnpProcessor().getRemoteDevice(mUDN);
        }
        ControlPoint aControlPoint = aManager.getUpnpProcessor().getControlPoint();
        return aControlPoint == null ? null : aControlPoint.getRegistry().getLocalDevice(UDN.valueOf(mUDN), false);
    }

    public Stack<DIDLObject> getBrowseObjectStack() {
        return mBrowseObjectStack;
    }
}
