/*
 * Adds, multiplies and divides Double values through BigDecimal.valueOf, which starts from
 * Double.toString. So 0.1 + 0.2 returns 0.3 rather than 0.30000000000000004. Null arguments throw
 * NullPointerException on unboxing.
 */
package com.dramevio.aquabot.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic through BigDecimal, so results carry no binary floating-point noise. */
public class CalcUtils {
    private static final int DIV_SCALE = 10;

    public static Double addTwoValue(Double v1, Double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static Double multiply(Double v1, Double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * Rounds the product to scale places; for example, 1.005 * 1 with scale 2 and HALF_UP gives
     * 1.01.
     */
    public static Double multiply(Double v1, Double v2, int scale, RoundingMode mode) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).setScale(scale, mode).doubleValue();
    }

    public static Double divide(Double v1, Double v2) {
        // Rounds the quotient to 10 decimals half-up, so 1 / 3 gives 0.3333333333. A zero divisor
        // throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
