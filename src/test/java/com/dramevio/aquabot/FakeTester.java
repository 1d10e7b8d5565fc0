/*
 * Test double for the water tester, driven through Robolectric's Bluetooth shadows. A test calls
 * advertise while the app scans and accept after the app starts connecting, then uses send to push
 * notification frames and written to read the app's last write. send and written need accept to
 * have run first, since they use the gatt it picks; disconnect does nothing before accept.
 */
package com.dramevio.aquabot;

import static android.bluetooth.BluetoothGatt.GATT_SUCCESS;
import static android.bluetooth.BluetoothProfile.STATE_CONNECTED;
import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.ble.api.DataUtil;
import com.dramevio.aquabot.util.LeProxy;

import java.util.List;

/** The tester "Aqua-01", played by Robolectric's Bluetooth shadows. */
class FakeTester {
    /**
     * Fixed address; the constructor sets the device's advertised name on its shadow.
     */
    final BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    BluetoothGatt gatt;
    BluetoothGattCharacteristic notify;

    FakeTester() {
        shadowOf(dev).setName("Aqua-01");
    }

    /** Shows the tester to every running scan. */
    void advertise() {
        for (ScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            // Callback type 1 is the all-matches type; the result has rssi -50, no scan record and
            // timestamp 0.
            cb.onScanResult(1, new ScanResult(dev, null, -50, 0));
        }
    }

    /** Accepts the app's latest connection, offering the service with its write and notify characteristics. */
    void accept() {
        List<BluetoothGatt> gatts = shadowOf(dev).getBluetoothGatts();
        // Takes the newest gatt, which is the app's most recent connection attempt to this device.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService s = new BluetoothGattService(LeProxy.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(LeProxy.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        notify = new BluetoothGattCharacteristic(LeProxy.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(LeProxy.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(s);
        // Reports the connection only after the service is registered, so a discovery that follows
        // finds it.
        shadowOf(dev).simulateGattConnectionChange(GATT_SUCCESS, STATE_CONNECTED);
    }

    void send(String frame) {
        // The hex frame becomes bytes and is delivered to the app's own gatt callback as a change
        // on the notify characteristic.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, DataUtil.hexToByteArray(frame));
    }

    String written() {
        return DataUtil.byteArrayToHex(shadowOf(gatt).getLatestWrittenBytes());
    }

    void disconnect() {
        if (gatt != null) {
            shadowOf(dev).simulateGattConnectionChange(GATT_SUCCESS, STATE_DISCONNECTED);
        }
    }
}
