package com.dramevio.aquabot.util;

import static com.dramevio.aquabot.util.DensityUtil.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilRulesTest {
    Application app = RuntimeEnvironment.getApplication();

    String vol(int unit, double v) {
        writeVolumeUnitInPrefefence(app, unit);
        writeVolumeValueInPrefefence(app, v);
        return getVolumeDisplayValueFromPreference(app);
    }

    @Test
    public void volumeStoredInLitresShownInUnit() {
        assertEquals("0 gal", getVolumeDisplayValueFromPreference(app));
        assertEquals("1000 gal", vol(4, 1000));
        assertEquals(3785.4118, getVolumeDisplayOnlyStandLValueFromPreference(app), 1e-9);
        writeVolumeUnitInPrefefence(app, 5);
        assertEquals("3785.41 dm³", getVolumeDisplayValueFromPreference(app));
        writeVolumeUnitInPrefefence(app, 6);
        assertEquals("3.79 m³", getVolumeDisplayValueFromPreference(app));
        assertEquals("1500 dm³", vol(5, 1500));
        assertEquals(1500, getVolumeDisplayOnlyStandLValueFromPreference(app), 1e-9);
        assertEquals("2.5 gal", vol(4, 2.5));
        assertEquals("1.5 m³", vol(6, 1.5));
        assertEquals(1500, getVolumeDisplayOnlyStandLValueFromPreference(app), 1e-9);
        assertEquals("0.123 m³", vol(6, 0.1234));
        assertEquals("1.23 m³", vol(6, 1.2346));
    }

    @Test
    public void centigradeToFahrenheit() {
        String[][] cases = {{"0", "32"}, {"25", "77"}, {"100", "212"}, {"-40", "-40"}, {"36.6", "97.9"}, {"0.25", "32.5"}};
        for (String[] c : cases) {
            assertEquals(c[1], transformCentigradeToFahrenheit(c[0]));
        }
    }

    @Test
    public void arithmeticTextKeepsTheDotInAnyLocale() {
        Locale was = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(15.0, mulDouble(1.5, 10), 0);
            assertEquals("7.5", addDouble(7.2, 0.3));
            assertEquals("97.9", transformCentigradeToFahrenheit("36.6"));
            assertEquals("0.333333", divedeDouble(1, 3));
        } finally {
            Locale.setDefault(was);
        }
    }

    @Test
    public void numberPartOfText() {
        assertEquals("1.0", getNumber("1.0(default)"));
        assertEquals("107.784500000000496", getNumber("107.784500000000496+"));
        assertEquals("7", getNumber("pH 7"));
        assertEquals("2.5", getNumber("pH 7 (x2.5)"));
        assertEquals("", getNumber("none"));
    }
}
