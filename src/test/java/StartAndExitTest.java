/*
 * Runs its two tests in name order, so the exit test ends the MIDlet before the start test
 * launches it again. The start test records each distinct gameState from launch until the menu
 * appears. An exit counts as done once the current MIDlet is no longer a CricketChampsLeague.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1 and 12: the MIDlet starts through the logo and splash to the menu, and Exit ends it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndExitTest {

    private static void exits() {
        Phone.waitFor("notifyDestroyed", 5000, () -> !Phone.running());
    }

    @Test
    public void exitByFireTapOrTheRightSoftKeyEndsTheMidlet() {
        // Phone.menu relaunches when the MIDlet has ended, so each of the three exits starts from
        // a fresh menu. UP wraps to entry 4 for FIRE, the tap hits the row at y 105, and the right
        // soft key exits from the menu itself.
        Phone.menu();
        Phone.action(Canvas.UP);
        Phone.fire();
        exits();
        Phone.menu();
        Phone.tap(40, 105);
        exits();
        Phone.menu();
        Phone.key(Phone.RIGHT_SOFT);
        exits();
    }

    @Test
    public void startShowsTheLogoThenTheSplashThenTheMenuAndAResumeKeepsTheCanvas() throws Exception {
        // A MIDlet that is still running is ended first, so the recorded sequence begins at
        // launch.
        if (Phone.running()) {
            Phone.menu();
            Phone.key(Phone.RIGHT_SOFT);
            exits();
        }
        Phone.launch();
        List<Integer> states = new ArrayList<Integer>();
        long end = System.currentTimeMillis() + 30000;
        while (RandomHelper.gameState != 3 && System.currentTimeMillis() < end) {
            if (states.isEmpty() || states.get(states.size() - 1) != RandomHelper.gameState) {
                states.add(RandomHelper.gameState);
            }
            Thread.sleep(5);
        }
        states.add(RandomHelper.gameState);
        assertEquals(Arrays.asList(0, 2, 3), states);
        Canvas canvas = (Canvas) Phone.display().getCurrent();
        // A second startApp, as after a resume, must keep the same canvas and stay on the menu.
        MIDletBridge.getMIDletAccess().startApp();
        Phone.frames(2);
        assertSame(canvas, Phone.display().getCurrent());
        assertEquals(3, RandomHelper.gameState);
    }
}
