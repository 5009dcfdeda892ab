package com.selvaria.holopix.util;

public class TextUtils {

    /**
     * Truncates counts and never rounds up: 84,390 gives "84.3K", 2,859,000 gives "2.85M" and
     * 999,999 gives "999K". Numbers below 1000, negatives included, are returned as they are.
     * Anything from 1,000,000,000 up gives "1B+".
     */
    public static String getTruncatedString(int number) {

        if (number < 1000) {
            // No truncation - e.g. 924
            return String.valueOf(number);
        }  else if (number < 100000) {
            // One decimal point truncation - e.g. 84.3K
            double result = ((double) number / 1000);
            // For 84,390: 84.39 * 10 = 843.9, floored to 843, then / 10 = 84.3.
            result = (Math.floor(result * 10)) / 10;
            int floor = (int) result;
            // A whole value drops the ".0", so 12,000 gives "12K" rather than "12.0K".
            String append = (result == (double) floor) ? String.valueOf(floor) : String.valueOf(result);

            return append + "K";
        } else if (number < 1000000) {
            // No decimal point truncation - e.g 843K
            number = number / 1000;
            return String.valueOf(number) + "K";
        } else if (number < 10000000) {
            // Two decimal point truncation - e.g. 2.85M
            double result = ((double) number / 1000000);
            // For 2,859,000: 285.9 floors to 285, then / 100 = 2.85.
            result = (Math.floor(number / 10000.0)) / 100;
            int floor = (int) result;
            String append = (result == (double) floor) ? String.valueOf(floor) : String.valueOf(result);

            return append + "M";
        } else if (number < 100000000) {
            // One decimal point truncation - e.g. 23.5M
            double result = ((double) number / 1000000);
            result = (Math.floor(result * 10)) / 10;
            int floor = (int) result;
            String append = (result == (double) floor) ? String.valueOf(floor) : String.valueOf(result);

            return append + "M";
        } else if (number < 1000000000) {
            // No decimal point truncation - e.g. 284M
            number = number / 1000000;
            return String.valueOf(number) + "M";
        } else {
            // extra large number - switch to approx value
            return "1B+";
        }
    }
}
