/*
 * Robolectric tests for the two setup guides. The helpers idle the main looper before each lookup
 * and after each click, fake a fling with a down event and an up event 100 ms apart, read a
 * ViewPager's page, and read the latest toast-style dialog. To read what a picker shows, they draw
 * it onto a 1×1 bitmap canvas that records text painted in any colour other than gray. The tests
 * check that each page saves its choice, that the pager moves on, and that the last page opens the
 * main screen and finishes.
 */
package com.dramevio.aquabot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    Activity a;

    View v(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void drag(int id, int dy) {
        View w = v(id);
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // No move events come between down and up; a negative dy moves the finger up, a positive
        // one down.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    String shown(int id) {
        final String[] s = {null};
        v(id).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String t, float x, float y, Paint p) {
                // Keeps the last text not painted in Color.GRAY, which the tests take as the
                // selected value.
                if (p.getColor() != Color.GRAY) s[0] = t;
            }
        });
        return s[0];
    }

    int page(int id) {
        return ((ViewPager) v(id)).getCurrentItem();
    }

    String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtToastMessage)).getText().toString();
    }

    @Test
    public void setupGuideSavesAllAndOpensMain() {
        a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Without a drag the type saves as Chlorine (see chlorinePagesShowSavedLevels); this
        // upward drag picks Bromine.
        drag(R.id.guide_item_one_pickerview, -100);
        click(R.id.guide_item_one_btn_next);
        assertEquals("Bromine", DensityUtil.getPoolType(a));
        assertEquals(1, page(R.id.mViewPager));
        ((EditText) v(R.id.guide_item_two_edittext)).getText().append("500");
        click(R.id.guide_item_two_btn_next);
        // An input of 500 is stored as 500 × 3.7854118 = 1892.7059, the US-gallon-to-litre factor.
        assertEquals(500 * 3.7854118, DensityUtil.getVolumeDisplayOnlyStandLValueFromPreference(a), 1e-6);
        assertEquals(2, page(R.id.mViewPager));
        // The third page's title follows the pool type saved on the first page.
        assertEquals(a.getString(R.string.guid_three_top_title_bromine), ((TextView) v(R.id.guide_item_three_topTv)).getText().toString());
        drag(R.id.guide_item_three_pickerview, 100);
        // The level is saved as soon as the picker settles, before next is pressed.
        assertEquals("5.0", DensityUtil.getBromineDesiredLevel(a));
        click(R.id.guide_item_three_btn_next);
        assertEquals(3, page(R.id.mViewPager));
        drag(R.id.guide_item_four_pickerview, 100);
        assertEquals("1.8", DensityUtil.getBromineAlarmLevel(a));
        click(R.id.guide_item_four_btn_next);
        assertEquals(DrawerMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chlorinePagesShowSavedLevels() {
        DensityUtil.setChlorineDesiredLevel(RuntimeEnvironment.getApplication(), "2.0");
        a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(R.id.guide_item_one_btn_next);
        assertEquals("Chlorine", DensityUtil.getPoolType(a));
        // The desired-level picker opens on the stored chlorine level, 2.0.
        assertEquals("2.0", shown(R.id.guide_item_three_pickerview));
    }

    @Test
    public void volumeRefusals() {
        a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(R.id.guide_item_one_btn_next);
        EditText e = (EditText) v(R.id.guide_item_two_edittext);
        // Empty input and "0" are both refused with the same tip; the pager stays on page 1 and
        // the volume stays 0.
        click(R.id.guide_item_two_btn_next);
        assertEquals("Please enter a number", tip());
        ShadowDialog.reset();
        e.getText().append("0");
        click(R.id.guide_item_two_btn_next);
        assertEquals("Please enter a number", tip());
        assertEquals(1, page(R.id.mViewPager));
        assertEquals(0, DensityUtil.getVolumeDisplayOnlyStandLValueFromPreference(a), 0);
        ShadowDialog.reset();
        e.getText().append("a");
        // A letter brings up the tip at once, without pressing next.
        assertEquals("Please enter a number", tip());
        e.setText("1234567");
        e.getText().append("89");
        // Appending two digits to seven would make nine, over the limit, so the edit is undone and
        // the text stays 1234567.
        assertEquals("At most 8 digits", tip());
        assertEquals("1234567", e.getText().toString());
        e.getText().append("8");
        // Eight digits are allowed; deleting index 7 removes the added 8 again.
        e.getText().delete(7, 8);
        assertEquals("1234567", e.getText().toString());
        e.getText().append("8");
        // replace(0, 2, "9") turns 12345678 into 9345678, then delete(1, 4) removes 345, leaving
        // 9678.
        e.getText().replace(0, 2, "9");
        e.getText().delete(1, 4);
        assertEquals("9678", e.getText().toString());
    }

    @Test
    public void wheelGuideFillsPagesAndPages() {
        // The second guide has four wheel pages navigated by right and left arrows; the fourth
        // page's right arrow finishes the activity.
        a = Robolectric.buildActivity(GuideActivity2.class).setup().get();
        click(R.id.iv_right1);
        assertEquals(1, page(R.id.viewpager));
        assertEquals("1.5", shown(R.id.wheelViewtwo));
        drag(R.id.wheelViewone, -100);
        // Dragging wheel one changes what wheel two shows, so wheel two's list follows wheel one's
        // choice.
        assertEquals("貂蝉", shown(R.id.wheelViewtwo));
        click(R.id.iv_left2);
        assertEquals(0, page(R.id.viewpager));
        click(R.id.iv_right1);
        click(R.id.iv_right2);
        // A left arrow on the third page goes back to index 1.
        click(R.id.iv_left3);
        assertEquals(1, page(R.id.viewpager));
        click(R.id.iv_right2);
        click(R.id.iv_right3);
        assertEquals(3, page(R.id.viewpager));
        assertEquals("杨紫", shown(R.id.wheelViewfour));
        click(R.id.iv_left4);
        assertEquals(2, page(R.id.viewpager));
        click(R.id.iv_right3);
        click(R.id.iv_right4);
        assertTrue(a.isFinishing());
    }
}
