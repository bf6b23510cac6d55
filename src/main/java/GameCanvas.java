/*
 * Drives a full-screen MIDP cricket-style game: the constructor records the screen size in
 * RandomHelper, builds the GameScreen and ScoreStore, cuts sprite sheets into frame arrays,
 * creates pooled game objects and loads six audio players, then sets gameState to 0.
 * RandomHelper.gameState is the shared mode switch: key handlers branch on it and move it between
 * menu, play and pause states, while pointer events go straight to GameScreen.handlePointer. paint
 * draws the scene into an off-screen buffer and copies it to the display, and run requests a
 * repaint every 60 ms when run on a thread. resetGame prepares a new match and resets tintApplied,
 * so tintSprites recolours fresh frames; resetFielders moves the score into the five fielder
 * counters and saves it through ScoreStore.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    private MIDlet midlet;

	/**
	 * Set to the canvas being constructed; the key handlers use it and this for the same object.
	 */
	private static GameCanvas instance;
	private Image backBuffer;    // off-screen back buffer

	  int bestRuns;
    /**
     * Highlighted menu item, counted from 1; 0 means nothing is highlighted, and the first DOWN or
     * RIGHT press moves it to item 1.
     */
    int menuIndex = 0;
    private int hitCount;
    int totalOvers;
       boolean fieldersAnimated;
    int arrowX;
    int bestWickets;
    int arrowY;
    int  headLeftY;
    int headRightX;
    /**
     * Starts at 1 and is raised only by choosing item 1 from the state 6 menu.
     */
    int level = 1;
    int elapsed;
    int runs;
    int headLeftX;
    int overs;
    int headRightY;
    /**
     * Picked in resetGame and read only by the two switches in tintSprites to choose the bowler
     * and sprite colours.
     */
    private int bowlerColour;
    private int missCount;
    /**
     * Both swing values are drawn when FIRE launches in state 5 and cleared by resetGame.
     */
    int leftSwing = 0;
    int rightSwing = 0;
    int midBandOutcome = 0;

    /**
     * Set to 5 by resetGame.
     */
    int countdown;
    int wobble;
    int balls;
    /**
     * Cleared by resetGame and copied into fielders[1].counter by resetFielders.
     */
    int roundCount;
    private int previousScore;
    Runner launcher;
    Shot trail;
    Fielder aim;
    boolean ballInAir;
    int delivery;
    int runUpFrames;
    int wickets;
    boolean ballHit;
    /**
     * Score of the last finished game: read from ScoreStore slot 0 at start-up, then replaced by
     * runs and written back in resetFielders.
     */
    private int lastScore;
    int target;
    int releaseFrame;
    /**
     * Ten equal slices of number_strip.png; slice i is the i-th tenth of the strip, counting from
     * the left.
     */
    Image numberImages[];
    int lowBandOutcome = 0;
    Image logoImage;
    Image ballImage;
    Image circleImage;
    Image stumpImage, splashImage;
    Image barImages[];
    /**
     * Created in the constructor; paint builds a new one if it is still null.
     */
    GameScreen scene = null;
Image[] bowlerFramesA;
Image[] bowlerFramesB;
Image[] playerFramesA;
Image[] playerFramesB;
Image[]spriteFramesA;
Image[]spriteFramesB;
   
Image[] batterBodyA;
Image[] batterClothesA;
Image[] batterBodyB;
Image[] batterClothesB;
Image[] fielderBodyA;
Image[] fielderClothesA;
Image[] fielderBodyB;
Image[] fielderClothesB;
Image[] fielderBodyC;
Image[] fielderClothesC;
Image[] emptyFrames;
Image[] runnerFrames;
Image slashImage;

    int pendingPoints;
    int combo;
    /**
     * Ten Ball objects made once in createObjects and reused; particles holds a further hundred.
     */
    private Ball[] ballPool;
    Ball bat;
    Ball stump;
    Ball[] particles;
    float ballVelocityX;
    float ballPower;
    /**
     * aimAngle and aimPower give the launch direction and strength when FIRE is pressed in state
     * 5; resetGame sets them to 0 and 0.043.
     */
    float aimAngle;
    float aimPower;
    float ballX;
    float ballY;
  
    Animator batter;
    Animator bowlerHand;
    Animator keeper;
    Animator[] fielders;
    Animator wicketHit;
    int selectedItem = 0;
    private ScoreStore scoreStore;
	  /**
	   * True after any key press and false after a pointer press.
	   */
	  boolean keyMode;

    /**
     * Set by soft key -6 in state 5 and cleared by resetGame; FIRE in state 5 does nothing until
     * it is true.
     */
    boolean bowlReady;
    boolean swingActive;
   
    private boolean musicDisabled = false;

    /**
     * Held at -0.05 or 0.05 while LEFT or RIGHT is down in state 5, and set back to 0 by any key
     * release in that state.
     */
    float steer;
    /**
     * Guards tintSprites so each frame set is recoloured only once between resets.
     */
    private boolean tintApplied = false;
    
    /**
     * Six players filled by loadSounds; slot 0 is the looping background track and slot 5 the
     * bonus sound.
     */
    private Player sounds[];

	public GameCanvas() {
	}

    /**
     * The order matters: the screen size is stored before GameScreen exists, createObjects runs
     * before anything touches launcher, aim or the fielders, and the ScoreStore must exist before
     * the stored score is read.
     */
    public GameCanvas(MIDlet midlet) {
       
			this.midlet = midlet;
    	
         instance = this;
        setFullScreenMode(true);
                // Read after switching to full-screen mode, so the values are the full display
                // size; paint later sizes its back buffer from these.
                RandomHelper.screenWidth = getWidth();
        RandomHelper.screenHeight = getHeight();
        RandomHelper.screenWidthF = RandomHelper.screenWidth;
        RandomHelper.screenHeightF = RandomHelper.screenHeight;
        // The outer catch swallows every exception, so a failure while building GameScreen or
        // ScoreStore skips all image and sound loading.
        try {
            this.scene = new GameScreen(this);
            
            this.scoreStore = new ScoreStore();
            // loadImage returns null instead of throwing, so a missing sheet fails later inside a
            // slicing loop; that exception lands in the inner catch and stops the remaining
            // loaders, leaving their arrays null.
            try {
                this.logoImage = loadImage("logo.png");
                this.splashImage = loadImage("splash.png");
                this.ballImage = loadImage("ball.png");
                loadImage("ballnew.png");
                stumpImage = loadImage("stump.png");
                slashImage = loadImage("slash.png");
                loadImage("boom.png");
                circleImage = loadImage("Circle.png");
                loadImage("arrow.png");
                barImages = new Image[2];
                barImages[0] = loadImage("bar0.png");
                barImages[1] = loadImage("bar2.png");
                runnerFrames = new Image[2];
                runnerFrames[0] = loadImage("runner0.png");
                runnerFrames[1] = loadImage("runner1.png");
                loadNumberImages();
                // Allocates the Runner, Shot, Fielder, ball pools and Animators that resetGame and
                // resetFielders later reset.
                createObjects();
                loadNumberImages();
                loadBowlerFramesA();
                loadBowlerFramesB();
                loadPlayerFramesA();
                loadPlayerFramesB();
                loadSpriteFramesA();
                loadSpriteFramesB();
                loadBatterFramesA();
                loadBatterClothesA();
                loadBatterFramesB();
                loadBatterClothesB();
                loadFielderFramesA();
                loadFielderClothesA();
                loadFielderFramesB();
                loadFielderClothesB();
                loadFielderFramesC();
                loadFielderClothesC();
                loadEmptyFrames();
                // Reads stored slot 0 as the starting lastScore; resetFielders later saves it
                // as previousScore.
                this.lastScore = this.scoreStore.readScore(0);
                this.scoreStore.initRecord(1);
            } catch (Exception e) {
                
            }
            // Outside the inner try, so sound loading still runs after an image failure.
            loadSounds();
            // Start-up state; none of the key switches below handle state 0.
            RandomHelper.gameState = 0;
        
            }
            catch (Exception e) {
                
            }
    }
  
   /**
    * Builds 32 frames from two strips, each cut into 16 equal columns (length / 2). For a 640 px
    * strip each frame is 40 px wide, frame 5 starts at x 200, and frame 20 comes from the second
    * strip at (20 - 16) * 40 = 160. Because i * width is divided as a whole, any width that is not
    * a multiple of 16 loses its last few columns.
    */
   private void loadBowlerFramesA() {
		bowlerFramesA = new Image[32];
   		 Image sheet = loadImage("bowler_01.png");
		 Image sheet1 = loadImage("bowler_02.png");
		for (int i = 0; i < 16; i++) {
			bowlerFramesA[i] = Image.createImage(sheet, i * sheet.getWidth() / (bowlerFramesA.length / 2), 0, sheet.getWidth() / (bowlerFramesA.length / 2), sheet.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 16; i < 32; i++) {
			bowlerFramesA[i] = Image.createImage(sheet1, (i - 16) * sheet1.getWidth() / (bowlerFramesA.length / 2), 0, sheet1.getWidth() / (bowlerFramesA.length / 2), sheet1.getHeight(), Sprite.TRANS_NONE);
		}
	}

   
    /**
     * Same 32-frame layout from bowler_03 and bowler_04; resetGame calls it again so that
     * tintSprites always starts from the untinted pixels.
     */
    private void loadBowlerFramesB() {
   bowlerFramesB = new Image[32];
  Image sheet3 = loadImage("bowler_03.png");
		 Image sheet4 = loadImage("bowler_04.png");
		for (int i = 0; i < bowlerFramesB.length / 2; i++) {
			bowlerFramesB[i] = Image.createImage(sheet3, i * sheet3.getWidth() / (bowlerFramesB.length / 2), 0, sheet3.getWidth() / (bowlerFramesB.length / 2), sheet3.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 16; i < bowlerFramesB.length; i++) {
			bowlerFramesB[i] = Image.createImage(sheet4, (i - 16) * sheet4.getWidth() / (bowlerFramesB.length / 2), 0, sheet4.getWidth() / (bowlerFramesB.length / 2), sheet4.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 16; i < bowlerFramesB.length; i++) {
			bowlerFramesB[i] = Image.createImage(sheet4, (i - 16) * sheet4.getWidth() / (bowlerFramesB.length / 2), 0, sheet4.getWidth() / (bowlerFramesB.length / 2), sheet4.getHeight(), Sprite.TRANS_NONE);
		}
	}

	/**
	 * Splits player_01.png into two equal halves, left half first.
	 */
	private void loadPlayerFramesA() {
	playerFramesA = new Image[2];
   Image sheet = loadImage("player_01.png");
		for (int i = 0; i < playerFramesA.length; i++) {
			playerFramesA[i] = Image.createImage(sheet, i * sheet.getWidth() / 2, 0, sheet.getWidth() / 2, sheet.getHeight(), Sprite.TRANS_NONE);
		}
	}
      /**
       * Splits player_02.png into two halves; these are the frames tintSprites recolours.
       */
      private void loadPlayerFramesB() {
   playerFramesB = new Image[2];
  Image sheet1 = loadImage("player_02.png");
		for (int i = 0; i < playerFramesB.length; i++) {
			playerFramesB[i] = Image.createImage(sheet1, i * sheet1.getWidth() / 2, 0, sheet1.getWidth() / 2, sheet1.getHeight(), Sprite.TRANS_NONE);
		}
	}

	/**
	 * The loop runs once and copies the whole sheet as frame 0.
	 */
	private void loadSpriteFramesA() {
   spriteFramesA = new Image[1];
      Image sheet2 = loadImage("sprite0.png");
		for (int i = 0; i < spriteFramesA.length; i++) {
             spriteFramesA[i] = Image.createImage(sheet2, i * sheet2.getWidth(), 0, sheet2.getWidth(), sheet2.getHeight(), Sprite.TRANS_NONE);
		}
	}


    /**
     * Single frame holding all of sprite1.png; reloaded by resetGame before each new tint.
     */
    private void loadSpriteFramesB() {
            spriteFramesB = new Image[1];
            Image sheet3 = loadImage("sprite1.png");
		for (int i = 0; i < spriteFramesB.length; i++) {
			spriteFramesB[i] = Image.createImage(sheet3, i * sheet3.getWidth(), 0, sheet3.getWidth(), sheet3.getHeight(), Sprite.TRANS_NONE);
		}
	}


   /**
    * Eight batter body frames, four from each strip in the 0 folder; the clothes loader slices its
    * strips the same way, so index i of body and clothes refer to the same pose column.
    */
   private void loadBatterFramesA() {
      
		batterBodyA = new Image[8];
        Image sheet = loadImage("0/body0.png");
		Image sheet1 = loadImage("0/body1.png");
		for (int i = 0; i < 4; i++) {
			batterBodyA[i] = Image.createImage(sheet, i * sheet.getWidth() / 4, 0, sheet.getWidth() / 4, sheet.getHeight(), Sprite.TRANS_NONE);
        }
		for (int i = 4; i < 8; i++) {
			batterBodyA[i] = Image.createImage(sheet1, (i - 4) * sheet1.getWidth() / 4, 0, sheet1.getWidth() / 4, sheet1.getHeight(), Sprite.TRANS_NONE);
		}
	}

     /**
      * Clothes layer for the 0 batter, cut four per strip like batterBodyA; tintSprites recolours
      * these frames.
      */
     private void loadBatterClothesA() {
       
		batterClothesA = new Image[8];
        Image sheet2 = loadImage("0/clothes0.png");
		Image sheet3 = loadImage("0/clothes1.png");
		for (int i = 0; i < 4; i++) {
			batterClothesA[i] = Image.createImage(sheet2, i * sheet2.getWidth() / 4, 0, sheet2.getWidth() / 4, sheet2.getHeight(), Sprite.TRANS_NONE);
		}
		
		for (int i = 4; i < 8; i++) {
			batterClothesA[i] = Image.createImage(sheet3, (i - 4) * sheet3.getWidth() / 4, 0, sheet3.getWidth() / 4, sheet3.getHeight(), Sprite.TRANS_NONE);
		}
   }

    /**
     * Body frames for the second batter set, from folder 1, four per strip.
     */
    private void loadBatterFramesB() {

    batterBodyB = new Image[8];
        Image sheet4 = loadImage("1/body0.png");
		Image sheet5 = loadImage("1/body1.png");
		for (int i = 0; i < 4; i++) {
			batterBodyB[i] = Image.createImage(sheet4, i * sheet4.getWidth() / 4, 0, sheet4.getWidth() / 4, sheet4.getHeight(), Sprite.TRANS_NONE);
		}
		
		for (int i = 4; i < 8; i++) {
			batterBodyB[i] = Image.createImage(sheet5, (i - 4) * sheet5.getWidth() / 4, 0, sheet5.getWidth() / 4, sheet5.getHeight(), Sprite.TRANS_NONE);
		}
    }

    /**
     * Clothes frames for folder 1, sliced to match batterBodyB index for index.
     */
    private void loadBatterClothesB() {

    batterClothesB = new Image[8];
        Image sheet6 = loadImage("1/clothes0.png");
		Image sheet7 = loadImage("1/clothes1.png");
		for (int i = 0; i < 4; i++) {
			batterClothesB[i] = Image.createImage(sheet6, i * sheet6.getWidth() / 4, 0, sheet6.getWidth() / 4, sheet6.getHeight(), Sprite.TRANS_NONE);
		}
		
		for (int i = 4; i < 8; i++) {
			batterClothesB[i] = Image.createImage(sheet7, (i - 4) * sheet7.getWidth() / 4, 0, sheet7.getWidth() / 4, sheet7.getHeight(), Sprite.TRANS_NONE);
		}
    }

        /**
         * Fielder body frames from folder 2: the first half from body0, the rest from body1, four
         * per strip.
         */
        private void loadFielderFramesA() {
       fielderBodyA = new Image[8];
        Image sheet = loadImage("2/body0.png");
		Image sheet1 = loadImage("2/body1.png");
		for (int i = 0; i < fielderBodyA.length / 2; i++) {
			fielderBodyA[i] = Image.createImage(sheet, i * sheet.getWidth() / 4, 0, sheet.getWidth() / 4, sheet.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 4; i < 8; i++) {
			fielderBodyA[i] = Image.createImage(sheet1, (i - 4) * sheet1.getWidth() / 4, 0, sheet1.getWidth() / 4, sheet1.getHeight(), Sprite.TRANS_NONE);
		}
	}

        /**
         * Fielder clothes from folder 2, sliced to match fielderBodyA.
         */
        private void loadFielderClothesA() {
		fielderClothesA = new Image[8];
        Image sheet12 = loadImage("2/clothes0.png");
		Image sheet13 = loadImage("2/clothes1.png");
		for (int i = 0; i < fielderClothesA.length / 2; i++) {
			fielderClothesA[i] = Image.createImage(sheet12, i * sheet12.getWidth() / 4, 0, sheet12.getWidth() / 4, sheet12.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 4; i < 8; i++) {
			fielderClothesA[i] = Image.createImage(sheet13, (i - 4) * sheet13.getWidth() / 4, 0, sheet13.getWidth() / 4, sheet13.getHeight(), Sprite.TRANS_NONE);
		}
	}

        /**
         * Fielder body frames from folder 3, four per strip.
         */
        private void loadFielderFramesB() {
            fielderBodyB = new Image[8];
        Image sheet2 = loadImage("3/body0.png");
		Image sheet3 = loadImage("3/body1.png");
		for (int i = 0; i < fielderBodyB.length / 2; i++) {
			fielderBodyB[i] = Image.createImage(sheet2, i * sheet2.getWidth() / 4, 0, sheet2.getWidth() / 4, sheet2.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 4; i < 8; i++) {
			fielderBodyB[i] = Image.createImage(sheet3, (i - 4) * sheet3.getWidth() / 4, 0, sheet3.getWidth() / 4, sheet3.getHeight(), Sprite.TRANS_NONE);
		}
	}

        /**
         * Fielder clothes from folder 3, matching fielderBodyB.
         */
        private void loadFielderClothesB() {
            fielderClothesB = new Image[8];
        Image sheet22 = loadImage("3/clothes0.png");
		Image sheet23 = loadImage("3/clothes1.png");
		for (int i = 0; i < fielderClothesB.length / 2; i++) {
			fielderClothesB[i] = Image.createImage(sheet22, i * sheet22.getWidth() / 4, 0, sheet22.getWidth() / 4, sheet22.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 4; i < 8; i++) {
			fielderClothesB[i] = Image.createImage(sheet23, (i - 4) * sheet23.getWidth() / 4, 0, sheet23.getWidth() / 4, sheet23.getHeight(), Sprite.TRANS_NONE);
		}
	}

        /**
         * Fielder body frames from folder 4, four per strip.
         */
        private void loadFielderFramesC() {
            fielderBodyC = new Image[8];
        Image sheet2 = loadImage("4/body0.png");
		Image sheet3 = loadImage("4/body1.png");
		for (int i = 0; i < fielderBodyC.length / 2; i++) {
			fielderBodyC[i] = Image.createImage(sheet2, i * sheet2.getWidth() / 4, 0, sheet2.getWidth() / 4, sheet2.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 4; i < 8; i++) {
			fielderBodyC[i] = Image.createImage(sheet3, (i - 4) * sheet3.getWidth() / 4, 0, sheet3.getWidth() / 4, sheet3.getHeight(), Sprite.TRANS_NONE);
		}
	}

        /**
         * Fielder clothes from folder 4, matching fielderBodyC.
         */
        private void loadFielderClothesC() {
            fielderClothesC = new Image[8];
        Image sheet22 = loadImage("4/clothes0.png");
		Image sheet23 = loadImage("4/clothes1.png");
		for (int i = 0; i < fielderClothesC.length / 2; i++) {
			fielderClothesC[i] = Image.createImage(sheet22, i * sheet22.getWidth() / 4, 0, sheet22.getWidth() / 4, sheet22.getHeight(), Sprite.TRANS_NONE);
		}
		for (int i = 4; i < 8; i++) {
			fielderClothesC[i] = Image.createImage(sheet23, (i - 4) * sheet23.getWidth() / 4, 0, sheet23.getWidth() / 4, sheet23.getHeight(), Sprite.TRANS_NONE);
		}
	}

         /**
          * One frame spanning the whole of empier.png, since the width is divided by a length of
          * 1.
          */
         private void loadEmptyFrames() {
         emptyFrames = new Image[1];
         Image sheet = loadImage("empier.png");
    	for (int i = 0; i < emptyFrames.length; i++) {
			emptyFrames[i] = Image.createImage(sheet, i * sheet.getWidth() / emptyFrames.length, 0, sheet.getWidth() / emptyFrames.length, sheet.getHeight(), Sprite.TRANS_NONE);
		}
	}

//==================================================================================
      public final void tintSprites() throws IOException {
    
        try { 
        // recolorImage replaces the stored frames, so running this twice would search already
        // recoloured images for the original colours; the flag stops that until resetGame clears
        // it.
        if(!tintApplied) {
                    for (int i = 0; i < playerFramesB.length; i++) {
					// Each frame gets two passes: the first swaps one source colour, then the
					// second runs on that result and swaps the other. The same pair of replacement
					// colours is used for player, batter clothes, fielder clothes and runner
					// frames.
					playerFramesB[i] = recolorImage(playerFramesB[i], 0xFFFFFF, 0x189F7);
					playerFramesB[i] = recolorImage(playerFramesB[i], 0x7F7F7F, 0x437A);
				}

				for (int i = 0; i < batterClothesA.length; i++) {
					batterClothesA[i] = recolorImage(batterClothesA[i], 0xFFFFFF, 0x189F7);
					batterClothesA[i] = recolorImage(batterClothesA[i], 0x7F7F7F, 0x437A);
				}

				for (int i = 0; i < batterClothesB.length; i++) {
					batterClothesB[i] = recolorImage(batterClothesB[i], 0xFFFFFF, 0x189F7);
					batterClothesB[i] = recolorImage(batterClothesB[i], 0x7F7F7F, 0x437A);
				}

				for (int i = 0; i < fielderClothesA.length; i++) {
					fielderClothesA[i] = recolorImage(fielderClothesA[i], 0xFFFFFF, 0x189F7);
					fielderClothesA[i] = recolorImage(fielderClothesA[i], 0x7F7F7F, 0x437A);
				}

				for (int i = 0; i < fielderClothesB.length; i++) {
					fielderClothesB[i] = recolorImage(fielderClothesB[i], 0xFFFFFF, 0x189F7);
					fielderClothesB[i] = recolorImage(fielderClothesB[i], 0x7F7F7F, 0x437A);
				}

				for (int i = 0; i < fielderClothesC.length; i++) {
					fielderClothesC[i] = recolorImage(fielderClothesC[i], 0xFFFFFF, 0x189F7);
					fielderClothesC[i] = recolorImage(fielderClothesC[i], 0x7F7F7F, 0x437A);
				}

    		// The bowler's colour is bowlerColour, which resetGame picks from random(0, 4);
    		// cases 0 to 4 cover that range, and any other value leaves the frames untinted.
    		switch(this.bowlerColour) {
    case 0:

  for (int i = 0; i < bowlerFramesB.length; i++) {
        bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0xFFFFFF, 0xDEA32D);
        bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0x7F7F7F, 0xC98702);
    }
    break;
    
    case 1:
        for (int i = 0; i < bowlerFramesB.length; i++) {
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0xFFFFFF, 16776960);
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0x7F7F7F, 0xDFD614);
        }
    break;
    
    case 2:
        for (int i = 0; i < bowlerFramesB.length; i++) {
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0xFFFFFF, 0xFF3300);
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0x7F7F7F, 0xB91600);
        }
    break;
    
    case 3:
        for (int i = 0; i < bowlerFramesB.length; i++) {
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0xFFFFFF, 0x00FF00);
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0x7F7F7F, 0x3AA310);
        }
    break;
                
     case 4:
        for (int i = 0; i < bowlerFramesB.length; i++) {
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0xFFFFFF, 0x00BAFF);
            bowlerFramesB[i] = recolorImage(bowlerFramesB[i], 0x7F7F7F, 0x0097CF);
        }
    break; 
     }

   // Uses the same colours as the bowler above so the bowler and this sprite match.
   switch(this.bowlerColour)      {
    case 0:
        for (int i = 0; i < spriteFramesB.length; i++) {
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0xFFFFFF, 0xDEA32D);
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0x7F7F7F, 0xC98702);
        }
    break;
    
    case 1:
        for (int i = 0; i < spriteFramesB.length; i++) {
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0xFFFFFF, 16776960);
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0x7F7F7F, 0xDFD614);
        }
    break;
    
    case 2:
        for (int i = 0; i < spriteFramesB.length; i++) {
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0xFFFFFF, 0xFF3300);
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0x7F7F7F, 0xB91600);
        }
    break;
    
    case 3:
        for (int i = 0; i < spriteFramesB.length; i++) {
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0xFFFFFF, 0x00FF00);
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0x7F7F7F, 0x3AA310);
        }
    break;
                
     case 4:
        for (int i = 0; i < spriteFramesB.length; i++) {
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0xFFFFFF, 0x00BAFF);
            spriteFramesB[i] = recolorImage(spriteFramesB[i], 0x7F7F7F, 0x0097CF);
        }
    break; 
    }

  // Runner frames take the same two colours as the clothing frames above.
  for (int i = 0; i < runnerFrames.length; i++) {
					runnerFrames[i] = recolorImage(runnerFrames[i], 0xFFFFFF, 0x189F7);
					runnerFrames[i] = recolorImage(runnerFrames[i], 0x7F7F7F, 0x437A);
				}

            // Set only after every array is done, so a call that stops part way leaves it false.
            tintApplied = true;

            }
        
        } catch(NumberFormatException e) {
            
            e.printStackTrace();
        }
    }
 

  /**
   * Returns a new image in which each pixel that exactly matches targetColor becomes newColor,
   * fully opaque; the source image is not changed. A 40 by 60 frame needs a 2400-entry int array.
   */
  private Image recolorImage(Image srcImg, int targetColor, int newColor) {
        int width = srcImg.getWidth();
        int height = srcImg.getHeight();
        int[] pixels = new int[width * height];

  // Pass the target colour through a 1x1 image so it matches the device's pixel format
  Image temp = Image.createRGBImage(new int[]{targetColor}, 1, 1, false);
    int[] colorArray = new int[1];
    // The probe image was made without alpha processing, so the read-back value is fully opaque,
    // for example 0x7F7F7F reads as 0xFF7F7F7F on a 24-bit display; only opaque source pixels can
    // then match, and transparent pixels of the same RGB are left alone.
    temp.getRGB(colorArray, 0, 1, 0, 0, 1, 1);
    targetColor = colorArray[0];

        srcImg.getRGB(pixels, 0, width, 0, 0, width, height);
        
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == targetColor) {
                // Forcing the top byte makes the new colour opaque, so 0x00BAFF becomes
                // 0xFF00BAFF.
                pixels[i] =  newColor | 0xFF000000;
            }
        }
        
        // processAlpha is true so transparent pixels in the sheet stay transparent in the copy.
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Cuts the strip into ten equal slices in left-to-right order.
     */
    private void loadNumberImages() {
        numberImages = new Image[10];
        Image sheet = loadImage("number_strip.png");
        for (int i = 0; i < numberImages.length; i++) {
            numberImages[i] = Image.createImage(sheet, i * sheet.getWidth() / numberImages.length, 0, sheet.getWidth() / numberImages.length, sheet.getHeight(), Sprite.TRANS_NONE);
        }
    }
       /**
        * Builds every reusable object once. resetFielders reads indexes 0 to 4, so fielders needs
        * at least five entries; only the fielders get the Animator constructor that takes the
        * canvas.
        */
       private void createObjects() {
        this.launcher = new Runner(this);
        this.trail = new Shot(this);
        this.aim = new Fielder(this);
        this.ballPool = new Ball[10];
        for (int i = 0; i < this.ballPool.length; i++) {
            this.ballPool[i] = new Ball(this);
        }
        this.particles = new Ball[100];
        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i] = new Ball(this);
        }
        this.bat = new Ball(this);
        this.stump = new Ball(this);
        this.batter = new Animator();
        this.bowlerHand = new Animator();
        this.keeper = new Animator();
        this.fielders = new Animator[5];
        for (int i = 0; i < this.fielders.length; i++) {
            this.fielders[i] = new Animator(this);
        }
        this.wicketHit = new Animator();
    }
       
 /**
  * Starts a new game: draws new random settings, reloads the bowler and sprite frames for a fresh
  * tint, moves every object to its start position, clears counters, stops sound and ends in state
  * 11.
  */
 final void resetGame() {
     this.pendingPoints = 0;
      this.runs = 0;
      
      // runUpFrames, delivery, releaseFrame, target and bowlerColour are drawn again for every
      // game, each within the bounds given to RandomHelper.randomInt.
      this.runUpFrames = RandomHelper.randomInt(2, 4);
      this.delivery = RandomHelper.randomInt(0, 5);
      this.wickets = 0;
      
      this.releaseFrame = RandomHelper.randomInt(3, 9);
      
      this.totalOvers = 5;
      this.target = RandomHelper.randomInt(15, 50);
          this.bowlerColour = RandomHelper.randomInt(0, 4); 

       // Cleared together with the two reloads below so that the next tintSprites call recolours
       // the fresh frames for the new bowlerColour.
       tintApplied = false;
       loadBowlerFramesB();
       loadSpriteFramesB();

      this.ballHit = false;
      // Launcher and aim go to their fixed start coordinates with movement cleared.
      this.launcher.x = 0.0f;
      this.launcher.y = -0.389f;
      this.launcher.running = false;
      this.launcher.step = 0;
      this.launcher.frame = 0;
      this.aim.x = 0.03f;
      this.aim.y = -0.64f;
      this.aim.state = 0;
      this.aim.moving = false;
      this.aim.speed = 0.0f;

      // The trail and stump are parked at -100, -100, the same off-field value used for ballX and
      // ballY below.
      this.trail.setValues(-100.0f, -100.0f, 0.0f, 0.0f);
      this.stump.setPosition(-100.0f, -100.0f);
      this.stump.hit = false;
      this.stump.bounceCount = 0;
      this.ballPower = 0.0f;
      this.ballVelocityX = 0.0f;
      this.fieldersAnimated = false;
      this.wobble = 0;
      // Starting aim power; FIRE in state 5 scales this by 0.8994 to get launch speed.
      this.aimPower = 0.043f;
      this.aimAngle = 0.0f;
      this.bowlReady = false;
      this.swingActive = false;
      
      this.roundCount = 0;
      this.missCount = 0;
      this.hitCount = 0;
      this.elapsed = 0;
      // Clears the GameScreen fields that carry over between games: power, hit timer, tick count,
      // phase and scroll.
      this.scene.power = 0.0f;
      this.trail.stage = 0;
      this.scene.hitTimer = 0;
      this.scene.ticks = 0;
      this.ballInAir = false;
      this.combo = 0;
      this.ballX = -100.0f;
      this.ballY = -100.0f;
            stopSounds();
      
      this.balls = 0;
      this.overs = 0;
      this.countdown = 5;
      this.scene.phase = 0;
      this.scene.scrollY = 1.5f;
      this.scene.scrollSpeed = -0.05f;
// No key case handles state 11, so until something else changes the state only the pointer
// handlers have an effect.
RandomHelper.gameState = 11;
leftSwing = 0;
rightSwing = 0;
midBandOutcome = 0;
lowBandOutcome = 0;
  }
/**
 * previousScore must be copied before lastScore is overwritten with runs, because
 * fielder 3 shows the previous value and fielder 4 the new one.
 */
final void resetFielders() {
      // Zeroes position and animation counters of all five fielders before their counters are
      // loaded with scores.
      for (int i = 0; i < this.fielders.length; i++) {
          Animator fielder = this.fielders[i];
          fielder.x = 0.0f;
          fielder.y = 0.0f;
          fielder.frameTick = 0;
          fielder.frameIndex = 0;
          fielder.phase = 0;
          fielder.counter = 0;
          fielder.lifetime = 0;
      }
      this.selectedItem = 0;
      this.previousScore = this.lastScore;
      this.fielders[0].counter = 0;
      this.fielders[1].counter = this.roundCount;
      this.fielders[2].counter = 0;
      this.fielders[3].counter = this.previousScore;
      this.lastScore = this.runs;
      this.fielders[4].counter = this.lastScore;
     // Stores the new lastScore in record 1 (index 0).
     this.scoreStore.writeScore(this.lastScore, 0);
          this.stopSounds();

        }

///////////////sounds////////////////////////////////////////////////////////////////
 private void loadSounds() throws IOException {
     try {
      sounds = new Player[6];

         sounds[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/bg.amr"), "audio/amr");
        sounds[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/female.amr"), "audio/amr");
        sounds[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/strike.amr"), "audio/amr");
        sounds[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/wall.amr"), "audio/amr");
        sounds[4] = Manager.createPlayer(this.getClass().getResourceAsStream("/window.amr"), "audio/amr");
        sounds[5] = Manager.createPlayer(this.getClass().getResourceAsStream("/airbonus.amr"), "audio/amr");
               
      for (int i = 0; i < sounds.length; i++) {
        sounds[i].prefetch();
        sounds[i].realize();
      }
     
    } catch (MediaException ex) { }
  }

/**
 * Always plays slot 5 whatever index is passed, and only when sfxEnabled is set.
 */
public final void playBonusSound(int index) {
   // Asks for a collection before starting playback.
   System.gc();
   try {
            
      if (RandomHelper.sfxEnabled && sounds[5] != null) {
          sounds[5].start();
      }
    } catch (MediaException ex) { }
  }
 
/**
 * Loops slot 0 forever (loop count -1) when musicEnabled is set. Starts it only if it is not
 * already playing, so calling this again on resume does not restart the track.
 */
public final void playBackgroundMusic(int index) {
   System.gc();
   try {
        if (RandomHelper.musicEnabled && sounds[0] != null) {
            sounds[0].setLoopCount(-1);
      if (sounds[0].getState() != Player.STARTED) {
        sounds[0].start();
      }
        }
    } catch (MediaException ex) { }
  }
 

  /**
   * Player.stop pauses playback rather than rewinding, so a later start resumes the track from
   * where it stopped.
   */
  public final void stopSounds() {
    try {
      for (int i = 0; i < sounds.length; i++) {
        if (sounds[i] != null) {
          sounds[i].stop();
        }
      }
    } catch (MediaException ex) { }
  }     

///////////////////////////////////keys/////////////////////////////////////////////////////////
 public final void pointerPressed(int x, int y) {
        // Only a press switches keyMode off; drags and releases leave it unchanged.
        this.keyMode = false;
        this.scene.handlePointer(0, x, y);
    }
    protected final void pointerDragged(int x, int y) {
        this.scene.handlePointer(1, x, y);
    }
    public final void pointerReleased(int x, int y) {
        this.scene.handlePointer(2, x, y);
    }      
    /**
     * Raw soft key codes -7 and -6 are handled first, then the game action is handled per state.
     * The second switch reads gameState after the soft-key switch may have changed it.
     */
    public final void keyPressed(int key) {
	        this.keyMode = true;
  
        int gameAction = getGameAction(key);
        
        // soft keys
        switch(key) {
            // Key -7 works as back: state 3 exits, 4 goes to 3, 5 pauses into 10 with item 2
            // highlighted, 7 and 9 go to 4, and 13 goes to 3.
            case -7:
                switch(RandomHelper.gameState) {
                    case 3:
                        midlet.notifyDestroyed();
                        break;

                    case 4:
                        RandomHelper.gameState = 3;
                       break;

                    case 5:
                     // Sounds are stopped on entering pause; resuming from state 10 starts the
                     // music again.
                     this.stopSounds();
                         this.menuIndex = 2;
                        RandomHelper.gameState = 10;
                        break;

                    case 7:
                    case 9:
                       RandomHelper.gameState = 4;
                        break;

                      // Leaving the pause menu resumes play, restarting background music only if
                      // musicEnabled is set.
                      case 10:
                if(RandomHelper.musicEnabled) {
                    this.playBackgroundMusic(0);
                    } else {
                    this.stopSounds();
                }
                    RandomHelper.gameState = 5;
                        break;

                    case 13:
                          RandomHelper.gameState = 3;
                        break;
                }
                break;
                // Key -6 in play sets bowlReady so FIRE can launch; in pause it quits to the main
                // menu with item 1 highlighted.
                case -6:
                    
                switch(RandomHelper.gameState) {
                    case 5:
                        instance.bowlReady = true;
                         this.menuIndex = 0;
                        break;
                        
                        case 10:
                             RandomHelper.gameState = 3;
                    menuIndex = 1;
                        break;
                }
                    break;
                }
        
        
    switch (RandomHelper.gameState) {
        case 3: // main menu
     {
                // Items wrap from 1 to 4. From 1, UP gives 0 and wraps to 4; from 4, DOWN gives 5
                // and wraps to 1; from 0, UP gives -1, which also wraps to 4.
                switch (gameAction) {
                    case UP:
                        this.menuIndex--;
                        if (this.menuIndex <= 0) {
                            this.menuIndex = 4;
                            break;
                        }
                        break;
                    case DOWN:
                        this.menuIndex++;
                        if (this.menuIndex > 4) {
                            this.menuIndex = 1;
                            break;
                        }
                        break;
                    case FIRE:
                        switch (this.menuIndex) {
                            case 1:
                                // resetGame leaves the state at 11, not 5.
                                instance.resetGame();
                                break;
                            case 2:
					// The current state is stored as returnState before moving to state 13; soft key
					// -7 in state 13 returns to state 3.
					RandomHelper.returnState = RandomHelper.gameState;
					RandomHelper.gameState = 13; 
                                break;
                            case 3:
                                RandomHelper.gameState = 4;
                                break;
                            
                            case 4:
                                // Returns straight away after asking the MIDlet to end.
                                instance.midlet.notifyDestroyed();
                                return;
                        }
                        break;
                }
            }
            break;
            
            
        case 4: // options menu
              
            // Same 1 to 4 wrap as the main menu, but moved with LEFT and RIGHT.
            switch (gameAction) {
                    case LEFT:
                        this.menuIndex--;
                        if (this.menuIndex <= 0) {
                            this.menuIndex = 4;
                            break;
                        }
                        break;
                    case RIGHT:
                        this.menuIndex++;
                        if (this.menuIndex > 4) {
                            this.menuIndex = 1;
                            break;
                        }
                        break;
                    case FIRE:
                        switch (this.menuIndex) {
                            case 1:
				// Only flips the flag; playback starts or stops when play resumes.
				RandomHelper.musicEnabled = !RandomHelper.musicEnabled;
                         break;   
                          case 2:
				RandomHelper.sfxEnabled = !RandomHelper.sfxEnabled;   	
                                break;
                            case 3:
                            // States 9 and 7 both go back to this menu when -7 is pressed.
                            RandomHelper.gameState = 9;
                                break;
                                
                            case 4:
                            RandomHelper.gameState = 7;
                            return;
                        }
                        break;
                }
                break;

        case 5: // in play
                // LEFT and RIGHT return at once after setting steer; keyReleased clears it.
                switch (gameAction) {
                    case LEFT:
                         this.steer = -0.05f;
                         return;
                    case RIGHT:
                        this.steer = 0.05f;
                        return;
                     case FIRE:
					// FIRE launches only when aim.state is 0 and bowlReady is set.
					if(this.aim.state == 0 && this.bowlReady) {
						// An angle of exactly 0 meets both tests, so both swing values are drawn.
						if(this.aimAngle <= 0) {
							instance.leftSwing = RandomHelper.randomInt(0, 2);
						}
						if(this.aimAngle >= 0) {
							instance.rightSwing = RandomHelper.randomInt(0, 1);
						}

						this.aim.moving = true;
						// With aimPower 0.043, vel is 0.0386742; at aimAngle 0.5 rad, sin is about
						// 0.479 and ballVelocityX is about -0.0185, so a positive angle gives a
						// negative x velocity and an angle of 0 gives none.
						float vel = (this.aimPower * 0.8994f);
						this.ballVelocityX = -((float) Math.sin(this.aimAngle)) * vel;
						this.ballPower = this.aimPower;
						
                                    instance.rightSwing = RandomHelper.randomInt(0, 1);
					}
                                    break;
                }
                break;

        case 6:
        case 8: // end-of-round menus
                // Two items here, wrapping between 1 and 2.
                switch (gameAction) {
                    case LEFT:
                        this.menuIndex--;
                        if (this.menuIndex <= 0) {
                            this.menuIndex = 2;
                            break;
                          }
                        break;
                    case RIGHT:
                        this.menuIndex++;
                        if (this.menuIndex > 2) {
                            this.menuIndex = 1;
                            break;
                        }
                        break;
                    case FIRE:
                        switch (instance.menuIndex) {
                            case 1:
                               // Only state 6 raises the level before the new game; state 8
                               // replays at the same level.
                               if (RandomHelper.gameState == 6) {
                                   instance.level++;
                                }
				this.resetGame();
                                // Cleared after resetGame so the next menu starts with nothing
                                // highlighted.
                                instance.menuIndex = 0;
                                break;
                            case 2:
                                instance.menuIndex = 1;
                                   RandomHelper.gameState = 3;
                                return;
                        }
                        break;
                }
            
            break;
            
            case 10: // pause menu
              
            // Pause menu items wrap from 1 to 4 like the options menu.
            switch (gameAction) {
                    case LEFT:
                        this.menuIndex--;
                        if (this.menuIndex <= 0) {
                            this.menuIndex = 4;
                            break;
                        }
                        break;
                    case RIGHT:
                        this.menuIndex++;
                        if (this.menuIndex > 4) {
                            this.menuIndex = 1;
                            break;
                        }
                        break;
                    case FIRE:
                        switch (instance.menuIndex) {
                            case 1:
                              // Resume follows musicEnabled, which items 2 and 3 may have changed
                              // while paused.
                              if (RandomHelper.musicEnabled) {
                                    instance.playBackgroundMusic(0);
                             } else {
                                    instance.stopSounds();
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
                            // Returns to the main menu without changing menuIndex or stopping
                            // sounds.
                            RandomHelper.gameState = 3;
                            return;
                        }
                        break;
                }
                break;
        }
    }

	/**
	 * Any key release during play clears steer, not only LEFT or RIGHT.
	 */
	public final void keyReleased(int keyCode) {
		if (RandomHelper.gameState == 5) {
    		this.steer = 0.0f;
		}
	}


	  /**
	   * The back buffer is created once, at the size stored in the constructor, and reused for
	   * every frame; the whole frame is drawn into it and then copied to the screen in one call.
	   */
	  public final void paint(Graphics g) {
    if (this.backBuffer == null) {
      this.backBuffer = Image.createImage(RandomHelper.screenWidth, RandomHelper.screenHeight);
    }

    Graphics gg = backBuffer.getGraphics();

    // Cleared to black each frame before GameScreen draws.
    gg.setColor(0, 0, 0);
    gg.fillRect(0, 0, getWidth(), getHeight());
    try { 
      if (this.scene == null || gg == null) {
        if (this.scene == null) {
          this.scene = new GameScreen(this);
        }
      }
    } catch (IOException e) {
		  e.printStackTrace();
    }
    // All drawing of the game itself is done by GameScreen.paint.
    this.scene.paint(gg);
  
    // Anchor 0 is treated as top-left, so the buffer covers the screen from the origin.
    g.drawImage(backBuffer, 0, 0, 0);

    System.gc();
  
  }
  /**
   * Loops forever: sleeps 60 ms, then asks for a repaint, which paint carries out later on the UI
   * thread. That caps the rate near 1000 / 60, about 16 frames a second, less when painting is
   * slow; an interrupt is ignored and the loop goes on.
   */
  public final void run() {
       while (true) {
      try {
        Thread.sleep(60);
        repaint();
        System.gc();
      } catch (InterruptedException ie) {
    
      }
    }

  }
  
  /**
   * Prefixes a slash so names resolve from the JAR root. Any failure returns null, which callers
   * that read the width or height turn into a later exception.
   */
  private static Image loadImage(String resourceName) {
    try {
return Image.createImage(("/" + resourceName));
    
    } catch (Exception ex) {
      return null;
    }
  }

	   protected final void showNotify() {
		  
		}
		

		/**
		 * If the canvas is hidden during play, the game moves to the pause state and stops sounds,
		 * so the player returns to the pause menu; other states are left as they are.
		 */
		protected final void hideNotify() {
			if(RandomHelper.gameState == 5) {
				RandomHelper.gameState = 10;
				stopSounds();
			}
		}       
  
    /**
     * Ends the MIDlet directly, the same call used by -7 in state 3 and by main menu item 4.
     */
    final void exitGame() {
        midlet.notifyDestroyed();
    }
}
