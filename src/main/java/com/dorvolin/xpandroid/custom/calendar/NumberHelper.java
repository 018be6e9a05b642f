/*
 * Pads an integer to at least two digits: 7 gives "07", while 123 stays "123".
 */
package com.dorvolin.xpandroid.custom.calendar;

import java.text.DecimalFormat;

class NumberHelper {

    public static String padTwoDigits(int number) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(number);

    }

}
