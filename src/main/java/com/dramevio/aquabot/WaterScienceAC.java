/*
 * Shows a scrolling list of explanatory text for one water measurement chosen by the caller.
 * onCreate inflates the layout, fills aList through setData from the "selectsubtypecc" intent
 * extra, then hands that same list to a WaterScienceViewAdapter, so setData must run before the
 * adapter is built. The extra is matched case-insensitively against ph, bromine, rc, orp and tds.
 * Each match adds a heading string followed by three to five body strings. getResources is
 * overridden so that system font scaling is undone.
 */
package com.dramevio.aquabot;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.dramevio.aquabot.adapter.WaterScienceViewAdapter;
import com.dramevio.aquaiot2.R;

import java.util.ArrayList;
import java.util.List;

public class WaterScienceAC extends Activity{
	private WaterScienceAC mContext;
	private ListView listview ;
	/**
	 * Filled by setData and shared with the adapter by reference, so the adapter shows whatever
	 * this list holds.
	 */
	private List<String> aList = new ArrayList<String>()  ;
	private WaterScienceViewAdapter mWaterAdapter;
	
	  @Override
	  protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.water_science_layuot);
		mContext = this ;
	     listview = (ListView) findViewById(R.id.water_science_listV);
	     setData() ;
	     mWaterAdapter = new WaterScienceViewAdapter(mContext,aList);
	     listview.setAdapter(mWaterAdapter);
	     mWaterAdapter.notifyDataSetChanged();
	  }
	  
	 /**
	  * Any other extra value matches no branch and leaves the list empty, which gives an empty
	  * screen. A second call appends another copy of the strings, since nothing clears aList
	  * first.
	  */
	 public void setData() {
		  String  typecc = getIntent().getStringExtra("selectsubtypecc") ;
		   if(typecc.equalsIgnoreCase("ph") ){
			  aList.add(getString(R.string.ph_science));
			  aList.add(getString(R.string.water_science_ph_1));
			  aList.add(getString(R.string.water_science_ph_2));
			  aList.add(getString(R.string.water_science_ph_3));
			  aList.add(getString(R.string.water_science_ph_4));
			  aList.add(getString(R.string.water_science_ph_5));
		   }
		   else if(typecc.equalsIgnoreCase("bromine") ){
			  aList.add(getString(R.string.bromine_science));
			  aList.add(getString(R.string.water_science_bromine_1));
			  aList.add(getString(R.string.water_science_bromine_2));
			  aList.add(getString(R.string.water_science_bromine_3));
			  aList.add(getString(R.string.water_science_bromine_4));
		   }
		   else if(typecc.equalsIgnoreCase("rc") ){
			  aList.add(getString(R.string.chlorine_science));
			  aList.add(getString(R.string.water_science_rc_1));
			  aList.add(getString(R.string.water_science_rc_2));
			  aList.add(getString(R.string.water_science_rc_3));
			  aList.add(getString(R.string.water_science_rc_4));
			  aList.add(getString(R.string.water_science_rc_5));
		   }
		   else if(typecc.equalsIgnoreCase("orp") ){
			  aList.add(getString(R.string.orp_science));
			  aList.add(getString(R.string.water_science_orp_1));
			  aList.add(getString(R.string.water_science_orp_2));
			  aList.add(getString(R.string.water_science_orp_3));
		   }
		   else if(typecc.equalsIgnoreCase("tds") ){
			  aList.add(getString(R.string.tds_science));
			  aList.add(getString(R.string.water_science_tds_1));
			  aList.add(getString(R.string.water_science_tds_2));
			  aList.add(getString(R.string.water_science_tds_3));
			  aList.add(getString(R.string.water_science_tds_4));
		   }
	  }
	 
	 /**
	  * Takes a View so it fits the click-handler signature; it only finishes this activity.
	  */
	 public void unitseetingbackaction(View x){
		 finish() ;
	 }
	 
		@Override
		public  void  onConfigurationChanged(Configuration newConfig) {
			// Calling getResources here is for its side effect: it resets the font scale before
			// the superclass applies the change.
			if (newConfig.fontScale != 1){
				getResources();
			}
			super.onConfigurationChanged(newConfig);
		}


		@Override
		public  Resources  getResources() {
			Resources res = super.getResources();
			if (res.getConfiguration().fontScale != 1){
				Configuration newConfig = new Configuration();
				newConfig.setToDefaults();
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
			}
			return res;
		}
}
