/*
 * Keeps one GATT link per address inside a single shared instance. connect replaces any older
 * link. The callback tracks connection state, discovers services, and enables notifications by
 * queuing a descriptor write. Incoming notifications are rebroadcast with their bytes. Writes pass
 * through one queue and a busy flag: a write callback clears the flag and starts the next write.
 * Shared state is guarded by the instance lock, because callers and GATT callbacks run on
 * different threads.
 */
package com.dramevio.aquabot.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.litepal.LitePalApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Device link on Android's BLE GATT API. Reports through LocalBroadcastManager with the
 * .LeProxy.* actions. GATT allows one write at a time, so writes wait in a queue.
 */
public class LeProxy {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID  = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID   = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID    = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final String ACTION_GATT_CONNECTED           = ".LeProxy.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED        = ".LeProxy.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_CONNECT_ERROR            = ".LeProxy.ACTION_CONNECT_ERROR";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = ".LeProxy.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE           = ".LeProxy.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_ADDRESS = ".LeProxy.EXTRA_ADDRESS";
    public static final String EXTRA_UUID    = ".LeProxy.EXTRA_UUID";
    public static final String EXTRA_DATA    = ".LeProxy.EXTRA_DATA";

    private static final LeProxy INSTANCE = new LeProxy();
    /**
     * One live BluetoothGatt per address. The callback compares each incoming gatt with this
     * entry, by identity, to drop events from a replaced link.
     */
    private final Map<String, BluetoothGatt> mGatts = new HashMap<>();
    /**
     * Addresses whose current link has reached STATE_CONNECTED. It decides between reporting a
     * disconnect and reporting a connect error.
     */
    private final Set<String> mConnected = new HashSet<>();
    private final LinkedList<Object[]> mWrites = new LinkedList<>();   // {gatt, characteristic or descriptor, value}
    /**
     * True while a write is outstanding. It is cleared by a write callback, by a write that fails
     * to start, or by losing the link.
     */
    private boolean mBusy;

    public static LeProxy getInstance() {
        return INSTANCE;
    }

    public synchronized void connect(String address, boolean autoConnect) {
        // The old link is closed and removed first, so any late callback it sends fails the
        // identity check.
        BluetoothGatt old = mGatts.remove(address);
        if (old != null) {
            old.close();
        }
        mConnected.remove(address);
        mGatts.put(address, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .connectGatt(LitePalApplication.getContext(), autoConnect, mCallback));
    }

    public synchronized boolean isConnected(String address) {
        return mConnected.contains(address);
    }

    /** Writes data to the write characteristic; does nothing before the services are discovered. */
    public synchronized void send(String address, byte[] data) {
        // gatt is null for an address never connected, and the service is null until discovery has
        // finished.
        BluetoothGatt gatt = mGatts.get(address);
        BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE_UUID);
        if (service != null && service.getCharacteristic(WRITE_UUID) != null) {
            write(gatt, service.getCharacteristic(WRITE_UUID), data);
        }
    }

    /** Queues a write (target may be null to only go on) and starts the next one when idle. */
    private synchronized void write(BluetoothGatt gatt, Object target, byte[] value) {
        if (target != null) {
            mWrites.add(new Object[]{gatt, target, value});
        }
        // If a write fails to start, the busy flag is cleared and the loop moves straight to the
        // next entry, dropping the failed one. Example: with the queue [A, B], if A returns false,
        // B starts at once.
        while (!mBusy && !mWrites.isEmpty()) {
            Object[] w = mWrites.poll();
            mBusy = true;   // set first: the write callback may run inside the call
            boolean ok;
            if (w[1] instanceof BluetoothGattDescriptor) {
                ((BluetoothGattDescriptor) w[1]).setValue((byte[]) w[2]);
                ok = ((BluetoothGatt) w[0]).writeDescriptor((BluetoothGattDescriptor) w[1]);
            } else {
                ((BluetoothGattCharacteristic) w[1]).setValue((byte[]) w[2]);
                ok = ((BluetoothGatt) w[0]).writeCharacteristic((BluetoothGattCharacteristic) w[1]);
            }
            if (!ok) {
                mBusy = false;
            }
        }
    }

    /**
     * Called from both write callbacks whatever their status, so a failed write also lets the
     * queue advance.
     */
    private synchronized void writeDone() {
        mBusy = false;
        write(null, null, null);
    }

    /**
     * Only data broadcasts carry the UUID and bytes; link events carry just the address.
     */
    private void broadcast(String action, String address, UUID uuid, byte[] data) {
        Intent intent = new Intent(action).putExtra(EXTRA_ADDRESS, address);
        if (uuid != null) {
            intent.putExtra(EXTRA_UUID, uuid.toString()).putExtra(EXTRA_DATA, data);
        }
        LocalBroadcastManager.getInstance(LitePalApplication.getContext()).sendBroadcast(intent);
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            boolean wasConnected;
            synchronized (LeProxy.this) {
                if (mGatts.get(address) != gatt) {   // a closed earlier link
                    return;
                }
                // Read before the set changes. A drop after a connect reports a disconnect, while
                // a drop before ever connecting reports a connect error.
                wasConnected = mConnected.contains(address);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnected.add(address);
                } else {
                    // Any state other than connected clears the whole write queue and the busy
                    // flag.
                    mConnected.remove(address);
                    mWrites.clear();
                    mBusy = false;
                }
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, address, null, null);
                // Discovery starts after the connect broadcast, and its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Connecting and disconnecting states update the set above but broadcast nothing.
                broadcast(wasConnected ? ACTION_GATT_DISCONNECTED : ACTION_CONNECT_ERROR, address, null, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            // Without the service or the notify characteristic, notifications stay off, but
            // discovery is still broadcast.
            if (notify != null) {
                gatt.setCharacteristicNotification(notify, true);
                if (notify.getDescriptor(CCCD_UUID) != null) {
                    // Queued before the broadcast below, so this descriptor write is ahead of any
                    // write a listener sends in response to it.
                    write(gatt, notify.getDescriptor(CCCD_UUID), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
            }
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice().getAddress(), null, null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            writeDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            writeDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The older callback forwards to the overload that takes the value, so both callback
            // forms broadcast the same way.
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcast(ACTION_DATA_AVAILABLE, gatt.getDevice().getAddress(), characteristic.getUuid(), value);
        }
    };
}
