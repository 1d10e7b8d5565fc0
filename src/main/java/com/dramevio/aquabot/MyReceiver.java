/*
 * Turns Bluetooth discovery broadcasts into toasts. A found device that is not yet bonded goes
 * into a list whose contents are shown, and the start and end of discovery each get their own
 * short message.
 */
package com.dramevio.aquabot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

public class MyReceiver extends BroadcastReceiver {

    private ArrayList myArr;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The list is recreated on every broadcast, so it holds at most the one device from this
        // intent and nothing carries over between results.
        myArr=new ArrayList();

        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            //未配对的设备
            if(device.getBondState()!=BluetoothDevice.BOND_BONDED){
                myArr.add(device);
            }

            // This toast shows even for a bonded device, in which case the list is empty.
            Toast.makeText(context, "搜索result"+myArr.toString(), Toast.LENGTH_SHORT).show();

        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            Toast.makeText(context, "开始搜索", Toast.LENGTH_SHORT).show();
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            Toast.makeText(context, "搜索完毕", Toast.LENGTH_SHORT).show();
        }

    }
}
