/*
 * Prints a fixed version string to standard output when run on its own.
 */
package com.bridarex.period.calendar.en;

public class GetVersionCode {

    public static void main(String[] args) {
        System.out.println("1.4.0");
    }

}
