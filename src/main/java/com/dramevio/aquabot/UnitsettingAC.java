/*
 * Lets the user choose a temperature unit and a volume unit from one flat list. setData places a
 * header before each group's options, and MyAdapter draws headers as disabled section rows and
 * options as checkbox rows. The stored choice is the option's list position itself: positions 1
 * and 2 are temperature options and 4 to 6 are volume options. Ticking a box writes that position
 * through DensityUtil and redraws the list, so the tick moves within its group.
 */
package com.dramevio.aquabot;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

import java.util.ArrayList;
import java.util.List;

public class UnitsettingAC extends Activity {
    private UnitsettingAC mContext;
    private List<String> list=null;
    private MyAdapter myAdapter;
    /**
     * Header strings are told apart from options by membership in this list, so an option whose
     * text equals a header would be drawn as a header.
     */
    private List<String> groupkey=new ArrayList<String>();
    private List<String> aList=new ArrayList<String>();
    private List<String> bList=new ArrayList<String>();
    private ListView listview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitsetting_layout);

        mContext=this;
        //listV显示
        listview=(ListView)findViewById(R.id.unitsetting_listV);
        // Must run before the adapter is attached, because getCount reads list.
        setData();//初始化适配数据源
        myAdapter=new MyAdapter();
        listview.setAdapter(myAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks only print the position. Choices are made through each row's
                // checkbox.
                System.out.println("curr position:"+position);

            }
        });
    }

    /**
     * Only list is recreated here. groupkey, aList and bList keep earlier entries, so a second
     * call would add repeated options and headers.
     */
    public void setData() {
        //组名
        list= new ArrayList<String>();

        groupkey.add(getResources().getString(R.string.unitsetting_temp));
        groupkey.add(getResources().getString(R.string.unitsetting_volume));
        aList.add(getResources().getString(R.string.unitsetting_fahrenheit)+" (℉)");
        aList.add(getResources().getString(R.string.unitsetting_celsius)+" (℃)");
        // The resulting order is 0 temperature header, 1 and 2 temperature options, 3 volume
        // header, 4 to 6 volume options. The preference indices rely on these positions.
        list.add(getResources().getString(R.string.unitsetting_temp));
        list.addAll(aList);

        bList.add(getResources().getString(R.string.unitsetting_usgallon)+" ("+getResources().getString(R.string.unitsetting_usgallon_unit)+")");
        bList.add(getResources().getString(R.string.unitsetting_cubicdecimeter)+" ("+getResources().getString(R.string.unitsetting_cubicdecimeter_unit)+")");
        bList.add(getResources().getString(R.string.unitsetting_cubicmeter)+" ("+getResources().getString(R.string.unitsetting_cubicmeter_unit)+")");
        list.add(getResources().getString(R.string.unitsetting_volume));
        list.addAll(bList);

    }

    public void unitseetingbackaction(View view) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Any fontScale other than 1 is reset to defaults, so unit labels keep their size whatever
        // the system font setting is.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            if (groupkey.contains(getItem(position))) {
                return false;
            } else {
                return super.isEnabled(position);
            }
        }
        //每个条目显示的view
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new row.
            if (groupkey.contains(getItem(position))) {//如果集合中包含getItem(position，则返回一个sectionView
                View SectionView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.unitsetting_section,null);
                TextView sectionTV=(TextView)SectionView.findViewById(R.id.unitsetting_sectionTV);
                sectionTV.setText((String)getItem(position));
                return SectionView;
            } else {
                View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.unitsetting_item, null);
                TextView sectionTV=(TextView)itemView.findViewById(R.id.unitsetting_sectionTV);
                CheckBox checkBtn =(CheckBox) itemView.findViewById(R.id.unitsetting_checkBox);
                // The position is stored in the tag so the shared listener can tell which row
                // fired.
                checkBtn.setTag(position);


                int tempUintIndex=DensityUtil.getTempUnitIndexFromPreference(mContext);
                int voluemUintIndex=DensityUtil.getVolumeUnitIndexFromPreference(mContext);
                // A row is ticked when its position equals either stored index. For example, a
                // stored temperature index of 2 ticks the second temperature option.
                if (tempUintIndex==position||voluemUintIndex==position){

                    checkBtn.setChecked(true);

                }else {
                    checkBtn.setChecked(false);
                }


                sectionTV.setText((String)getItem(position));
                // The listener is attached after setChecked, so setting the initial state does not
                // write preferences.
                checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String currpostion=buttonView.getTag().toString();
                        System.out.println("curr position checkbox:"+buttonView.getTag());
                        int intp=Integer.parseInt(currpostion);

                        // isChecked is ignored: unticking position 2 still stores 2, and after the
                        // refresh that row shows ticked again. Positions 0 and 3 are headers and
                        // never reach here.
                        if (intp==1||intp==2){
                            DensityUtil.writeTempUnitInPrefefence(mContext,intp);
                            myAdapter.notifyDataSetChanged();
                        }
                        // Writing the volume index and refreshing unticks the other two volume
                        // options on redraw.
                        if (intp==4||intp==5||intp==6){
                            DensityUtil.writeVolumeUnitInPrefefence(mContext,intp);
                            myAdapter.notifyDataSetChanged();
                        }

                    }
                });

                return itemView;
            }
        }
    }
}
