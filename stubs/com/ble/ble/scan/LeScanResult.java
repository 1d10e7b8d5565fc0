/* Stand-in for the BLE vendor SDK's LeScanResult (not served by any registry here): one device seen by a scan. */
package com.ble.ble.scan;

import android.bluetooth.BluetoothDevice;

public class LeScanResult {
    private final BluetoothDevice device;
    private final int rssi;
    private final LeScanRecord record;

    public LeScanResult(BluetoothDevice device, int rssi, LeScanRecord record) {
        this.device = device;
        this.rssi = rssi;
        this.record = record;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public LeScanRecord getLeScanRecord() {
        return record;
    }
}
