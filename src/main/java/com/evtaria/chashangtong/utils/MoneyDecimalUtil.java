package com.evtaria.chashangtong.utils;

import java.math.BigDecimal;

public class MoneyDecimalUtil {

    /**
     * Rounds value to scale decimals with a BigDecimal rounding mode, e.g.
     * round("12.345", 2, BigDecimal.ROUND_HALF_DOWN) = "12.34".
     */
    public static String round(String value, int scale, int roundingMode) {
        return new BigDecimal(value).setScale(scale, roundingMode).toPlainString();
    }
}
