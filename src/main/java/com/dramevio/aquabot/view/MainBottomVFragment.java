/*
 * A fragment that shows the bottom water image and runs BLE scanning, connecting and incoming data
 * for its host activity, which receives every result through OnBluetoothListener.
 * checkBluetoothStatusAndRefresh calls readyToScan, which starts LeScanner only when the adapter
 * is on and, on API 23 and up, location permission and the location service are both available.
 * Scan callbacks collect devices whose names contain either of two substrings into mLeDevices and
 * pass that list to the host when the scan stops; connectToFirstDevice then connects to the first
 * one. LeProxy local broadcasts carrying data are checked against their trailing checksum byte and
 * sent on as MSG_DATA, and all other actions go on as MSG_LINK. Both receivers are registered in
 * onCreate and unregistered in onDestroy, and any scan is stopped in onPause.
 */
package com.dramevio.aquabot.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ble.api.DataUtil;
import com.ble.ble.scan.LeScanResult;
import com.ble.ble.scan.LeScanner;
import com.ble.ble.scan.OnLeScanListener;
import com.ble.utils.ToastUtil;
import com.dramevio.aquabot.util.LeDevice;
import com.dramevio.aquabot.util.LeProxy;
import com.dramevio.aquaiot2.R;

import java.util.ArrayList;
import java.util.List;

public class MainBottomVFragment extends Fragment {
    private static final String TAG = "ScanFragment";
    private static final int MSG_SCAN_STARTED   = 0x1;
    private static final int MSG_SCAN_DEVICE    = 0x2;
    private static final int MSG_SCAN_STOPPED   = 0x3;
    private static final int MSG_SCAN_ERROR     = 0x4;
    public static final int MSG_DATA = 0x5;   // callBackReceiveData: obj is a checked reply frame as hex text
    public static final int MSG_LINK = 0x6;   // callBackReceiveData: obj is a .LeProxy action other than data

    /** 底部半波显示 */
    public ImageView bottomBackImgv;
    /**
     * Shared LeProxy instance used for connect and send.
     */
    private LeProxy mLeProxy = LeProxy.getInstance();
    /**
     * Replaced by a new list at each scan start, never cleared in place. Entries are unique
     * because onLeScan checks contains before adding.
     */
    private List<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();//设备列表
    /**
     * Set from the host activity in onAttach, or replaced through setmOnLeScanListener; every
     * callback path calls it without a null check.
     */
    private OnBluetoothListener mBlueListener;                                      //自定义监听器

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);//注册蓝牙监听广播
        // Adapter-state broadcasts go through the activity, while LeProxy events come by
        // LocalBroadcastManager, so onDestroy must unregister each one the same way.
        getActivity().registerReceiver(mReceiver, filter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLeReceiver, makeFilter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_bottom_view, container, false);
        /** 底部显示 */
        bottomBackImgv = (ImageView) root.findViewById(R.id.main_water_imgv_alpha);
        bottomBackImgv.setImageDrawable(getActivity().getDrawable(R.drawable.water_red));

        return  root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any scan started by readyToScan so it does not keep running while the fragment is
        // paused.
        LeScanner.stopScan();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLeReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OnBluetoothListener.
        mBlueListener = (OnBluetoothListener) getActivity();//初始化监听器
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. The positive button runs the given
     * listener, and the negative button finishes the host activity, so declining leaves the
     * screen.
     */
    private void showAlertDialog(int messageId, int positiveButtonId,
                                 DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(messageId)
                .setPositiveButton(positiveButtonId, listener)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * Passed to LeScanner.startScan. The host gets callbackScan(1) at start and callbackScan(4) on
     * failure; the scanner's errorCode itself is not forwarded.
     */
    private final OnLeScanListener mOnLeScanListener = new OnLeScanListener() {

        @Override
        public void onScanStart() {
            mLeDevices = new ArrayList<BluetoothDevice>();//当重新开始搜索的时候，应该把设备列表清空;
            mBlueListener.callbackScan(1);
        }

        @Override
        public void onLeScan(LeScanResult leScanResult) {
            BluetoothDevice device = leScanResult.getDevice();
            Message msg = new Message();
            msg.what = MSG_SCAN_DEVICE;
            msg.obj  = new LeDevice(device.getName(), device.getAddress(), leScanResult.getRssi(), leScanResult.getLeScanRecord().getBytes());
            // Keeps only devices with a non-null name containing either substring. Each half has
            // its own null check because && binds tighter than ||.
            if (device.getName() != null && device.getName().indexOf("Aqua") != -1||device.getName()!= null && device.getName().indexOf("eufySECTY") != -1) {
                // BluetoothDevice equality compares addresses, so repeated advertisements from one
                // device add it only once.
                if (!mLeDevices.contains(device)) {
                    mLeDevices.add(device);
                }
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
            mBlueListener.callbackScan(4);
        }
        @Override
        public void onScanStop() {
            // Passes the list object itself. The next onScanStart assigns a new list rather than
            // clearing this one, so the host's reference is not emptied.
            mBlueListener.callBackScanDevices(mLeDevices);
        }
    };

    /**
     * Returns true only when a scan was started. Returns false with no dialog when the adapter is
     * off. On API 23 and up, it returns false after showing a dialog when permission or the
     * location service is missing; in that case no scan starts, even if the user accepts.
     */
    private boolean readyToScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 大于6.0
                if (LeScanner.hasFineLocationPermission(getActivity())) {
                    if (LeScanner.isLocationEnabled(getActivity())) {
                        LeScanner.startScan(mOnLeScanListener);
                        return true;
                    }
                    else {
                        // Accepting calls LeScanner.requestEnableLocation; declining finishes the
                        // activity through showAlertDialog.
                        showAlertDialog(R.string.scan_tips_location_service_disabled,
                                R.string.to_enable,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LeScanner.requestEnableLocation(getActivity());
                                    }
                                });
                    }
                }
                else {
                    // Accepting calls LeScanner.startAppDetailsActivity so the user can grant the
                    // permission there.
                    showAlertDialog(R.string.scan_tips_no_location_permission,
                            R.string.to_grant_permission,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LeScanner.startAppDetailsActivity(getActivity());
                                }
                            });
                }
            }
            else {  //api<23 直接搜索
                LeScanner.startScan(mOnLeScanListener);
                return true;
            }
        }

        return false;
    }

    /** 蓝牙监听广播 */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Adapter state changes are delivered here but cause no action.
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /** LeProxy 广播: data to displayRxData, the rest to the host */
    private final BroadcastReceiver mLeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched as exact strings, so this name must stay the same as the one
            // added in makeFilter.
            if (".LeProxy.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
                displayRxData(intent);
            } else {
                // Every other filtered action (connected, disconnected, RSSI, connect error,
                // timeout, services discovered) reaches the host as MSG_LINK, with the action
                // string as obj and null as the second argument.
                mBlueListener.callBackReceiveData(Message.obtain(null, MSG_LINK, intent.getAction()), null);
            }
        }
    };

    /** 检测蓝牙打开 */
    public void checkBluetoothStatusAndRefresh() {
        // readyToScan also returns false after showing a permission or location dialog, so
        // openPhoneBluetooth runs in those cases as well as when the adapter is off.
        if (!readyToScan()) {   //未能开始搜索
            mBlueListener.openPhoneBluetooth();
        }
        Log.d("dd","34");
    }

    /**
     * Replaces the host listener that onAttach took from the activity.
     */
    public  void setmOnLeScanListener(OnBluetoothListener onBluetoothListener) {
        this.mBlueListener = onBluetoothListener;
    }
    /**
     * 连接到第一个设备
     */
    public void connectToFirstDevice() {
        if (mLeDevices.size()>0) {//连接第一个设备测试
            BluetoothDevice device = mLeDevices.get(0);
            // The host is told at once, before any GATT_CONNECTED broadcast arrives. An empty
            // device list does nothing.
            mLeProxy.connect(device.getAddress(), false);
            mBlueListener.callBackConnect(device);
        }
    }

    /**
     * 处理数据
     */
    private void displayRxData(Intent data) {
        String address      = data.getStringExtra(".LeProxy.EXTRA_ADDRESS");
        String uuid         = data.getStringExtra(".LeProxy.EXTRA_UUID");
        byte[] rxBytes      = data.getByteArrayExtra(".LeProxy.EXTRA_DATA");
        String bytesToHexstring = DataUtil.byteArrayToHex(rxBytes);
        // Two uppercase hex digits per byte, so the last two characters are the final byte, which
        // is treated as the checksum.
        String s = bytes2String(rxBytes);

        // A frame of one byte or less cannot hold both payload and checksum, so it shows the error
        // toast. Example: bytes 01 02 03 give "010203"; the payload "0102" sums to 3, and
        // makeChecksum returns "03", which matches the last byte, so the frame is forwarded.
        if(s.length() > 2) {
            String substring = s.substring(0, s.length() - 2);
            String substring1 = s.substring(s.length() - 2, s.length());
            // A case-insensitive match is needed because makeChecksum returns lowercase digits
            // while bytes2String produces uppercase, e.g. a sum of 10 gives "0a" against "0A".
            if(!ignoreCaseEquals(makeChecksum(substring), substring1)) {
                ToastUtil.show(getContext(),getResources().getString(R.string.Data_check_failed));
            } else {
                // The full hex string, checksum included, is sent as obj.
                mBlueListener.callBackReceiveData(Message.obtain(null, MSG_DATA, s), null);
            }
        }else {
            ToastUtil.show(getContext(),getResources().getString(R.string.Error));
        }
    }

    /**
     * 设置接收数据过滤器
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED");             //断开连接
        filter.addAction(".LeProxy.ACTION_RSSI_AVAILABLE");                //获取信号
        filter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");                //获取底层数据
        filter.addAction(".LeProxy.ACTION_GATT_CONNECTED");                //连接成功
        filter.addAction(".LeProxy.ACTION_CONNECT_ERROR");
        filter.addAction(".LeProxy.ACTION_CONNECT_TIMEOUT");
        filter.addAction(".LeProxy.ACTION_GATT_SERVICES_DISCOVERED");      //服务搜索完成
        return filter;
    }

    /**
     * 发送数据
     */
    public void sendData(String value, String mAddress) {
        // An empty value sends nothing. Otherwise value is read as hex text, converted to bytes
        // and sent to the given address through LeProxy.
        if (value.length() > 0) {
            byte[] data = DataUtil.hexToByteArray(value);
            mLeProxy.send(mAddress, data);
        }
    }

    /**
     * 字节数组转换成十六进制表示的字符串
     * @param bytes
     * @return
     */
    public  String bytes2String(byte[] bytes) {
        String s = "";
        for (int i = 0; i < bytes.length; i++) {
            // %02X pads each byte to two uppercase digits. For a Byte, Formatter uses the unsigned
            // value, so (byte)0xFF gives "FF".
            String format = String.format("%02X", bytes[i]);
            s += format;
        }
        return s;
    }

    /**
     * 计算校验和(将该字符串的每两位进行换算十进制求和再转换成十六进制)
     * @param strSource
     * @return
     */
    public String makeChecksum(String strSource) {
        // Returns "00" for null, for an empty string, and for an odd length once spaces are
        // removed.
        if(strSource == null) {
            return "00";
        } else if(strSource.equals("")) {
            return "00";
        } else {
            String data = strSource.replaceAll(" ", "");
            int lenght = data.length();
            if (lenght % 2 != 0) { //奇数长度返回00
                return "00";
            }
            int tempInt = 0;
            for (int i = 0; i < lenght; i += 2) {
                // Integer.parseInt throws NumberFormatException on a pair that is not hex. Pairs
                // coming from displayRxData are built by bytes2String, so they always parse.
                tempInt += Integer.parseInt(data.substring(i, i + 2), 16);//每隔两个截取
            }
            // Example: "FF01" sums to 255 + 1 = 256, and hexInt(256) returns "00", so for short
            // frames the checksum is the sum modulo 256.
            return hexInt(tempInt);
        }
    }

    /** 将十进制转换为十六进制字符串 */
    private String hexInt(int intValue) {
        // When intValue / 256 is 255 or less, the high part is dropped, so any value below 65536
        // gives only its low byte as two lowercase digits. Larger values recurse and give more
        // digits, e.g. 65536 gives "0000".
        int[] bz = { intValue / 256, intValue % 256 };
        if (bz[0] > 255)
            return hexInt(bz[0]) + format(bz[1]);
        else
            return format(bz[1]);
    }

    private String format(int i) {
        // toHexString returns lowercase; a single digit gets a leading zero, so 10 becomes "0a".
        String s = Integer.toHexString(i);
        if (s.length() < 2)
            return "0" + s;
        else
            return s;
    }

    /**
     * Two nulls count as equal, and one null against a non-null does not.
     */
    public static boolean ignoreCaseEquals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    /**
     * This fragment calls callbackScan with 1 at scan start and 4 on failure. It calls
     * callBackReceiveData only with MSG_DATA or MSG_LINK messages, and always passes null as the
     * second argument.
     */
    public interface OnBluetoothListener {
         public void callBackScanDevices(List<BluetoothDevice> devices);
         public void callbackScan(int scanerror);
         public void callBackConnect(BluetoothDevice bluetoothDevice);
         public void openPhoneBluetooth();
         public void callBackReceiveData(Message msg, ContactsContract.Data data);
    }
}
