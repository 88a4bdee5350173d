package com.taltanix.daijia.driver.jzhuayudaijia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jzhuayudaijia.bean.DriverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dispatchstub.DispatchServer;

import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.seedDriver;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.signIn;
import static com.taltanix.daijia.driver.jzhuayudaijia.TestSupport.startDispatchServer;

/**
 * The start (not a test; the README's start command runs it): launches the app in its host,
 * Robolectric, with the dispatch server stand-in started and the serverHost setting pointing at
 * it, the seed's driver signed in, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server comes first: it points serverHost at itself before the app reads that
        // setting.
        DispatchServer server = startDispatchServer();
        try {
            DriverInfo driver = seedDriver();
            driver.name = "Wang Qiang";
            driver.status = 1;
            signIn(driver);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("== " + main.getTitle() + " (server " + server.url() + ")");
            print(main.getWindow().getDecorView());
        } finally {
            // Stopping in finally frees the fixed test port even when the screen fails to start.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, so only what the screen shows
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A ListView prints its adapter's items instead of its child rows, so rows scrolled off
        // screen are printed too.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println("  - " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof TextView) {
            // Button and other TextView subclasses print their text here.
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
