/*
 * Declares a browse contract: browse takes an id and returns nothing, so results reach registered
 * listeners as a map of DIDL object lists or as a failure reason.
 */
package com.jalravan.networkmusic.dlna.dmc.processor.interfaces;

import java.util.List;
import java.util.Map;

import org.jupnp.support.model.DIDLObject;

public interface DMSProcessor {
    interface DMSProcessorListener{
        void onBrowseComplete(Map<String, List<? extends DIDLObject>> result);
        void onBrowseFail(String reason);
    }

    void browse(String id);
    void addListener(DMSProcessorListener listener);
    void removeListener(DMSProcessorListener listener);
    void dispose();
}
