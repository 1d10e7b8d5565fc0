/*
 * Binds a list of Ad_testtime_bean items to rows that hold a time label and a checkbox, and
 * reports checkbox changes to a caller-supplied AdItemCheckBoxService. Rows are recycled, and the
 * row position travels in the checkbox tag so that the listener knows which item changed. The
 * adapter never updates the bean itself; that is left to the service.
 */
package com.dramevio.aquabot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dramevio.aquabot.data.Ad_testtime_bean;
import com.dramevio.aquaiot2.R;

import java.util.List;

/**
 * AD界面ListView适配器
 */
public class AdListViewAdapt extends BaseAdapter {

	private List<Ad_testtime_bean> list;
	private Context context;

	public AdListViewAdapt(Context context,List<Ad_testtime_bean> list) {
		this.list = list;
		this.context = context;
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

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(context, R.layout.addialog_list_item, null);
		}
		Ad_testtime_bean listitem = list.get(position);
		TextView tv =(TextView) convertView.findViewById(R.id.ad_list_item_title);
		tv.setText(listitem.getTime());
		final CheckBox checkBox = convertView.findViewById(R.id.ad_list_item_checkbox);
		//配置CheckBox的Tag
		checkBox.setTag(position);
		checkBox.setChecked(listitem.isChecked());
		//设置CheckBox的状态改变的监听
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				mycheckboxservice.changeCheckboxChecked((Integer)checkBox.getTag(), isChecked);
			}
		});
		return convertView;

	}

	/**
	 * Must be set before the user can toggle a box, because the listener calls it directly.
	 */
	private AdItemCheckBoxService mycheckboxservice;

	public AdItemCheckBoxService getMycheckboxservice() {
		return mycheckboxservice;
	}

	public void setMycheckboxservice(
			AdItemCheckBoxService mycheckboxservice) {
		this.mycheckboxservice = mycheckboxservice;
	}

	public interface AdItemCheckBoxService {
		void changeCheckboxChecked(int position, boolean checked);
	}
}
