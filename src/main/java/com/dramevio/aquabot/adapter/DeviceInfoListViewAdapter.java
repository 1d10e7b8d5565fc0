/*
 * Builds the rows of a device-information list from LeftListitem titles and detail texts. Each
 * getView call inflates a fresh row instead of reusing convertView. The row at position 4 is
 * tinted blue. The row whose title equals the device-version string shows a 20 dp badge and an
 * arrow only when DensityUtil reports a pending bootloader update and a stored device version is
 * present.
 */
package com.dramevio.aquabot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevio.aquabot.data.LeftListitem;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

import java.util.List;

public class DeviceInfoListViewAdapter extends BaseAdapter{

	private List list;
	private Context context;

	public DeviceInfoListViewAdapter(Context context,List<LeftListitem> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.deviceinfo_list_item, null);
		LeftListitem listitem = (LeftListitem) list.get(position);
		TextView tv =(TextView) view.findViewById(R.id.left_list_itemTV2);
		ImageView tv2img= view.findViewById(R.id.left_list_MoreImgV2);

		tv.setText(listitem.getTitle());
		TextView btmusttip = view.findViewById(R.id.left_list_itemTV2_newVersion);
		btmusttip.setWidth(DensityUtil.dip2px(context, 20));
		btmusttip.setHeight(DensityUtil.dip2px(context, 20));
		// The arrow is hidden in both branches here; only the device-version check below can make
		// it visible again.
		if(position == 4){
			tv.setTextColor(0xff00a9ff);
			tv2img.setVisibility(View.GONE);
		}else{
			tv.setTextColor(0xff666666);
			tv2img.setVisibility(View.GONE);
		}
		// Matching by displayed title rather than by position means the badge follows that row
		// wherever it sits.
		if(tv.getText().equals(
				context.getResources().getString(R.string.left_deviceversion))){
			if(DensityUtil.getShouldUpdateBootloader(context) &&
					!DensityUtil.isEmpty(DensityUtil.getDeviceVersionFromPreference())){
				btmusttip.setVisibility(View.VISIBLE);
				tv2img.setVisibility(View.VISIBLE);
			}else{
				btmusttip.setVisibility(View.INVISIBLE);
			}
		}else{
			btmusttip.setVisibility(View.INVISIBLE);
		}
		TextView tv2 =(TextView) view.findViewById(R.id.left_list_item_detailTV2);
		tv2.setText(listitem.getDetailText());
		return view;
	}

}
