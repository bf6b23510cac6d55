/*
 * Starts the game: the first startApp builds a GameCanvas, shows it and runs it on its own thread.
 * pauseApp moves the shared gameState from 5 to 10 and stops sounds.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CricketChampsLeague extends MIDlet {

    private static GameCanvas gameCanvas;
    public boolean isStart;

    public void startApp() {
        try {
            // startApp can be called again on resume, and isStart keeps that from creating a
            // second canvas and thread.
            if (!isStart) {
                gameCanvas = new GameCanvas(this);
                Display.getDisplay(this).setCurrent(gameCanvas);
                new Thread(gameCanvas).start();
                isStart = true;
            }
        } catch (Exception e) {
            return;
        }
    }

    protected void pauseApp() {
        try {
            if (RandomHelper.gameState == 5) {
                RandomHelper.gameState = 10;
                gameCanvas.stopSounds();
            }
        } catch (Exception e) {
            return;
        }
    }

    protected void destroyApp(boolean unconditional) {
    }
}
