/*
 * Fills a grid of water readings in which each item is itself a two-element list of
 * WaterMainShohwBean, drawn as a left and a right gauge. getView binds icons, titles, values with
 * a superscript unit and CircleProgressBar progress. It then wires each gauge to post a FirstEvent
 * with code 200 and the reading's type name on the default EventBus. Positions 0 and 1 have their
 * own binding rules, and the pool type stored through DensityUtil decides whether position 0's
 * left reading is shown as a chemical or a bromine value.
 */
package com.dramevio.aquabot.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevio.aquabot.data.WaterMainShohwBean;
import com.dramevio.aquabot.util.CalcUtils;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquabot.util.FirstEvent;
import com.dramevio.aquabot.util.SuperScriptTextSpan;
import com.dramevio.aquabot.view.CircleProgressBar;
import com.dramevio.aquaiot2.R;

import java.math.RoundingMode;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GridViewAdapter extends BaseAdapter {

	private ArrayList list;
	private Context context;
	private int screenWidth;
	private int screenHeight;

	public GridViewAdapter(Context context,ArrayList list,int screenWid,int screenHii) {
		this.list = list;
		this.context = context;
		this.screenWidth = screenWid;
		this.screenHeight = screenHii;
	}
	/**
	 * When true, items become INVISIBLE rather than GONE, so the grid keeps its layout while
	 * hiding the readings.
	 */
	public Boolean hiddenview = false;
	public Boolean getHiddenview() {
		return hiddenview;
	}

	public void setHiddenview(Boolean hiddenview) {
		this.hiddenview = hiddenview;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused views keep whatever an earlier binding set, so every field that varies must be
		// set again below.
		convertView = (convertView!=null)? convertView : View.inflate(context, R.layout.gridview_item, null);
		if(hiddenview){
			convertView.setVisibility(View.INVISIBLE);
		}else{
			convertView.setVisibility(View.VISIBLE);
		}
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tv_value =(TextView) convertView.findViewById(R.id.tv_value);
		ImageView iv =(ImageView) convertView.findViewById(R.id.iv_icon);
		final CircleProgressBar mCircleProgressBar1 = (CircleProgressBar)convertView.findViewById(R.id.left_below1); ;

		TextView tv_type2 = (TextView) convertView.findViewById(R.id.tv_type2);
		final TextView tv_value2 =(TextView) convertView.findViewById(R.id.tv_value2);
		final ImageView iv2 =(ImageView) convertView.findViewById(R.id.iv_icon2);
		final CircleProgressBar mCircleProgressBar2 = (CircleProgressBar)convertView.findViewById(R.id.right_below2) ;

		// Chinese locales get smaller type, 15 and 25 sp against 18 and 30 sp, for titles and
		// values.
		if(isZhLanguage(context)){
			tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			tv_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			tv_type2.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			tv_value2.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
		}else{
			tv_type.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			tv_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			tv_type2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			tv_value2.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		}

		mCircleProgressBar2.post(new Runnable() {
			@Override
			public void run() {
				int screenWidth = DensityUtil.deviceWidth(context);
				int screenHeight = DensityUtil.deviceHeight(context);
				int value = DensityUtil.dip2px(context, 678);
			}
		});


		// Each item must hold at least two beans: index 0 is the left gauge and index 1 the right.
		ArrayList<WaterMainShohwBean> listdata = (ArrayList<WaterMainShohwBean>) list.get(position);
		WaterMainShohwBean leftdata = listdata.get(0);
		WaterMainShohwBean rightdata = listdata.get(1);
		// Positions other than 0 and 1 skip all binding and keep the inflated or recycled content
		// as it was.
		if (position == 0){
			String subLeftType = leftdata.getTypeName();

			iv.setImageResource(leftdata.getTypeImg());
			// Any pool type other than the Chemical_Pool string counts as bromine, and then the
			// left title and the event payload both switch to the Bromine_pool text.
			String poolType = DensityUtil.getPoolType(context);
			if(
					poolType.equals(context.getString(R.string.Chemical_Pool))){
				tv_type.setText(leftdata.getTypeName());
			}else{
				tv_type.setText(context.getString(R.string.Bromine_pool));
				subLeftType = context.getString(R.string.Bromine_pool);
			}
			final String finalSubLeftType = subLeftType;
			final String finalSubRightType = rightdata.getTypeName();
			iv2.setImageResource(rightdata.getTypeImg());
			tv_type2.setText(rightdata.getTypeName());
			// On this row the right value is shown as plain text, without a unit span.
			tv_value2.setText(rightdata.getTypeValue());
			// Progress times 3.6 is rounded to three decimals and then truncated to int; e.g. 25
			// gives 90, and 33.3 gives 119.88 and then 119.
			mCircleProgressBar1.update(Float.valueOf(Math.round((leftdata.getProgress())*3.6*1000)/1000f).intValue(),"8%");
			mCircleProgressBar2.update(Float.valueOf(Math.round((rightdata.getProgress())*3.6*1000)/1000f).intValue(),"8%");



			// An empty value is set as it is, with no unit appended.
			if (DensityUtil.isEmpty(leftdata.getTypeValue())){
				tv_value.setText(leftdata.getTypeValue());
			}else{

				if(poolType.equals(context.getString(R.string.Chemical_Pool))){
					SpannableString mspanb = new SpannableString(leftdata.getTypeValue()+"ppm");
					SuperScriptTextSpan mSuperSpan = new SuperScriptTextSpan(11, true);
					// The span covers only the last three characters, the "ppm" suffix; e.g.
					// "1.5ppm" is spanned from index 3 to 6.
					mspanb.setSpan(mSuperSpan, mspanb.length()-3, mspanb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					tv_value.setText(mspanb);
				}else{
					// Here the number comes from getBromineValue, which derives the bromine
					// reading from the stored value before the unit is added.
					SpannableString mspanb = new SpannableString(getBromineValue(leftdata.getTypeValue())+"ppm");
					SuperScriptTextSpan mSuperSpan = new SuperScriptTextSpan(11, true);
					mspanb.setSpan(mSuperSpan, mspanb.length()-3, mspanb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					tv_value.setText(mspanb);
				}

			}
			
			// The click posts the final copy of the title captured at bind time, so a later rebind
			// of this view replaces the listener rather than changing this one.
			mCircleProgressBar1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new FirstEvent(200,finalSubLeftType ));
					
				}
			});
			mCircleProgressBar2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new FirstEvent(200,finalSubRightType ));
				}
			});

		}else if (position == 1){
			
			 final String finalSubLeftType = leftdata.getTypeName();
             final String finalSubRightType = rightdata.getTypeName();
             
			iv.setImageResource(leftdata.getTypeImg());
			tv_type.setText(leftdata.getTypeName());

		    iv2.setImageResource(rightdata.getTypeImg());
			tv_type2.setText(rightdata.getTypeName());


			mCircleProgressBar1.update(Float.valueOf(Math.round((leftdata.getProgress())*3.6*1000)/1000f).intValue(),"8%");
			mCircleProgressBar2.update(Float.valueOf(Math.round((rightdata.getProgress())*3.6*1000)/1000f).intValue(),"8%");


			if (DensityUtil.isEmpty(leftdata.getTypeValue())){
				tv_value.setText(leftdata.getTypeValue());
			}else{
				// ORP uses the two-character "mv" suffix, so the span starts at the length minus
				// 2.
				SpannableString mspanb = new SpannableString(leftdata.getTypeValue()+"mv");
				SuperScriptTextSpan mSuperSpan = new SuperScriptTextSpan(11, true);
				mspanb.setSpan(mSuperSpan, mspanb.length()-2, mspanb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_value.setText(mspanb);
			}
			
			
			if (DensityUtil.isEmpty(rightdata.getTypeValue())){
				tv_value2.setText(rightdata.getTypeValue());
			}else{
				SpannableString mspanb = new SpannableString(rightdata.getTypeValue()+"ppm");
				SuperScriptTextSpan mSuperSpan = new SuperScriptTextSpan(11, true);
				mspanb.setSpan(mSuperSpan, mspanb.length()-3, mspanb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_value2.setText(mspanb);
			}
			mCircleProgressBar1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new FirstEvent(200,finalSubLeftType ));
					
				}
			});
			mCircleProgressBar2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new FirstEvent(200,finalSubRightType ));
				}
			});
		}
		return convertView;
	}

	//判断是否是中文
	public static boolean isZhLanguage(Context context) {
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.N){//android7.0以上的多语言设置，需要使用getLocales
			if (context.getResources().getConfiguration().getLocales().get(0).getLanguage().endsWith("zh"))
				return true;
			else return false;
		}else{
			if (context.getResources().getConfiguration().locale.getLanguage().endsWith("zh"))
				return true;
			else return false;
		}
	}

	/**
	 * Doubles the stored reading through CalcUtils, passing 1 as the scale argument and HALF_UP
	 * rounding; e.g. "1.5" yields "3.0". The value must parse as a double, or Double.valueOf
	 * throws NumberFormatException.
	 */
	private String getBromineValue(String value){
		return String.valueOf(CalcUtils.multiply(2.0, Double.valueOf(value),1, RoundingMode.HALF_UP).doubleValue());
	}
}
