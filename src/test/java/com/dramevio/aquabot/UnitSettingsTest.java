/*
 * Checks the unit settings list: which rows are checked, the indices stored for temperature and
 * volume, and that the pool settings screen shows the volume in the chosen unit. Rows are read as
 * list children, so each access first idles the looper to let the list lay them out.
 */
package com.dramevio.aquabot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevio.aquabot.util.DensityUtil;
import com.dramevio.aquaiot2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnitSettingsTest {
    Application app;
    ListView lv;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        lv = Robolectric.buildActivity(UnitsettingAC.class).setup().get().findViewById(R.id.unitsetting_listV);
    }

    CheckBox box(int i) {
        // Idling first lets the list lay out and rebind its children after a click.
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getChildAt(i).findViewById(R.id.unitsetting_checkBox);
    }

    String checked() {
        // Joins the positions of checked rows into a string such as 14; rows without a checkbox
        // are skipped.
        String s = "";
        for (int i = 0; i < lv.getCount(); i++) {
            View v = lv.getChildAt(i);
            CheckBox b = v.findViewById(R.id.unitsetting_checkBox);
            s += b != null && b.isChecked() ? i : "";
        }
        return s;
    }

    String poolVolume() {
        ActivityController<PoolsettingAC> c = Robolectric.buildActivity(PoolsettingAC.class).setup();
        ListView p = c.get().findViewById(R.id.poolsetting_listV);
        // Detail text of row 1, the pool volume, read from a pool settings screen that is opened
        // and then torn down.
        String s = ((TextView) p.getAdapter().getView(1, null, p).findViewById(R.id.left_list_item_detailTV2)).getText().toString();
        c.pause().stop().destroy();
        return s;
    }

    @Test
    public void unitsSavedShownCheckedAndPoolVolumeFollows() {
        DensityUtil.writeVolumeValueInPrefefence(app, 1000);
        box(0);
        assertEquals("Temperature", ((TextView) lv.getChildAt(0).findViewById(R.id.unitsetting_sectionTV)).getText().toString());
        assertEquals("Cubic meter (m³)", ((TextView) lv.getChildAt(6).findViewById(R.id.unitsetting_sectionTV)).getText().toString());
        // Defaults: row 1 is checked for temperature and row 4 for volume.
        assertEquals("14", checked());
        box(2).performClick();
        box(6).performClick();
        box(0);
        // After clicking rows 2 and 6, ℃ is stored and 1000 gal shows as 3.79 m³ (3.785 rounded to
        // two places); clicking row 5 shows it as 3785.41 dm³.
        assertEquals("26", checked());
        assertEquals("℃", DensityUtil.getTempUnitStringFromPreference(app));
        assertEquals("3.79 m³", poolVolume());
        box(5).performClick();
        assertEquals("3785.41 dm³", poolVolume());
    }

    @Test
    public void savedPositions() {
        // Rows 0 and 3 are disabled.
        assertFalse(lv.getAdapter().isEnabled(0));
        assertFalse(lv.getAdapter().isEnabled(3));
        // Each entry is the row clicked, the expected temperature index and the expected volume
        // index: the stored index equals the row position, and a click in one group leaves the
        // other group's index alone.
        for (int[] k : new int[][]{{2, 2, 4}, {5, 2, 5}, {1, 1, 5}, {6, 1, 6}}) {
            box(k[0]).performClick();
            assertEquals(k[1], DensityUtil.getTempUnitIndexFromPreference(app));
            assertEquals(k[2], DensityUtil.getVolumeUnitIndexFromPreference(app));
        }
        // Clicking the already checked row 6 leaves it checked.
        box(6).performClick();
        box(0);
        assertEquals(6, DensityUtil.getVolumeUnitIndexFromPreference(app));
        assertEquals("16", checked());
    }
}
