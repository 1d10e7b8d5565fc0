/*
 * Robolectric tests of the main screen with a fake Bluetooth tester. setUp clears the saved device
 * version, status type and bootload file name, grants fine location, turns Bluetooth and location
 * on and starts DrawerMainActivity. tearDown disconnects the tester and destroys any opened pool
 * settings screen and the main screen. A pull on the refresh list starts a scan, the tester
 * advertises, six seconds of fake time end the scan, and accept completes the connection, with the
 * list title naming each stage. Replies go in as hex frames, and results are checked through list
 * rows, toasts, dialogs, the database and the next started activity.
 */
package com.dramevio.aquabot;

import static android.view.MotionEvent.obtain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevio.aquabot.data.DBHelper;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.view.RefreshListView;
import com.dramevio.aquaiot2.R;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Application app;
    BluetoothAdapter ad;
    ActivityController<DrawerMainActivity> c;
    ActivityController<PoolsettingAC> pool;
    DrawerMainActivity a;
    RefreshListView list;
    FakeTester tester;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DensityUtil.writeDeviceVersionInPrefefence("");
        DensityUtil.setAquaStatusType(null);
        DensityUtil.setTemBootloadfileName("");
        // Permission, adapter and location are all on so that a pull reaches scanning; the second
        // test turns the adapter off to get the refusal.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ad = BluetoothAdapter.getDefaultAdapter();
        shadowOf(ad).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        c = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        a = c.get();
        list = a.findViewById(R.id.main_refresh_listV);
    }

    @After
    public void tearDown() {
        if (tester != null) tester.disconnect();
        if (pool != null) pool.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String title() {
        return list.tvTitle.getText().toString();
    }

    void pull() {
        // Down at y 10, move to y 1500, then up at 1500: one long pull down the list.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            list.dispatchTouchEvent(obtain(0, 0, e[0], 50, e[1], 0));
        }
    }

    void connect() {
        pull();
        assertEquals("Scanning…", title());
        tester = new FakeTester();
        tester.advertise();
        // After six seconds of fake time the scan has found the advertised tester and the title
        // reads Connecting.
        idle(6000);
        assertEquals("Connecting…", title());
        tester.accept();
        // idle(0) runs the main-looper tasks already due without advancing time.
        idle(0);
    }

    String written() {
        return tester.written();
    }

    void reply(String frame) {
        tester.send(frame);
        idle(100);
    }

    View row(int i) {
        idle(100);
        // Turns a data row index into a child index: header views come first, and child 0 is the
        // first visible position.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pullScansConnectsShowsAndStoresReadings() {
        connect();
        // Once connected, the app writes this frame first.
        assertEquals("A00A210000CBF00F", written());
        reply("A00A2800015528");
        // After this frame the title reads Good, and the two rows show chlorine, pH, ORP and TDS.
        // One row is stored with name, mac, those values, temperature 26, battery 85 and isUpload
        // false.
        reply("A00A2100074A0F028A04B01A85");
        assertEquals("Good", title());
        View r0 = row(0), r1 = row(1);
        assertEquals("1.5ppm", text(r0, R.id.tv_value));
        assertEquals("7.4", text(r0, R.id.tv_value2));
        assertEquals("650mv", text(r1, R.id.tv_value));
        assertEquals("1200ppm", text(r1, R.id.tv_value2));
        SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
        Cursor q = db.rawQuery(
                "select name, mac, cl, ph, orp, tds, temperature, battery, isUpload, screateTime from WaterBean", null);
        assertEquals(1, q.getCount());
        q.moveToFirst();
        assertEquals("Aqua-01 00:11:22:33:44:55 1.5 7.4 650 1200 26 85 false",
                String.join(" ", q.getString(0), q.getString(1), q.getString(2), q.getString(3), q.getString(4),
                        q.getString(5), q.getString(6), q.getString(7), q.getString(8)));
        // screateTime is stored as yyyy-MM-dd HH:mm:ss.
        assertTrue(q.getString(9).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Each further accepted frame adds a row and updates the title, first to Fair and then to
        // Poor.
        reply("A00A2100074F0F028A04B01A8A");
        assertEquals("Fair", title());
        reply("A00A210007550F028A04B01A90");
        assertEquals("Poor", title());
        // Same as the first reading frame except for its last byte. It is refused with a toast,
        // the title is kept and no row is added, so the table holds 3 rows.
        reply("A00A2100074A0F028A04B01A86");
        assertEquals("Data check failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Poor", title());
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "WaterBean"));
        // A one-byte frame gives the Error toast.
        reply("A0");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noDeviceAndBluetoothOffGiveTheirMessages() {
        // With nothing advertising, the scan ends after six seconds and reports No device found in
        // both the toast and the title.
        pull();
        idle(6000);
        assertEquals("No device found", ShadowToast.getTextOfLatestToast());
        assertEquals("No device found", title());
        // With Bluetooth off, a pull shows a toast and asks the system to enable the adapter.
        shadowOf(ad).setEnabled(false);
        pull();
        assertEquals("Bluetooth is off", ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void poolSwitchRepliesReachPoolSettings() {
        connect();
        ListView nav = a.findViewById(R.id.nav_listV);
        // The third drawer item opens pool settings, passing the tester's address.
        nav.performItemClick(null, 2, 2);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("00:11:22:33:44:55", i.getStringExtra("macAddress"));
        pool = Robolectric.buildActivity(PoolsettingAC.class, i).setup();
        // The status is set before the replies arrive, since the dialogs checked below depend on
        // it.
        DensityUtil.setAquaStatusType("switchPoolType");
        reply("A00A43000100EE");
        // The first reply leads the app to write the next command, and the reply to that command
        // brings the Pool type changed dialog.
        assertEquals("A00A6100000BF00F", written());
        reply("A00A6100000B");
        assertEquals("Pool type changed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A reply ending 01EF instead of 00EE brings the busy dialog.
        reply("A00A43000101EF");
        assertEquals("The device is busy. Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tapOnReadingOpensItsScience() {
        String[] types = {"rc", "ph", "orp", "tds", "bromine"};
        String[] heads = {"Free chlorine", "pH", "ORP", "TDS", "Bromine"};
        for (int k = 0; k < 5; k++) {
            if (k == 4) {
                DensityUtil.setPoolType(a, 1);
                c.pause().resume();
            }
            // k/2%2 picks rows 0, 0, 1, 1, 0 and k%2 picks the left or right tile. The fifth tap
            // hits row 0's left tile again, after pool type 1 is set and the screen resumes, and
            // that tile is expected to open bromine.
            row(k / 2 % 2).findViewById(k % 2 == 0 ? R.id.left_below1 : R.id.right_below2).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(types[k], i.getStringExtra("selectsubtypecc"));
            ListView lv = Robolectric.buildActivity(WaterScienceAC.class, i).setup().get().findViewById(R.id.water_science_listV);
            assertEquals(heads[k], lv.getAdapter().getItem(0));
        }
    }

    @Test
    public void deviceInfoShowsDetailsAndUpdateBadge() throws Exception {
        // A bootload file V1.0.30.txt in the cache, registered as the pending file name, is newer
        // than the 1.0.26 the device reports.
        File dir = new File(app.getCacheDir(), "my-cache/bootloadfile");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "V1.0.30.txt"))) {
            w.write("0102");
        }
        DensityUtil.setTemBootloadfileName("V1.0.30.txt");
        connect();
        reply("A00A2800015528");
        reply("A00A420006312E302E323617");
        ListView nav = a.findViewById(R.id.nav_listV);
        // The first drawer item opens a dialog listing name, address, battery and version.
        nav.performItemClick(null, 0, 0);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.ad_listview);
        String[] details = {"Aqua-01", "00:11:22:33:44:55", "85%", "1.0.26"};
        for (int k = 0; k < 4; k++) {
            View v = lv.getAdapter().getView(k, null, lv);
            assertEquals(details[k], text(v, R.id.left_list_item_detailTV2));
            // Only the version row, index 3, shows the new-version badge.
            assertEquals(k == 3 ? View.VISIBLE : View.INVISIBLE, v.findViewById(R.id.left_list_itemTV2_newVersion).getVisibility());
        }
    }
}
