package arya.sanjay.cut;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts CUT under Robolectric and prints the screen it lands on (README: "Start"). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Activity screen = App.start();
        System.out.println("CUT is on " + screen.getClass().getSimpleName() + ": " + App.texts(screen));
    }
}
