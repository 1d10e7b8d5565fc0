/*
 * Checks DensityUtil's command frames and checksums, its version comparison, and when a bootloader
 * file in the cache counts as an update. The bootloader test writes files into the app cache
 * directory and sets the device version and file name, then resets both to empty at the end.
 */
package com.dramevio.aquabot.util;

import static com.dramevio.aquabot.util.DensityUtil.compareVersion;
import static com.dramevio.aquabot.util.DensityUtil.makeChecksum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilFramesTest {

    @Test
    public void commandFramesAndChecksums() {
        // Each frame is A00A, a command byte, a two-byte length, a checksum and F00F; the checksum
        // is the low byte of the sum of the bytes before it, e.g. A0+0A+21+00+00 = CB.
        assertEquals("A00A210000cbF00F", DensityUtil.get_Device_Data_Order());
        assertEquals("A00A280000d2F00F", DensityUtil.get_Device_battery_Order());
        assertEquals("A00A420000ecF00F", DensityUtil.get_Device_systerm_version_Order());
        assertEquals("A00A430000edF00F", DensityUtil.get_Device_Status_Order());
        assertEquals("A00A6100000bF00F", DensityUtil.get_Device_clearData_Order());
        // Payload 0102 gives length 0002 and the sum A0+0A+63+00+02+01+02 = 0x112, so the checksum
        // is 12.
        assertEquals("A00A630002010212F00F", DensityUtil.transformTOHeaderAndTailOrdere("63", "0102"));
        // Null, empty and A00 all give 00, and spaces are ignored; FF+FF+04 = 0x202 keeps the low
        // byte 02, while the two-byte form keeps 0202.
        assertEquals("00", makeChecksum(null));
        assertEquals("00", makeChecksum(""));
        assertEquals("00", makeChecksum("A00"));
        assertEquals("02", makeChecksum("01 01"));
        assertEquals("02", makeChecksum("FFFF04"));
        assertEquals("0202", DensityUtil.makeChecksumReturn2byte("FFFF04"));
        assertEquals("0002", DensityUtil.makeChecksumReturn2byte("0101"));
    }

    @Test
    public void compareVersionIsNumericPerPart() {
        // Parts are compared as numbers, so 10 beats 9, and a missing part counts as 0.
        assertEquals(0, compareVersion("1.0.26", "1.0.26"));
        assertEquals(-1, compareVersion("1.0.26", "1.0.30"));
        assertEquals(1, compareVersion("1.0.10", "1.0.9"));
        assertEquals(1, compareVersion("1.1", "1.0.9"));
        assertEquals(0, compareVersion("1.0", "1.0.0"));
        assertEquals(-1, compareVersion("1.0", "1.0.1"));
        assertEquals(1, compareVersion("1.0.1", "1.0"));
    }

    @Test
    public void updateOnlyForAReadableNewerTxtFile() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = new File(ctx.getCacheDir(), "my-cache/bootloadfile");
        dir.mkdirs();
        for (String n : new String[]{"V1.0.30.txt", "V1.0.26.txt", "V1.0.20.txt", "V1.0.30.bin", "Adv_usa_CCble_V1.0.30.txt"}) {
            try (FileWriter w = new FileWriter(new File(dir, n))) {
                w.write("0102");
            }
        }
        DensityUtil.writeDeviceVersionInPrefefence("1.0.26");
        // Refused: an empty name, a .bin file, V1.0.31.txt (newer but never written), and versions
        // that are equal or older.
        String[] names = {"", "V1.0.30.bin", "V1.0.31.txt", "V1.0.26.txt", "V1.0.20.txt"};
        for (String n : names) {
            DensityUtil.setTemBootloadfileName(n);
            assertFalse(n, DensityUtil.getShouldUpdateBootloader(ctx));
        }
        DensityUtil.setTemBootloadfileName("V1.0.30.txt");
        assertTrue(DensityUtil.getShouldUpdateBootloader(ctx));
        // Text before the version number on either side is allowed: CCble_v1.0.26 against
        // Adv_usa_CCble_V1.0.30.txt counts as an update.
        DensityUtil.writeDeviceVersionInPrefefence("CCble_v1.0.26");
        DensityUtil.setTemBootloadfileName("Adv_usa_CCble_V1.0.30.txt");
        assertTrue(DensityUtil.getShouldUpdateBootloader(ctx));
        // With no stored device version there is no update.
        DensityUtil.writeDeviceVersionInPrefefence("");
        assertFalse(DensityUtil.getShouldUpdateBootloader(ctx));
        DensityUtil.setTemBootloadfileName("");
    }
}
