package com.jalravan.onBoarding;

import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.ScanInfo;

/**
 * ScanInfoItemClickedListener
 */
public interface ScanInfoItemClickedListener {
    /**
     * Scan info item clicked.
     * @param device controller device.
     * @param scanInfo scan info object contains information of selected network.
     */
    void onScanInfoItemClicked(Device device, ScanInfo scanInfo);
}
