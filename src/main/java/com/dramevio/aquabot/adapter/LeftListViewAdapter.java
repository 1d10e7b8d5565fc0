/*
 * Provides the rows of a side menu list from LeftListitem entries, using two row layouts. Position
 * 0 and positions 5 and above show a title with detail text. Positions 1 to 4 show an icon and a
 * title, with a check mark on the row selected through setChecked. A new view is inflated on every
 * call, so nothing is carried over from a recycled row.
 */
package com.dramevio.aquabot.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevio.aquabot.data.LeftListitem;
import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

import java.util.List;

public class LeftListViewAdapter extends BaseAdapter {
    private List list;
    private Context context;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted at first.
     */
    private int checked = -1;
    public LeftListViewAdapter(Context context, List<LeftListitem> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only stores the index. The list does not refresh by itself; the new highlight appears the
     * next time getView runs, for example after notifyDataSetChanged.
     */
    public void setChecked(int checked) {
        this.checked = checked;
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
        // Rows 1 to 4 use the checkable icon layout; every other index uses the detail layout.
        if(position >= 5 || position <= 0){
            View view = View.inflate(context, R.layout.left_list_item2, null);
            LeftListitem li = (LeftListitem) list.get(position);
            TextView itemTV = (TextView) view.findViewById(R.id.left_list_itemTV2);
            ImageView imgV = (ImageView) view.findViewById(R.id.left_list_MoreImgV2);
            itemTV.setText(li.getTitle());
            // Row 0 hides the arrow image, and the other detail rows show it.
            if(position == 0){
                imgV.setVisibility(View.GONE);
            }else{
                imgV.setVisibility(View.VISIBLE);
            }

            TextView itemTV_detail = (TextView) view.findViewById(R.id.left_list_item_detailTV2);
            itemTV_detail.setText(li.getDetailText());
            // The device-info row is found by comparing its displayed title with a string
            // resource, not by its position.
            if(itemTV.getText().equals(context.getResources().getString(R.string.left_device_info_title))){
                // When no bootloader update is pending, the detail text is also cleared in the
                // list item itself, so later reads of that item see an empty string.
                if(!DensityUtil.getShouldUpdateBootloader(context)){
                    li.setDetailText("");
                    itemTV_detail.setText("");
                }
                String content = li.getDetailText();
                if(!DensityUtil.isEmpty(content)){
                    // Only the detail value "1" combined with a stored device version gets the
                    // badge. Any other value, or a missing version, falls back to the plain
                    // right-aligned style.
                    if(content.equals("1") && !DensityUtil.isEmpty(DensityUtil.getDeviceVersionFromPreference())){// 需要更新 显示小红点
                        // The badge is a fixed 20dp square, converted to pixels for the current
                        // screen density.
                        itemTV_detail.setWidth(DensityUtil.dip2px(context,20f));
                        itemTV_detail.setHeight(DensityUtil.dip2px(context,20f));
                        itemTV_detail.setTextColor(Color.WHITE);
                        itemTV_detail.setGravity(Gravity.CENTER);
                        itemTV_detail.setBackground(context.getDrawable(R.drawable.bootloaderupdate_shape));
                    }
                    else{
                        itemTV_detail.setTextColor(Color.BLACK);
                        itemTV_detail.setGravity(Gravity.RIGHT);
                        itemTV_detail.setBackground(context.getDrawable(R.drawable.bootloaderupdate_shape_normal));
                    }
                }else{
                    itemTV_detail.setTextColor(Color.BLACK);
                    itemTV_detail.setGravity(Gravity.RIGHT);
                    itemTV_detail.setBackground(context.getDrawable(R.drawable.bootloaderupdate_shape_normal));
                }

            }else{
                itemTV_detail.setTextColor(Color.BLACK);
                itemTV_detail.setGravity(Gravity.RIGHT);
                itemTV_detail.setBackground(context.getDrawable(R.drawable.bootloaderupdate_shape_normal));
            }
            return view;
        }else{
            View view = View.inflate(context, R.layout.left_list_item, null);

            LeftListitem li = (LeftListitem) list.get(position);

            TextView tv_title = (TextView) view.findViewById(R.id.left_list_title);
            ImageView img_checkbox = (ImageView) view.findViewById(R.id.left_list_checkbox);
            tv_title.setText(li.getTitle());

            ImageView img_icon = (ImageView) view.findViewById(R.id.left_list_icon);
            img_icon.setImageDrawable(li.getIconDraw());
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(R.drawable.selected_24icon);

            // Only the row whose index equals checked gets the check icon and the checked title
            // colour; all other rows clear the icon.
            if(checked == position) {
                img_checkbox.setImageDrawable(drawable);
                tv_title.setTextColor(res.getColor(R.color.left_title_checked));
            }
            else{
                img_checkbox.setImageDrawable(null);
                tv_title.setTextColor(res.getColor(R.color.left_title_unchecked));
            }
            return view;
        }
    }
}
