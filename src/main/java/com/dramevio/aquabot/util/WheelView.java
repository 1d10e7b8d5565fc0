/*
 * Vertical scrolling picker. setItems pads the list with offset blank rows at each end and builds
 * one fixed-height TextView per row; the window is offset*2+1 rows tall, and the selected row is
 * drawn black while the rest are light gray. When a touch ends, a polling task waits until the
 * scroll position stops changing, then rounds it to the nearest row and selects it; tapping a real
 * row selects it directly. select clamps to real rows, scrolls there and tells the listener, while
 * setSeletion moves without telling it. setOffset must come before setItems, because the padding
 * and the clickable range are fixed when items are set.
 */
package com.dramevio.aquabot.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: one TextView per item, with offset empty rows above and below, snapping to a
 * row. Indexes given to the listener count the offset rows.
 */
public class WheelView extends ScrollView {
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 1;
    private final int itemHeight;
    private OnWheelViewListener onWheelViewListener;
    private int lastScrollY;
    /**
     * Polls every 50 ms and snaps only when two polls in a row see the same scrollY. The row index
     * is round(scrollY / itemHeight) + offset: with itemHeight 80 px and offset 1, scrollY 130
     * gives round(1.625) = 2, plus 1, which is row 3.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                select(Math.round(getScrollY() / (float) itemHeight) + offset);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // The row height is 40 dp in pixels, for example 80 px at density 2.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) { this.offset = offset; }

    public void setItems(List<String> list) {
        items.clear();
        // Blank rows at both ends let the first and last real items reach the middle of the
        // window.
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(20);
            tv.setText(items.get(i));
            // Only real rows get a click listener, so the blank padding rows do nothing when
            // tapped.
            if (i >= offset && i < items.size() - offset) {
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                    }
                });
            }
            views.addView(tv);
        }
        // After new items are set, the selection resets to the first real item.
        selectedIndex = offset;
        refreshItems();
        requestLayout();
    }

    /** Shows the item at position (not counting the offset rows) without calling the listener. */
    public void setSeletion(int position) {
        // A negative position counts as 0; selectedIndex holds the padded index.
        selectedIndex = Math.max(0, position) + offset;
        refreshItems();
        final int y = Math.max(0, position) * itemHeight;
        scrollTo(0, y);
        // ScrollView limits scrollTo to the content's measured size, so before layout the first
        // call can stay at 0. The posted call repeats it after layout has run.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
    }

    public String getSeletedItem() { return items.get(selectedIndex); }
    public OnWheelViewListener getOnWheelViewListener() { return onWheelViewListener; }
    public void setOnWheelViewListener(OnWheelViewListener listener) { this.onWheelViewListener = listener; }

    private void select(int index) {
        // Clamps to the real rows. With offset 1 and 3 items (5 rows), index 0 becomes 1 and index
        // 9 becomes 3.
        index = Math.max(offset, Math.min(index, items.size() - offset - 1));
        selectedIndex = index;
        refreshItems();
        // Scrolling to row (index - offset) puts the selected row offset rows below the top, which
        // is the middle of the window.
        smoothScrollTo(0, (index - offset) * itemHeight);
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItems() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly offset*2+1 rows; offset 1 gives 3 rows, with the selected
        // one in the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Setting -1 makes the first poll see a change, so it records the position and checks
            // again 50 ms later.
            lastScrollY = -1;
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
