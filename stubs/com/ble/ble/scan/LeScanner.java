/* Stand-in for the BLE vendor SDK's LeScanner (not served by any registry here): Android's BluetoothLeScanner for SCAN_PERIOD ms, then onScanStop. */
package com.ble.ble.scan;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import java.util.List;

public final class LeScanner {
    public static final long SCAN_PERIOD = 5000;
    private static Handler handler;
    private static BluetoothLeScanner scanner;
    private static OnLeScanListener listener;

    private static final Runnable STOP = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private static final ScanCallback CALLBACK = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (listener == null) return;
            ScanRecord record = result.getScanRecord();
            listener.onLeScan(new LeScanResult(result.getDevice(), result.getRssi(),
                    new LeScanRecord(record == null ? new byte[0] : record.getBytes())));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult r : results) onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
        }

        @Override
        public void onScanFailed(int errorCode) {
            OnLeScanListener l = listener;
            end();
            if (l != null) l.onScanFailed(errorCode);
        }
    };

    private LeScanner() {
    }

    /** Starts a scan (a running one is ended without onScanStop); it stops by itself after SCAN_PERIOD. */
    public static void startScan(OnLeScanListener l) {
        end();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner s = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (s == null) {
            l.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanner = s;
        listener = l;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(STOP, SCAN_PERIOD);
        l.onScanStart();
        s.startScan(null, new ScanSettings.Builder().build(), CALLBACK);
    }

    /** Ends a running scan and calls its listener's onScanStop. */
    public static void stopScan() {
        OnLeScanListener l = listener;
        end();
        if (l != null) l.onScanStop();
    }

    private static void end() {
        if (handler != null) handler.removeCallbacks(STOP);
        if (scanner != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) scanner.stopScan(CALLBACK);
        }
        handler = null;
        scanner = null;
        listener = null;
    }

    public static boolean hasFineLocationPermission(Context context) {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return lm.isLocationEnabled();
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void requestEnableLocation(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void startAppDetailsActivity(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
