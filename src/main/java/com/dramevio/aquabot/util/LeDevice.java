/*
 * Immutable holder of a scan result's name, address, RSSI and raw scan record bytes, all fixed at
 * construction.
 */
package com.dramevio.aquabot.util;

/** One BLE scan result. */
public class LeDevice {
    private final String name;
    private final String address;
    private final int rssi;
    private final byte[] scanRecord;

    public LeDevice(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
