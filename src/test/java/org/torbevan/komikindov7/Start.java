package org.torbevan.komikindov7;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import komikserver.KomikServer;

// The program's start (README "Start"): the server stand-in, then MainActivity under Robolectric (StartHome).
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore creates the Robolectric runner that reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("Server stand-in: " + KomikServer.startForTests());
        Result result = JUnitCore.runClasses(StartHome.class);
        // runClasses prints nothing by itself, so failure traces are printed here.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // the server's thread ends with the program
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
