/*
 * Turns a list of strings into plain TextViews built in code, with no layout inflation. Position 0
 * is styled as a centred bold heading and every other position as a left-aligned paragraph. A
 * recycled view is reused only when it is already a TextView.
 */
package com.dramevio.aquabot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Science text rows: the first string is the heading, the rest are paragraphs. */
public class WaterScienceViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public WaterScienceViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        // Every style attribute is set again below on each call, because a recycled view may still
        // carry the other row's style.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 16 dp converted to pixels: at density 2.0 this is 32 px at the sides and 16 px above and
        // below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        boolean heading = position == 0;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, heading ? 20 : 15);
        tv.setTypeface(null, heading ? Typeface.BOLD : Typeface.NORMAL);
        tv.setGravity(heading ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        tv.setText(list.get(position));
        return tv;
    }
}
