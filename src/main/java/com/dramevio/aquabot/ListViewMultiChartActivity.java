/*
 * Shows a scrollable list of line charts for stored water readings (pH, chlorine or bromine, ORP,
 * TDS, temperature) for the last connected device, with coloured range bands behind each curve.
 * onCreate builds the per-metric y-axis labels in list, then refreshLocalData loads rows from the
 * local SQLite WaterBean table into waterbeanDataList, builds the x-axis label arrays and installs
 * a fresh ChartDataAdapter. The adapter's getView then draws each row's chart from those shared
 * fields through generateDataLineWithChart, so the fields must be filled before the adapter is
 * set. Any loaded rows not yet uploaded are posted to a server by uploadtonet, and on success
 * their isUpload flag is written back to the database. The radio buttons reset the shared arrays
 * and repeat the refresh with a different time bound.
 */
package com.dramevio.aquabot;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dramevio.aquabot.data.DBHelper;
import com.dramevio.aquabot.data.WaterBean;
import com.dramevio.aquabot.listviewitems.ChartItem;
import com.dramevio.aquabot.listviewitems.LineChartItem;
import com.dramevio.aquabot.util.CalcUtils;
import com.dramevio.aquabot.util.DateUtil;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.util.MyMarkerView;
import com.dramevio.aquabot.util.RomUtil;
import com.dramevio.aquabot.util.Singleton;
import com.dramevio.aquabot.util.XAxisValueFormatter;
import com.dramevio.aquabot.view.CircleProgressView;
import com.dramevio.aquaiot2.R;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps chart inputs in fields shared between the refresh path and the adapter, so a refresh must
 * replace them before the adapter redraws.
 */
public class ListViewMultiChartActivity extends AppCompatActivity {

    /**
     * The activity itself, kept for the DensityUtil preference lookups and the text-size
     * conversions in the adapter.
     */
    private ListViewMultiChartActivity mContext;

    private CircleProgressView circleProgressView;
    private ImageView batteryImgv;
    private TextView batteryValueTextView;
    private AnimationDrawable battery_animationDrawable;
    /**
     * Number of x positions the range bands span; refreshLocalData sets it to 2, or to the record
     * count when there are two or more records.
     */
    private int pointCount;
    /**
     * One entry per chart row, each a two-element list holding the y-axis labels (first is axis
     * minimum, last is axis maximum, middle ones are band thresholds) and the axis title string.
     */
    private List list;
    /**
     * Chart items handed to the adapter; getView uses them only for the row count and view type,
     * because each chart's data is rebuilt from waterbeanDataList.
     */
    private ArrayList<ChartItem> listOrigin;
    private ListView myListView;
    private IAxisValueFormatter xAxisFormatter;
    private String connectDeviceBleName;
    /**
     * X-axis labels, one per record: a day string for the first record of that day and an hour
     * string for later records on the same day.
     */
    private List<String> xXisArray;
    /**
     * Full creation timestamps matching the records added to xXisArray.
     */
    private List<String> fulltimexXisArray;

    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3;

    private String mUpdateLocalCacheName = "";
    private SQLiteDatabase mDatabase;
    /**
     * WaterBean rows for the selected device and time range, in ascending creation time; the x
     * index of each chart point is its position here.
     */
    private ArrayList waterbeanDataList;
    private MyOkHttp mMyOkhttp;

    /**
     * Public and takes a View so it can serve as a click handler; it closes this screen.
     */
    public void historybackaction(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xAxisFormatter = new XAxisValueFormatter();

        mContext = ListViewMultiChartActivity.this;

        // Both connect and read timeouts are 10 seconds for the upload requests made through
        // mMyOkhttp.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
        mMyOkhttp = new MyOkHttp(okClient);

        setContentView(R.layout.activity_listview_chart);

        // The writable database stays open in mDatabase for the activity's lifetime and is used by
        // queryData and updateData.
        DBHelper dbHelper = new DBHelper(this);
        mDatabase = dbHelper.getWritableDatabase();

        circleProgressView = findViewById(R.id.history_circle_view1);
        batteryValueTextView = findViewById(R.id.battery_value_tv_inhistoryAC);
        // Falls back to 100 when the caller passes no battery level.
        int currentBattery = getIntent().getIntExtra("currentHistoryBatteryProgress", 100);
        setBatteryStatus(currentBattery);

        Button titleTextButton = findViewById(R.id.history_title_btn);

        myListView = findViewById(R.id.listView1);

        list = new ArrayList<>();
        listOrigin = new ArrayList<>();
        xXisArray = new ArrayList<>();
        waterbeanDataList = new ArrayList<>();
        fulltimexXisArray = new ArrayList<>();
        // Threshold map for the default standard index; its values are added to the label lists
        // and later cast to String, so they must be numeric strings.
        Map knowledgeValue = DensityUtil.getTestStandValueLocalWithIndex(this, DensityUtil.getDefaultStandValueLocalIndex(this));
        radioGroup = findViewById(R.id.his_top_radiogroup);
        radioButton1 = findViewById(R.id.his_top_radiobutton1);
        radioButton2 = findViewById(R.id.his_top_radiobutton2);
        radioButton3 = findViewById(R.id.his_top_radiobutton3);
        // The listener is registered before the first refresh, so only later user checks trigger
        // it.
        radioGroup.setOnCheckedChangeListener(radiogpchange);

        // Builds five rows in order pH, chlorine or bromine, ORP, TDS, temperature; the row index
        // here is the same index generateDataLineWithChart and getView use to read list.
        for (int i = 0; i < 5; i++) {
            List y_lableValue = new ArrayList();
            List lables = new ArrayList();
            if (i == 0) {
                // pH labels run from the fixed axis minimum 4 through the four thresholds to the
                // fixed maximum 10, giving the five band boundaries used by
                // generateDataLineWithChart.
                lables.add("4");
                lables.add(knowledgeValue.get("ph_p_min"));
                lables.add(knowledgeValue.get("ph_g_min"));
                lables.add(knowledgeValue.get("ph_g_max"));
                lables.add(knowledgeValue.get("ph_p_max"));
                lables.add("10");

                y_lableValue.add(lables);
                y_lableValue.add(getApplicationContext().getString(R.string.pH));
                list.add(y_lableValue);
            } else if (i == 1) {
                // A chemical pool uses the chlorine thresholds from the map; any other pool type
                // gets a fixed bromine scale 0, 1, 2, 6, 8, 14.
                if (DensityUtil.getPoolType(mContext).equals(getString(R.string.Chemical_Pool))) {
                    lables.add("0");
                    lables.add(knowledgeValue.get("rc_p_min"));
                    lables.add(knowledgeValue.get("rc_g_min"));
                    lables.add(knowledgeValue.get("rc_g_max"));
                    lables.add(knowledgeValue.get("rc_p_max"));
                    lables.add("7");

                    y_lableValue.add(lables);
                    y_lableValue.add(getApplicationContext().getString(R.string.Chlorine) + " " + "ppm");
                } else {
                    lables.add("0");
                    lables.add("1");
                    lables.add("2");
                    lables.add("6");
                    lables.add("8");
                    lables.add("14");

                    y_lableValue.add(lables);
                    y_lableValue.add(getApplicationContext().getString(R.string.Bromine_pool) + " " + "ppm");
                }
                list.add(y_lableValue);
            } else if (i == 2) {
                // ORP has only two thresholds, so its label list has four entries and the chart
                // builder reads indices 1 and 2.
                lables.add("0");
                lables.add(knowledgeValue.get("orp_min"));
                lables.add(knowledgeValue.get("orp_max"));
                lables.add("1000");

                y_lableValue.add(lables);
                y_lableValue.add(getApplicationContext().getString(R.string.ORP) + " " + "mv");
                list.add(y_lableValue);
            } else if (i == 3) {
                // TDS likewise has four labels: axis minimum, the good maximum, the poor maximum
                // and axis maximum.
                lables.add("0");
                lables.add(knowledgeValue.get("tds_g_max"));
                lables.add(knowledgeValue.get("tds_p_max"));
                lables.add("5000");

                y_lableValue.add(lables);
                y_lableValue.add(getApplicationContext().getString(R.string.TDS) + " " + "ppm");
                list.add(y_lableValue);
            } else if (i == 4) {
                int tempUnitIndex = DensityUtil.getTempUnitIndexFromPreference(this);
                // Unit index 1 converts every Celsius boundary to Fahrenheit so the axis and bands
                // match the converted readings.
                if (tempUnitIndex == 1) {
                    lables.add(DensityUtil.transformCentigradeToFahrenheit("0"));
                    lables.add(DensityUtil.transformCentigradeToFahrenheit("20"));
                    lables.add(DensityUtil.transformCentigradeToFahrenheit("23"));
                    lables.add(DensityUtil.transformCentigradeToFahrenheit("28"));
                    lables.add(DensityUtil.transformCentigradeToFahrenheit("31"));
                    lables.add(DensityUtil.transformCentigradeToFahrenheit("50"));

                    y_lableValue.add(lables);
                    y_lableValue.add(getApplicationContext().getString(R.string.Temp) + " " + "\u2109");
                } else {
                    lables.add("0");
                    lables.add("20");
                    lables.add("23");
                    lables.add("28");
                    lables.add("31");
                    lables.add("50");

                    y_lableValue.add(lables);
                    y_lableValue.add(getApplicationContext().getString(R.string.Temp) + " " + "\u2103");
                }
                list.add(y_lableValue);
            }

            // Placeholder items built from generateDataLine with indices 1 to 5; only their count
            // and type reach the adapter.
            listOrigin.add(new LineChartItem(generateDataLine(i + 1), getApplicationContext()));
        }

        String lastDevice = DensityUtil.getLatestConnectDeviceBleName(mContext);
        titleTextButton.setText(getString(R.string.water_data));

        // With no remembered device the name becomes "default", which makes refreshLocalData skip
        // the query and show empty charts.
        if (DensityUtil.isEmpty(lastDevice)) {
            lastDevice = "default";
        }
        connectDeviceBleName = lastDevice;
        // The initial load uses the same bound, -1, as the first radio button.
        String currentStringDate = DensityUtil.getBeforeBeforeDate(-1);
        refreshLocalData(connectDeviceBleName, currentStringDate);
    }

    private String getBromineValue(String clValueString) {
        // Asks CalcUtils.multiply for 2 × the chlorine value with scale 1 and HALF_UP rounding;
        // the input must parse as a double or valueOf throws NumberFormatException.
        double bromineValue = CalcUtils.multiply(2.0, Double.valueOf(clValueString), 1, RoundingMode.HALF_UP).doubleValue();
        return String.valueOf(bromineValue);
    }

    private void setBatteryStatus(Integer currentBattery) {
        // The animation drawable is loaded and set as background every call, then replaced by a
        // static icon unless the level is low.
        batteryImgv = findViewById(R.id.history_right_imbt);
        Resources resources = getResources();
        battery_animationDrawable = (AnimationDrawable) resources.getDrawable(R.drawable.aquabot_battery_animation, null);
        batteryImgv.setBackground(battery_animationDrawable);

        circleProgressView.setCurrentProgress(currentBattery);

        String currentBatteryStr = currentBattery + "%";
        batteryValueTextView.setText(currentBatteryStr);

        // At 10 or below the battery icon animates; for example 10 animates while 11 stops the
        // animation and shows the static blue icon.
        if (currentBattery <= 10) {
            battery_animationDrawable.start();
        } else {
            battery_animationDrawable.stop();
            batteryImgv.setBackground(getDrawable(R.drawable.battery_24icon_blue));
        }
    }

    /**
     * generates a random ChartData object with just one DataSet
     *
     * @return Line data
     */
    private LineData generateDataLine(int cnt) {

        // Builds 30 points at x 0 to 29 with random values; cnt 0 to 4 choose per-metric value
        // ranges and any other value uses the ORP-like 660 to 1200 range.
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i <= 29; i++) {
            String yVal = "0.0";
            if (cnt == 0) {
                // Value is 7.2 plus a random whole number divided by 10, combined by
                // DensityUtil.addDouble into a string.
                yVal = DensityUtil.addDouble(7.2, DensityUtil.getRandomValue(1, 6).intValue() / 10.0F);
            } else if (cnt == 1) {
                yVal = DensityUtil.addDouble(2.0, DensityUtil.getRandomValue(0, 9).intValue() / 10.0F);
            } else if (cnt == 2) {
                yVal = String.valueOf(DensityUtil.getRandomValue(660, 1200));
            } else if (cnt == 3) {
                yVal = String.valueOf(DensityUtil.getRandomValue(400, 1500));
            } else if (cnt == 4) {
                yVal = String.valueOf(DensityUtil.getRandomValue(23, 30));
            } else {
                yVal = String.valueOf(DensityUtil.getRandomValue(660, 1200));
            }

            // Each string value is parsed back to a float for the chart entry.
            values.add(new Entry(i, Float.valueOf(yVal)));
        }

        // A single styled dataset with values and circles hidden, wrapped into one LineData.
        LineDataSet d = new LineDataSet(values, "New DataSet " + cnt + ", (1)");
        d.setLineWidth(2.5f);
        d.setCircleRadius(4.5f);
        d.setHighLightColor(Color.rgb(244, 117, 117));
        d.setDrawValues(false);
        d.setDrawCircles(false);

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(d);

        LineData lineData = new LineData(sets);
        lineData.setDrawValues(false);
        return lineData;
    }

    /**
     * Builds the chart data for one item from the stored water records, with the filled range bands behind it.
     */
    private LineData generateDataLineWithChart(int cnt, LineChart lineChartCopy) {
        // cnt is the row index from getView, so 0 is pH, 1 chlorine or bromine, 2 ORP, 3 TDS and 4
        // temperature.
        ArrayList<Entry> values = new ArrayList<>();
        // With no records the list is reset to a new empty list and null is returned, leaving the
        // chart without data so its no-data text applies.
        if (DensityUtil.isEmpty(waterbeanDataList)) {
            waterbeanDataList = new ArrayList();
            return null;
        }
        if (waterbeanDataList.size() > 0) {
            int listsize = waterbeanDataList.size();

            for (int i = 0; i < listsize; i++) {
                WaterBean waterBean = (WaterBean) waterbeanDataList.get(i);
                String yVal = "0";
                if (cnt == 0) {
                    // pH points are clamped to 6..9; for example a stored 9.4 is drawn at 9 and
                    // 5.1 at 6, even though the axis spans 4..10.
                    if (Float.valueOf(waterBean.getPh()) > 9) {
                        yVal = "9";
                    } else if (Float.valueOf(waterBean.getPh()) < 6) {
                        yVal = "6";
                    } else {
                        yVal = waterBean.getPh();
                    }
                } else if (cnt == 1) {
                    // Chlorine is clamped to 0..7 first; in a bromine pool the clamped value is
                    // then doubled, so 3.5 becomes 7.0 and the 7 cap becomes 14, matching the
                    // 0..14 bromine axis.
                    if (Float.valueOf(waterBean.getCl()) < 0) {
                        yVal = "0.0";
                    } else if (Float.valueOf(waterBean.getCl()) > 7) {
                        yVal = "7";
                    } else {
                        yVal = waterBean.getCl();
                    }
                    if (DensityUtil.getPoolType(mContext).equals(getString(R.string.Bromine_pool))) {
                        yVal = getBromineValue(yVal);
                    }
                } else if (cnt == 2) {
                    if (Float.valueOf(waterBean.getOrp()) < 0) {
                        yVal = "0.0";
                    } else if (Float.valueOf(waterBean.getOrp()) > 1000) {
                        yVal = "1000";
                    } else {
                        yVal = waterBean.getOrp();
                    }
                } else if (cnt == 3) {
                    if (Float.valueOf(waterBean.getTds()) < 0) {
                        yVal = "0.0";
                    } else if (Float.valueOf(waterBean.getTds()) > 5000) {
                        yVal = "5000";
                    } else {
                        yVal = waterBean.getTds();
                    }
                } else if (cnt == 4) {
                    int tempUnitIndex = DensityUtil.getTempUnitIndexFromPreference(this);
                    if (tempUnitIndex == 1) {
                        // The Celsius reading is converted first and then clamped to the
                        // Fahrenheit equivalents of 0 and 50, so it stays inside the converted
                        // axis built in onCreate.
                        yVal = DensityUtil.transformCentigradeToFahrenheit(waterBean.getTemperature());

                        if (Float.valueOf(yVal) < Float.valueOf(DensityUtil.transformCentigradeToFahrenheit("0"))) {
                            yVal = DensityUtil.transformCentigradeToFahrenheit("0");
                        } else if (Float.valueOf(yVal) > Float.valueOf(DensityUtil.transformCentigradeToFahrenheit("50"))) {
                            yVal = DensityUtil.transformCentigradeToFahrenheit("50");
                        }
                    } else {
                        // Celsius readings are clamped to 0..50, the fixed axis ends.
                        if (Float.valueOf(waterBean.getTemperature()) < 0) {
                            yVal = "0.0";
                        } else if (Float.valueOf(waterBean.getTemperature()) > 50) {
                            yVal = "50";
                        } else {
                            yVal = waterBean.getTemperature();
                        }
                    }
                } else {
                    yVal = waterBean.getTemperature();
                }
                // The record's position is its x value, so x runs 0 to size-1 in time order,
                // matching the xXisArray labels and the band span 0 to pointCount-1.
                values.add(new Entry(i, Float.valueOf(yVal)));
            }
        }

        // Band colours: lightRed marks out-of-range areas, lightYellow the warning areas and
        // lightBlue the good area.
        int lightRed = Color.rgb(255, 247, 247);
        int lightYellow = Color.rgb(255, 251, 226);
        int lightBlue = Color.rgb(238, 255, 220);
        ArrayList<Entry> yLable_p_min = new ArrayList<>();
        ArrayList<Entry> yLable_g_min = new ArrayList<>();
        ArrayList<Entry> yLable_g_max = new ArrayList<>();
        ArrayList<Entry> yLable_p_max = new ArrayList<>();
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        if (cnt == 0) {
            // Each threshold becomes a flat two-point line from x 0 to pointCount-1 at that
            // label's value; labels 0 and 5 are the axis ends and are not banded.
            List yLables = (List) ((List) list.get(cnt)).get(0);
            yLable_p_min.add(new Entry(0f, Float.valueOf((String) yLables.get(1))));
            yLable_p_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(1))));
            yLable_g_min.add(new Entry(0f, Float.valueOf((String) yLables.get(2))));
            yLable_g_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(2))));
            yLable_g_max.add(new Entry(0f, Float.valueOf((String) yLables.get(3))));
            yLable_g_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(3))));
            yLable_p_max.add(new Entry(0f, Float.valueOf((String) yLables.get(4))));
            yLable_p_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(4))));

            // Each band line is filled down to the chart's left-axis minimum, read at draw time
            // from lineChartCopy, so getView must set the axis limits before the chart draws.
            LineDataSet set1 = setCustomLinedataset(yLable_p_min, lightRed);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set2 = setCustomLinedataset(yLable_g_min, lightYellow);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set3 = setCustomLinedataset(yLable_g_max, lightBlue);
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set4 = setCustomLinedataset(yLable_p_max, lightYellow);
            set4.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            // The top band reuses the poor-maximum line but fills upward to the axis maximum,
            // colouring everything above it red.
            LineDataSet set5 = setCustomLinedataset(yLable_p_max, lightRed);
            set5.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMaximum();
                }
            });

            // Sets are added from the highest threshold to the lowest and drawn in that order, so
            // each lower fill covers the bottom part of the higher one; the result is red below
            // p_min, yellow to g_min, lightBlue to g_max, yellow to p_max and red above.
            sets.add(set4);
            sets.add(set3);
            sets.add(set2);
            sets.add(set1);
            sets.add(set5);
        } else if (cnt == 1) {
            // The chlorine or bromine row uses the same five-band layout as pH, with its
            // thresholds read from its own label list.
            List yLables = (List) ((List) list.get(cnt)).get(0);
            yLable_p_min.add(new Entry(0f, Float.valueOf((String) yLables.get(1))));
            yLable_p_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(1))));
            yLable_g_min.add(new Entry(0f, Float.valueOf((String) yLables.get(2))));
            yLable_g_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(2))));
            yLable_g_max.add(new Entry(0f, Float.valueOf((String) yLables.get(3))));
            yLable_g_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(3))));
            yLable_p_max.add(new Entry(0f, Float.valueOf((String) yLables.get(4))));
            yLable_p_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(4))));

            LineDataSet set1 = setCustomLinedataset(yLable_p_min, lightRed);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set2 = setCustomLinedataset(yLable_g_min, lightYellow);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set3 = setCustomLinedataset(yLable_g_max, lightBlue);
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set4 = setCustomLinedataset(yLable_p_max, lightYellow);
            set4.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set5 = setCustomLinedataset(yLable_p_max, lightRed);
            set5.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMaximum();
                }
            });

            sets.add(set4);
            sets.add(set3);
            sets.add(set2);
            sets.add(set1);
            sets.add(set5);
        } else if (cnt == 2) {
            // ORP uses its two thresholds: red below the minimum, yellow between the minimum and
            // maximum, and red above the maximum after the upward fill.
            List yLables = (List) ((List) list.get(cnt)).get(0);
            yLable_p_min.add(new Entry(0f, Float.valueOf((String) yLables.get(1))));
            yLable_p_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(1))));
            yLable_p_max.add(new Entry(0f, Float.valueOf((String) yLables.get(2))));
            yLable_p_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(2))));

            LineDataSet set1 = setCustomLinedataset(yLable_p_min, lightRed);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set2 = setCustomLinedataset(yLable_p_max, lightYellow);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set3 = setCustomLinedataset(yLable_p_max, lightBlue);
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMaximum();
                }
            });

            // The yellow fill at the upper threshold is added before the red fill at the lower one
            // so the red covers everything beneath the lower threshold.
            sets.add(set2);
            sets.add(set1);

            sets.add(set3);
        } else if (cnt == 3) {
            // TDS has no lower limit band: lightBlue fills up to the good maximum, yellow up to
            // the poor maximum and red fills from there to the axis top.
            List yLables = (List) ((List) list.get(cnt)).get(0);
            yLable_p_min.add(new Entry(0f, Float.valueOf((String) yLables.get(1))));
            yLable_p_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(1))));
            yLable_p_max.add(new Entry(0f, Float.valueOf((String) yLables.get(2))));
            yLable_p_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(2))));

            LineDataSet set1 = setCustomLinedataset(yLable_p_min, lightBlue);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set2 = setCustomLinedataset(yLable_p_max, lightYellow);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set3 = setCustomLinedataset(yLable_p_max, lightRed);
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMaximum();
                }
            });

            sets.add(set2);
            sets.add(set1);
            sets.add(set3);
        } else if (cnt == 4) {
            // Temperature repeats the five-band layout using its four middle labels, already in
            // the chosen unit.
            List yLables = (List) ((List) list.get(cnt)).get(0);
            yLable_p_min.add(new Entry(0f, Float.valueOf((String) yLables.get(1))));
            yLable_p_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(1))));
            yLable_g_min.add(new Entry(0f, Float.valueOf((String) yLables.get(2))));
            yLable_g_min.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(2))));
            yLable_g_max.add(new Entry(0f, Float.valueOf((String) yLables.get(3))));
            yLable_g_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(3))));
            yLable_p_max.add(new Entry(0f, Float.valueOf((String) yLables.get(4))));
            yLable_p_max.add(new Entry(pointCount - 1, Float.valueOf((String) yLables.get(4))));

            LineDataSet set1 = setCustomLinedataset(yLable_p_min, lightRed);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set2 = setCustomLinedataset(yLable_g_min, lightYellow);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set3 = setCustomLinedataset(yLable_g_max, lightBlue);
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set4 = setCustomLinedataset(yLable_p_max, lightYellow);
            set4.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMinimum();
                }
            });
            LineDataSet set5 = setCustomLinedataset(yLable_p_max, lightRed);
            set5.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChartCopy.getAxisLeft().getAxisMaximum();
                }
            });

            sets.add(set4);
            sets.add(set3);
            sets.add(set2);
            sets.add(set1);
            sets.add(set5);
        }

        // The data curve is added last so it is drawn over all band fills; it is the only set with
        // highlighting enabled, since setCustomLinedataset disables it on the bands.
        if (values.size() > 0) {
            LineDataSet d = new LineDataSet(values, "New DataSet " + cnt + ", (1)");
            d.setLineWidth(1f);
            d.setCircleRadius(2f);
            d.setHighLightColor(Color.rgb(244, 117, 117));
            d.setDrawValues(false);
            d.setDrawCircles(true);
            d.setDrawCircleHole(false);
            d.setDrawHorizontalHighlightIndicator(false);
            d.setDrawVerticalHighlightIndicator(false);
            sets.add(d);
        }

        LineData lineData = new LineData(sets);
        lineData.setDrawValues(false);
        return lineData;
    }

    /**
     * custom line dataset
     */
    private LineDataSet setCustomLinedataset(List<Entry> yValues, int customColor) {
        // Band lines get a solid fill in the line colour; where the fill stops is set separately
        // by each caller's fill formatter.
        LineDataSet set = new LineDataSet(yValues, "");

        set.setDrawIcons(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(customColor);
        set.setDrawCircles(false);
        set.setLineWidth(2f);
        set.setCircleRadius(3f);
        set.setFillAlpha(255);
        set.setDrawFilled(true);

        set.setFillColor(customColor);
        // Disabling highlight keeps taps from selecting a band, so the marker only shows for the
        // data curve.
        set.setHighlightEnabled(false);
        set.setDrawCircleHole(false);
        return set;
    }

    public void refreshLocalData(String connectDeviceBleName, String queryTime) {
        // Reset to 2 first so the bands still span two x positions when there are fewer than two
        // records or the device is "default".
        pointCount = 2;
        mUpdateLocalCacheName = connectDeviceBleName;
        if (!connectDeviceBleName.equals("default")) {
            // Every refresh requeries; callers must have cleared xXisArray and fulltimexXisArray
            // first, because this method only appends to them and uses contains on the day labels.
            waterbeanDataList = queryData(connectDeviceBleName, queryTime);
            List nouploadList = new ArrayList();
            // Records whose isUpload is anything other than "true", including null, are collected
            // for upload.
            for (Object waterBean : waterbeanDataList) {
                if (!"true".equals(((WaterBean) waterBean).getIsUpload())) {
                    nouploadList.add(waterBean);
                }
            }
            if (nouploadList.size() > 0) {
                // The upload runs asynchronously; charts are built at once from the local rows
                // without waiting for it.
                uploadtonet(nouploadList);
            }

            if (!DensityUtil.isEmpty(waterbeanDataList)) {
                if (waterbeanDataList.size() >= 2) {
                    pointCount = waterbeanDataList.size();
                    for (int i = 0; i < waterbeanDataList.size(); i++) {
                        WaterBean waterBean = (WaterBean) waterbeanDataList.get(i);
                        // For a 19-character timestamp, characters 0 to 9 are the day and
                        // characters 11 to 13 the hour plus separator, to which "00" is appended,
                        // giving an hour label such as "08:00".
                        if (waterBean.getScreateTime().length() == 19) {
                            String everyDay = waterBean.getScreateTime().substring(0, 10);
                            String everyHour = waterBean.getScreateTime().substring(11, 14) + "00";
                            // The first record of a day is labelled with the day and later records
                            // on that day with the hour, so xXisArray keeps one label per record
                            // and its indices line up with the chart x values.
                            if (xXisArray.contains(everyDay)) {
                                xXisArray.add(everyHour);
                            } else {
                                xXisArray.add(everyDay);
                            }
                            fulltimexXisArray.add(waterBean.getScreateTime());
                        }
                    }
                } else if (waterbeanDataList.size() == 1) {
                    // A single record still gets two labels, its day and the string "2", so both x
                    // positions covered by the two-point bands have a label.
                    WaterBean waterBean = (WaterBean) waterbeanDataList.get(0);
                    String everyDay = waterBean.getScreateTime().substring(0, 10);
                    xXisArray.add(everyDay);
                    xXisArray.add(String.valueOf(2));
                    fulltimexXisArray.add(waterBean.getScreateTime());
                }
            }
        }
        // A new adapter is installed on each refresh so every row's getView rebuilds its chart
        // from the updated fields.
        ChartDataAdapter myAdapter = new ChartDataAdapter(getApplicationContext(), listOrigin);
        myListView.setAdapter(myAdapter);
    }

    private ArrayList queryData(String connectDeviceBleName, String queryTime) {
        ArrayList<WaterBean> waterBeans = new ArrayList();
        // Selects rows for this device name whose muuid does not contain "Warning-" and whose
        // screateTime compares greater than queryTime as a string, oldest first, at most 200 rows.
        Cursor query = mDatabase.rawQuery("select * from WaterBean where name = ? and muuid not like ? and screateTime >? order by screateTime asc limit 0,200", new String[]{connectDeviceBleName, "%Warning-%", queryTime});
        try {
            while (query != null && query.moveToNext()) {
                WaterBean waterBean = new WaterBean();
                waterBean.setPkid(query.getString(query.getColumnIndex("pkid")));
                waterBean.setName(query.getString(query.getColumnIndex("name")));
                waterBean.setAddress(query.getString(query.getColumnIndex("address")));
                waterBean.setLng(query.getString(query.getColumnIndex("lng")));
                waterBean.setLat(query.getString(query.getColumnIndex("lat")));
                waterBean.setMac(query.getString(query.getColumnIndex("mac")));
                waterBean.setCl(query.getString(query.getColumnIndex("cl")));
                waterBean.setPh(query.getString(query.getColumnIndex("ph")));
                waterBean.setOrp(query.getString(query.getColumnIndex("orp")));
                waterBean.setTds(query.getString(query.getColumnIndex("tds")));
                waterBean.setTemperature(query.getString(query.getColumnIndex("temperature")));
                waterBean.setScreateTime(query.getString(query.getColumnIndex("screateTime")));
                waterBean.setBattery(query.getString(query.getColumnIndex("battery")));
                waterBean.setIsUpload(query.getString(query.getColumnIndex("isUpload")));
                // Only rows with a 19-character timestamp and for which DateUtil.timeCompare
                // against the current time returns 2 or more are kept; skipped rows are still
                // logged.
                if (waterBean.getScreateTime().length() == 19 && DateUtil.timeCompare(waterBean.getScreateTime(), DateUtil.getCurrentTime()) >= 2) {
                    waterBeans.add(waterBean);
                }
                Log.i("queryData createtime*:", waterBean.getScreateTime() + " sensorNum:" + query.getString(query.getColumnIndex("sensornum")));
            }
        } catch (SQLException e) {
            Log.e("34dd", "queryData exception", e);
        } finally {
            // The cursor is closed even when reading fails, and whatever was collected before the
            // failure is returned.
            if (query != null) query.close();
        }
        return waterBeans;
    }

    /**
     * Each button clears the three shared lists before refreshing, since refreshLocalData appends
     * to xXisArray and fulltimexXisArray and reuses day labels already present.
     */
    private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup li, int checkedId) {
            String currentStringDate = "";
            switch (checkedId) {
                case R.id.his_top_radiobutton1:
                    xXisArray = new ArrayList<>();
                    waterbeanDataList = new ArrayList();
                    fulltimexXisArray = new ArrayList<>();
                    // The three buttons pass -1, -3 and -7 to DensityUtil.getBeforeBeforeDate to
                    // get the lower time bound for the query.
                    currentStringDate = DensityUtil.getBeforeBeforeDate(-1);
                    refreshLocalData(connectDeviceBleName, currentStringDate);
                    break;
                case R.id.his_top_radiobutton2:
                    xXisArray = new ArrayList<>();
                    waterbeanDataList = new ArrayList();
                    fulltimexXisArray = new ArrayList<>();
                    currentStringDate = DensityUtil.getBeforeBeforeDate(-3);
                    refreshLocalData(connectDeviceBleName, currentStringDate);
                    break;
                case R.id.his_top_radiobutton3:
                    xXisArray = new ArrayList<>();
                    waterbeanDataList = new ArrayList();
                    fulltimexXisArray = new ArrayList<>();
                    currentStringDate = DensityUtil.getBeforeBeforeDate(-7);
                    refreshLocalData(connectDeviceBleName, currentStringDate);
                    break;
            }
        }
    };

    /**
     * adapter that supports 3 different item types
     */
    private class ChartDataAdapter extends ArrayAdapter<ChartItem> {
        /**
         * Resource id 0 is passed because getView inflates its own layout for every row.
         */
        ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        /**
         * Reports the item's own type, or 0 for a null item; the count below must stay above the
         * largest type any ChartItem returns.
         */
        @Override
        public int getItemViewType(int position) {
            // return the views type
            ChartItem ci = getItem(position);
            return ci != null ? ci.getItemType() : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3; // we have 3 different item-types
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled view is reused as is, and all chart settings, data and listeners are
            // applied again below for the new position.
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.line_chart_item_n10, null);

            }

            LineChart chart = convertView.findViewById(R.id.lineChart10);

            // A new marker view is attached on every bind and bound to this chart so it can keep
            // itself inside the chart area.
            MyMarkerView myMarkerView = new MyMarkerView(getContext(), R.layout.custom_marker_view);
            myMarkerView.setChartView(chart); // For bounds control
            chart.setMarker(myMarkerView); // Set the marker to the chart

            // Extra left offsets differ per row, matching each metric's y-axis label width.
            if (position == 0) {
                chart.setExtraOffsets(13, 0, 10, 0);
            } else if (position == 1) {
                chart.setExtraOffsets(27, 0, 10, 0);
            } else if (position == 2 || position == 3) {
                chart.setExtraOffsets(1, 0, 10, 0);
            } else if (position == 4) {
                chart.setExtraOffsets(6, 0, 10, 0);
            } else {
                chart.setExtraOffsets(15, 0, 10, 0);
            }
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setTextSize(8f);
            xAxis.setTextColor(getContext().getColor(R.color.left_title_unchecked));

            xAxis.setDrawGridLines(false);

            YAxis leftAxis = chart.getAxisLeft();
            // Forces exactly five evenly spaced labels between the axis minimum and maximum set
            // below.
            leftAxis.setLabelCount(5, true);
            leftAxis.setDrawAxisLine(true);
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextSize(8f);
            leftAxis.setTextColor(getContext().getColor(R.color.left_title_unchecked));
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(20f);

            // Reads the row's labels and title from list by position, so list must contain an
            // entry for every adapter position.
            List newlables_one = (List) list.get(position);
            List newlables_two = (List) newlables_one.get(0);
            String newlables_title = (String) newlables_one.get(1);
            // Axis limits come from the first and last labels, for example 4 and 10 for pH; the
            // band fill formatters read these limits when the chart draws.
            leftAxis.setAxisMinimum(Float.valueOf((String) newlables_two.get(0)));
            leftAxis.setAxisMaximum(Float.valueOf((String) newlables_two.get(newlables_two.size() - 1)));

            chart.getAxisRight().setEnabled(false);
            chart.getLegend().setEnabled(false);

            Description description = new Description();
            description.setTextAlign(Paint.Align.LEFT);
            // The description size and position depend on the name returned by RomUtil, with one
            // set of values for the named ROM and another for the rest.
            if (RomUtil.getName().equalsIgnoreCase("samsung")) {
                description.setTextSize(DensityUtil.sp2px(mContext, 7));
                description.setPosition(60, 20);
            } else {
                description.setTextSize(DensityUtil.dip2px(getContext(), 4));
                description.setPosition(100, 35);
            }

            description.setText(newlables_title);
            chart.setDescription(description);

            // Data is built after the axis limits are set; a null result leaves the chart empty.
            LineData lineData = generateDataLineWithChart(position, chart);
            chart.setData(lineData);
            if (DensityUtil.isEmpty(xXisArray)) {
                xXisArray = new ArrayList<>();
            } else {
                ((XAxisValueFormatter) xAxisFormatter).setxStrs(xXisArray.toArray(new String[xXisArray.size()]));
                xAxis.setValueFormatter(xAxisFormatter);
            }

            chart.setNoDataText(getResources().getString(R.string.not_enough_historical_data));
            chart.setNoDataTextColor(getContext().getColor(R.color.textColor));

            // At most 12 points are visible at once, dragging scrolls and zoom is off; moveViewToX
            // then scrolls to the last point so the newest readings show first.
            chart.setVisibleXRangeMaximum(12);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(false);
            if (!DensityUtil.isEmpty(lineData)) {
                chart.moveViewToX(lineData.getXMax());
            }
            chart.invalidate();

            // On touch down the ListView is told not to intercept, so horizontal drags go to the
            // chart; on up or cancel interception is allowed again, and false is returned so the
            // chart still handles the event.
            chart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://点击事件
                            myListView.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP://结束事件
                        case MotionEvent.ACTION_CANCEL:
                            myListView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });

            return convertView;
        }
    }

    /**
     * Returns "0" for null, blank, or the text "null" in any case after trimming, so " NULL "
     * gives "0"; any other value is returned unchanged.
     */
    public static String checkEmptyStringReturnDefaultValue(String value) {
        String defaultStr = "0";
        if (value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim())) {
            value = defaultStr;
        }
        return value;
    }

    public void uploadtonet(final List nouploadList) {
        // Builds one JSON object per record; a JSONException on a record drops that record from
        // the array while the rest continue.
        final JSONArray dataArr = new JSONArray();
        for (int i = 0; i < nouploadList.size(); i++) {
            WaterBean waterBean = (WaterBean) nouploadList.get(i);

            JSONObject json = new JSONObject();

            try {
                json.put("address", checkEmptyStringReturnDefaultValue(waterBean.getAddress()));

                // Coordinates sent come from the Singleton's current values, not from the record's
                // own lng and lat.
                String lon = Singleton.getInstance().getLongitude();
                json.put("lng", checkEmptyStringReturnDefaultValue(lon));

                String lat = Singleton.getInstance().getLatitude();
                json.put("lat", checkEmptyStringReturnDefaultValue(lat));

                json.put("mac", checkEmptyStringReturnDefaultValue(waterBean.getMac()));
                json.put("cl", checkEmptyStringReturnDefaultValue(waterBean.getCl()));
                json.put("ph", checkEmptyStringReturnDefaultValue(waterBean.getPh()));
                json.put("orp", checkEmptyStringReturnDefaultValue(waterBean.getOrp()));
                json.put("tds", checkEmptyStringReturnDefaultValue(waterBean.getTds()));
                json.put("temperature", checkEmptyStringReturnDefaultValue(waterBean.getTemperature()));
                json.put("battery", checkEmptyStringReturnDefaultValue(waterBean.getBattery()));
                json.put("sensornum", checkEmptyStringReturnDefaultValue(waterBean.getSensornum()));
                json.put("name", checkEmptyStringReturnDefaultValue(waterBean.getName()));
                json.put("screateTime", checkEmptyStringReturnDefaultValue(waterBean.getScreateTime()));

                dataArr.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The endpoint is read from shared preferences under "uploadUrl", falling back to the
        // built-in default when none is saved.
        String URL = getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE).getString("uploadUrl", "http://203.0.113.10:9090/app/insertSecondLevel");
        Map params = new HashMap();
        final String oneLevelData = dataArr.toString();
        // The whole array is sent as one string form parameter named "oneLevelData".
        params.put("oneLevelData", oneLevelData);
        PostBuilder postBuilder = mMyOkhttp.post()
                .url(URL)
                .params(params);
        // The request is tagged with this activity as the request tag.
        postBuilder.tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        Log.d("234rd**", "doPost onSuccess:" + response);

                        // After a 300 ms delay every record in the batch is marked "true" in
                        // memory and in the database by pkid, so later refreshes no longer pick it
                        // up; on failure nothing is changed and the records are resent on the next
                        // refresh.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < nouploadList.size(); i++) {
                                    WaterBean waterBean = (WaterBean) nouploadList.get(i);
                                    waterBean.setIsUpload(Boolean.toString(true));

                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("pkid", checkEmptyStringReturnDefaultValue(waterBean.getPkid()));
                                    contentValues.put("isUpload", checkEmptyStringReturnDefaultValue(waterBean.getIsUpload()));
                                    updateData(contentValues);
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("234rd**", "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * Updates the WaterBean row whose pkid equals the pkid in the values; the values also contain
     * pkid, which is written back unchanged, and an SQLException is logged rather than thrown.
     */
    private void updateData(ContentValues waterUpdate) {
        try {
            String[] args = {waterUpdate.getAsString("pkid")};
            int result = mDatabase.update("WaterBean", waterUpdate, "pkid =?", args);
            Log.e("update** result int", String.valueOf(result));
        } catch (SQLException e) {
            Log.e("update** data", "update data exception", e);
        }
    }

    /**
     * When the new configuration has a font scale other than 1, getResources is called so the
     * override below resets it before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Whenever the font scale is not 1, the resources' configuration is replaced by a default one,
     * bringing the scale back to 1 so chart and label sizes ignore the system font size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1)//非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is enabled but empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled without any action.
        return true;
    }
}
