/*
 * Pull-to-refresh either asks a connected device for new readings or has MainBottomVFragment scan
 * and connect, and the fragment reports back through the OnBluetoothListener callbacks. Those
 * callbacks drive the header animation and end the refresh on failure. Once services are found,
 * requests go out, and each reply frame is dispatched by its type byte. Water replies are shown in
 * a two-by-two grid, rated good, fair or poor against stored thresholds, and saved as a WaterBean
 * row. mDevice and mBattery are set by the callbacks and read by the refresh, drawer and storage
 * paths. EventBus brings grid taps in and carries pool-type switch results out.
 */
package com.dramevio.aquabot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ble.api.DataUtil;
import com.dramevio.aquabot.adapter.GridViewAdapter;
import com.dramevio.aquabot.adapter.LeftListViewAdapter;
import com.dramevio.aquabot.data.DBHelper;
import com.dramevio.aquabot.data.LeftListitem;
import com.dramevio.aquabot.data.WaterMainShohwBean;
import com.dramevio.aquabot.util.DateUtil;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.util.FirstEvent;
import com.dramevio.aquabot.util.LeProxy;
import com.dramevio.aquabot.util.NODoubleClickActivity;
import com.dramevio.aquabot.view.DeviceInfoDialog;
import com.dramevio.aquabot.view.MainBottomVFragment;
import com.dramevio.aquabot.view.RefreshListView;
import com.dramevio.aquaiot2.R;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main screen: the readings under a pull-down header that scans, connects and asks the device,
 * the drawer menu (nav_listV) and MainBottomVFragment, which holds the scan and the device link.
 */
public class DrawerMainActivity extends AppCompatActivity implements MainBottomVFragment.OnBluetoothListener {
    private DrawerMainActivity mContext;
    private DrawerLayout mDrawerLayout;
    private RefreshListView mRefreshListView;
    private MainBottomVFragment mBottomFragment;
    private GridViewAdapter mGridAdapter;
    private LeftListViewAdapter mLeftAdapter;
    /**
     * Grid rows for GridViewAdapter, each an ArrayList of two WaterMainShohwBean. setReadings
     * refills this same list in place and never reassigns it, because it is the list the adapter
     * was built with.
     */
    private ArrayList mGridList = new ArrayList();
    /**
     * Drawer rows. Index 0 is the device info row: its detail text is "1" or "", and it is
     * recomputed whenever a firmware version reply arrives.
     */
    private List<LeftListitem> mLeftList = new ArrayList<>();
    private SQLiteDatabase mDatabase;
    private BluetoothDevice mDevice;            // the device last connected
    /**
     * Battery percent from the latest type 28 reply, and 100 until one arrives. It is shown in
     * device info, passed to the history screen and stored with each reading.
     */
    private int mBattery = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        DensityUtil.putAmericaStandValueHashMapData(mContext);
        DensityUtil.putChinaStandValueHashMapData(mContext);
        setContentView(R.layout.activity_drawer_main);
        // Registered so that onEvent receives grid taps; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Opened once and kept for the activity's life; showWaterData inserts each decoded reading
        // through it.
        mDatabase = new DBHelper(mContext).getWritableDatabase();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        mBottomFragment = (MainBottomVFragment) getSupportFragmentManager().findFragmentById(R.id.main_bottom_fragment);

        mRefreshListView = (RefreshListView) findViewById(R.id.main_refresh_listV);
        mGridAdapter = new GridViewAdapter(mContext, mGridList, DensityUtil.deviceWidth(mContext), DensityUtil.deviceHeight(mContext));
        mRefreshListView.setAdapter(mGridAdapter);
        // Fills both grid rows with blank values and zero progress, so the grid shows before any
        // reading. It must run after mGridAdapter is assigned, because setReadings ends with
        // notifyDataSetChanged.
        setReadings("", "", "", "");
        mRefreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Connected: ask for data again; otherwise scan and connect.
                if (mDevice != null && LeProxy.getInstance().isConnected(mDevice.getAddress())) {
                    // The reply is handled in callBackReceiveData, and showWaterData closes the
                    // refresh once readings are decoded.
                    mBottomFragment.sendData(DensityUtil.get_Device_Data_Order(), mDevice.getAddress());
                } else {
                    // Scan results and link events come back through the OnBluetoothListener
                    // methods below.
                    mBottomFragment.checkBluetoothStatusAndRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Row 0 uses the detail layout (update badge when its detail is "1"), rows 1-3 the icon layout.
        mLeftList.add(leftItem(R.string.left_device_info_title, DensityUtil.getShouldUpdateBootloader(mContext) ? "1" : "", 0));
        mLeftList.add(leftItem(R.string.water_data, "", R.drawable.main_icon_water));
        mLeftList.add(leftItem(R.string.main_pool_settings, "", R.drawable.main_icon_pool));
        mLeftList.add(leftItem(R.string.main_unit_settings, "", R.drawable.main_icon_unit));
        mLeftAdapter = new LeftListViewAdapter(mContext, mLeftList);
        ListView navListView = (ListView) findViewById(R.id.nav_listV);
        navListView.setAdapter(mLeftAdapter);
        navListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NODoubleClickActivity.isInvalidClick(parent)) {
                    return;
                }
                // For every position the row is marked and the drawer closed before any dialog or
                // screen opens.
                mLeftAdapter.setChecked(position);
                mLeftAdapter.notifyDataSetChanged();
                mDrawerLayout.closeDrawers();
                if (position == 0) {
                    showDeviceInfo();
                } else if (position == 1) {
                    startActivity(new Intent(mContext, ListViewMultiChartActivity.class).putExtra("currentHistoryBatteryProgress", mBattery));
                } else if (position == 2) {
                    // macAddress is null when nothing has connected since launch, because mDevice
                    // is set only in callBackConnect.
                    startActivity(new Intent(mContext, PoolsettingAC.class).putExtra("macAddress", mDevice == null ? null : mDevice.getAddress()));
                } else if (position == 3) {
                    startActivity(new Intent(mContext, UnitsettingAC.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGridAdapter.notifyDataSetChanged();    // the pool type may have changed
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void openDrawerAction(View view) {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * An icon id of 0 means no icon. The device info rows are text only, and getDrawable is never
     * called with 0.
     */
    private LeftListitem leftItem(int title, String detail, int icon) {
        LeftListitem item = new LeftListitem();
        item.setTitle(getString(title));
        item.setDetailText(detail);
        if (icon != 0) {
            item.setIconDraw(getDrawable(icon));
        }
        return item;
    }

    private void showDeviceInfo() {
        // Before any connection the name, address and battery rows are blank; the firmware version
        // is read from preferences either way.
        boolean known = mDevice != null;
        List<LeftListitem> list = new ArrayList<>();
        list.add(leftItem(R.string.main_device_name, known ? mDevice.getName() : "", 0));
        list.add(leftItem(R.string.main_device_address, known ? mDevice.getAddress() : "", 0));
        list.add(leftItem(R.string.main_device_battery, known ? mBattery + "%" : "", 0));
        list.add(leftItem(R.string.left_deviceversion, DensityUtil.getDeviceVersionFromPreference(), 0));
        final DeviceInfoDialog dialog = new DeviceInfoDialog(mContext, list);
        // Cancel only dismisses the dialog; tapping a row does nothing.
        dialog.setDeviceInfoAdBtnService(new DeviceInfoDialog.DeviceInfoAdBtnService() {
            @Override
            public void onCancelAlert() {
                dialog.dismiss();
            }

            @Override
            public void selectItemPosition(int pos) {
            }
        });
        dialog.show();
    }

    /** Two grid rows, [Chlorine, pH] and [ORP, TDS]; progress is the value against its chart's axis top. */
    private void setReadings(String cl, String ph, String orp, String tds) {
        // Rebuilt from scratch on each call: clear, add two new rows, then one adapter refresh.
        mGridList.clear();
        mGridList.add(new ArrayList<>(Arrays.asList(reading(R.string.Chlorine, R.drawable.main_icon_chlorine, cl, 7),
                reading(R.string.pH, R.drawable.main_icon_ph, ph, 10))));
        mGridList.add(new ArrayList<>(Arrays.asList(reading(R.string.ORP, R.drawable.main_icon_orp, orp, 1000),
                reading(R.string.TDS, R.drawable.main_icon_tds, tds, 5000))));
        mGridAdapter.notifyDataSetChanged();
    }

    private WaterMainShohwBean reading(int name, int icon, String value, int axisTop) {
        // Empty text gives 0; otherwise the result is value * 100 / axisTop, capped at 100.
        // Example: cl "3.5" with axisTop 7 gives 50, and tds "8000" with axisTop 5000 gives 160,
        // which is capped to 100. Non-empty text must parse as a number, or Double.valueOf throws
        // NumberFormatException.
        int progress = value.isEmpty() ? 0 : (int) Math.min(100, Double.valueOf(value) * 100 / axisTop);
        return new WaterMainShohwBean(getString(name), icon, value, progress);
    }

    /** Reply type 21: pH x10, chlorine x10 (1 byte each), ORP, TDS (2 bytes each), temperature C (1 byte). */
    private void showWaterData(String data) {
        // data must hold at least 14 hex characters, read at fixed offsets. Example:
        // "480F02BC01F41A" gives pH 0x48 = 72 / 10 = 7.2, chlorine 0x0F = 15 / 10 = 1.5, ORP
        // 0x02BC = 700, TDS 0x01F4 = 500 and temperature 0x1A = 26.
        double ph = Integer.parseInt(data.substring(0, 2), 16) / 10.0;
        double cl = Integer.parseInt(data.substring(2, 4), 16) / 10.0;
        int orp = Integer.parseInt(data.substring(4, 8), 16);
        int tds = Integer.parseInt(data.substring(8, 12), 16);
        // Stored in the database below, but not shown in the grid.
        int temperature = Integer.parseInt(data.substring(12, 14), 16);
        setReadings(String.valueOf(cl), String.valueOf(ph), String.valueOf(orp), String.valueOf(tds));

        // Thresholds come from the currently selected standard. Every key passed to level below
        // must be present and numeric, or Double.valueOf fails.
        Map<String, String> m = DensityUtil.getTestStandValueLocalWithIndex(mContext, DensityUtil.getDefaultStandValueLocalIndex(mContext));
        // The worst of the four ratings wins. Example: pH 0, chlorine 0, ORP 1 and TDS 0 give 1,
        // so the header reads fair.
        int level = Math.max(Math.max(level(ph, m, "ph_g_min", "ph_g_max", "ph_p_min", "ph_p_max"),
                level(cl, m, "rc_g_min", "rc_g_max", "rc_p_min", "rc_p_max")),
                Math.max(level(orp, m, "orp_max", null, "orp_min", null),     // as the ORP chart: above max is good
                        level(tds, m, "tds_g_min", "tds_g_max", "tds_p_min", "tds_p_max")));
        int[] status = {R.string.main_water_status_good, R.string.water_status_fair, R.string.water_status_poor};
        // Closes the refresh as successful with the status text. Because status is indexed by
        // level, level must stay within 0 to 2.
        mRefreshListView.onRefreshComplete(true, getString(status[level]));

        // Saves the reading as one WaterBean row, which relies on mDevice having been set by
        // callBackConnect. The device address goes into the mac column. Columns not put here
        // (address, lng, lat, sensornum) stay NULL, and muuid takes its '' default.
        ContentValues values = new ContentValues();
        values.put("name", mDevice.getName());
        values.put("mac", mDevice.getAddress());
        values.put("cl", String.valueOf(cl));
        values.put("ph", String.valueOf(ph));
        values.put("orp", String.valueOf(orp));
        values.put("tds", String.valueOf(tds));
        values.put("temperature", String.valueOf(temperature));
        values.put("battery", String.valueOf(mBattery));
        // Local time formatted with DateUtil.PATTERN.
        values.put("screateTime", DateUtil.getCurrentTime());
        // Saved as the text "false", matching the all-text schema.
        values.put("isUpload", "false");
        mDatabase.insert("WaterBean", null, values);
    }

    /** 0 good (inside g_min..g_max), 1 fair (inside p_min..p_max), 2 poor; a null max has no upper bound. */
    private static int level(double v, Map<String, String> m, String gMin, String gMax, String pMin, String pMax) {
        // Good is tested first, so a value inside both ranges rates 0. Example for ORP with
        // orp_max 650 and orp_min 600: 700 rates 0, 620 rates 1 and 500 rates 2.
        if (v >= Double.valueOf(m.get(gMin)) && (gMax == null || v <= Double.valueOf(m.get(gMax)))) {
            return 0;
        }
        return v >= Double.valueOf(m.get(pMin)) && (pMax == null || v <= Double.valueOf(m.get(pMax))) ? 1 : 2;
    }

    /**
     * Ends the refresh as failed and shows the same text in the header and in a short toast.
     */
    private void endRefresh(int messageId) {
        mRefreshListView.onRefreshComplete(false, getString(messageId));
        Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Zero results end the refresh. Otherwise connectToFirstDevice is called on the fragment, and
     * the outcome comes back through callBackConnect and callBackReceiveData.
     */
    @Override
    public void callBackScanDevices(List<BluetoothDevice> devices) {
        if (devices.isEmpty()) {
            endRefresh(R.string.main_no_device);
        } else {
            mBottomFragment.connectToFirstDevice();
        }
    }

    @Override
    public void callbackScan(int scanerror) {
        // Any code other than 1 is treated as a failed scan.
        if (scanerror == 1) {
            mRefreshListView.startMyCusAnima(3);    // Scanning
        } else {
            endRefresh(R.string.main_scan_failed);
        }
    }

    @Override
    public void callBackConnect(BluetoothDevice bluetoothDevice) {
        // Stored before the link is up, so the link events and replies that follow can use its
        // name and address.
        mDevice = bluetoothDevice;
        mRefreshListView.startMyCusAnima(4);        // Connecting
    }

    @Override
    public void openPhoneBluetooth() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            mRefreshListView.stopCusAnimation();    // a permission or location dialog is showing
        } else {
            // Closes the refresh, then asks the system to turn Bluetooth on; nothing here restarts
            // the scan afterwards.
            endRefresh(R.string.main_bluetooth_off);
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    @Override
    public void callBackReceiveData(Message msg, ContactsContract.Data data) {
        // msg.obj is a String in both branches: a LeProxy action name for MSG_LINK, otherwise a
        // hex frame.
        String s = (String) msg.obj;
        if (msg.what == MainBottomVFragment.MSG_LINK) {
            if (s.equals(LeProxy.ACTION_GATT_CONNECTED)) {
                DensityUtil.setLatestConnectDeviceBleName(mContext, mDevice.getName());
            } else if (s.equals(LeProxy.ACTION_GATT_SERVICES_DISCOVERED)) {
                // After services are found, asks for battery, firmware version and readings in
                // that order; each reply returns through the frame branch below.
                mBottomFragment.sendData(DensityUtil.get_Device_battery_Order(), mDevice.getAddress());
                mBottomFragment.sendData(DensityUtil.get_Device_systerm_version_Order(), mDevice.getAddress());
                mBottomFragment.sendData(DensityUtil.get_Device_Data_Order(), mDevice.getAddress());
            } else if (s.equals(LeProxy.ACTION_CONNECT_ERROR)) {
                endRefresh(R.string.main_connect_failed);
            } else if (s.equals(LeProxy.ACTION_GATT_DISCONNECTED)) {
                endRefresh(R.string.Device_disconnect);
            }
            return;
        }
        // A00A, type (1 byte), data length (2 bytes), data, checksum
        String type = s.substring(4, 6);
        // Example: "A00A280001" followed by "5A" and the checksum has type "28" and length 0x0001
        // = 1 byte. hex is then the 2 characters "5A", and the battery becomes 90.
        String hex = s.substring(10, 10 + 2 * Integer.parseInt(s.substring(6, 10), 16));
        if (type.equals("21")) {
            showWaterData(hex);
        } else if (type.equals("28")) {
            mBattery = Integer.parseInt(hex, 16);
        } else if (type.equals("42")) {
            // The payload bytes are text. They are converted, trimmed and saved, and then the
            // drawer badge is recomputed from the saved version.
            DensityUtil.writeDeviceVersionInPrefefence(new String(DataUtil.hexToByteArray(hex)).trim());
            mLeftList.get(0).setDetailText(DensityUtil.getShouldUpdateBootloader(mContext) ? "1" : "");
            mLeftAdapter.notifyDataSetChanged();
        } else if (type.equals("43") && "switchPoolType".equals(DensityUtil.getAquaStatusType())) {
            // pool-type switch (PoolsettingAC): an idle device is told to clear its data
            if (hex.equals("00")) {
                mBottomFragment.sendData(DensityUtil.get_Device_clearData_Order(), mDevice.getAddress());
            } else {
                EventBus.getDefault().post(new FirstEvent(43, "deviceBusy"));
            }
        } else if (type.equals("61")) {
            EventBus.getDefault().post(new FirstEvent(61, "clearDataSuccess"));
        }
    }

    /** GridViewAdapter posts code 200 with the tapped reading's shown name. */
    @Subscribe
    public void onEvent(FirstEvent event) {
        // Only code 200 is handled here. Other codes return, including the 43 and 61 events this
        // activity posts itself, since EventBus also delivers them to this subscriber.
        if (event.getCode() != 200) {
            return;
        }
        int[] names = {R.string.pH, R.string.Chlorine, R.string.Bromine_pool, R.string.ORP, R.string.TDS};
        String[] types = {"ph", "rc", "bromine", "orp", "tds"};
        // names and types are parallel arrays. A tap on the pH reading matches index 0 and opens
        // WaterScienceAC with "ph"; a message that matches no name opens nothing.
        for (int i = 0; i < names.length; i++) {
            if (getString(names[i]).equals(event.getMessage())) {
                startActivity(new Intent(mContext, WaterScienceAC.class).putExtra("selectsubtypecc", types[i]));
            }
        }
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFromXML(String path) {
        // Reads in chunks of 4096 characters until read returns -1. Try-with-resources closes the
        // reader on both the normal and the failure path. FileReader decodes with the platform
        // default charset.
        StringBuilder text = new StringBuilder();
        try (Reader reader = new FileReader(path)) {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }
}
