import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator on a 128x128 screen and plays it as a player does: keys and
 * taps go in through the display, and the game moves on its own frame thread.
 */
final class Phone {

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private static GameCanvas canvas;

    private Phone() {
    }

    /** Starts the MIDlet in MicroEmulator, as the phone does. */
    static void launch() {
        // With the system class loader the MIDlet's classes are the ones this code sees, so fields
        // such as RandomHelper.gameState can be read directly.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "128", "128", "CricketChampsLeague"});
        waitFor("the canvas", 10000, () -> running() && display().getCurrent() instanceof GameCanvas);
        // Kept here so that frame() still counts while another Displayable is current.
        canvas = game();
    }

    /** Starts the MIDlet (again after an exit) and waits for its main menu. */
    static GameCanvas start() {
        launch();
        state(3);
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static GameCanvas game() {
        return (GameCanvas) display().getCurrent();
    }

    static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof CricketChampsLeague;
    }

    /** The main menu, reached through the game's own keys and taps, with nothing highlighted. */
    static GameCanvas menu() {
        if (!running()) {
            return start();
        }
        // At most ten steps, each sending what leaves the current screen; states 0, 2 and 11 end
        // by themselves, so those are only waited out.
        for (int i = 0; i < 10 && RandomHelper.gameState != 3; i++) {
            switch (RandomHelper.gameState) {
            case 0:
            case 2:
            case 11:
                waitFor("the menu or play", 30000, () -> RandomHelper.gameState == 3 || RandomHelper.gameState == 5);
                break;
            case 5:
                key(RIGHT_SOFT);
                break;
            case 6:
            case 8:
                tap(50, 85);
                break;
            case 10:
                key(LEFT_SOFT);
                break;
            default:
                key(RIGHT_SOFT);
            }
        }
        // A tap on no item leaves nothing highlighted, so key steps in the callers count from
        // index 0.
        tap(5, 120);
        return game();
    }

    /** From the main menu: Play, then waits for the intro to hand over to play. */
    static GameCanvas play() {
        GameCanvas game = menu();
        tap(40, 15);
        state(5);
        return game;
    }

    static void state(int state) {
        waitFor("state " + state, 30000, () -> RandomHelper.gameState == state);
    }

    static void key(int keyCode) {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        settle(display);
    }

    static void action(int gameAction) {
        key(game().getKeyCode(gameAction));
    }

    static void fire() {
        action(Canvas.FIRE);
    }

    static void tap(int x, int y) {
        press(x, y);
        release(x, y);
    }

    static void press(int x, int y) {
        display().pointerPressed(x, y);
        settle(display());
    }

    static void release(int x, int y) {
        DisplayAccess display = display();
        display.pointerReleased(x, y);
        settle(display);
    }

    /** Waits until the display has handed on every event sent so far, or the MIDlet has ended. */
    static void settle(DisplayAccess display) {
        final CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs the latch only after the events already queued, so returning means
        // they were handled. The running check stops the wait when an exit means the latch never
        // runs.
        display.getDisplay().callSerially(handled::countDown);
        waitFor("the events to be handled", 5000, () -> handled.getCount() == 0 || !running());
    }

    static int frame() {
        return canvas.scene.frameCount;
    }

    /** Lets the game's own thread run the given number of frames. */
    static void frames(int count) {
        final int end = frame() + count;
        // Allows 500 ms per frame.
        waitFor(count + " frames", count * 500L, () -> frame() >= end);
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The state in the message shows where the game was stuck.
                fail("timed out waiting for " + what + " (state " + RandomHelper.gameState + ")");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The power meter's value once the left soft key has locked it. */
    static float lockPower(float min, float max) {
        GameCanvas game = game();
        // Waits for the meter to be in [min, max) while no delivery is pending. The value is read
        // again one frame after the lock, and callers score by that value.
        waitFor("the meter between " + min + " and " + max, 20000,
                () -> game.scene.power >= min && game.scene.power < max && !game.bowlReady);
        key(LEFT_SOFT);
        frames(1);
        return game.scene.power;
    }

    /**
     * Waits for the released ball to come near the bat; false when it never does, because the
     * falling stump, hit meanwhile, takes the ball off the pitch.
     */
    static boolean ballNearTheBat() {
        GameCanvas game = game();
        waitFor("the release", 20000, () -> game.launcher.running && game.trail.stage >= 1);
        // Near means startY below -0.3; below -0.6 the ball has gone past and no swing counts.
        waitFor("the ball near the bat", 20000, () -> game.trail.startY < -0.3f || !game.launcher.running);
        return game.launcher.running && game.trail.startY > -0.6f;
    }

    /** Swings with FIRE as the ball nears the bat; false when there was no ball to swing at. */
    static boolean swingAtBall() {
        if (!ballNearTheBat()) {
            return false;
        }
        fire();
        return true;
    }

    /** Whether the ball in play is hit, once the swing is done or the delivery over. */
    static boolean hit() {
        GameCanvas game = game();
        waitFor("the hit or the end", 20000, () -> game.ballHit || !game.launcher.running);
        return game.ballHit;
    }

    /** Waits until the ball released has ended its delivery, and any "Over Complete" with it. */
    static void deliveryEnds() {
        GameCanvas game = game();
        waitFor("the end of the delivery", 20000, () -> !game.launcher.running);
        // After the sixth ball the count is 0, and the wait then lasts until pendingPoints reaches
        // 50.
        waitFor("Over Complete", 20000, () -> game.balls != 0 || game.pendingPoints >= 50);
    }

    static Player sound(int index) {
        try {
            // sounds is read by reflection. In these tests index 0 is the music and 5 the stump
            // bonus.
            Field field = GameCanvas.class.getDeclaredField("sounds");
            field.setAccessible(true);
            return ((Player[]) field.get(game()))[index];
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
