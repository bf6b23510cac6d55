/*
 * Draws every screen of a small cricket batting game and turns pointer input into menu choices,
 * aiming and bat swings, all keyed on the shared RandomHelper.gameState. paint counts a frame and
 * switches on that state. States 5 and 11 go to drawGame, which draws the field, players and score
 * and calls update to move the ball and add runs when the state is 5. handlePointer sets
 * game.menuIndex from hit rectangles and acts when action is 2, and paint highlights that same
 * index, so each menu's rectangles and text rows must stay in step. Game objects live on
 * GameCanvas, and positions use a -1..1 unit space with y pointing up.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
{
    /**
     * Canvas that owns the images, counters and game objects read and written here. It also
     * supplies the canvas size for background fills and hit rectangles.
     */
    private GameCanvas game;
    /**
     * Counts paint calls. The intro screens reset it on each change, so their timeouts count
     * frames spent on the current screen. In play it gates even-frame steps and picks the idle
     * batter frame.
     */
    int frameCount = 0;
    /**
     * Bounce counter for the state 11 intro slide: 1..3 while the numbers bounce, 4..9 while they
     * rest at 0, and 10 or more while they leave.
     */
    int phase = 0;
    /**
     * Frames since the hit ball passed y -0.38. Runs are added when it reaches 29, or 22 for the
     * lowest band. update sets it back to 0 when a delivery ends.
     */
    int hitTimer = 0;
    int ticks = 0;
    /**
     * Power meter reading. It swings while no ball is being bowled and stays fixed from the tap
     * that starts the delivery, so update and drawGame score and label the shot from the locked
     * value.
     */
    float power = 0.0F;
    /**
     * Counter drawn beside bowlerHand. drawGame raises it by 200 per frame until it passes
     * bowlerHand.lifetime, and collecting the bonus target sets it back to 0.
     */
    private int hitFrames = 0;
    /**
     * Vertical unit position of the intro target and overs numbers. The start value of 1.5 places
     * them above the top edge, which is unit 1.
     */
    float scrollY = 1.5F;
    /**
     * Per-frame change of scrollY, where a negative value moves the numbers down. drawGame
     * subtracts 0.003 from it on each intro frame as gravity.
     */
    float scrollSpeed = -0.05F;
    /**
     * Scratch holder for each string passed to drawString.
     */
    private String label;
    /**
     * Result screen layout. With these defaults the rows sit at baseY - spacing·1.5 = 0.275 and
     * baseY - spacing·2.95 ≈ 0.0575, and offsetX shifts every column.
     */
    private float baseY = 0.5F;
    private float offsetX = 0.15F;
    private float spacing = 0.15F;
    /**
     * Signed power meter increment. update flips it to -1.345 above 24 and back to +1.345 at 2 or
     * below.
     */
    private float step = 1.345F;
    /**
     * Last drag offset of the pointer from the bottom-centre of the canvas, in pixels, from which
     * aimAngle is derived.
     */
    private float touchX = 0.0F;
    private float touchY = 0.0F;

    /**
     * Stores the canvas only. Images and game objects are read from it on each call.
     */
    GameScreen(GameCanvas game) throws IOException
    {
        this.game = game;
    }

    /**
     * Turns a pixel height into a unit-space length against screenHeightF.
     */
    private static float scaleY(int value)
    {
        return value / RandomHelper.screenHeightF * 2.0F;
    }

    /**
     * Pixel length to unit length against screenWidthF. drawNumber uses it for digit width, so
     * number spacing follows screenWidthF.
     */
    private static float scaleX(int value)
    {
        return value / RandomHelper.screenWidthF * 2.0F;
    }

    /**
     * Anchor 3 is HCENTER|VCENTER, so the image is centred on the unit point instead of being
     * placed by its top-left corner.
     */
    private void drawSprite(Graphics graphics, Image image, float x, float y)
    {
        graphics.drawImage(image, toPixelX(x), toPixelY(y), 3);
    }

    /**
     * Called once per frame. Each case fills its own background before drawing, so the previous
     * screen does not show through. Menu cases draw every item in white first and then redraw the
     * one at game.menuIndex in blue.
     */
    public final void paint(Graphics graphics)
    {
        // Counted before the switch, so the checks below see the frame about to be drawn. The logo
        // therefore stays for 81 frames and the splash for 61 before moving on.
        frameCount += 1;
        switch (RandomHelper.gameState)
        {
        case 0:
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
            drawSprite(graphics, this.game.logoImage, 0.0F, 0.0F);
            if (frameCount > 80)
            {
                // The logo hands over to the splash (state 2), and resetting frameCount gives the
                // splash its own count from zero.
                RandomHelper.gameState = 2;
                frameCount = 0;
            }
            break;
        case 2:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
            drawSprite(graphics, this.game.splashImage, 0.0F, 0.0F);
            if (frameCount > 60)
            {
                RandomHelper.gameState = 3;
                frameCount = 0;
            }
            break;
        // Main menu. Anchor 20 is TOP|LEFT, so each item's top-left corner sits at x 37 and y 10,
        // 40, 70 or 100. The case 3 rectangles in handlePointer start at x 32 with the same y
        // values.
        case 3:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
            // Font.getFont(0, 1, 0) asks for the system face, bold style and medium size. The
            // sizes 16 and 8 used further down are large and small.
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(255, 255, 255);
            this.label = "Play";
            graphics.drawString(this.label, 37, 10, 20);
            this.label = "Highscore";
            graphics.drawString(this.label, 37, 40, 20);
            this.label = "Setting";
            graphics.drawString(this.label, 37, 70, 20);
            this.label = "Exit";
            graphics.drawString(this.label, 37, 100, 20);
            // menuIndex 1..4 follows the order Play, Highscore, Setting, Exit set by
            // handlePointer. At 0 every item stays white.
            switch (this.game.menuIndex)
            {
            case 1:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Play";
                graphics.drawString(this.label, 37, 10, 20);
                break;
            case 2:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Highscore";
                graphics.drawString(this.label, 37, 40, 20);
                break;
            case 3:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Setting";
                graphics.drawString(this.label, 37, 70, 20);
                break;
            case 4:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Exit";
                graphics.drawString(this.label, 37, 100, 20);
            }
            break;
        // Settings. The Music and Sound rows show the current values of musicEnabled and
        // sfxEnabled, and Back sits at (95, 110) in its own lighter colour.
        case 4:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
            graphics.setColor(0, 55, 55);
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(255, 255, 255);
            this.label = "Music On";
            if (!RandomHelper.musicEnabled)
            {
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(255, 255, 255);
                this.label = "Music Off";
            }
            graphics.drawString(this.label, 37, 10, 20);
            this.label = "Sound On";
            if (!RandomHelper.sfxEnabled)
            {
                this.label = "Sound Off";
            }
            graphics.drawString(this.label, 37, 40, 20);
            this.label = "About Us";
            graphics.drawString(this.label, 37, 70, 20);
            this.label = "Help";
            graphics.drawString(this.label, 37, 100, 20);
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(225, 225, 255);
            this.label = "Back";
            graphics.drawString(this.label, 95, 110, 20);
            // Index 1..5 follows the rectangles in case 4 of handlePointer. The Music and Sound
            // rows are redrawn with the text that matches their flag, so the highlight shows the
            // same word.
            switch (this.game.menuIndex)
            {
            case 1:
                if (!RandomHelper.musicEnabled)
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Music Off";
                    graphics.drawString(this.label, 37, 10, 20);
                }
                else
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Music On";
                    graphics.drawString(this.label, 37, 10, 20);
                }
                break;
            case 2:
                if (!RandomHelper.sfxEnabled)
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Sound Off";
                    graphics.drawString(this.label, 37, 40, 20);
                }
                else
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Sound On";
                    graphics.drawString(this.label, 37, 40, 20);
                }
                break;
            case 3:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "About Us";
                graphics.drawString(this.label, 37, 70, 20);
                break;
            case 4:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Help";
                graphics.drawString(this.label, 37, 100, 20);
                break;
            case 5:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(225, 225, 255);
                this.label = "Back";
                graphics.drawString(this.label, 95, 110, 20);
            }
            break;
        // In-game play (5) and the target/overs intro (11) share one renderer, and drawGame tells
        // them apart.
        case 5:
        case 11:
            drawGame(graphics);
            break;
        // Result screens: 6 after a win and 8 after a loss, both set by update. Both draw the same
        // score rows, and only the title, the button text and the high-score step differ.
        case 6:
        case 8:
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
            graphics.setFont(Font.getFont(0, 1, 16));
            graphics.setColor(0, 0, 0);
            this.label = ".";
            graphics.drawString(this.label, 83, 45, 20);
            graphics.drawString(this.label, 42, 10, 20);
            graphics.setFont(Font.getFont(0, 1, 16));
            graphics.setColor(0, 0, 0);
            this.label = ".";
            graphics.drawString(this.label, 83, 60, 20);
            graphics.drawString(this.label, 42, 10, 20);
            // Numbers sit on two rows at baseY - spacing·1.5 and baseY - spacing·2.95, with
            // columns offset from offsetX. The slashImage separators go between the columns.
            drawNumber(graphics, this.game.countdown, this.offsetX + 0.55F, this.baseY - this.spacing * 1.5F, 0);
            drawNumber(graphics, this.game.runUpFrames, this.offsetX + 0.07F, this.baseY - this.spacing * 1.5F, 0);
            drawSprite(graphics, this.game.slashImage, this.offsetX - 0.38F, this.baseY - this.spacing * 1.5F);
            drawSprite(graphics, this.game.slashImage, this.offsetX - 0.38F, this.baseY - this.spacing * 2.9F);
            drawNumber(graphics, this.game.delivery, this.offsetX + 0.3F, this.baseY - this.spacing * 1.5F, 0);
            drawSprite(graphics, this.game.slashImage, this.offsetX + 0.43F, this.baseY - this.spacing * 1.5F);
            drawSprite(graphics, this.game.slashImage, this.offsetX + 0.43F, this.baseY - this.spacing * 2.9F);
            // offsetX starts at this 0.15 too, so the first group of numbers above is drawn with
            // it from the first result frame on.
            this.offsetX = 0.15F;
            drawNumber(graphics, this.game.countdown, this.offsetX + 0.55F, this.baseY - this.spacing * 2.95F, 0);
            drawNumber(graphics, this.game.releaseFrame, this.offsetX - 0.2F, this.baseY - this.spacing * 1.5F, 0);
            // Reveal animation. fielders[selectedItem] is advanced one step per frame, and when it
            // finishes selectedItem moves on, which unlocks the next score below. Once
            // selectedItem reaches fielders.length, no animator is stepped.
            if (this.game.selectedItem < this.game.fielders.length)
            {
                Animator animator = this.game.fielders[this.game.selectedItem];
                // The step is counter/20 in integer division, so phase reaches counter in about 20
                // frames. For example, a counter of 100 gives a step of 5. A counter under 20
                // gives a step of 0.
                animator.state = (animator.counter / 20);
                if (animator.phase < animator.counter)
                {
                    animator.phase += animator.state;
                }
                else
                {
                    animator.phase = animator.counter;
                    // After phase reaches counter, lifetime walks through sizeTable one entry
                    // every fourth frame. At its last entry, selectedItem advances.
                    if (animator.lifetime < animator.sizeTable.length - 1)
                    {
                        if (animator.game.scene.frameCount % 4 == 0)
                        {
                            animator.lifetime += 1;
                        }
                    }
                    else
                    {
                        animator.game.selectedItem += 1;
                    }
                }
            }
            // target is shown from the first frame. runs appears once selectedItem > 0, and
            // wickets, overs and balls appear together once it is 3 or more, because the wickets
            // test reduces to selectedItem > 2.
            drawNumber(graphics, this.game.target, this.offsetX - 0.549F, this.baseY - this.spacing * 1.5F, 0);
            if (this.game.selectedItem > 0)
            {
                drawNumber(graphics, this.game.runs, this.offsetX - 0.549F, this.baseY - this.spacing * 2.95F, 0);
            }
            if ((this.game.selectedItem > 1) && (this.game.selectedItem > 2))
            {
                drawNumber(graphics, this.game.wickets, this.offsetX - 0.2F, this.baseY - this.spacing * 2.95F, 0);
            }
            if (this.game.selectedItem >= 3)
            {
                drawNumber(graphics, this.game.overs, this.offsetX + 0.07F, this.baseY - this.spacing * 2.95F, 0);
                drawNumber(graphics, this.game.balls, this.offsetX + 0.3F, this.baseY - this.spacing * 2.95F, 0);
            }
            // The win screen labels its button Continue and the loss screen labels it Retry. Both
            // sit inside the rectangle that handlePointer tests at y 100.
            if (RandomHelper.gameState == 6)
            {
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(0, 0, 0);
                this.label = "T.";
                graphics.drawString(this.label, 5, 45, 20);
                graphics.setColor(0, 0, 0);
                this.label = "S.";
                graphics.drawString(this.label, 5, 65, 20);
                graphics.setColor(0, 0, 0);
                this.label = "Continue";
                graphics.drawString(this.label, 37, 100, 20);
                graphics.setColor(0, 0, 0);
                this.label = "You Won";
                graphics.drawString(this.label, 42, 10, 20);
                // On a win, more runs than bestRuns replace the stored best, and wickets are
                // stored with them. The pair is shown on the Highscore screen (state 13).
                if (this.game.runs > this.game.bestRuns)
                {
                    this.game.bestRuns = this.game.runs;
                    this.game.bestWickets = this.game.wickets;
                }
            }
            else
            {
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(0, 0, 0);
                this.label = "You Lost";
                graphics.drawString(this.label, 42, 10, 20);
                graphics.setColor(0, 0, 0);
                this.label = "T.";
                graphics.drawString(this.label, 5, 45, 20);
                graphics.setColor(0, 0, 0);
                this.label = "S.";
                graphics.drawString(this.label, 5, 65, 20);
                graphics.setColor(0, 0, 0);
                this.label = "Retry";
                graphics.drawString(this.label, 42, 100, 20);
            }
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(0, 0, 0);
            this.label = "Menu";
            graphics.drawString(this.label, 45, 80, 20);
            graphics.setFont(Font.getFont(0, 1, 0));
            // Index 1 (Continue or Retry) returns without a highlight, and index 2 redraws Menu in
            // blue.
            switch (this.game.menuIndex)
            {
            case 1:
                graphics.setFont(Font.getFont(0, 1, 0));
                return;
            case 2:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Menu";
                graphics.drawString(this.label, 45, 80, 20);
            }
            break;
        // About (9), Help (7) and Highscore (13) share the About text and the Back button. States
        // 7 and 13 fill the canvas again after that text with their own colour, so the text is
        // seen only in state 9.
        case 7:
        case 9:
        case 13:
            if (RandomHelper.gameState == 9) {
                graphics.setColor(0, 0, 0);
            }
            graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(255, 255, 255);
            this.label = "About Us";
            graphics.drawString(this.label, 35, 5, 20);
            graphics.setFont(Font.getFont(0, 1, 8));
            this.label = "Version - 1.0";
            graphics.drawString(this.label, 25, 20, 20);
            graphics.setFont(Font.getFont(0, 1, 8));
            this.label = "Copyright 2017-18";
            graphics.drawString(this.label, 9, 35, 20);
            graphics.setFont(Font.getFont(0, 1, 8));
            this.label = "Developed &";
            graphics.drawString(this.label, 25, 50, 20);
            graphics.setFont(Font.getFont(0, 1, 8));
            this.label = "Published By:";
            graphics.drawString(this.label, 23, 65, 20);
            graphics.setFont(Font.getFont(0, 1, 8));
            this.label = "Acme Games";
            graphics.drawString(this.label, 28, 80, 20);
            graphics.setFont(Font.getFont(0, 1, 8));
            this.label = "www.acmegames.example";
            graphics.drawString(this.label, 10, 95, 20);
            // Help text for state 7, drawn over a fresh black fill.
            if (RandomHelper.gameState == 7)
            {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(255, 255, 255);
                this.label = "Left Shift Key ->";
                graphics.drawString(this.label, 7, 0, 20);
                this.label = "Power Selection  ";
                graphics.drawString(this.label, 8, 15, 20);
                this.label = "Press 5 -> To ";
                graphics.drawString(this.label, 14, 30, 20);
                this.label = "Hit Ball";
                graphics.drawString(this.label, 20, 45, 20);
                this.label = "Press Right";
                graphics.drawString(this.label, 15, 60, 20);
                this.label = "OR ";
                graphics.drawString(this.label, 55, 75, 20);
                this.label = "Left DePad Key";
                graphics.drawString(this.label, 10, 90, 20);
            }
            if (RandomHelper.gameState == 13)
            {
                // Highscore screen on a dark blue fill. The two numbers are centred (align 1) at
                // unit x -0.15 and 0.25 on the same row.
                graphics.setColor(10, 50, 100);
                graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(255, 255, 255);
                this.label = "Highest Score";
                graphics.drawString(this.label, 13, 10, 20);
                this.label = "Chased";
                graphics.drawString(this.label, 30, 30, 20);
                // bestRuns and bestWickets are the values stored in the win branch of the result
                // screen.
                drawNumber(graphics, this.game.bestRuns, -0.15F, -0.05F, 1);
                drawNumber(graphics, this.game.bestWickets, 0.25F, -0.05F, 1);
            }
            // Back is drawn for all three screens at (95, 110), the corner of the rectangle
            // handlePointer tests for these states.
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(225, 225, 0);
            this.label = "Back";
            graphics.drawString(this.label, 95, 110, 20);
            break;
        // Pause menu. The rows are Continue, Music, Sound and Menu at y 10, 40, 70 and 100,
        // matching menuIndex 1..4 in case 10 of handlePointer. The title is drawn at y -3, so it
        // overlaps the top edge.
        case 10:
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.game.getWidth(), this.game.getHeight());
            graphics.setFont(Font.getFont(0, 1, 0));
            graphics.setColor(255, 255, 255);
            this.label = "Game Paused";
            graphics.drawString(this.label, 25, -3, 20);
            this.label = "Continue";
            graphics.drawString(this.label, 37, 10, 20);
            if (!RandomHelper.musicEnabled)
            {
                this.label = "Music Off";
                graphics.drawString(this.label, 37, 40, 20);
            }
            else
            {
                this.label = "Music On";
                graphics.drawString(this.label, 37, 40, 20);
            }
            if (!RandomHelper.sfxEnabled)
            {
                this.label = "Sound Off";
                graphics.drawString(this.label, 37, 70, 20);
            }
            else
            {
                this.label = "Sound On";
                graphics.drawString(this.label, 37, 70, 20);
            }
            this.label = "Menu";
            graphics.drawString(this.label, 37, 100, 20);
            switch (this.game.menuIndex)
            {
            case 1:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Continue";
                graphics.drawString(this.label, 37, 10, 20);
                break;
            case 2:
                if (!RandomHelper.musicEnabled)
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Music Off";
                    graphics.drawString(this.label, 37, 40, 20);
                }
                else
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Music On";
                    graphics.drawString(this.label, 37, 40, 20);
                }
                break;
            case 3:
                if (!RandomHelper.sfxEnabled)
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Sound Off";
                    graphics.drawString(this.label, 37, 70, 20);
                }
                else
                {
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(120, 120, 255);
                    this.label = "Sound On";
                    graphics.drawString(this.label, 37, 70, 20);
                }
                break;
            case 4:
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(120, 120, 255);
                this.label = "Menu";
                graphics.drawString(this.label, 37, 100, 20); } break;
        // State 100 draws frame 8 of bowlerFramesA and a white ellipse 1.3 times the ball's
        // half-size, after fixing trail.angle at 1. The ellipse's top-left corner is offset by
        // half the ball image from the unit point (-0.02, -0.29).
        case 100:
            drawSprite(graphics, this.game.bowlerFramesA[8], 0.0F, -0.389F);
            int halfWidth = (int)(this.game.ballImage.getWidth() * 0.5F);
            int halfHeight = (int)(this.game.ballImage.getHeight() * 0.5F);
            this.game.trail.angle = 1.0F;
            graphics.setColor(255, 255, 255);
            graphics.fillArc(toPixelX(-0.02F) - halfWidth, toPixelY(-0.29F) - halfHeight, (int)(halfWidth * 1.3F * this.game.trail.angle), (int)(halfHeight * 1.3F * this.game.trail.angle), 0, 360);
        }
    }

    /**
     * Hit tests use pixel coordinates. Action values 0 and 1 move the highlight or the aim, while
     * action 2 carries out the highlighted choice and clears menuIndex. The method returns true in
     * every case.
     */
    public final boolean handlePointer(int action, int x, int y)
    {
        switch (RandomHelper.gameState)
        {
        // Rectangles are half the canvas wide and a 14th of its height tall, starting 5 px left of
        // the text, and a later test wins where rectangles overlap. Example: on a 128×128 canvas
        // Play is hit for x 33..95 and y 11..18.
        case 3:
            this.game.menuIndex = 0;
            if (isPointInRect(32, 10, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 1;
            }
            if (isPointInRect(32, 40, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 2;
            }
            if (isPointInRect(32, 70, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 3;
            }
            if (isPointInRect(32, 100, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 4;
            }
            // Highscore stores the current state in returnState, so Back on that screen comes back
            // here.
            if (action == 2) {
                switch (this.game.menuIndex)
                {
                case 1:
                    this.game.resetGame();
                    break;
                case 2:
                    RandomHelper.returnState = RandomHelper.gameState;
                    RandomHelper.gameState = 13;
                    break;
                case 3:
                    RandomHelper.gameState = 4;
                    break;
                case 4:
                    this.game.exitGame();
                }
                this.game.menuIndex = 0;
            }
            break;
        // Same layout as the main menu but starting at x 37, plus a Back rectangle a quarter of
        // the canvas wide at (95, 110) for index 5.
        case 4:
            this.game.menuIndex = 0;
            if (isPointInRect(37, 10, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 1;
            }
            if (isPointInRect(37, 40, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 2;
            }
            if (isPointInRect(37, 70, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 3;
            }
            if (isPointInRect(37, 100, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 4;
            }
            if (isPointInRect(95, 110, this.game.getWidth() / 4, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 5;
            }
            if (action == 2)
            {
                switch (this.game.menuIndex)
                {
                case 1:
                    // Music and Sound only flip their flags. paint shows the new text on the next
                    // frame.
                    RandomHelper.musicEnabled = !RandomHelper.musicEnabled;
                    break;
                case 2:
                    RandomHelper.sfxEnabled = !RandomHelper.sfxEnabled;
                    break;
                case 3:
                    RandomHelper.gameState = 9;
                    break;
                case 4:
                    RandomHelper.gameState = 7;
                    break;
                case 5:
                    RandomHelper.gameState = 3;
                }
                this.game.menuIndex = 0;
            }
            break;
        // In play, action 0 picks what a later action 2 will do: Pause (index 1), or, while no
        // ball is being bowled, a tap near the power bar (index 2) that starts the delivery. Drags
        // during a delivery set the aim.
        case 5:
            if (action == 0)
            {
                this.game.menuIndex = 0;
                if (isPointInRect(90, 110, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                    this.game.menuIndex = 1;
                }
                // The bar's centre comes from toPixelX and toPixelY, and the half-extents are 0.8
                // and 0.9 of the bar image's size, with a 5 px margin, so the whole test is in
                // pixels.
                if ((!this.game.bowlReady) && (isNearPoint(toPixelX(-0.751F), toPixelY(-0.5F), this.game.barImages[0].getWidth() * 0.8F, this.game.barImages[0].getHeight() * 0.9F, x, y, 5.0F))) {
                    this.game.menuIndex = 2;
                }
            }
            switch (action)
            {
            case 0:
            case 1:
                // Dragging while ready and with no button highlighted sets the aim. touchX is
                // measured from the horizontal centre and touchY from screenHeightF. The pointer is
                // mostly above that point, so -touchY is usually positive.
                if ((this.game.bowlReady) && (this.game.menuIndex == 0))
                {
                    this.touchX = (x - RandomHelper.screenWidthF / 2.0F);
                    this.touchY = (y - RandomHelper.screenHeightF);
                    double dy = -this.touchY;
                    double dx = -this.touchX;
                    // dy is the pointer's height above the bottom edge and dx its offset left of
                    // centre. aimAngle is Ball.atan(dx/dy) when dy > 0, that value plus π when dy
                    // < 0, and ±π/2 with the sign of dx when dy is 0, which keeps the division off
                    // zero.
                    this.game.aimAngle = ((float)(dy == 0.0D ? dx >= 0.0D ? 1.5707963267948966D : -1.5707963267948966D : dy > 0.0D ? Ball.atan(dx / dy) : Ball.atan(dx / dy) + 3.141592653589793D));
                    this.game.swingActive = true;
                }
                break;
            case 2:
                if (this.game.menuIndex == 1)
                {
                    this.game.stopSounds();
                    RandomHelper.gameState = 10;
                    this.game.menuIndex = 0;
                }
                if (this.game.menuIndex == 2)
                {
                    // The swing animation variant is chosen once per ball. leftSwing covers 0..2
                    // and rightSwing 0..1, matching the sprite sets drawGame picks by aimAngle
                    // sign.
                    this.game.bowlReady = true;
                    this.game.leftSwing = RandomHelper.randomInt(0, 2);
                    this.game.rightSwing = RandomHelper.randomInt(0, 1);
                    this.game.menuIndex = 0;
                }
                // A swing starts when the batter is idle (aim.state 0), an aim was dragged since
                // the last swing and a ball is being bowled. ballVelocityX =
                // -sin(aimAngle)·aimPower·0.5994. For example, aimPower 0.1 and sin 0.5 give
                // -0.02997, and an angle of 0 gives no sideways speed.
                if ((this.game.aim.state == 0) && (this.game.swingActive) && (this.game.bowlReady))
                {
                    this.game.aim.moving = true;
                    this.game.ballVelocityX = (-(float)Math.sin(this.game.aimAngle) * (this.game.aimPower * 0.5994F));
                    this.game.ballPower = this.game.aimPower;
                    this.game.swingActive = false;
                }
                break;
            }
            break;
        // Index 1 is the Continue/Retry rectangle at y 100, and index 2 is Menu at y 80.
        // Continuing after a win (state 6) raises level before resetGame, while after a loss level
        // is left as it is.
        case 6:
        case 8:
            this.game.menuIndex = 0;
            if (isPointInRect(32, 100, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 1;
            }
            if (isPointInRect(32, 80, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 2;
            }
            if (action == 2) {
                switch (this.game.menuIndex)
                {
                case 1:
                    if (RandomHelper.gameState == 6) {
                        this.game.level += 1;
                    }
                    this.game.resetGame();
                    break;
                case 2:
                    RandomHelper.gameState = 3;
                }
                this.game.menuIndex = 0;
            }
            break;
        case 7:
        case 9:
        case 13:
            this.game.menuIndex = 0;
            if (isPointInRect(95, 110, this.game.getWidth() / 2, this.game.getHeight() / 12, x, y)) {
                this.game.menuIndex = 1;
            }
            // Back returns from the Highscore screen to the saved returnState, and from About or Help
            // to Settings (state 4).
            if ((action == 2) && (this.game.menuIndex == 1))
            {
                if (RandomHelper.gameState == 13) {
                    RandomHelper.gameState = RandomHelper.returnState;
                } else {
                    RandomHelper.gameState = 4;
                }
                this.game.menuIndex = 0;
            }
            break;
        // Continue restarts the background music when musicEnabled is set and otherwise stops the
        // sounds, then returns to play in state 5. Music and Sound only flip their flags, and Menu
        // goes back to state 3.
        case 10:
            this.game.menuIndex = 0;
            if (isPointInRect(32, 10, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 1;
            }
            if (isPointInRect(32, 70, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 3;
            }
            if (isPointInRect(32, 40, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 2;
            }
            if (isPointInRect(32, 100, this.game.getWidth() / 2, this.game.getHeight() / 14, x, y)) {
                this.game.menuIndex = 4;
            }
            if (action == 2)
            {
                switch (this.game.menuIndex)
                {
                case 1:
                    if (RandomHelper.musicEnabled) {
                        this.game.playBackgroundMusic(0);
                    } else {
                        this.game.stopSounds();
                    }
                    RandomHelper.gameState = 5;
                    break;
                case 2:
                    RandomHelper.musicEnabled = !RandomHelper.musicEnabled;
                    break;
                case 3:
                    RandomHelper.sfxEnabled = !RandomHelper.sfxEnabled;
                    break;
                case 4:
                    RandomHelper.gameState = 3;
                }
                this.game.menuIndex = 0;
            }
            break;
        }
        isNearPoint(-0.7F, 0.0F, 0.2F, 0.2F, toUnitX(x), toUnitY(y), 0.1F);
        isNearPoint(0.7F, 0.0F, 0.2F, 0.2F, toUnitX(x), toUnitY(y), 0.1F);
        isNearPoint(-0.0F, -0.7F, 0.2F, 0.2F, toUnitX(x), toUnitY(y), 0.1F);
        isNearPoint(0.0F, 0.7F, 0.2F, 0.2F, toUnitX(x), toUnitY(y), 0.1F);
        return true;
    }

    /**
     * Advances one frame of play. drawGame calls it in state 5 after drawing, so its changes show
     * on the next frame. The steps run in a fixed order: bowled check, win or loss, scoring, power
     * meter, bat swing, ball flight, the rising stump, the bonus target, bat-ball contact, bounce
     * and catch checks, particles, and finally the end-of-delivery reset.
     */
    private void update()
    {
        // line == 0 is the "bowled" delivery. The batter is frozen, and after 78 frames
        // wickets goes up. The "Out" label in drawGame shows during ticks 41..59.
        if ((!this.game.ballHit) && (this.game.launcher.line == 0) && (this.game.launcher.running))
        {
            this.game.aim.moving = false;
            if (this.ticks <= 78) {
                this.ticks += 1;
            }
            if (this.ticks == 78)
            {
                this.ticks = 0;
                this.game.wickets += 1;
            }
        }
        // The win check comes first: once runs is greater than target the state is 6. A
        // loss (state 8) comes with wickets 10, or while still not past it when overs
        // reaches 5.
        if (this.game.runs > this.game.target)
        {
            RandomHelper.gameState = 6;
            this.game.resetFielders();
        }
        else if ((this.game.wickets == 10) || ((this.game.runs <= this.game.target) && (this.game.overs == 5)))
        {
            RandomHelper.gameState = 8;
            this.game.resetFielders();
        }
        if (this.game.bowlReady)
        {
            // Scoring bands by the locked power meter once the ball is hit and has passed y
            // -0.38. hitTimer rises to 30, so the runs are added exactly once, when it passes 29.
            // It is set back in the end-of-delivery reset and by resetGame.
            if ((this.power >= 18.5F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F))
            {
                if (this.hitTimer <= 29) {
                    this.hitTimer += 1;
                }
                if (this.hitTimer == 29) {
                    this.game.runs += 6;
                }
            }
            // This block uses the same hitTimer as the one above. Both can run in the same frame
            // when line == 3 and power >= 18.5, and each adds 6 when hitTimer reaches 29.
            if ((this.game.launcher.line == 3) && (this.power >= 18.5F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F))
            {
                if (this.hitTimer <= 29) {
                    this.hitTimer += 1;
                }
                if (this.hitTimer == 29) {
                    this.game.runs += 6;
                }
            }
            // This band also re-seeds trail at its current point on each frame, passing
            // ballVelocityX and 0.07 as the last two arguments, the slots that the contact code
            // fills with ballVelocityX and ballPower.
            if ((this.power >= 10.0F) && (this.power < 18.5F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F))
            {
                this.game.trail.setValues(this.game.trail.startX, this.game.trail.startY, this.game.ballVelocityX, 0.07F);
                if (this.hitTimer <= 29) {
                    this.hitTimer += 1;
                }
                if (this.hitTimer == 29) {
                    this.game.runs += 4;
                }
            }
            // The mid band scores only when midBandOutcome is 1 (3 runs). At 0 the value is left
            // unchanged. The lowest band uses a 22-frame timer with 1, 2 or 0 runs by
            // lowBandOutcome.
            if ((this.power > 5.38F) && (this.power < 10.0F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F))
            {
                if (this.game.midBandOutcome == 0)
                {
                    if (this.hitTimer <= 29) {
                        this.hitTimer += 1;
                    }
                    if (this.hitTimer == 29)
                    {
                        this.game.runs = this.game.runs;
                    }
                }
                if (this.game.midBandOutcome == 1)
                {
                    if (this.hitTimer <= 29) {
                        this.hitTimer += 1;
                    }
                    if (this.hitTimer == 29) {
                        this.game.runs += 3;
                    }
                }
            }
            if ((this.power < 5.38F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F))
            {
                if (this.game.lowBandOutcome == 0)
                {
                    if (this.hitTimer <= 22) {
                        this.hitTimer += 1;
                    }
                    if (this.hitTimer == 22) {
                        this.game.runs += 1;
                    }
                }
                if (this.game.lowBandOutcome == 1)
                {
                    if (this.hitTimer <= 22) {
                        this.hitTimer += 1;
                    }
                    if (this.hitTimer == 22) {
                        this.game.runs += 2;
                    }
                }
                if (this.game.lowBandOutcome == 2)
                {
                    if (this.hitTimer <= 22) {
                        this.hitTimer += 1;
                    }
                    if (this.hitTimer == 22)
                    {
                        this.game.runs = this.game.runs;
                    }
                }
            }
        }
        // Before the delivery the power meter swings between 2 and 24 in steps of 1.345, moving on
        // even frames only. aimPower = power·0.003 + 0.035, capped at 0.1. Example: power 20 gives
        // 0.095.
        if (!this.game.bowlReady)
        {
            if (this.power > 24.0F) {
                this.step = -1.345F;
            }
            if (this.power <= 2.0F) {
                this.step = 1.345F;
            }
            if (this.frameCount % 2 == 0) {
                this.power += this.step;
            }
            this.game.aimPower = (this.power * 0.003F);
            this.game.aimPower += 0.035F;
            if (this.game.aimPower >= 0.1F) {
                this.game.aimPower = 0.1F;
            }
        }
        if (this.game.bowlReady)
        {
            // aim holds the batter's swing. While moving, state steps one frame per update through
            // batterBodyA and returns to 0 at its last index, which is what lets handlePointer
            // start the next swing.
            Fielder fielder = this.game.aim;
            if (fielder.moving)
            {
                if (fielder.state < fielder.game.batterBodyA.length - 1) {
                    fielder.state += 1;
                } else {
                    fielder.moving = false;
                    fielder.state = 0;
                }
            }
            // On even frames speed is held at -30 while state is under 3. After that it grows by
            // 9·targetX as targetX counts up, giving -21, -3, 24, 60, 105 and 159, and stops once
            // it is past 120.
            if (fielder.game.scene.frameCount % 2 == 0) {
                if (fielder.state < 3)
                {
                    fielder.speed = -30.0F;
                    fielder.targetX = 0.0F;
                }
                else if (fielder.speed <= 120.0F)
                {
                    fielder.targetX += 1.0F;
                    fielder.speed += fielder.targetX * 9.0F;
                }
            }
        }
        // Ball flight during a delivery. trail.power acts as vertical speed and trail.speed as
        // horizontal speed, both added to startX and startY each frame. stage counts frames toward
        // the reset once it passes 100.
        if (this.game.launcher.running)
        {
            Shot flight = this.game.trail;
            if (flight.game.ballHit)
            {
                // ballPower above 0.05 is a lofted shot. Since aimPower = power·0.003 + 0.035,
                // that means any locked power above 5; power 6, for example, gives 0.053. isCaught
                // is set past y 0.75 or once the ball falls faster than 0.03 per frame, and below
                // -0.04 the ball is moved off-screen.
                if (flight.game.ballPower > 0.05F)
                {
                    flight.isOut = true;
                    if ((flight.startY > 0.75F) || (flight.power < -0.03F)) {
                        flight.isCaught = true;
                    }
                    if (flight.power < -0.04F) {
                        flight.startY = -100.0F;
                    }
                    flight.power += flight.gravity;
                    flight.startY += flight.power;
                }
                // Ground shot. Without isBoundary the ball bounces when it falls faster than
                // 0.025/(1 + tick), restarting at 0.035 upward. The thresholds -0.025, -0.0125 and
                // -0.0083 make each bounce come sooner, and after the third bounce (tick 3)
                // trail.reset() ends the flight.
                if ((!flight.isOut) && (flight.game.ballPower <= 0.05F))
                {
                    // After bounceBall the ball moves only while it is above y -0.52, and it
                    // resets once tick passes 1.
                    if (flight.isBoundary)
                    {
                        if (flight.startY > -0.52F)
                        {
                            if (flight.power < -4.018F / (1 + flight.tick))
                            {
                                flight.power = 0.016F;
                                flight.tick += 1;
                            }
                            flight.power += flight.gravity;
                            flight.startY += flight.power;
                            if (flight.tick > 1) {
                                flight.reset();
                            }
                        }
                    }
                    else
                    {
                        if (flight.power < -0.025F / (1 + flight.tick))
                        {
                            flight.tick += 1;
                            flight.power = 0.035F;
                        }
                        if (flight.tick > 2) {
                            flight.reset();
                        }
                        flight.power += flight.gravity;
                        flight.startY += flight.power;
                    }
                }
                // Sideways drift. speed is pulled by ballVelocityX/50 each frame and pushed back
                // by ballVelocityX/30 once it reaches or crosses zero against the velocity, so it
                // stays small around 0 from then on. A velocity under 0.005 in size leaves speed
                // unchanged.
                if ((flight.game.ballVelocityX <= -0.005F) || (flight.game.ballVelocityX >= 0.005F))
                {
                    flight.speed -= flight.game.ballVelocityX / 50.0F;
                    if ((flight.game.ballVelocityX > 0.0F) && (flight.speed <= 0.0F)) {
                        flight.speed += flight.game.ballVelocityX / 30.0F;
                    }
                    if ((flight.game.ballVelocityX < 0.0F) && (flight.speed >= 0.0F)) {
                        flight.speed += flight.game.ballVelocityX / 30.0F;
                    }
                }
                flight.startX += flight.speed;
            }
            else
            {
                // Not yet hit: the delivery speeds up downward by 0.003 per frame from the
                // vertical speed set at release in drawGame.
                flight.power += -0.003F;
                flight.startX += flight.speed;
                flight.startY += flight.power;
            }
            this.game.trail.stage += 1;
        }
        // The stump is a separate target. bounceCount rises every second frame, and at 19, which
        // lasts two frames, the stump is placed at one of five x positions on the bottom edge (y
        // -1), with the second pick winning.
        Ball stump = this.game.stump;
        stump.frameCount += 1;
        if (stump.frameCount % 2 == 0) {
            stump.bounceCount += 1;
        }
        if ((stump.bounceCount < 20) && (stump.bounceCount > 18))
        {
            float[] spawnXs = { -0.609F, -0.319F, -0.04F, 0.429F, 0.679F };
            stump.setPosition(spawnXs[RandomHelper.random.nextInt(spawnXs.length)], -1.0F);
        }
        // From bounceCount 51 the stump climbs 0.005 per frame until it is above 0.45, and then
        // hit is set; starting from -1 that takes about 290 frames. vy swings between about ±10 as
        // drag flips between ±0.06.
        if (stump.bounceCount > 50)
        {
            if (stump.y <= 0.45F) {
                stump.y += 0.005F;
            } else {
                stump.hit = true;
            }
            stump.vy += stump.drag;
            if (stump.vy > 10.0F) {
                stump.drag = -0.06F;
            }
            if (stump.vy < -10.0F) {
                stump.drag = 0.06F;
            }
        }
        // Bonus target. combo counts even frames while no target is shown, and a new threshold of
        // 200..299 is drawn on each frame, so the target appears after at least 201 counts (about
        // 402 frames) at a random point in x -0.7..0.7, y -0.1..0.6.
        if (!this.game.ballInAir)
        {
            if (this.frameCount % 2 == 0) {
                this.game.combo += 1;
            }
            if (this.game.combo > 200 + RandomHelper.random.nextInt(100))
            {
                this.game.ballInAir = true;
                this.game.ballX = RandomHelper.randomFloat(-0.7F, 0.7F);
                this.game.ballY = RandomHelper.randomFloat(-0.1F, 0.6F);
            }
        }
        // Contact is tested while the swing is past its second frame and a delivery runs. Box i
        // uses the size of batterBodyB[i], centred at half the batter's position and grown by half
        // the ball height. The ball must also be below aim.y - 0.03 and above -0.76. The first
        // match sets ballHit and breaks, so outcomes are rolled once per ball. Seven batterBodyB
        // frames are read.
        if ((this.game.aim.moving) && (this.game.aim.state > 1) && (this.game.launcher.running)) {
            for (int i = 0; i < 7; i++)
            {
                if ((this.game.ballHit) || (!isNearPoint(this.game.aim.x / 2.0F, this.game.aim.y / 2.0F, scaleX(this.game.batterBodyB[i].getWidth()), scaleY(this.game.batterBodyB[i].getHeight()), this.game.trail.startX, this.game.trail.startY, scaleY(this.game.ballImage.getHeight()) * 0.5F)) || (this.game.trail.startY >= this.game.aim.y - 0.03F) || (this.game.trail.startY <= -0.76F)) {
                    continue;
                }
                this.game.ballHit = true;
                this.game.midBandOutcome = RandomHelper.randomInt(0, 1);
                this.game.lowBandOutcome = RandomHelper.randomInt(0, 2);
                this.game.trail.setValues(this.game.trail.startX, this.game.trail.startY, this.game.ballVelocityX, this.game.ballPower);
                this.game.keeper.start(this.game.trail.startX, this.game.trail.startY, 0);
                break;
            }
        }
        // A ground shot reaching the strip around y -0.4 while the bat is still moving becomes a
        // roller through bounceBall. This happens after an earlier bounce when ballPower is at
        // most 0.048, and otherwise when the ball falls faster than 0.025 per frame.
        if ((this.game.ballHit) && (!this.game.trail.isCaught))
        {
            if ((isNearPoint(0.0F, -0.4F, 0.48F, 0.02F, this.game.trail.startX, this.game.trail.startY, 0.02F)) && (this.game.aim.moving) && (!this.game.trail.isBoundary) && (this.game.ballPower <= 0.05F))
            {
                if ((this.game.trail.tick > 0) && (this.game.ballPower <= 0.048F)) {
                    bounceBall();
                } else if (this.game.trail.power < -0.025F) {
                    bounceBall();
                }
            }
            double targetX = this.game.ballX;
            double targetY = this.game.ballY;
            double flightX = this.game.trail.startX;
            double flightY = this.game.trail.startY;
            float distance = (float)Math.sqrt((targetX - flightX) * (targetX - flightX) + (targetY - flightY) * (targetY - flightY));
            // The bonus is collected when the ball is within 0.06 of it while falling faster than
            // 0.0185 per frame. Setting stage to -50 gives the delivery 150 more frames before the
            // reset that comes once stage passes 100.
            if ((distance < 0.05999999865889549D) && (this.game.trail.power < -0.0185F))
            {
                this.game.playBonusSound(5);
                this.game.ballInAir = false;
                this.game.combo = 0;
                this.hitFrames = 0;
                // roundCount gains bowlerHand.lifetime for each bonus collected.
                this.game.roundCount += this.game.bowlerHand.lifetime;
                this.game.trail.stage = -50;
            }
        }
        // When the stump reaches the top, bounceCount -50 delays its next placement by 69 counts,
        // about 138 frames. bat is placed at the ball's position, elapsed gains batter.lifetime,
        // and the ball's flight is reset.
        if (this.game.stump.hit)
        {
            this.game.playBonusSound(5);
            this.game.stump.setPosition(-100.0F, -100.0F);
            this.game.stump.bounceCount = -50;
            Ball bat = this.game.bat;
            bat.x = this.game.trail.startX;
            bat.y = this.game.trail.startY;
            bat.bounceCount = 0;
            bat.frameCount = 0;
            this.game.elapsed += this.game.batter.lifetime;
            this.game.trail.reset();
        }
        if (this.game.ballHit)
        {
            float flightX = this.game.trail.startX;
            float flightY = this.game.trail.startY;
            int spawned = 0;
            float spreadX = scaleX(this.game.ballImage.getWidth()) * 0.45F;
            float spreadY = scaleY(this.game.ballImage.getHeight()) * 0.5F;
            // respawn at most one off-screen particle next to the ball
            for (int j = 0; (j < this.game.particles.length) && (spawned <= 0); j++) {
                if ((this.game.particles[j].x < -1.1D) || (this.game.particles[j].x > 1.1D) || (this.game.particles[j].y < -1.1D) || (this.game.particles[j].y > 1.1D))
                {
                    spawned++;
                    Ball particle = this.game.particles[j];
                    float size = this.game.trail.angle;
                    particle.x = flightX - spreadX;
                    particle.y = flightY + spreadY;
                    particle.size = size;
                }
            }
        }
        // End of delivery after stage passes 100. The run-up, the hit and aim flags, hitTimer,
        // ticks and pendingPoints go back to their starting values, and clearing pendingPoints
        // re-arms the "Over Complete" banner in drawGame.
        if (this.game.trail.stage > 100)
        {
            this.game.launcher.frame = 0;
            this.game.launcher.step = 0;
            this.game.launcher.running = false;
            this.game.launcher.game.pendingPoints = 0;
            this.game.trail.stage = 0;
            this.hitTimer = 0;
            this.ticks = 0;
            this.game.ballHit = false;
            this.game.bowlReady = false;
            this.game.swingActive = false;
            this.game.ballPower = 0.0F;
            this.game.ballVelocityX = 0.0F;
            this.game.wobble = 0;
            if (this.game.wobble == 3)
            {
                this.game.playBonusSound(5);
                this.game.batter.start(0.0F, 0.8F, 10);
                this.game.balls += 1;
            }
            if (this.game.wobble == 5)
            {
                this.game.playBonusSound(5);
                this.game.batter.start(0.0F, 0.8F, 11);
                this.game.balls += 2;
            }
            if (this.game.wobble > 6)
            {
                this.game.playBonusSound(5);
                this.game.batter.start(0.0F, 0.8F, 12);
                this.game.balls += 3;
                this.game.wobble = 0;
            }
            this.game.fieldersAnimated = false;
            // After six balls, the over counter moves up and balls starts again at 0.
            if (this.game.balls > 5)
            {
                this.game.balls = 0;
                if (this.game.balls == 0) {
                    this.game.overs += 1;
                }
            }
        }
    }

    /**
     * Switches a ground shot to rolling. isBoundary makes update use its rolling branch and tick
     * restarts. The ball starts falling at 0.01 per frame and moves sideways at 0.009 in the
     * direction of ballVelocityX, with 0 counted as positive.
     */
    private void bounceBall()
    {
        this.game.trail.isBoundary = true;
        this.game.trail.tick = 0;
        this.game.trail.power = -0.01F;
        if (this.game.ballVelocityX < 0.0F)
        {
            this.game.trail.speed = -0.009F;
            return;
        }
        this.game.trail.speed = 0.009F;
    }

    /**
     * Draws each particle inside ±1.2 as a yellow dot 5·size pixels across, then shrinks it by
     * 0.1. At 0.2 or less it is moved to -100, outside the ±1.1 range that the spawner in update
     * reuses. A particle starting at size 1.0 is drawn about eight times.
     */
    private void drawParticles(Graphics graphics)
    {
        for (int i = 0; i < this.game.particles.length; i++) {
            if ((this.game.particles[i].x > -1.2D) && (this.game.particles[i].x < 1.2D) && (this.game.particles[i].y > -1.2D) && (this.game.particles[i].y < 1.2D))
            {
                graphics.setColor(247, 235, 2);
                graphics.fillArc(toPixelX(this.game.particles[i].x), toPixelY(this.game.particles[i].y), (int)(5.0F * this.game.particles[i].size), (int)(5.0F * this.game.particles[i].size), 0, 360);
                Ball particle = this.game.particles[i];
                if (particle.size > 0.2F) {
                    particle.size -= 0.1F;
                } else {
                    particle.y = (particle.x = -100.0F);
                }
            }
        }
    }

    /**
     * Draws one frame of play or of the intro, then runs update in state 5. The field, labels and
     * buttons use fixed pixel positions, while sprites and numbers use unit coordinates that scale
     * with the canvas. Later sprites cover earlier ones, so the drawing order sets the layering.
     */
    private void drawGame(Graphics graphics)
    {
        graphics.setColor(135, 206, 250);
        graphics.fillRect(0, 0, this.game.getWidth(), (int)(this.game.getHeight() / 3.0F));
        graphics.setColor(46, 184, 46);
        // Background in fixed pixels: sky over the top third, grass from y 54, a green
        // half-ellipse hill and a pale pitch strip starting at x 50.
        graphics.fillRect(0, 54, this.game.getWidth(), (int)(this.game.getHeight() / 1.5F));
        graphics.setColor(46, 184, 46);
        graphics.fillArc(-10, 20, 150, 120, 0, 180);
        graphics.setColor(255, 224, 179);
        graphics.fillRect(50, 55, this.game.getWidth() / 4, (int)(this.game.getHeight() / 1.6F));
        // The aim arrow pivots 3 px above the bottom centre. With aimAngle 0 the 30 px shaft
        // points straight up, and the head corners sit 10 px from the tip at ±45°, giving (7, 7)
        // and (-7, 7) after the int casts, so the head points up. Positive angles lean the arrow
        // left.
        int pivotX = RandomHelper.screenWidth / 2;
        int pivotY = RandomHelper.screenHeight - 3;
        this.game.arrowX = ((int)(30.0D * Math.sin(this.game.aimAngle)));
        this.game.arrowY = ((int)(30.0D * Math.cos(this.game.aimAngle)));
        this.game.headRightX = ((int)(10.0D * Math.sin(this.game.aimAngle + Math.toRadians(45.0D))));
        this.game.headRightY = ((int)(10.0D * Math.cos(this.game.aimAngle + Math.toRadians(45.0D))));
        this.game.headLeftX = ((int)(10.0D * Math.sin(this.game.aimAngle + Math.toRadians(315.0D))));
        this.game.headLeftY = ((int)(10.0D * Math.cos(this.game.aimAngle + Math.toRadians(315.0D))));
        graphics.setColor(255, 255, 255);
        graphics.setGrayScale(255);
        graphics.setStrokeStyle(0);
        // aim arrow shaft, drawn 3px thick
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                graphics.drawLine(pivotX + col / 2, pivotY + row, pivotX - this.game.arrowX + col / 2, pivotY - this.game.arrowY + row);
            }
        }
        int tipX = pivotX - this.game.arrowX;
        int tipY = pivotY - this.game.arrowY;
        // aim arrow head
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                graphics.fillTriangle(tipX + col, tipY + row, tipX + this.game.headRightX + col / 2, tipY + this.game.headRightY + row, tipX + this.game.headLeftX + col / 2, tipY + this.game.headLeftY + row);
            }
        }
        graphics.setFont(Font.getFont(0, 1, 0));
        graphics.setColor(0, 0, 0);
        this.label = "O.";
        graphics.drawString(this.label, 0, -3, 20);
        graphics.setFont(Font.getFont(0, 1, 0));
        this.label = "S.";
        graphics.drawString(this.label, 0, 18, 20);
        graphics.setFont(Font.getFont(0, 1, 0));
        this.label = "T.";
        graphics.drawString(this.label, 88, 0, 20);
        // tintSprites is called twice per frame. An IOException is printed and the frame keeps
        // drawing.
        try
        {
            this.game.tintSprites();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // A caught ball is drawn as a white glow of 1.5 × 0.95 of the ball's size, scaled by
        // trail.angle. In that case its particles are drawn here instead of in the hit block
        // below.
        if (this.game.trail.isCaught)
        {
            int glowWidth = (int)(this.game.ballImage.getWidth() * 0.95F);
            int glowHeight = (int)(this.game.ballImage.getHeight() * 0.95F);
            graphics.setColor(255, 255, 255);
            graphics.fillArc(toPixelX(this.game.trail.startX) - glowWidth, toPixelY(this.game.trail.startY) - glowHeight, (int)(glowWidth * 1.5F * this.game.trail.angle), (int)(glowHeight * 1.5F * this.game.trail.angle), 0, 360);
            drawParticles(graphics);
        }
        // bowlerHand shows a bonus counter while it is on screen. hitFrames climbs by 200 per
        // frame until it passes bowlerHand.lifetime, and then bowlerHand.update() runs. When x
        // reads -100, the counter is added to elapsed and batter starts with 11 or 12.
        if ((this.game.bowlerHand.x > -1.0F) && (this.game.bowlerHand.x < 1.0F))
        {
            drawSprite(graphics, this.game.numberImages[9], this.game.bowlerHand.x, this.game.bowlerHand.y);
            drawNumber(graphics, this.hitFrames, this.game.bowlerHand.x, this.game.bowlerHand.y - 0.2F, 1);
            if (this.hitFrames <= this.game.bowlerHand.lifetime) {
                this.hitFrames += 200;
            } else {
                this.game.bowlerHand.update();
            }
            if (this.game.bowlerHand.x == -100.0F)
            {
                this.game.elapsed += this.hitFrames;
                this.game.batter.start(0.0F, 0.8F, RandomHelper.randomInt(11, 12));
            }
        }
        try
        {
            this.game.tintSprites();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (this.game.bowlReady)
        {
            // Run-up. step advances every second frame up to the last bowlerFramesA index. The
            // scaled circle is drawn after the bowler here and before it in the idle branch, so
            // which one is on top depends on bowlReady.
            Runner runner = this.game.launcher;
            runner.frame += 1;
            if (runner.frame % 2 == 0)
            {
                if (runner.step < runner.game.bowlerFramesA.length - 1) {
                    runner.step += 1;
                }
                // The ball is released at run-up step 20, which needs at least 21 frames in
                // bowlerFramesA. line 0..4 picks the delivery, and 0 is the straight ball
                // that leads to an "Out".
                if (runner.step == 20)
                {
                    runner.running = true;
                    runner.line = RandomHelper.randomInt(0, 4);
                    switch (runner.line)
                    {
                    case 0:
                        runner.game.trail.setValues(-0.0F, 0.25F, 0.0F, 0.005F);
                        break;
                    case 1:
                        runner.game.trail.setValues(0.0F, 0.25F, 0.001F, 0.0F);
                        break;
                    case 2:
                        runner.game.trail.setValues(0.0F, 0.25F, -0.001F, 0.005F);
                        break;
                    case 3:
                        runner.game.trail.setValues(0.0F, 0.25F, 0.002F, 0.005F);
                        break;
                    case 4:
                        runner.game.trail.setValues(0.0F, 0.25F, -0.002F, 0.005F);
                    }
                    // balls counts the ball as soon as it is released, before any shot.
                    runner.game.balls += 1;
                }
            }
            drawSprite(graphics, this.game.bowlerFramesA[this.game.launcher.step], this.game.launcher.x + 0.07F, this.game.launcher.y + 0.47F);
            drawSprite(graphics, this.game.bowlerFramesB[this.game.launcher.step], this.game.launcher.x + 0.07F, this.game.launcher.y + 0.47F);
            // scaleImage builds a new half-size copy of circleImage on each call.
            drawSprite(graphics, scaleImage(this.game.circleImage, 0.5D, 0.5D), 0.04F, 0.14F);
        }
        else
        {
            drawSprite(graphics, scaleImage(this.game.circleImage, 0.5D, 0.5D), 0.04F, 0.14F);
            drawSprite(graphics, this.game.bowlerFramesA[this.game.launcher.step], this.game.launcher.x + 0.07F, this.game.launcher.y + 0.47F);
            drawSprite(graphics, this.game.bowlerFramesB[this.game.launcher.step], this.game.launcher.x + 0.07F, this.game.launcher.y + 0.47F);
        }
        // Four fielder figures at fixed offsets from the launcher, two at 0.75 scale and two at
        // 0.65, each drawn as an A/B sprite pair, followed by the first emptyFrames image at 0.9.
        drawSprite(graphics, scaleImage(this.game.spriteFramesA[0], 0.75D, 0.75D), this.game.launcher.x - 0.8F, this.game.launcher.y + 0.65F);
        drawSprite(graphics, scaleImage(this.game.spriteFramesB[0], 0.75D, 0.75D), this.game.launcher.x - 0.8F, this.game.launcher.y + 0.65F);
        drawSprite(graphics, scaleImage(this.game.spriteFramesA[0], 0.6499999761581421D, 0.6499999761581421D), this.game.launcher.x - 0.27F, this.game.launcher.y + 0.8F);
        drawSprite(graphics, scaleImage(this.game.spriteFramesB[0], 0.6499999761581421D, 0.6499999761581421D), this.game.launcher.x - 0.27F, this.game.launcher.y + 0.8F);
        drawSprite(graphics, scaleImage(this.game.spriteFramesA[0], 0.6499999761581421D, 0.6499999761581421D), this.game.launcher.x + 0.27F, this.game.launcher.y + 0.8F);
        drawSprite(graphics, scaleImage(this.game.spriteFramesB[0], 0.6499999761581421D, 0.6499999761581421D), this.game.launcher.x + 0.27F, this.game.launcher.y + 0.8F);
        drawSprite(graphics, scaleImage(this.game.spriteFramesA[0], 0.75D, 0.75D), this.game.launcher.x + 0.84F, this.game.launcher.y + 0.65F);
        drawSprite(graphics, scaleImage(this.game.spriteFramesB[0], 0.75D, 0.75D), this.game.launcher.x + 0.84F, this.game.launcher.y + 0.65F);
        drawSprite(graphics, scaleImage(this.game.emptyFrames[0], 0.8999999761581421D, 0.8999999761581421D), this.game.launcher.x, this.game.launcher.y + 0.72F);
        // The ball sprite is drawn 0.05 right and 0.02 up from the trail point that the tests in
        // update use.
        if ((this.game.launcher.running) && (!this.game.trail.isCaught))
        {
            graphics.setColor(255, 255, 255);
            drawSprite(graphics, this.game.ballImage, this.game.trail.startX + 0.05F, this.game.trail.startY + 0.02F);
        }
        if (this.game.ballHit)
        {
            if ((this.game.launcher.running) && (!this.game.trail.isCaught)) {
                drawParticles(graphics);
            }
            // After contact, keeper shrinks by 0.025 per frame and leaves the screen once it is
            // below 0.3; from a scale of 1.0 that takes 29 frames.
            if ((this.game.keeper.x > -1.0F) && (this.game.keeper.x < 1.0F))
            {
                Animator keeper = this.game.keeper;
                keeper.scale -= 0.025F;
                if (keeper.scale < 0.3F) {
                    keeper.y = (keeper.x = -100.0F);
                }
            }
        }
        // Labels follow the same power bands, the same -0.38 line and the same midBandOutcome and
        // lowBandOutcome as the scoring in update, so the text matches the runs added. Outcomes
        // that score nothing show the digit 0 sprite.
        if (this.game.bowlReady)
        {
            if ((this.power >= 18.5F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F))
            {
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(255, 255, 255);
                this.label = "6 Run";
                graphics.drawString(this.label, 60, 15, 20);
            }
            if ((this.power >= 10.0F) && (this.power < 18.5F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F))
            {
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(255, 255, 255);
                this.label = "4 Run";
                graphics.drawString(this.label, 60, 15, 20);
            }
            if ((this.power > 5.38F) && (this.power < 10.0F) && (this.game.ballHit))
            {
                if (this.game.trail.startY <= -0.38F) {
                    switch (this.game.midBandOutcome)
                    {
                    case 0:
                        drawSprite(graphics, this.game.numberImages[0], 0.0F, 0.82F);
                        break;
                    case 1:
                        graphics.setFont(Font.getFont(0, 1, 0));
                        graphics.setColor(255, 255, 255);
                        this.label = "3 Run";
                        graphics.drawString(this.label, 60, 15, 20);
                    }
                }
            }
            else if ((this.power < 5.38F) && (this.game.ballHit) && (this.game.trail.startY <= -0.38F)) {
                switch (this.game.lowBandOutcome)
                {
                case 0:
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(255, 255, 255);
                    this.label = "1 Run";
                    graphics.drawString(this.label, 60, 15, 20);
                    break;
                case 1:
                    graphics.setFont(Font.getFont(0, 1, 0));
                    graphics.setColor(255, 255, 255);
                    this.label = "2 Run";
                    graphics.drawString(this.label, 60, 15, 20);
                    break;
                case 2:
                    drawSprite(graphics, this.game.numberImages[0], 0.0F, 0.82F);
                }
            }
        }
        // Swing sprites. The sign of aimAngle picks the sprite set and leftSwing or rightSwing
        // picks the variant. Most variants index by state modulo 7, but batterClothesB and
        // batterBodyB use state directly, so they need as many frames as batterBodyA has.
        if (this.game.aim.moving)
        {
            if (this.game.aimAngle < 0.0F) {
                switch (this.game.leftSwing)
                {
                case 0:
                    drawSprite(graphics, this.game.batterClothesA[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                    drawSprite(graphics, this.game.batterBodyA[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                    break;
                case 1:
                    drawSprite(graphics, this.game.batterClothesB[this.game.aim.state], this.game.aim.x, this.game.aim.y);
                    drawSprite(graphics, this.game.batterBodyB[this.game.aim.state], this.game.aim.x, this.game.aim.y);
                    break;
                case 2:
                    drawSprite(graphics, this.game.fielderClothesA[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                    drawSprite(graphics, this.game.fielderBodyA[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                }
            } else if (this.game.aimAngle >= 0.0F) {
                switch (this.game.rightSwing)
                {
                case 0:
                    drawSprite(graphics, this.game.fielderClothesB[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                    drawSprite(graphics, this.game.fielderBodyB[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                    break;
                case 1:
                    drawSprite(graphics, this.game.fielderClothesC[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                    drawSprite(graphics, this.game.fielderBodyC[(this.game.aim.state % 7)], this.game.aim.x, this.game.aim.y);
                }
            }
        }
        else
        {
            // The idle batter alternates between two frames, switching every 10 frames of
            // frameCount.
            drawSprite(graphics, this.game.playerFramesB[(this.frameCount / 10 % 2)], this.game.aim.x, this.game.aim.y);
            drawSprite(graphics, this.game.playerFramesA[(this.frameCount / 10 % 2)], this.game.aim.x, this.game.aim.y);
        }
        // batter shows its lifetime as a centred number when it is 13 or more, and it is stepped
        // on every frame while on screen.
        if ((this.game.batter.x > -1.0F) && (this.game.batter.x < 1.0F))
        {
            if (this.game.batter.lifetime >= 13)
            {
                drawNumber(graphics, this.game.batter.lifetime, this.game.batter.x, this.game.batter.y, 1);
            }
            this.game.batter.update();
        }
        // wicketHit drops 0.04 per frame until it is below 0.6, and then its own update takes
        // over.
        if ((this.game.wicketHit.y > -1.0F) && (this.game.wicketHit.y < 2.0F))
        {
            if (this.game.wicketHit.y >= 0.6F) {
                this.game.wicketHit.y -= 0.04F;
            } else {
                this.game.wicketHit.update();
            }
        }
        drawSprite(graphics, this.game.barImages[0], -0.751F, -0.42F);
        graphics.setColor(255, 255, 255);
        // The power bar grows upward from the bar's base by 2.5 px per power unit. Example: power
        // 24 gives 60 px.
        graphics.fillRect(toPixelX(-0.732F) - 5, toPixelY(-0.899F) - (int)(2.5F * this.power), this.game.barImages[1].getWidth() / 2 - 5, (int)(2.5F * this.power));
        drawSprite(graphics, this.game.barImages[1], -0.751F, -0.88F);
        // Straight delivery. The bat is stopped on each frame, and the stumps switch from
        // circleImage to stumpImage once the ball passes y -0.673.
        if ((this.game.launcher.line == 0) && (this.game.launcher.running))
        {
            this.game.aim.moving = false;
            if (this.game.trail.startY < -0.6729986F) {
                drawSprite(graphics, this.game.stumpImage, 0.0F, -0.8F);
            } else {
                drawSprite(graphics, this.game.circleImage, 0.0F, -0.8F);
            }
            if ((this.ticks > 40) && (this.ticks < 60))
            {
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(255, 255, 255);
                this.label = "Out";
                graphics.drawString(this.label, 60, 15, 20);
            }
        }
        else
        {
            drawSprite(graphics, this.game.circleImage, 0.0F, -0.8F);
        }
        drawSprite(graphics, this.game.runnerFrames[1], this.game.launcher.x - 0.1F, this.game.launcher.y + 0.55F);
        drawSprite(graphics, this.game.runnerFrames[0], this.game.launcher.x - 0.1F, this.game.launcher.y + 0.55F);
        // During the intro the target is drawn by the scrolling numbers instead.
        if (RandomHelper.gameState == 5) {
            drawNumber(graphics, this.game.target, 0.7F, 0.92F, 0);
        }
        graphics.setFont(Font.getFont(0, 1, 0));
        graphics.setColor(0, 0, 0);
        this.label = "[   ]";
        graphics.drawString(this.label, 55, 0, 20);
        // Score panel: balls and overs on the top row at y 0.92, runs and wickets at 0.73. Runs of
        // 10 or more start 0.065 further left so that both digits stay left of the slash.
        drawNumber(graphics, this.game.countdown, -0.0F, 0.92F, 0);
        drawNumber(graphics, this.game.balls, -0.3F, 0.92F, 0);
        drawSprite(graphics, this.game.slashImage, -0.46F, 0.91F);
        drawNumber(graphics, this.game.overs, -0.65F, 0.92F, 0);
        drawSprite(graphics, this.game.slashImage, -0.46F, 0.73F);
        if (this.game.runs < 10) {
            drawNumber(graphics, this.game.runs, -0.65F, 0.73F, 0);
        } else {
            drawNumber(graphics, this.game.runs, -0.715F, 0.73F, 0);
        }
        drawNumber(graphics, this.game.wickets, -0.3F, 0.73F, 0);
        graphics.setFont(Font.getFont(0, 1, 0));
        graphics.setColor(0, 0, 0);
        this.label = "Pause";
        graphics.drawString(this.label, 84, 110, 20);
        // Intro (state 11). The target and total overs fall in from scrollY 1.5 under 0.003 per
        // frame of gravity. Each time they pass 0, phase rises and the speed is set to
        // 0.065/phase, giving bounces of 0.065, 0.0325 and about 0.022 before the fourth crossing.
        if (RandomHelper.gameState == 11)
        {
            if (this.game.pendingPoints < 100)
            {
                this.game.pendingPoints += 1;
                graphics.setFont(Font.getFont(0, 1, 0));
                this.label = "Target / Overs";
                graphics.drawString(this.label, 8, 35, 20);
            }
            drawNumber(graphics, this.game.target, -0.5F, this.scrollY + 0.02F, 1);
            drawNumber(graphics, this.game.totalOvers, 0.475F, this.scrollY + 0.02F, 1);
            if ((this.scrollY < 0.0F) && (this.phase < 4))
            {
                this.phase += 1;
                this.scrollSpeed = 0.065F;
                this.scrollSpeed /= this.phase;
            }
            else if ((this.phase >= 4) && (this.phase < 10))
            {
                this.scrollY = 0.0F;
                this.scrollSpeed = 0.0F;
                this.scrollSpeed += 0.0031F;
                this.phase += 1;
            }
            else if (this.phase >= 10)
            {
                // From phase 10 the numbers move up 0.075 per frame, so they pass 1.5 in about 20
                // frames. Play then starts in state 5 with frameCount reset.
                this.scrollSpeed = 0.07F;
                this.scrollSpeed += 0.005F;
                if (this.scrollY > 1.5F)
                {
                    RandomHelper.gameState = 5;
                    this.frameCount = 0;
                    this.game.playBackgroundMusic(0);
                }
            }
            this.scrollY += this.scrollSpeed;
            this.scrollSpeed -= 0.003F;
        }
        if (RandomHelper.gameState == 5) {
            update();
        }
        // When keys are in use, aimAngle turns by steer on every frame.
        if (this.game.keyMode) {
            this.game.aimAngle -= this.game.steer;
        }
        // Same as overs 1..5 with balls 0. It shows "Over Complete" for up to 50 frames and
        // holds bowlReady false while doing so.
        if (((this.game.overs == 1) && (this.game.balls == 0)) || ((this.game.overs == 2) && (this.game.balls == 0)) || ((this.game.overs == 3) && (this.game.balls == 0)) || ((this.game.overs == 4) && (this.game.balls == 0)) || ((this.game.overs == 5) && (this.game.balls == 0)))
        {
            if (this.game.pendingPoints < 50)
            {
                this.game.pendingPoints += 1;
                this.game.bowlReady = false;
                drawNumber(graphics, this.game.overs, -0.32F, 0.0F, 0);
                drawNumber(graphics, this.game.totalOvers, 0.32F, 0.0F, 0);
                graphics.setFont(Font.getFont(0, 1, 0));
                graphics.setColor(0, 0, 0);
                this.label = "Over Complete";
                graphics.drawString(this.label, 2, 30, 20);
            }
        }
    }

    /**
     * Draws value digit by digit from numberImages, spacing the digits by 0.9 of the zero digit's
     * width, and align 0 starts at x. Characters that are not digits, such as a minus sign, are
     * skipped. Example: value 42 with align 1, a digit width of 0.1 and x 0 starts at -0.1 and
     * draws the 4 at -0.1 and the 2 at 0.0, each centred on its point.
     */
    private void drawNumber(Graphics graphics, int value, float x, float y, int align)
    {
        float digitWidth = scaleX(this.game.numberImages[0].getWidth()) * 0.9F;
        String str = new StringBuffer().append(value).toString();
        float length = str.length();
        float startX = x;
        // 1 = centred, 2 = right-aligned
        if (align == 1) {
            startX = x - digitWidth * length * 0.5F;
        }
        if (align == 2) {
            startX = x - digitWidth * length;
        }
        for (int i = 0; i < str.length(); i++)
        {
            int digit;
            if (((digit = str.charAt(i) - '0') < 0) || (digit >= this.game.numberImages.length)) {
                continue;
            }
            drawSprite(graphics, this.game.numberImages[digit], startX + i * digitWidth, y);
        }
    }

    /**
     * Box test that is true when (px, py) lies within halfWidth + margin and halfHeight + margin
     * of the centre, edges included, in whatever units the caller uses. Example: centre (0, -0.4),
     * half-sizes 0.48 by 0.02 and margin 0.02 accept x up to ±0.5 and y -0.44..-0.36.
     */
    private static boolean isNearPoint(float centerX, float centerY, float halfWidth, float halfHeight, float px, float py, float margin)
    {
        if ((Math.abs(px - centerX) <= halfWidth + margin) && (Math.abs(py - centerY) <= halfHeight + margin)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the unit range -1..1 to pixels, with -1 at the left edge. Example: with screenWidthF at
     * 240, unit 0 gives pixel 120 and unit 1 gives 240.
     */
    private static int toPixelX(float unitX)
    {
        return (int)((unitX + 1.0F) * RandomHelper.screenWidthF / 2.0F);
    }

    /**
     * Unit y points up: 1 maps to pixel 0 at the top and -1 to screenHeightF. Example: with
     * screenHeightF 160, unit 0 gives 80 and unit -0.5 gives 120.
     */
    private static int toPixelY(float unitY)
    {
        return (int)((1.0F - unitY) * RandomHelper.screenHeightF / 2.0F);
    }

    /**
     * Inverse of toPixelX: pixel 0 gives -1 and screenWidthF gives 1.
     */
    private static float toUnitX(float pixelX)
    {
        return (pixelX / RandomHelper.screenWidthF - 0.5F) * 2.0F;
    }

    /**
     * Inverse of toPixelY, with the sign flipped so that pixel 0 at the top gives 1.
     */
    private static float toUnitY(float pixelY)
    {
        return (pixelY / RandomHelper.screenHeightF - 0.5F) * -2.0F;
    }

    /**
     * Returns a new resampled copy with alpha and leaves the source unchanged. Both new sizes must
     * be at least 1, because width/newWidth and height/newHeight would otherwise divide by zero.
     */
    private static Image scaleImage(Image image, double xFactor, double yFactor)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int newWidth = (int)(xFactor * width);
        int newHeight = (int)(yFactor * height);
        int[] srcPixels = new int[height * width];
        image.getRGB(srcPixels, 0, width, 0, 0, width, height);
        int[] dstPixels = new int[newWidth * newHeight];
        // In each output row the inner loop moves src forward by exactly width, newWidth·colStep
        // plus colRemainder extra steps. rowSkip adds the remaining height/newHeight - 1 rows, and
        // the row error adds one more row rowRemainder times per newHeight rows. Example: 20 rows
        // to 10 gives a rowSkip of one row.
        int rowSkip = height / newHeight * width - width;
        int rowRemainder = height % newHeight;
        int colStep = width / newWidth;
        int colRemainder = width % newWidth;
        int dst = 0;
        int src = 0;
        int rowError = 0;
        // nearest-neighbour resampling with error accumulation on both axes
        for (int row = newHeight; row > 0; row--)
        {
            int colError = 0;
            for (int col = newWidth; col > 0; col--)
            {
                dstPixels[dst++] = srcPixels[src];
                src += colStep;
                // Example: width 10 to 7 gives colStep 1 and colRemainder 3. The error runs 3, 6,
                // 9→2, 5, 8→1, 4, 7→0, so three extra source pixels are skipped and src ends
                // exactly one row further on.
                if ((colError += colRemainder) >= newWidth)
                {
                    colError -= newWidth;
                    src++;
                }
            }
            src += rowSkip;
            if ((rowError += rowRemainder) >= newHeight)
            {
                rowError -= newHeight;
                src += width;
            }
        }
        // true keeps the alpha bytes read by getRGB, so transparent pixels stay transparent.
        return Image.createRGBImage(dstPixels, newWidth, newHeight, true);
    }

    /**
     * Edges are excluded, so a point with px == left misses. Example: left 32 and width 64 accept
     * px 33..95.
     */
    private static boolean isPointInRect(int left, int top, int width, int height, int px, int py)
    {
        if ((px > left) && (px < left + width) && (py > top) && (py < top + height)) {
            return true;
        }
        return false;
    }
}
