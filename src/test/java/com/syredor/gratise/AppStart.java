/*
 * Launches the app through ScreenTest's setup, then prints the activity title and the result text
 * its first screen shows; it asserts nothing.
 */
package com.syredor.gratise;

import org.junit.Test;

/**
 * The start: launches the app against the stand-in server and prints what its first screen
 * shows. Run with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends ScreenTest {

    @Test
    public void start() {
        System.out.println("Gratise, " + activity.getTitle() + " shows: " + result());
    }
}
