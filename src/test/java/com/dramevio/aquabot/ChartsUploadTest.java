/*
 * Robolectric tests for the history chart screens and the background upload of stored readings.
 * setUp loads the standard value tables, names the last connected device, opens the app database
 * and stores an upload URL pointing at a local UploadServer, which tearDown stops. Each test
 * inserts WaterBean rows, opens a screen, then reads chart data sets through the list adapter and
 * reads the isUpload flags back from the database. Uploads finish off the main thread, so the
 * waiting loops alternate fake main-looper time with real sleeps.
 */
package com.dramevio.aquabot;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevio.aquabot.data.DBHelper;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.view.CircleProgressView;
import com.dramevio.aquaiot2.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uploadserver.UploadServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartsUploadTest {
    private Context ctx;
    private SQLiteDatabase db;
    private UploadServer server;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        DensityUtil.putAmericaStandValueHashMapData(ctx);
        DensityUtil.putChinaStandValueHashMapData(ctx);
        DensityUtil.setLatestConnectDeviceBleName(ctx, "Aqua-1");
        db = new DBHelper(ctx).getWritableDatabase();
        // Port 0 asks for any free port, and the port actually chosen is read back with getPort.
        server = new UploadServer(0);
        url(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores the upload address under the uploadUrl key, so the screen's uploads go to the local
     * server on the given port.
     */
    private void url(int port) {
        ctx.getSharedPreferences("aquabot_preference_file", 0).edit()
                .putString("uploadUrl", "http://127.0.0.1:" + port + "/app/insertSecondLevel").commit();
    }

    /**
     * Inserts one row for the named device, stamped hoursAgo hours before now (a negative value
     * gives a future time). The ph and isUpload values come from the arguments and the other
     * readings are fixed. Returns the row id from insert, which up then uses as the pkid.
     */
    private long row(String name, int hoursAgo, String ph, String up) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("screateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L)));
        v.put("ph", ph);
        v.put("cl", "1.5");
        v.put("orp", "650");
        v.put("tds", "1200");
        v.put("temperature", "26");
        v.put("isUpload", up);
        return db.insert("WaterBean", null, v);
    }

    private String up(long pkid) {
        try (Cursor c = db.rawQuery("select isUpload from WaterBean where pkid = ?", new String[]{"" + pkid})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static void idle() throws InterruptedException {
        // idleFor runs main-looper tasks due within 100 ms of fake time, and the real 50 ms sleep
        // gives background work time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    private static List<ILineDataSet> sets(ListView lv, int pos) {
        // getView builds a fresh row view, so its chart reflects the adapter's current data; the
        // method returns null when the chart has no data.
        LineChart chart = lv.getAdapter().getView(pos, null, lv).findViewById(R.id.lineChart10);
        return chart.getData() == null ? null : chart.getData().getDataSets();
    }

    private static List<Float> ys(ILineDataSet set) {
        List<Float> ys = new ArrayList<>();
        for (Entry e : set.getValues()) ys.add(e.getY());
        return ys;
    }

    private ListViewMultiChartActivity open() {
        Intent i = new Intent(ctx, ListViewMultiChartActivity.class).putExtra("currentHistoryBatteryProgress", 55);
        ListViewMultiChartActivity a = Robolectric.buildActivity(ListViewMultiChartActivity.class, i).setup().get();
        lv = a.findViewById(R.id.listView1);
        return a;
    }

    private List<Float> readings(int pos) {
        List<ILineDataSet> s = sets(lv, pos);
        // The readings are always the last data set; in the pH chart the four sets before it are
        // flat two-point lines.
        return ys(s.get(s.size() - 1));
    }

    @Test
    public void chartsShowDayReadingsAndUploadUnsent() throws Exception {
        // The rows are: one already uploaded 2 h ago, one unsent 1 h ago, one unsent 48 h ago, and
        // one from another device. Only the two same-device rows from the last day are expected in
        // the charts.
        long old = row("Aqua-1", 2, "9.5", "true");
        long fresh = row("Aqua-1", 1, "7.4", "false");
        long twoDays = row("Aqua-1", 48, "7.0", "false");
        row("Other", 1, "6.8", "false");
        ListViewMultiChartActivity a = open();
        assertEquals("55%", ((TextView) a.findViewById(R.id.battery_value_tv_inhistoryAC)).getText().toString());
        assertEquals(55, ((CircleProgressView) a.findViewById(R.id.history_circle_view1)).getCurrentProgress());

        // There are five charts, in this order: pH, chlorine, ORP, TDS and temperature.
        assertEquals(5, lv.getAdapter().getCount());
        List<ILineDataSet> ph = sets(lv, 0);
        assertEquals(6, ph.size());
        assertEquals(asList(8f, 8f), ys(ph.get(0)));
        assertEquals(asList(7.8f, 7.8f), ys(ph.get(1)));
        assertEquals(asList(7.2f, 7.2f), ys(ph.get(2)));
        assertEquals(asList(7f, 7f), ys(ph.get(3)));
        // Points run oldest first. The 2-hour-old 9.5 reading is expected as 9, followed by the
        // 1-hour-old 7.4.
        assertEquals(asList(9f, 7.4f), readings(0));
        assertEquals(asList(1.5f, 1.5f), readings(1));
        assertEquals(asList(650f, 650f), readings(2));
        assertEquals(asList(1200f, 1200f), readings(3));
        // A stored 26 appears as 78.8, which is 26 × 9/5 + 32.
        assertEquals(asList(78.8f, 78.8f), readings(4));

        // Waits up to 200 rounds for the upload to mark the fresh row as sent.
        for (int i = 0; i < 200 && !"true".equals(up(fresh)); i++) idle();
        assertEquals("true", up(fresh));
        // The 48-hour-old row stays unsent, and the server receives exactly one reading: the fresh
        // one.
        assertEquals("false", up(twoDays));
        assertEquals("true", up(old));
        List<JSONObject> got = server.getReadings();
        assertEquals(1, got.size());
        assertEquals("7.4", got.get(0).getString("ph"));
        assertEquals("Aqua-1", got.get(0).getString("name"));
    }

    @Test
    public void failedUploadLeavesRowsUnmarked() throws Exception {
        // Stopping the server first makes the post fail. The test then waits for the app's
        // onFailure log entry and checks that the row keeps isUpload false.
        server.stop();
        long r = row("Aqua-1", 1, "7.4", "false");
        open();
        for (int i = 0; i < 200 && !ShadowLog.getLogsForTag("234rd**").toString().contains("onFailure"); i++) idle();
        assertTrue(ShadowLog.getLogsForTag("234rd**").toString().contains("onFailure"));
        // One more second of main-looper time lets any queued follow-up run before the flag is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("false", up(r));
    }

    @Test
    public void radioWindowsQueryStoredRows() {
        // Rows are 1, 48, 120 and 240 hours old, plus one 24 hours ahead. The default view holds
        // only the 1-hour row, radiobutton2 adds the 48-hour row, and radiobutton3 adds the
        // 120-hour row. The 240-hour row and the future row never appear.
        row("Aqua-1", 1, "7.1", "true");
        row("Aqua-1", 48, "7.2", "true");
        row("Aqua-1", 120, "7.3", "true");
        row("Aqua-1", 240, "7.5", "true");
        row("Aqua-1", -24, "7.6", "true");
        ListViewMultiChartActivity a = open();
        assertEquals(asList(7.1f), readings(0));
        a.findViewById(R.id.his_top_radiobutton2).performClick();
        assertEquals(asList(7.2f, 7.1f), readings(0));
        a.findViewById(R.id.his_top_radiobutton3).performClick();
        assertEquals(asList(7.3f, 7.2f, 7.1f), readings(0));
        a.findViewById(R.id.his_top_radiobutton1).performClick();
        assertEquals(asList(7.1f), readings(0));
    }

    @Test
    public void historyShowsFiveChartsForKnownDevice() {
        // For the known device, the history screen builds five charts of 30 points each. The first
        // pH set is a flat 6.5 line whose second point sits at x 29.
        Intent i = new Intent(ctx, HistoryCTACtivity.class).putExtra("currentHistoryBatteryProgress", 40);
        HistoryCTACtivity a = Robolectric.buildActivity(HistoryCTACtivity.class, i).setup().get();
        assertEquals(40, ((CircleProgressView) a.findViewById(R.id.history_circle_view1)).getCurrentProgress());
        lv = a.findViewById(R.id.telistv);
        assertEquals(5, lv.getAdapter().getCount());
        for (int p = 0; p < 5; p++) assertEquals(30, readings(p).size());
        assertEquals(asList(6.5f, 6.5f), ys(sets(lv, 0).get(0)));
        assertEquals(29f, sets(lv, 0).get(0).getValues().get(1).getX(), 0f);

        // With an empty device name, the screen sets no adapter at all.
        DensityUtil.setLatestConnectDeviceBleName(ctx, "");
        a = Robolectric.buildActivity(HistoryCTACtivity.class, i).setup().get();
        assertNull(((ListView) a.findViewById(R.id.telistv)).getAdapter());
    }
}
