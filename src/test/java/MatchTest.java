/*
 * Drives whole matches through Phone, which sends keys and taps to the running MIDlet and polls
 * its fields, then checks the score, wickets, overs, level, best score, sound players and the
 * saved record. Most tests start from Phone.play(), set GameCanvas fields directly to reach a case
 * quickly, such as runs at the target or ten wickets, and then wait for the numbered game state
 * that follows. runsFor mirrors the power bands the game scores by, so each hit's expected runs
 * come from the power that lockPower returned and the outcome the game drew. The tests share one
 * running MIDlet and the static flags of RandomHelper, so each test sets the flags it relies on
 * before play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 6 to 11: a match from Play to its result, pause, sounds and the score store. */
public class MatchTest {

    /** Frames from the result screen's start until its first three figures have counted up. */
    private static int countUp(GameCanvas game, int result) {
        // Waits for the result state first, so the frame count starts once the result shows and
        // not during the play before it.
        Phone.state(result);
        int start = Phone.frame();
        // The count-up is done when selectedItem reaches 3; a count-up that takes longer than 20
        // seconds fails the wait instead.
        Phone.waitFor("the count-up", 20000, () -> game.selectedItem >= 3);
        return Phone.frame() - start;
    }

    /**
     * Reads the first int of record 1 in the GAMESCORE store; openRecordStore with false throws
     * when the store was never created, and the finally closes the store even when the read fails.
     */
    private static int recordOne() throws RecordStoreException, IOException {
        RecordStore store = RecordStore.openRecordStore("GAMESCORE", false);
        try {
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
        } finally {
            store.closeRecordStore();
        }
    }

    /** The runs a hit earns by the locked power and the outcome drawn at contact. */
    private static int runsFor(float power, GameCanvas game) {
        // The thresholds run from high to low. Power 12 stops at the second test and earns 4.
        // Power 7 falls in the mid band and earns 3 when midBandOutcome is 1, otherwise 0. Power 3
        // indexes lowBandOutcome, so outcome 1 gives 2 runs.
        if (power >= 18.5f) {
            return 6;
        }
        if (power >= 10f) {
            return 4;
        }
        if (power > 5.38f) {
            return game.midBandOutcome == 1 ? 3 : 0;
        }
        return new int[] {1, 2, 0}[game.lowBandOutcome];
    }

    @Test
    public void playStartsARecolouredMatchWithItsMusic() {
        // Music is switched on first, so the match's player is started and the STARTED check below
        // can hold.
        RandomHelper.musicEnabled = true;
        GameCanvas game = Phone.menu();
        // These frame references are kept from the menu, so the identity checks after the intro
        // show that the match loaded new images.
        Image[] bowler = game.bowlerFramesB;
        Image runner = game.runnerFrames[0];
        // DOWN from nothing highlighted selects entry 1, and FIRE then starts a match.
        Phone.action(Canvas.DOWN);
        Phone.fire();
        Phone.state(11);
        // State 11 comes before play, and by then the target is drawn within 15 to 50 and the
        // match is set to five overs.
        assertTrue("target " + game.target, game.target >= 15 && game.target <= 50);
        assertEquals(5, game.totalOvers);
        Phone.state(5);
        assertNotSame(bowler, game.bowlerFramesB);
        assertNotSame(runner, game.runnerFrames[0]);
        assertEquals(Player.STARTED, Phone.sound(0).getState());
    }

    @Test
    public void aSwingAtTheBallScoresByTheLockedPowerAndTheArrowKeysSteer() {
        GameCanvas game = Phone.play();
        // getKeyCode maps the LEFT game action to this device's key code, so the press and release
        // below go in as raw key events.
        int left = game.getKeyCode(Canvas.LEFT);
        float aim = game.aimAngle;
        Phone.display().keyPressed(left);
        // Holding LEFT for four frames turns the aim; two more frames after the release must leave
        // aimAngle unchanged, so the aim moves only while the key is down.
        Phone.frames(4);
        Phone.display().keyReleased(left);
        Phone.settle(Phone.display());
        assertTrue(game.aimAngle > aim);
        aim = game.aimAngle;
        Phone.frames(2);
        assertEquals(aim, game.aimAngle, 0f);
        boolean hit = false;
        // Up to eight balls are bowled until one is hit; with power locked at 18.5 or more,
        // runsFor counts a hit as 6.
        for (int ball = 1; ball <= 8 && !hit; ball++) {
            int runs = game.runs;
            float power = Phone.lockPower(18.5f, 30f);
            // The && skips hit() when swingAtBall returns false, so hit() is waited on only after
            // a real swing.
            hit = Phone.swingAtBall() && Phone.hit();
            Phone.deliveryEnds();
            // balls counts within the over, so ball 6 reads 0 and ball 7 reads 1.
            assertEquals(ball % 6, game.balls);
            assertEquals(hit ? runs + runsFor(power, game) : runs, game.runs);
        }
        assertTrue(hit);
    }

    @Test
    public void eachBallScoresByItsBandOrIsBowledWhenStraightAndSixMakeAnOver() {
        GameCanvas game = Phone.play();
        // Power ranges for the 4-run, mid and low bands; the ranges leave a gap around the 5.38
        // threshold in runsFor, so each locked power falls plainly inside one band.
        float[][] bands = {{10f, 18.5f}, {5.5f, 10f}, {0f, 5.3f}};
        int band = 0;
        int balls = 0;
        boolean bowled = false;
        // Goes on until there have been at least six balls, one bowled ball and a hit in every
        // band, and stops at 25 balls so a run of misses cannot loop for ever; the final assert
        // then fails.
        while ((balls < 6 || !bowled || band < bands.length) && balls < 25) {
            int runs = game.runs;
            int wickets = game.wickets;
            // Once every band has been hit, any power will do.
            float[] range = band < bands.length ? bands[band] : new float[] {0f, 30f};
            float power = Phone.lockPower(range[0], range[1]);
            boolean swung = false;
            if (band == 2) {
                // the last band swings by touch: a drag aims, the release swings
                Phone.press(40, 100);
                Phone.display().pointerDragged(30, 100);
                swung = Phone.ballNearTheBat();
                Phone.release(30, 100);
            } else if (band < bands.length) {
                swung = Phone.swingAtBall();
            } else {
                // With the bands done, the ball is left alone, which gives a straight ball the
                // chance to take a wicket.
                Phone.ballNearTheBat();
            }
            boolean hit = swung && Phone.hit();
            Phone.deliveryEnds();
            balls++;
            if (game.launcher.line == 0) {
                bowled = true;
                assertEquals(wickets + 1, game.wickets);
            } else {
                assertEquals(wickets, game.wickets);
            }
            if (hit) {
                assertEquals("power " + power, runs + runsFor(power, game), game.runs);
                // Only a hit moves on to the next band, so a miss repeats the same range.
                band++;
            } else {
                assertEquals(runs, game.runs);
            }
            // After seven balls this expects overs 1 and balls 1.
            assertEquals(balls / 6, game.overs);
            assertEquals(balls % 6, game.balls);
        }
        assertTrue(bowled && band == bands.length);
    }

    @Test
    public void everyStraightBallLeftAloneTakesOneWicket() {
        GameCanvas game = Phone.play();
        for (int ball = 1; ball <= 4; ball++) {
            Phone.lockPower(0f, 30f);
            Phone.waitFor("the release", 20000, () -> game.launcher.running);
            game.launcher.line = 0;
            Phone.deliveryEnds();
            assertEquals(ball, game.wickets);
        }
    }

    @Test
    public void aHitPastTheTargetWinsAndContinuePlaysTheNextLevelFromItsFirstBall() {
        GameCanvas game = Phone.play();
        int level = game.level;
        int best = game.bestRuns;
        // Runs are set level with the target, so one hit of 6 passes it.
        game.runs = game.target;
        // Up to ten balls are bowled while the state is still 5; each wait ends either when the
        // delivery stops or when the state changes.
        for (int ball = 0; ball < 10 && RandomHelper.gameState == 5; ball++) {
            Phone.lockPower(18.5f, 30f);
            Phone.swingAtBall();
            Phone.waitFor("the end of the delivery or the match", 20000,
                    () -> !game.launcher.running || RandomHelper.gameState != 5);
        }
        Phone.state(6);
        Phone.frames(2);
        assertTrue(game.runs > game.target);
        // The best score becomes the larger of the old best and this match's runs.
        assertEquals(Math.max(best, game.runs), game.bestRuns);
        // RIGHT then FIRE on the result screen chooses the entry that raises the level and resets
        // runs to 0.
        Phone.action(Canvas.RIGHT);
        Phone.fire();
        Phone.state(11);
        assertEquals(level + 1, game.level);
        assertEquals(0, game.runs);
        Phone.state(5);
        float power = Phone.lockPower(18.5f, 30f);
        // The new level must bowl its first ball through to the bat.
        assertTrue("the first ball reaches the bat", Phone.swingAtBall());
        boolean hit = Phone.hit();
        Phone.deliveryEnds();
        // Runs start from 0, so they equal this one ball's score.
        assertEquals(hit ? runsFor(power, game) : 0, game.runs);
    }

    @Test
    public void aLowerWinKeepsTheHighScore() {
        GameCanvas game = Phone.play();
        // These best values are above anything this win can reach: the target is at most 50, so
        // target + 1 runs stays below 99.
        game.bestRuns = 99;
        game.bestWickets = 7;
        game.runs = game.target + 1;
        Phone.state(6);
        Phone.frames(2);
        assertEquals(99, game.bestRuns);
        assertEquals(7, game.bestWickets);
    }

    @Test
    public void tenWicketsOrFiveOversBehindLoseRetryKeepsTheLevelAndEveryResultCountsUp() {
        GameCanvas game = Phone.play();
        int level = game.level;
        // Ten wickets alone lose the match into state 8, and countUp checks that the result's
        // count-up takes more than 30 frames.
        game.wickets = 10;
        assertTrue(countUp(game, 8) > 30);
        // The tap at (40, 105) on the result screen restarts play at the same level.
        Phone.tap(40, 105);
        Phone.state(11);
        assertEquals(level, game.level);
        Phone.state(5);
        // Five overs with runs short of the target also lose; this time RIGHT then FIRE restarts
        // at the same level.
        game.overs = 5;
        assertTrue(countUp(game, 8) > 30);
        Phone.action(Canvas.RIGHT);
        Phone.fire();
        Phone.state(11);
        assertEquals(level, game.level);
        // level with the target when the last over ends is not past it: lost too
        Phone.state(5);
        game.runs = game.target;
        game.overs = 5;
        Phone.state(8);
    }

    @Test
    public void theRightSoftKeyPausesAndContinueResumesTheMusic() {
        RandomHelper.musicEnabled = true;
        GameCanvas game = Phone.play();
        // The right soft key pauses into state 10 and stops the music to PREFETCHED; LEFT then
        // FIRE continues and starts the music again.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(10);
        assertEquals(Player.PREFETCHED, Phone.sound(0).getState());
        Phone.action(Canvas.LEFT);
        Phone.fire();
        Phone.state(5);
        assertEquals(Player.STARTED, Phone.sound(0).getState());
        // Pausing again, the left soft key leaves for the main menu with entry 1 highlighted.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.LEFT_SOFT);
        Phone.state(3);
        assertEquals(1, game.menuIndex);
    }

    @Test
    public void aTapTheDisplayOrPauseAppPauseAndThePauseMenuTogglesTheFlags() {
        // Both flags are on, so the two toggling taps below turn each of them off.
        RandomHelper.musicEnabled = true;
        RandomHelper.sfxEnabled = true;
        GameCanvas game = Phone.play();
        // A tap at (100, 115) during play pauses, as the right soft key does.
        Phone.tap(100, 115);
        Phone.state(10);
        assertEquals(Player.PREFETCHED, Phone.sound(0).getState());
        // In the pause menu the taps at y 45 and y 75 toggle the music and sound flags; resuming
        // with the tap at y 15 then leaves the music stopped, since it is now off.
        Phone.tap(40, 45);
        Phone.tap(40, 75);
        assertEquals(false, RandomHelper.musicEnabled);
        assertEquals(false, RandomHelper.sfxEnabled);
        Phone.tap(40, 15);
        Phone.state(5);
        assertEquals(Player.PREFETCHED, Phone.sound(0).getState());
        // Showing another Displayable pauses the match, and showing the canvas again keeps it
        // paused until the right soft key resumes it.
        Phone.display().setCurrent(new Form("call"));
        Phone.state(10);
        Phone.display().setCurrent(game);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(5);
        // A pauseApp call from the platform also lands in state 10.
        MIDletBridge.getMIDletAccess().pauseApp();
        Phone.state(10);
        // Both flags are toggled back on before resuming, so the music starts again.
        Phone.tap(40, 45);
        Phone.tap(40, 75);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.state(5);
        assertEquals(Player.STARTED, Phone.sound(0).getState());
        Phone.key(Phone.RIGHT_SOFT);
        // From the pause menu, the tap at y 105 leaves for the main menu.
        Phone.tap(40, 105);
        Phone.state(3);
    }

    @Test
    public void theClipsLoadAndTheBonusPlaysWhenTheStumpIsHitOnlyWithSoundOn() {
        RandomHelper.sfxEnabled = true;
        GameCanvas game = Phone.play();
        // Clips 1 to 5 are already prefetched when play starts.
        for (int i = 1; i < 6; i++) {
            assertEquals(Player.PREFETCHED, Phone.sound(i).getState());
        }
        for (int pass = 0; pass < 2; pass++) {
            // On the first pass sound is on, so clip 5 is expected started at the stump hit;
            // pausing stops it and the tap at y 75 turns sound off. The second pass therefore
            // expects clip 5 still prefetched, and its tap turns sound back on.
            Phone.waitFor("the stump", 30000, () -> game.stump.bounceCount > 20 && game.stump.bounceCount < 40);
            // The stump then rises by itself to y 0.45, where it is hit; it starts there instead.
            game.stump.y = 0.46f;
            // A negative bounceCount marks the stump as hit.
            Phone.waitFor("the stump hit", 10000, () -> game.stump.bounceCount < 0);
            assertEquals(pass == 0 ? Player.STARTED : Player.PREFETCHED, Phone.sound(5).getState());
            Phone.key(Phone.RIGHT_SOFT);
            assertEquals(Player.PREFETCHED, Phone.sound(5).getState());
            Phone.tap(40, 75);
            Phone.tap(40, 15);
        }
        // The second toggle restores sound, so the flag ends as it began.
        assertEquals(true, RandomHelper.sfxEnabled);
    }

    @Test
    public void aMatchEndWritesItsRunsToRecordOneForTheNextStart() throws Exception {
        GameCanvas game = Phone.play();
        // One run past the target leads to state 6, and the two frames give the match end time to
        // write the score.
        int runs = game.target + 1;
        game.runs = runs;
        Phone.state(6);
        Phone.frames(2);
        assertEquals(runs, recordOne());
        // Slot 0 of ScoreStore reads the same value as record 1.
        assertEquals(runs, new ScoreStore().readScore(0));
        Phone.menu();
        Phone.play();
        // The next match is lost by ten wickets; afterwards fielders[3] holds the earlier match's
        // runs, fielders[4] holds 0, and record 1 is overwritten with 0.
        game.wickets = 10;
        Phone.state(8);
        Phone.frames(2);
        assertEquals(runs, game.fielders[3].counter);
        assertEquals(0, game.fielders[4].counter);
        assertEquals(0, recordOne());
    }
}
