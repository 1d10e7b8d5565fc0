/*
 * Drives the pool settings screen under Robolectric, both offline and with a simulated Bluetooth
 * device, and checks its list rows, picker dialogs, volume entry rules, stored settings and the
 * frames written to the device. The helpers open or connect the screen, read rows through the
 * adapter, and work the dialogs (pick, type, volume). The connected tests share a FakeTester:
 * replies go in through it, and the frames the app wrote are read back from it. Time moves only
 * when the main looper is idled, so every step that waits on a device answer or a timeout is
 * followed by idle.
 */
package com.dramevio.aquabot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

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
public class PoolSettingsTest {
    /**
     * Frame the app is expected to write when the test standard is set to China; two tests compare
     * against it.
     */
    static final String CHINA = "A00A630015024E4850460803280101F4019007D0000009C40000AEF00F";
    Application app;
    ActivityController<DrawerMainActivity> main;
    ActivityController<PoolsettingAC> pc;
    ListView lv;
    FakeTester tester;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before each test so that a device version or status left by an earlier test does
        // not change which path the screen takes.
        DensityUtil.writeDeviceVersionInPrefefence("");
        DensityUtil.setAquaStatusType(null);
    }

    @After
    public void tearDown() {
        // The tester is disconnected first, then the pool screen, then the main screen; each may
        // be null when a test never built it or has already nulled it.
        if (tester != null) tester.disconnect();
        if (pc != null) pc.pause().stop().destroy();
        if (main != null) main.pause().stop().destroy();
    }

    void idle(long ms) {
        // Advances the main looper clock by ms and runs every posted task that falls due in that
        // span, which is how the tests let scans, replies and timeouts happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void open(Intent i) {
        pc = Robolectric.buildActivity(PoolsettingAC.class, i).setup();
        // Kept for the row and pick helpers, which read and click this list.
        lv = pc.get().findViewById(R.id.poolsetting_listV);
    }

    void open() {
        open(new Intent(app, PoolsettingAC.class));
    }

    /** Main screen pulls, finds Aqua-01, connects, device reports firmware version (last byte and checksum in v); pool settings opened from the drawer. */
    void connect(String v) {
        // Permission, Bluetooth and location are set up first so that the scan described above can
        // run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
        shadowOf(ad).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        main = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        View list = main.get().findViewById(R.id.main_refresh_listV);
        // Action codes 0, 2 and 1 are down, move and up, so this drags from y 10 to y 1500 on the
        // list, which is the pull that starts the scan.
        for (int[] e : new int[][]{{0, 10}, {2, 1500}, {1, 1500}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        tester = new FakeTester();
        tester.advertise();
        // Six seconds of looper time let the scan find the advertising tester before the
        // connection is accepted.
        idle(6000);
        tester.accept();
        idle(0);
        // Version reply: v supplies its last byte and checksum, and the connected tests pass
        // different values here to reach different firmware paths.
        reply("A00A420006312E302E32" + v);
        ((ListView) main.get().findViewById(R.id.nav_listV)).performItemClick(null, 2, 2);
        // The drawer click at position 2 started the pool settings activity; that recorded intent
        // is replayed so the screen gets the same extras.
        open(shadowOf(main.get()).getNextStartedActivity());
    }

    void reply(String frame) {
        tester.send(frame);
        // 100 ms lets the app handle the frame and post any dialog or write before the test looks.
        idle(100);
    }

    String written() {
        return tester.written();
    }

    String row(int i) {
        // Builds a fresh row view from the adapter with no view to reuse, so the text reflects the
        // currently stored settings.
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) v.findViewById(R.id.left_list_itemTV2)).getText() + "|"
                + ((TextView) v.findViewById(R.id.left_list_item_detailTV2)).getText();
    }

    /** Taps row r, checks the picker's current item, turns it to index and taps OK. */
    void pick(int r, int current, int index) {
        lv.performItemClick(null, r, r);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView w = d.findViewById(R.id.pool_cus_pickview);
        // The preselected index is the position of the stored value in the picker.
        assertEquals(current, w.getCurrentItem());
        w.setCurrentItem(index);
        d.findViewById(R.id.pool_cus_pickview_okbtn).performClick();
    }

    String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void confirmSwitch() {
        assertEquals("Changing the pool type clears the readings stored on the device. Continue?", alert());
        // In this dialog the negative button is the one that goes ahead, and going ahead makes the
        // app write the status query frame.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("A00A430000EDF00F", written());
    }

    Dialog type(String in) {
        lv.performItemClick(null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        // Row 1 opens the volume dialog, and its title shows gallons as the unit in these tests.
        assertEquals("Pool volume(gal)", ((TextView) d.findViewById(R.id.pool_volume_title)).getText().toString());
        ((EditText) d.findViewById(R.id.pool_volume_edittext)).setText(in);
        return d;
    }

    void volume(String in) {
        type(in).findViewById(R.id.pool_volume_okbtn).performClick();
    }

    String tip() {
        // Refusal messages come in a custom dialog rather than a Toast, so its text view is read.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtToastMessage)).getText().toString();
    }

    @Test
    public void offlineRowsVolumeAndLevels() {
        open();
        assertEquals("Pool type|Chlorine", row(0));
        assertEquals("Pool volume|0 gal", row(1));
        assertEquals("Test standard|USA", row(4));
        lv.performItemClick(null, 0, 0);
        assertEquals("No device connected", ShadowToast.getTextOfLatestToast());
        // With no device, both the pool type and the test standard rows only toast: two toasts and
        // no dialog.
        lv.performItemClick(null, 4, 4);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        volume("2000");
        assertEquals("Pool volume|2000 gal", row(1));
        // 2000 gal is stored in litres as 7570.8236, about 3.785 litres per gallon.
        assertEquals(7570.8236, DensityUtil.getVolumeDisplayOnlyStandLValueFromPreference(app), 1e-6);
        assertEquals("Desired chlorine level|3.0 ppm", row(2));
        // Desired chlorine picker: index 4 is 3.0 ppm and index 1 is 1.5 ppm, so it starts at 4
        // and the test sets it back there.
        pick(2, 4, 1);
        assertEquals("1.5", DensityUtil.getChlorineDesiredLevel(app));
        assertEquals("Desired chlorine level|1.5 ppm", row(2));
        pick(2, 1, 4);
        assertEquals("3.0", DensityUtil.getChlorineDesiredLevel(app));
        assertEquals("Chlorine alarm level|1.0 ppm", row(3));
        // Alarm picker: index 5 is 1.0 ppm and index 0 is 0.5 ppm.
        pick(3, 5, 0);
        assertEquals("0.5", DensityUtil.getChlorineAlarmLevel(app));
        assertEquals("Chlorine alarm level|0.5 ppm", row(3));
        pick(3, 0, 5);
        assertEquals("1.0", DensityUtil.getChlorineAlarmLevel(app));
    }

    @Test
    public void volumeRefusals() {
        open();
        // Empty and all-zero inputs are refused only when OK is tapped.
        for (String in : new String[]{"", "0", "000"}) {
            volume(in);
            assertEquals("Please enter a number", tip());
        }
        // Letters and a ninth digit are refused while typing, and the field is emptied.
        for (String[] k : new String[][]{{"12a", "Please enter a number"}, {"123456789", "At most 8 digits"}}) {
            Dialog d = type(k[0]);
            assertEquals(k[1], tip());
            assertEquals("", ((TextView) d.findViewById(R.id.pool_volume_edittext)).getText().toString());
        }
        assertEquals("Pool volume|0 gal", row(1));
        // Eight digits is the largest accepted volume.
        volume("12345678");
        assertEquals("Pool volume|12345678 gal", row(1));
        EditText e = type("12345678").findViewById(R.id.pool_volume_edittext);
        // Edits inside an accepted value are kept: 12345678 becomes 9345678 and then 9678, and the
        // field is not cleared.
        e.getText().replace(0, 2, "9");
        e.getText().delete(1, 4);
        assertEquals("9678", e.getText().toString());
    }

    @Test
    public void bromineListsByPoolType() {
        // Pool type index 1 gives bromine rows with their own defaults of 6.0 and 2.0 ppm.
        DensityUtil.setPoolType(app, 1);
        open();
        assertEquals("Desired bromine level|6.0 ppm", row(2));
        assertEquals("Bromine alarm level|2.0 ppm", row(3));
        pick(2, 4, 0);
        assertEquals("2.0", DensityUtil.getBromineDesiredLevel(app));
        // Bromine levels are stored apart from chlorine levels, so the chlorine default of 3.0
        // stays.
        assertEquals("3.0", DensityUtil.getChlorineDesiredLevel(app));
        assertEquals("Desired bromine level|2.0 ppm", row(2));
        pick(3, 5, 1);
        assertEquals("1.2", DensityUtil.getBromineAlarmLevel(app));
        assertEquals("Bromine alarm level|1.2 ppm", row(3));
        pick(3, 1, 5);
        assertEquals("2.0", DensityUtil.getBromineAlarmLevel(app));
    }

    @Test
    public void standardAndPoolTypeSwitchOnConnectedDevice() {
        connect("3617");
        // Test standard index 1 writes the CHINA frame at once.
        pick(4, 0, 1);
        assertEquals(CHINA, written());
        assertEquals("Test standard|China", row(4));
        pick(0, 0, 1);
        confirmSwitch();
        // A status reply ending 01EF gives the busy alert and leaves the pool type as it was; the
        // later reply ending 00EE lets the app go on and write the clear-data frame.
        reply("A00A43000101EF");
        assertEquals("The device is busy. Please try again later.", alert());
        assertEquals("Chlorine", DensityUtil.getPoolType(app));
        pick(0, 0, 1);
        confirmSwitch();
        reply("A00A43000100EE");
        assertEquals("A00A6100000BF00F", written());
        // The echoed clear frame completes the change: a success alert, Bromine stored and bromine
        // rows shown.
        reply("A00A6100000B");
        assertEquals("Pool type changed", alert());
        assertEquals("Bromine", DensityUtil.getPoolType(app));
        assertEquals("Pool type|Bromine", row(0));
        assertEquals("Desired bromine level|6.0 ppm", row(2));
        assertEquals("Bromine alarm level|2.0 ppm", row(3));
        pick(0, 1, 0);
        confirmSwitch();
        // With no reply, the timeout alert appears at 100 s of looper time, not at 99 s, and the
        // pool type stays.
        idle(99000);
        assertNotEquals("The device did not answer in time. The pool type was not changed.", alert());
        idle(1000);
        assertEquals("The device did not answer in time. The pool type was not changed.", alert());
        assertEquals("Bromine", DensityUtil.getPoolType(app));
        pick(0, 1, 0);
        confirmSwitch();
        // Once the screen is destroyed, a full 100 s passes and the confirmation is still the
        // latest alert.
        pc.pause().stop().destroy();
        pc = null;
        idle(100000);
        assertEquals("Changing the pool type clears the readings stored on the device. Continue?", alert());
    }

    @Test
    public void rangeFramesAndFirmwareGate() {
        // With this version reply the pool type changes locally: no confirmation, no frame
        // written, and bromine rows at once.
        connect("3516");
        String before = written();
        pick(0, 0, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Bromine", DensityUtil.getPoolType(app));
        assertEquals("Pool type|Bromine", row(0));
        assertEquals("Desired bromine level|6.0 ppm", row(2));
        assertEquals(before, written());
        pick(4, 0, 1);
        assertEquals(CHINA, written());
        pc.pause().stop().destroy();
        // Reopened with the device address extra, the screen still shows the China standard.
        open(new Intent(app, PoolsettingAC.class).putExtra("macAddress", tester.dev.getAddress()));
        assertEquals("Test standard|China", row(4));
        // Switching back to USA writes a different range frame.
        pick(4, 1, 0);
        assertEquals("A00A630015014E4850461E0A2805028A025807D0000009C400002EF00F", written());
        assertEquals("Test standard|USA", row(4));
        // After the version reply used in the device-path test, choosing the type that is already
        // set shows no alert.
        reply("A00A420006312E302E323617");
        pick(0, 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
