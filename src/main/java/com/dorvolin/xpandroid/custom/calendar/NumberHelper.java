package com.dorvolin.xpandroid.custom.calendar;

import java.text.DecimalFormat;

class NumberHelper {

    /**
     * Pads to at least two digits: 7 gives "07", 12 gives "12", 123 stays "123".
     */
    public static String LeftPad_Tow_Zero(int str) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(str);

    }

}
