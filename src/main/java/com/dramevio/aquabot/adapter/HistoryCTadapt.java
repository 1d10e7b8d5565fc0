/*
 * Renders each row of a list as a line chart of one measured series drawn over coloured horizontal
 * bands. Each list item must itself be a List of three lists: threshold values as numeric strings,
 * x-axis tick labels, and the points of the measured series. getView reuses the recycled row view
 * if there is one and sets up the x axis, the left axis and the description. The row position then
 * decides how many bands are built from the thresholds, and setCustomLinedataset gives every band
 * the same filled style. Positions 0, 1 and 4 build the same five bands, and positions 2 and 3
 * build the same three bands.
 */
package com.dramevio.aquabot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dramevio.aquabot.util.XAxisValueFormatter;
import com.dramevio.aquaiot2.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryCTadapt extends BaseAdapter {
    /**
     * Backing rows, each a List of the form [limits, ticks, yValues] that getView unpacks by
     * index.
     */
    private List list;
    private Context context;

    public HistoryCTadapt(Context context, List list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates or reuses the row, unpacks the row's three lists, sets up the axes and builds the
     * bands and the blue series for positions 0 to 4, then redraws the chart. Positions above 4
     * match no case, so no data is set and the view comes back with only the axis settings
     * applied.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row already holds the chart view, and its data is replaced below by setData.
        if (convertView != null) {
            view = convertView;
        } else {
            view = View.inflate(context, R.layout.line_chart_item_n10, null);
        }
        final LineChart chart = (LineChart) view.findViewById(R.id.lineChart10);
        // Throws ClassCastException unless the row is a List, and IndexOutOfBoundsException if it
        // has fewer than three elements.
        List l = (List) this.list.get(position);
        // The first and last entries become the axis range, and entries 1 to 4 become band
        // heights. The five-band cases therefore need at least five entries, and every entry that
        // is used must parse as a float.
        List chartLimitsArray = (List)l.get(0);
        // One label per x index; the formatter maps each whole x value to the label at that index.
        List chartTickArray = (List)l.get(1);
        // Copied as-is into yVals5 and handed to LineDataSet, so its elements must already be
        // Entry objects.
        List yValues = (List)l.get(2);

        XAxisValueFormatter formatter = new XAxisValueFormatter();
        String[] m_xstr = (String[])chartTickArray.toArray(new String[chartTickArray.size()]);
        formatter.setxStrs(m_xstr);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps ticks on whole x values, so each tick lines up with one label
        // from chartTickArray.
        xAxis.setGranularity(1f);  //最小单位增量
        xAxis.setValueFormatter(formatter);

        final YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(20f);
        // Float.valueOf throws NumberFormatException if a limit string is not numeric. Example:
        // limits ["0","0.5","1","3","5","10"] give an axis from 0 to 10.
        leftAxis.setAxisMinimum(Float.valueOf((String) chartLimitsArray.get(0)));
        // Because both ends are fixed explicitly, the fill formatters below can rely on them as
        // the bottom and top of the plot area.
        leftAxis.setAxisMaximum(Float.valueOf((String) chartLimitsArray.get(chartLimitsArray.size()-1)));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        //设置描述
        Description description = new Description();
        description.setText("Cholrine mg/L");
        //设置描述位置
        description.setPosition(150,30);

        chart.setDescription(description);

        // Fill colours for the bands; they are boxed as Integer and unboxed again when passed to
        // setCustomLinedataset's int parameter.
        Integer kYellow1 = Color.rgb(255, 247, 247);
        Integer k0XChartGreenDark = Color.rgb(255, 251, 226);
        Integer kGreen1 = Color.rgb(238, 255, 220);

        List<ILineDataSet> dataSets = new ArrayList<>();

        // yVals1 to yVals4 each hold two points at one threshold height, one at x 0 and one at the
        // last data index, so each draws a flat line across the whole series.
        ArrayList<Entry> yVals1 =  new ArrayList<>();
        ArrayList<Entry> yVals2 =  new ArrayList<>();
        ArrayList<Entry> yVals3 =  new ArrayList<>();
        ArrayList<Entry> yVals4 =  new ArrayList<>();
        ArrayList<Entry> yVals5 =  new ArrayList<Entry>(yValues);

        // The fill formatters capture this reference and read the axis limits when the chart is
        // drawn, not when the formatter is created.
        final LineChart self = chart;
        switch (position){
            case 0:
                // With five data points the band runs from x 0 to x 4; with an empty yValues the
                // end x becomes -1.
                yVals1.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals1.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals2.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals2.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals3.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(3))));
                yVals3.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(3))));
                yVals4.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(4))));
                yVals4.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(4))));

                // Each band is filled from its line down to the axis minimum. Data sets are drawn
                // in list order, so a later fill paints over an earlier one where they overlap.
                LineDataSet set1 = setCustomLinedataset(yVals1, kYellow1);
                set1.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set2 = setCustomLinedataset(yVals2, k0XChartGreenDark);
                set2.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set3 = setCustomLinedataset(yVals3, k0XChartGreenDark);
                set3.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set4 = setCustomLinedataset(yVals4, k0XChartGreenDark);
                set4.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                // Reuses the top threshold's points but fills upward to the axis maximum. With the
                // example limits, the area from 5 to 10 gets the green fill.
                LineDataSet set5 = setCustomLinedataset(yVals4, kGreen1);
                set5.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMaximum();
                    }
                });

                // The measured series is not filled. It is drawn as a smoothed blue line, without
                // circles, on top of the bands because it is added last.
                LineDataSet set6 = new LineDataSet(yVals5, "");
                set6.setAxisDependency(YAxis.AxisDependency.LEFT);
                set6.setColor(Color.BLUE);
                set6.setDrawCircles(false);
                set6.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                // The measured series must be the last set added, or the band fills would cover
                // it.
                dataSets.add(set1);
                dataSets.add(set2);
                dataSets.add(set3);
                dataSets.add(set4);
                dataSets.add(set5);
                dataSets.add(set6);

                // Value labels are turned off for all sets at once, so no numbers are printed at
                // the band endpoints or the data points.
                LineData lineData = new LineData(dataSets);
                lineData.setDrawValues(false);
                // set data
                chart.setData(lineData);
                // Forces a redraw so that a recycled chart shows the new data at once.
                chart.invalidate();
                break;
            // The same layout as position 0: four thresholds, the top one filled upward.
            case 1:
                yVals1.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals1.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals2.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals2.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals3.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(3))));
                yVals3.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(3))));
                yVals4.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(4))));
                yVals4.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(4))));

                LineDataSet set7 = setCustomLinedataset(yVals1, kYellow1);
                set7.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set8 = setCustomLinedataset(yVals2, k0XChartGreenDark);
                set8.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set9 = setCustomLinedataset(yVals3, k0XChartGreenDark);
                set9.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set10 = setCustomLinedataset(yVals4, k0XChartGreenDark);
                set10.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set11 = setCustomLinedataset(yVals4, kGreen1);
                set11.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMaximum();
                    }
                });

                LineDataSet set12 = new LineDataSet(yVals5, "");
                set12.setAxisDependency(YAxis.AxisDependency.LEFT);
                set12.setColor(Color.BLUE);
                set12.setDrawCircles(false);
                set12.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                dataSets.add(set7);
                dataSets.add(set8);
                dataSets.add(set9);
                dataSets.add(set10);
                dataSets.add(set11);
                dataSets.add(set12);

                LineData lineData1 = new LineData(dataSets);
                lineData1.setDrawValues(false);
                // set data
                chart.setData(lineData1);
                chart.invalidate();
                break;
            // Only thresholds 1 and 2 are used, so the limits list needs just three entries. Three
            // bands are built instead of five.
            case 2:
                yVals1.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals1.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals2.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals2.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(2))));
                // This band sits at the same height as yVals2, so only its fill direction differs.
                yVals3.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals3.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(2))));

                LineDataSet set13 = setCustomLinedataset(yVals1, kYellow1);
                set13.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set14 = setCustomLinedataset(yVals2, k0XChartGreenDark);
                set14.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                // Filled upward to the axis maximum, which colours everything above threshold 2.
                LineDataSet set15 = setCustomLinedataset(yVals3, k0XChartGreenDark);
                set15.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMaximum();
                    }
                });

                LineDataSet set16 = new LineDataSet(yVals5, "");
                set16.setAxisDependency(YAxis.AxisDependency.LEFT);
                set16.setColor(Color.BLUE);
                set16.setDrawCircles(false);
                set16.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                dataSets.add(set13);
                dataSets.add(set14);
                dataSets.add(set15);
                dataSets.add(set16);

                LineData lineData2 = new LineData(dataSets);
                lineData2.setDrawValues(false);
                // set data
                chart.setData(lineData2);
                chart.invalidate();
                break;
            // The same layout as position 2.
            case 3:
                yVals1.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals1.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(1))));
                yVals2.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals2.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals3.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(2))));
                yVals3.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(2))));

                LineDataSet set17 = setCustomLinedataset(yVals1, kYellow1);
                set17.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set18 = setCustomLinedataset(yVals2, k0XChartGreenDark);
                set18.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set19 = setCustomLinedataset(yVals3, k0XChartGreenDark);
                set19.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMaximum();
                    }
                });

                LineDataSet set20 = new LineDataSet(yVals5, "");
                set20.setAxisDependency(YAxis.AxisDependency.LEFT);
                set20.setColor(Color.BLUE);
                set20.setDrawCircles(false);
                set20.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                dataSets.add(set17);
                dataSets.add(set18);
                dataSets.add(set19);
                dataSets.add(set20);

                LineData lineData3 = new LineData(dataSets);
                lineData3.setDrawValues(false);
                // set data
                chart.setData(lineData3);
                chart.invalidate();
                break;
             // The same layout as position 0.
             case 4:

                 yVals1.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(1))));
                 yVals1.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(1))));
                 yVals2.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(2))));
                 yVals2.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(2))));
                 yVals3.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(3))));
                 yVals3.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(3))));
                 yVals4.add(new Entry(0f,Float.valueOf((String)chartLimitsArray.get(4))));
                 yVals4.add(new Entry(yValues.size()-1,Float.valueOf((String)chartLimitsArray.get(4))));

                LineDataSet set21 = setCustomLinedataset(yVals1, kYellow1);
                set21.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set22 = setCustomLinedataset(yVals2, k0XChartGreenDark);
                set22.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set23 = setCustomLinedataset(yVals3, k0XChartGreenDark);
                set23.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set24 = setCustomLinedataset(yVals4, k0XChartGreenDark);
                set24.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMinimum();
                    }
                });
                LineDataSet set25 = setCustomLinedataset(yVals4, kGreen1);
                set25.setFillFormatter(new IFillFormatter() {
                    @Override
                    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                        return self.getAxisLeft().getAxisMaximum();
                    }
                });

                LineDataSet set26 = new LineDataSet(yVals5, "");
                set26.setAxisDependency(YAxis.AxisDependency.LEFT);
                set26.setColor(Color.BLUE);
                set26.setDrawCircles(false);
                set26.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                dataSets.add(set21);
                dataSets.add(set22);
                dataSets.add(set23);
                dataSets.add(set24);
                dataSets.add(set25);
                dataSets.add(set26);

                LineData lineData5 = new LineData(dataSets);
                lineData5.setDrawValues(false);
                // set data
                chart.setData(lineData5);
                chart.invalidate();
                break;
        }
    return view;
    }

    /**
     * Applies the style shared by all bands: the line and the fill use the same colour, and the
     * fill is fully opaque. The circle settings have no visible effect because circles are turned
     * off.
     */
    private LineDataSet setCustomLinedataset(List<Entry> yVals,int color){
        //设置数据
        LineDataSet set1 = new LineDataSet(yVals, "");

        set1.setDrawIcons(false);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(color);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        // An alpha of 255 makes the fill opaque, so overlapping bands hide the bands drawn before
        // them instead of blending with them.
        set1.setFillAlpha(255);
        set1.setDrawFilled(true);
        set1.setFillColor(color);
        set1.setDrawCircleHole(false);

        return set1;
    }
}
