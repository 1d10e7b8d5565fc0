/*
 * Shows the history screen. A circular progress view takes its value from the launching intent,
 * and a ListView is filled with five chart rows. refreshLocalData builds each row from a fixed
 * list of boundary values, thirty day labels and thirty random readings, then hands all rows to
 * HistoryCTadapt. One database handle lives from onCreate to onDestroy and serves queryData, which
 * maps WaterBean rows for a given name.
 */
package com.dramevio.aquabot;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.data.Entry;
import com.dramevio.aquabot.adapter.HistoryCTadapt;
import com.dramevio.aquabot.data.DBHelper;
import com.dramevio.aquabot.data.WaterBean;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.view.ChartView;
import com.dramevio.aquabot.view.CircleProgressView;
import com.dramevio.aquaiot2.R;

import java.util.ArrayList;
import java.util.List;

//历史数据

public class HistoryCTACtivity extends AppCompatActivity {
    private ChartView MyChartView;
    private ArrayList<Point> pointList;

    private CircleProgressView circleProgressView;
    private ListView listView;
    private SQLiteDatabase mDatabase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyxmlmain);

        // One writable database handle is opened for the activity's lifetime, used by queryData
        // and closed in onDestroy.
        mDatabase = new DBHelper(this).getWritableDatabase();

        circleProgressView = (CircleProgressView) findViewById(R.id.history_circle_view1);
        Intent intent = getIntent();
        // The value falls back to 100 when the launching intent has no such extra.
        Integer currentProgress = intent.getIntExtra("currentHistoryBatteryProgress",100);

        circleProgressView.setCurrentProgress(currentProgress);

        listView = (ListView)findViewById(R.id.telistv);
        String lastDevice = DensityUtil.getLatestConnectDeviceBleName(this);
        // A missing or empty last-connected device name becomes "default". refreshLocalData treats
        // that as no device, so the list gets no adapter.
        refreshLocalData(DensityUtil.isEmpty(lastDevice) ? "default" : lastDevice);
    }

    public void historybackaction(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键   onBackPressed()");


    }


    /**
     * For each series index 0 to 4, builds an inner list holding, in this order: the boundary
     * strings, the x labels, and the chart entries. The rows are then wrapped in one adapter.
     */
    public void refreshLocalData(String name){

        // For "default", nothing is built and the ListView keeps whatever adapter it had, none on
        // first load.
        if(!name.equals("default")) {

            List<List<Object>> viewList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {

                List<Object> vlist = new ArrayList<>();
                List<String> cutList = new ArrayList<>();
                // The boundary lists differ in length: six values for series 0, 1 and 4, and four
                // values for series 2 and 3. They are added first so they sit at index 0 of the
                // row.
                if (i == 0) {
                    cutList.add("0");
                    cutList.add("6.5");
                    cutList.add("7.2");
                    cutList.add("7.8");
                    cutList.add("8.0");
                    cutList.add("14");
                    vlist.add(cutList);
                } else if (i == 1) {
                    cutList.add("1");
                    cutList.add("1.2");
                    cutList.add("2");
                    cutList.add("4");
                    cutList.add("6");
                    cutList.add("20");
                    vlist.add(cutList);
                } else if (i == 2) {
                    cutList.add("0");
                    cutList.add("650");
                    cutList.add("900");
                    cutList.add("2000");
                    vlist.add(cutList);
                } else if (i == 3) {
                    cutList.add("0");
                    cutList.add("1000");
                    cutList.add("2000");
                    cutList.add("3000");
                    vlist.add(cutList);
                } else if (i == 4) {
                    cutList.add("16");
                    cutList.add("21");
                    cutList.add("23");
                    cutList.add("25");
                    cutList.add("30");
                    cutList.add("35");
                    vlist.add(cutList);
                }


                List<String> xcutList = new ArrayList<>();
                List<Entry> ycutList = new ArrayList<>();
                for (int x = 0; x < 30; x++) {

                    // Single-digit indices are zero-padded so labels sort and line up: x = 5 gives
                    // "10-05", x = 12 gives "10-12".
                    if (x < 10)
                        xcutList.add("10-0" + (x));
                    else
                        xcutList.add("10-" + (x));

                    // Each series draws its value in its own range. Series 0 and 1 combine a base
                    // (7.2 or 2.0) with a tenth of a random integer through addDouble. Series 2, 3
                    // and 4 use getRandomValue directly, for example between 660 and 800 for
                    // series 2.
                    String yrand = "";
                    if (i == 0) {
                        yrand = DensityUtil.addDouble(7.2, DensityUtil.getRandomValue(1, 6) / 10f);
                    } else if (i == 1) {
                        yrand = DensityUtil.addDouble(2.0, DensityUtil.getRandomValue(0, 9) / 10f);
                    } else if (i == 2) {
                        yrand = String.valueOf(DensityUtil.getRandomValue(660, 800));
                    } else if (i == 3) {
                        yrand = String.valueOf(DensityUtil.getRandomValue(400, 500));
                    } else if (i == 4) {
                        yrand = String.valueOf(DensityUtil.getRandomValue(23, 25));
                    } else {
                        yrand = String.valueOf(DensityUtil.getRandomValue(660, 800));

                    }

                    // The string value is parsed back to a float and paired with the day index x
                    // as one chart point.
                    ycutList.add(new Entry(x, Float.valueOf(yrand)));

                }

                // The x labels and the entries follow the boundary list, giving each row a fixed
                // three-part shape.
                vlist.add(xcutList);
                vlist.add(ycutList);
                viewList.add(vlist);

            }


            HistoryCTadapt each_value_adpter = new HistoryCTadapt(HistoryCTACtivity.this, viewList);

            listView.setAdapter(each_value_adpter);
        }



    }

    /**
     * Returns an empty list when no row matches. If an SQLException occurs, it logs the error and
     * returns whatever rows were mapped before the failure.
     */
    private ArrayList queryData(String name) {
        ArrayList list = new ArrayList<WaterBean>();
        // The name is bound to the ? placeholder rather than concatenated, so quotes in a device
        // name cannot break the query.
        Cursor mCursor = mDatabase.rawQuery("select * from WaterBean where name = ?", new String[]{name});//参数2查询条件赋值

        try {
            while (mCursor != null && mCursor.moveToNext()) {
                WaterBean waterBean=new WaterBean();

                // Every column is read as a string by name, so each WaterBean field holds text
                // whatever the column type is.
                waterBean.setPkid(mCursor.getString(mCursor.getColumnIndex("pkid")));
                waterBean.setName(mCursor.getString(mCursor.getColumnIndex("name")));
                waterBean.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));
                waterBean.setLng(mCursor.getString(mCursor.getColumnIndex("lng")));
                waterBean.setLat(mCursor.getString(mCursor.getColumnIndex("lat")));
                waterBean.setMac(mCursor.getString(mCursor.getColumnIndex("mac")));
                waterBean.setCl(mCursor.getString(mCursor.getColumnIndex("cl")));
                waterBean.setPh(mCursor.getString(mCursor.getColumnIndex("ph")));
                waterBean.setOrp(mCursor.getString(mCursor.getColumnIndex("orp")));
                waterBean.setTds(mCursor.getString(mCursor.getColumnIndex("tds")));
                waterBean.setTemperature(mCursor.getString(mCursor.getColumnIndex("temperature")));
                waterBean.setScreateTime(mCursor.getString(mCursor.getColumnIndex("screateTime")));
                waterBean.setBattery(mCursor.getString(mCursor.getColumnIndex("battery")));
                waterBean.setIsUpload(mCursor.getString(mCursor.getColumnIndex("isUpload")));

                list.add(waterBean);

                Log.i("34dd", "queryData student* = " + mCursor.getString(mCursor.getColumnIndex("cl")));
            }
        } catch (SQLException e) {
            Log.e("34dd", "queryData exception", e);
        } finally {
            // Closing in finally releases the cursor both after a normal end and after an
            // exception.
            if (mCursor != null) mCursor.close();
        }
        return list;
    }


    @Override
    protected void onDestroy() {
        // The handle opened in onCreate is closed here, so no query may run after this point.
        mDatabase.close();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Same font-scale reset as in the other screens: any fontScale other than 1 is replaced
        // with defaults before the Resources object is returned.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
