/*
 * Drives the main menu, the settings screen, the two screens opened from it and the highscore
 * screen through Phone's keys and taps, checking RandomHelper.gameState and menuIndex after each
 * step. Taps pick rows by height, at y 15, 45, 75 and 105, and the tap at (100, 115) or the right
 * soft key goes back.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 2 to 5: the main menu, Settings, About Us and Help, and the Highscore screen. */
public class MenuTest {

    @Test
    public void mainMenuHighlightWrapsBothWaysAndFireOrReleaseActs() {
        GameCanvas game = Phone.menu();
        // FIRE with nothing highlighted does nothing, so the menu stays in state 3.
        Phone.fire();
        Phone.frames(2);
        assertEquals("FIRE with nothing highlighted", 3, RandomHelper.gameState);
        Phone.action(Canvas.DOWN);
        assertEquals(1, game.menuIndex);
        // UP from entry 1 wraps to entry 4, and DOWN from 4 wraps back to 1.
        Phone.action(Canvas.UP);
        assertEquals(4, game.menuIndex);
        Phone.action(Canvas.DOWN);
        assertEquals(1, game.menuIndex);
        Phone.action(Canvas.DOWN);
        // Two more DOWN steps reach entry 3, and FIRE on it opens state 4.
        Phone.action(Canvas.DOWN);
        Phone.fire();
        Phone.state(4);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(3);
        // A press only highlights its row; the screen changes on the release.
        Phone.press(40, 75);
        assertEquals(3, game.menuIndex);
        assertEquals(3, RandomHelper.gameState);
        Phone.release(40, 75);
        Phone.state(4);
    }

    @Test
    public void settingsToggleMusicAndSoundAndGoBack() {
        boolean music = RandomHelper.musicEnabled;
        boolean sound = RandomHelper.sfxEnabled;
        GameCanvas game = Phone.menu();
        Phone.tap(40, 75);
        Phone.state(4);
        // LEFT and RIGHT move the settings highlight and wrap between 4 and 1. FIRE on entry 1
        // flips music, the tap at y 45 flips sound, and taps at y 15 then y 45 flip both back.
        Phone.action(Canvas.LEFT);
        assertEquals(4, game.menuIndex);
        Phone.action(Canvas.RIGHT);
        assertEquals(1, game.menuIndex);
        Phone.fire();
        assertEquals("Music", !music, RandomHelper.musicEnabled);
        Phone.tap(40, 45);
        assertEquals("Sound", !sound, RandomHelper.sfxEnabled);
        Phone.tap(40, 15);
        Phone.tap(40, 45);
        assertEquals(music, RandomHelper.musicEnabled);
        assertEquals(sound, RandomHelper.sfxEnabled);
        Phone.tap(100, 115);
        Phone.state(3);
        Phone.tap(40, 75);
        Phone.state(4);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(3);
    }

    @Test
    public void aboutUsAndHelpGoBackToSettings() {
        Phone.menu();
        Phone.tap(40, 75);
        Phone.state(4);
        Phone.tap(40, 75);
        Phone.state(9);
        Phone.tap(100, 115);
        Phone.state(4);
        Phone.tap(40, 105);
        Phone.state(7);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(4);
        // Three RIGHT steps then FIRE open state 9, the same screen as the tap at y 75; one more
        // RIGHT then FIRE opens state 7.
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.RIGHT);
        Phone.fire();
        Phone.state(9);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(4);
        Phone.action(Canvas.RIGHT);
        Phone.fire();
        Phone.state(7);
        Phone.tap(100, 115);
        Phone.state(4);
    }

    @Test
    public void highscoreGoesBackWhereItWasOpened() {
        Phone.menu();
        Phone.tap(40, 45);
        Phone.state(13);
        // returnState holds the menu state the highscore screen was opened from, so both the tap
        // and the right soft key go back to state 3.
        assertEquals(3, RandomHelper.returnState);
        Phone.tap(100, 115);
        Phone.state(3);
        // DOWN twice from nothing highlighted lands on entry 2, the row at y 45, which opens the
        // highscore screen again.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.fire();
        Phone.state(13);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(3);
    }
}
