package com.lorbefen.mall.utils;

public class NumberUtil {

    /** A price in fen shown in yuan: 1000 is "10.00". */
    public static String getFormatPrice(long fen) {
        long abs = Math.abs(fen);
        return String.format("%s%d.%02d", fen < 0 ? "-" : "", abs / 100, abs % 100);
    }
}
