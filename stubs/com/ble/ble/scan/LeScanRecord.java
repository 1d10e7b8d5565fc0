/* Stand-in for the BLE vendor SDK's scan record (not served by any registry here): the raw advertisement bytes. */
package com.ble.ble.scan;

public class LeScanRecord {
    private final byte[] bytes;

    public LeScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
