/*
 * Provides the rows of a settings list from LeftListitem entries. Every row is a newly inflated
 * detail layout that shows the item's title and detail text. getView ignores the stored checked
 * index, so setChecked has no visible effect on the rows.
 */
package com.dramevio.aquabot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevio.aquabot.data.LeftListitem;
import com.dramevio.aquaiot2.R;

import java.util.List;

public class LeftPoolSettingViewAdapter extends BaseAdapter {
    private List list;
    private Context context;
    private int checked = -1;
    public LeftPoolSettingViewAdapter(Context context, List<LeftListitem> list) {
        this.list = list;
        this.context = context;
    }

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

    /**
     * Inflates a new view on every call instead of reusing convertView, and fills it from the item
     * at the given position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.left_list_item2, null);
            LeftListitem li = (LeftListitem) list.get(position);
            TextView itemTV = (TextView) view.findViewById(R.id.left_list_itemTV2);
            ImageView imgV = (ImageView) view.findViewById(R.id.left_list_MoreImgV2);
            itemTV.setText(li.getTitle());

            TextView itemTV_detail = (TextView) view.findViewById(R.id.left_list_item_detailTV2);
            itemTV_detail.setText(li.getDetailText());
            return view;

    }
}
