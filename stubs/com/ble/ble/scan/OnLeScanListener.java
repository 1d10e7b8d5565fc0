/* Stand-in for the BLE vendor SDK's OnLeScanListener (not served by any registry here). */
package com.ble.ble.scan;

public interface OnLeScanListener {
    void onScanStart();

    void onLeScan(LeScanResult leScanResult);

    void onScanFailed(int errorCode);

    void onScanStop();
}
