/*
 * A side-scrolling game canvas: the player holds FIRE to pull on a rope and rise, and lets go to
 * drop, collecting coin groups and the targets that ride in on the ground scroller while birds and
 * tree trunks get in the way. paint() is both renderer and game loop: each call draws one frame
 * and advances every scroller, counter and state machine, so the rate of repaint requests sets the
 * game speed. screenState picks between play, the game-over menu and the loading steps, and within
 * play gamePhase picks between title intro, active play and the two ending sequences. keyPressed
 * and keyReleased only set fields that the next paint reads. loadAssets fills the image and player
 * fields and pause or unloadResources clears them, so a reload through resume or the loading
 * states is needed before a play frame can be drawn.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * All game state lives in plain fields: each moving thing is a group of parallel ints or arrays
 * plus an int phase that paint steps through one value per frame.
 */
final class BorneoGameScreen extends Canvas {
    /**
     * Owning MIDlet, read for screen size, fonts, the soundOff flag (players are started or
     * stopped only when it is 0), the Display, and gameScreen, whose buttonImage and
     * releaseResources are used here.
     */
    BackToBorneo midlet;
    int screenWidth;
    int screenHeight;
    /**
     * Raised by 10 per coin and 300 per caught target; drawScore shows it only while it stays
     * within 0..99999.
     */
    int score;
    /**
     * Frame count used for blinking; it wraps from 10000 back to 1, and only its parity is read.
     */
    int frameCounter;
    /**
     * 0 play, 1 game-over menu, 20 reload and restart, 21 free assets then menu, 100 and 101 the
     * menu choices (100 plus menuIndex) that paint turns into the next step.
     */
    int screenState;
    /**
     * Within screenState 0: -1 title intro waiting for FIRE, 0 active play, 1 trunk-crash
     * sequence, 2 fall into the water once progress is full, 4 hand-off to the game-over path.
     * Spawning, rope, coin and tree scrolling are gated on 0, while backgrounds, birds already in
     * flight and the ground scroller keep moving in every phase.
     */
    int gamePhase;
    /**
     * Bird-hit counter in steps of 2; the panel bar is clipped by progress/10, and the hit that
     * takes it from 8 to 10 starts the fall sequence.
     */
    int progress;
    /**
     * Number of finished end sequences: 0 during the first stage, incremented by each end
     * sequence; resetGame continues without the title only when it is exactly 1.
     */
    int stage;
    int menuIndex;
    /**
     * While true, paint draws only the PAUSED band and FIRE is ignored.
     */
    boolean paused;
    /**
     * Shared source for every random spawn; Math.abs of nextInt() % n gives a value in 0..n-1.
     */
    Random random = new Random();
    Image bgSky;
    Image bgHillA;
    Image bgHillB;
    Image bgLayerA;
    Image bgLayerB;
    Image bgTreesA;
    Image bgTreesB;
    Image bgGrass;
    Image[] manFrames;
    Image[] coinFrames;
    Image[] birdFrames1;
    Image[] birdFrames2;
    Image[] rtFrames;
    Image[] treeFrames;
    Image[] ttFrames;
    Image[] waterFrames;
    Image startScreenImage;
    Image[] starFrames;
    Image[] panelDigits;
    Image[] panelFrames;
    Image[] blastFrames;
    /**
     * Scroll offsets for three background speeds: A (hills) wraps at 246, B (far trees) and C
     * (near trees and top layers) at 256, and each advances once per play frame.
     */
    int bgOffsetA;
    int bgSpeedA = 2;
    int bgOffsetB;
    int bgSpeedB = 3;
    int bgOffsetC;
    int bgSpeedC = 5;
    /**
     * Pixels the trees move left per active frame; hitsTargetShifted and hitsTrunk add it back
     * because the tree x values are already decremented when collisions are tested.
     */
    int obstacleSpeed = 6;
    /**
     * Top of the player sprite before manOffsetY is added; during active play the rope logic keeps
     * it between about minY and maxY.
     */
    int manY;
    /**
     * Player x, a left edge while playing (sprites drawn TOP|LEFT) and a centre in the end
     * sequences, which draw with HCENTER; a trunk hit sets it from the tree's x.
     */
    int manX = 30;
    /**
     * Rise per frame while the rope is pulled; slackDropSpeed is the fall per frame while it is
     * slack.
     */
    int pullRiseSpeed = 5;
    int slackDropSpeed = 8;
    /**
     * Sprite index during play (0 released, 1..5 while pulling); in gamePhase 1 and 2 it becomes a
     * step counter from 6 up to 12 or 13 for the end sequences.
     */
    int manFrame;
    /**
     * 0 slack, the player falls; 1 pulled, the player rises while the rope's top end sweeps left.
     */
    int ropePhase;
    /**
     * X where the rope meets the top edge of the screen; it moves 10 left per pulled frame, and
     * passing -screenWidth/10 ends the pull.
     */
    int ropeTopX;
    /**
     * Reaching minY ends a pull and lets go of the rope; reaching maxY while slack grabs the rope
     * automatically.
     */
    int minY = 20;
    int maxY = 100;
    /**
     * 0 normal; 1 a 21-frame blinking spell after a bird hit, during which no bird collision is
     * tested.
     */
    int hitPhase;
    int hitTimer;
    /**
     * Index of the tree whose trunk was hit; the crash shake moves that tree.
     */
    int targetIndex;
    /**
     * Downward offset of the item dropping from a tree top, +10 per animated frame; one field
     * shared by both trees.
     */
    int animOffset;
    /**
     * Cycles 0..8 while playing; bgGrass is drawn only for values 0..3.
     */
    int overlayFlicker;
    /**
     * Cycles 0..6; values 0..2 show base frame 0 of the ground scroller and 3..6 show frame 5.
     */
    int animTick;
    /**
     * Number of caught targets, shown on the game-over screen under "ANIMALS RESCUED:".
     */
    int rescuedCount;
    /**
     * Frames waited at the end of either end sequence; after 10 the stage hand-off runs.
     */
    int landedFrames;
    /**
     * Cycles 0..3 during the crash; its +1, -1, -1, +1 steps to manX cancel over a cycle, so the
     * player shakes in place.
     */
    int shakeStep;
    /**
     * Which rtFrames image was caught; the flash rings that follow are sized from it.
     */
    int lastHitIndex;
    /**
     * 0 no hit; 1 and 2 show blastFrames[hitStage - 1]; 3 applies the bird-hit penalty.
     */
    int hitStage;
    /**
     * Centre of the current player sprite, where the blast is drawn.
     */
    int blastX;
    int blastY;
    /**
     * How far the title image has risen from the bottom edge, +2 per frame.
     */
    int titleOffset;
    /**
     * Set to 1 once the title has settled and START is drawn; FIRE starts play only then.
     */
    int startReady;
    /**
     * Per-frame offsets for manFrames 0..6, added to manX and manY both when drawing and in every
     * collision test, so the hit box follows the drawn image.
     */
    int[] manOffsetX = {0, -1, 9, 23, 22, 32, 0};
    int[] manOffsetY = {0, 0, 0, 1, 1, 1, 0};
    /**
     * Point on each of frames 0..6, relative to the drawn sprite, where the rope is attached.
     */
    int[] ropeAnchorX = {25, 27, 21, 14, 15, 16, 0};
    int[] ropeAnchorY = {1, 3, 3, 3, 3, 3, 0};
    /**
     * 0 requests a new coin group, 1..5 pick its layout in initLevelLayout, 100 means a group is
     * on screen; it returns to 0 once coin 5 has scrolled off.
     */
    int patternId;
    /**
     * Cycles 0..3 over the collectable coin frames; coinFrames[4] is kept for the pickup image.
     */
    int coinFrameIndex;
    /**
     * Per coin: 0 unused, 1..99 collectable, 100..102 flash rings, 103 and 104 the pickup rising
     * with an alternating x jiggle, 105 finished but still scrolling.
     */
    int[] coinState = {0, 0, 0, 0, 0, 0};
    int[] coinX = {0, 0, 0, 0, 0, 0};
    int[] coinY = {0, 0, 0, 0, 0, 0};
    /**
     * How far each coin's pickup image has risen, +10 per frame up to screenHeight/4.
     */
    int[] coinRise = {0, 0, 0, 0, 0, 0};
    /**
     * 0 no bird (a new one spawns during active play); 1 or 2 chooses birdFrames1 or birdFrames2.
     */
    int birdState;
    int birdX;
    int birdY;
    int birdFrame;
    int birdSpeed = 8;
    /**
     * Vertical bob added per bird frame; its length matches the four bird frames.
     */
    int[] birdYOffset = {0, 2, 2, 2};
    /**
     * Ground scroller state: 0 respawn, 1..4 carrying rtFrames[wavePhase] as a catchable target,
     * 5..7 flash rings, 8 and 9 the caught image rising, 10 carried empty until it leaves.
     */
    int wavePhase;
    int waveX;
    /**
     * Bottom edge of the ground scroller's base image.
     */
    int waveY = 125;
    int waveSpeed = 6;
    /**
     * How far the caught image has risen; cleared at each respawn.
     */
    int caughtRise;
    /**
     * Two trees in parallel arrays: the kind picks treeFrames 0..2, x is the centre, and the state
     * is 0 ready, 1..7 drop animation, 8 spent until the tree respawns.
     */
    int[] treeKinds = {0, 0};
    int[] treeXs = {0, 0};
    int[] treeStates = {0, 0};
    /**
     * Collision results, recomputed for each test and read only on the line after it.
     */
    boolean coinHit;
    boolean birdHit;
    boolean waveHit;
    boolean ttHit;
    boolean trunkHit;
    /**
     * Game-over menu; selecting index i sets screenState to 100 + i.
     */
    String[] menuItems = {"Play Again", "Submit Score"};
    /**
     * Music, points and crash players with the streams they read; loadAssets creates them, and
     * pause or unloadResources closes and clears them.
     */
    public Player midiBg;
    public Player midiPoints;
    public Player midiBang;
    public InputStream bgStream;
    public InputStream pointsStream;
    public InputStream bangStream;

    /**
     * Copies the MIDlet's screen size once; no assets are loaded here, they come from resume (via
     * showNotify) or the loading states in paint.
     */
    public BorneoGameScreen(BackToBorneo midlet) {
        this.midlet = midlet;
        this.screenWidth = midlet.width;
        this.screenHeight = midlet.height;
    }

    /**
     * Calls releaseResources on the MIDlet's gameScreen first, then reloads this canvas's assets
     * only when it was in play (screenState 0); in the other states the loading steps in paint
     * take care of assets.
     */
    public final void resume() {
        this.midlet.gameScreen.releaseResources();
        if (this.screenState == 0) {
            loadAssets();
        }
        this.paused = false;
    }

    /**
     * Stops and closes the players and drops every asset reference so the memory can be reclaimed;
     * the canvas stays paused until resume. Any exception is only logged, and paused is set either
     * way.
     */
    public final void pause() {
        try {
            // Players are started only when soundOff is 0, so only then are they stopped; each
            // stop has its own try, so one failure does not skip the rest.
            if (this.midlet.soundOff == 0) {
                try {
                    this.midiBg.stop();
                } catch (Exception e) {
                }
                try {
                    this.midiPoints.stop();
                } catch (Exception e2) {
                }
                try {
                    this.midiBang.stop();
                } catch (Exception e3) {
                }
            }
            closeSounds();
            this.midiBg = null;
            this.midiPoints = null;
            this.midiBang = null;
            this.bgStream = null;
            this.pointsStream = null;
            this.bangStream = null;
            this.bgSky = null;
            this.bgHillA = null;
            this.bgHillB = null;
            this.bgLayerA = null;
            this.bgLayerB = null;
            this.bgTreesA = null;
            this.bgTreesB = null;
            this.bgGrass = null;
            this.startScreenImage = null;
            this.manFrames = null;
            this.coinFrames = null;
            this.birdFrames1 = null;
            this.birdFrames2 = null;
            this.treeFrames = null;
            this.ttFrames = null;
            this.rtFrames = null;
            this.waterFrames = null;
            this.starFrames = null;
            this.panelFrames = null;
            this.panelDigits = null;
        } catch (Exception ex) {
            System.out.println("Error in image loading" + ex);
        }
        this.paused = true;
    }

    /**
     * Same release steps as pause, plus System.gc, but paused is left unchanged; the loading
     * states in paint call it between one run or screen and the next.
     */
    private void unloadResources() {
        try {
            if (this.midlet.soundOff == 0) {
                try {
                    this.midiBg.stop();
                } catch (Exception e) {
                }
                try {
                    this.midiPoints.stop();
                } catch (Exception e2) {
                }
                try {
                    this.midiBang.stop();
                } catch (Exception e3) {
                }
            }
            closeSounds();
            this.midiBg = null;
            this.midiPoints = null;
            this.midiBang = null;
            this.bgStream = null;
            this.pointsStream = null;
            this.bangStream = null;
            this.bgSky = null;
            this.bgHillA = null;
            this.bgHillB = null;
            this.bgLayerA = null;
            this.bgLayerB = null;
            this.bgTreesA = null;
            this.bgTreesB = null;
            this.bgGrass = null;
            this.startScreenImage = null;
            this.manFrames = null;
            this.coinFrames = null;
            this.birdFrames1 = null;
            this.birdFrames2 = null;
            this.treeFrames = null;
            this.ttFrames = null;
            this.rtFrames = null;
            this.waterFrames = null;
            this.starFrames = null;
            this.panelFrames = null;
            this.panelDigits = null;
            System.gc();
        } catch (Exception ex) {
            System.out.println("Error in image loading" + ex);
        }
    }

    /**
     * Closes each player and then the stream it was created from; exceptions are swallowed.
     */
    private void closeSounds() {
        try {
            this.midiBg.close();
            this.bgStream.close();
            this.midiPoints.close();
            this.pointsStream.close();
            this.midiBang.close();
            this.bangStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Canvas callback when the canvas becomes visible; it routes to resume, which reloads assets
     * and clears paused.
     */
    public final void showNotify() {
        resume();
    }

    /**
     * Player box: three quarters of the image width, starting a quarter of that width right of
     * playerX, full height; for a 32-pixel frame that is playerX+6 to playerX+30. The coin is a
     * 4x4 box around its centre, shifted right by bgSpeedC because paint scrolls coinX before this
     * test, so the box sits where the coin was drawn. Touching edges count as a hit.
     */
    private boolean hitsPlayer(Image playerImg, int playerX, int playerY, int objX, int objY) {
        int playerW = (playerImg.getWidth() * 3) / 4;
        int playerH = playerImg.getHeight();
        int x1 = playerX + (playerW / 4);
        int y1 = playerY;
        int x2 = x1 + playerW;
        int objX1 = (objX - 2) + this.bgSpeedC;
        int objY1 = objY - 2;
        return x2 >= objX1 && x1 <= objX1 + 4 && objY1 + 4 >= y1 && y1 + playerH >= objY1;
    }

    /**
     * Same player box as hitsPlayer. The bird box starts at its drawn x (adding birdSpeed undoes
     * the move paint makes before this test), is three quarters of the bird image wide and has its
     * full height.
     */
    private boolean hitsBird(Image playerImg, int playerX, int playerY, Image birdImg, int birdX, int birdY) {
        int playerW = (playerImg.getWidth() * 3) / 4;
        int playerH = playerImg.getHeight();
        int x1 = playerX + (playerW / 4);
        int y1 = playerY;
        int x2 = x1 + playerW;
        int birdW = (birdImg.getWidth() * 3) / 4;
        int birdH = birdImg.getHeight();
        int x1b = birdX + this.birdSpeed;
        int y1b = birdY;
        int x2b = x1b + birdW;
        int y2b = y1b + birdH;
        return x2 >= x1b && x1 <= x2b && y2b >= y1 && y1 + playerH >= y1b;
    }

    /**
     * The object is drawn BOTTOM|HCENTER, so its box is objW wide centred on objX and ends at
     * objY. Used for the ground scroller's targets, which are tested before waveX moves, so no
     * speed correction is needed.
     */
    private static boolean hitsTarget(Image playerImg, int playerX, int playerY, Image objImg, int objX, int objY) {
        int playerW = (playerImg.getWidth() * 3) / 4;
        int playerH = playerImg.getHeight();
        int x1 = playerX + (playerW / 4);
        int y1 = playerY;
        int x2 = x1 + playerW;
        int objW = objImg.getWidth();
        int objH = objImg.getHeight();
        int objX1 = objX - (objW / 2);
        int objY1 = objY - objH;
        return x2 >= objX1 && x1 <= objX1 + objW && objY1 + objH >= y1 && y1 + playerH >= objY1;
    }

    /**
     * As hitsTarget, but adds obstacleSpeed because the tree x values are decremented earlier in
     * the same frame than the tree-top test runs.
     */
    private boolean hitsTargetShifted(Image playerImg, int playerX, int playerY, Image objImg, int objX, int objY) {
        int playerW = (playerImg.getWidth() * 3) / 4;
        int playerH = playerImg.getHeight();
        int x1 = playerX + (playerW / 4);
        int y1 = playerY;
        int x2 = x1 + playerW;
        int objW = objImg.getWidth();
        int objH = objImg.getHeight();
        int objX1 = (objX - (objW / 2)) + this.obstacleSpeed;
        int objY1 = objY - objH;
        return x2 >= objX1 && x1 <= objX1 + objW && objY1 + objH >= y1 && y1 + playerH >= objY1;
    }

    /**
     * The caller passes the tree image's left edge and top. The box covers the middle half of the
     * width, starting a quarter in plus obstacleSpeed for the earlier move, and begins 10 pixels
     * plus one manFrames[6] height below the tree top, so the top of the image is left out.
     * Example: a 40-wide tree centred at 100 gives objX 80 and a box from 96 to 116.
     */
    private boolean hitsTrunk(Image playerImg, int playerX, int playerY, Image objImg, int objX, int objY) {
        int playerW = (playerImg.getWidth() * 3) / 4;
        int playerH = playerImg.getHeight();
        int x1 = playerX + (playerW / 4);
        int y1 = playerY;
        int x2 = x1 + playerW;
        int objW = objImg.getWidth();
        int objH = objImg.getHeight();
        int objX1 = (objX + (objW / 2) / 2) + this.obstacleSpeed;
        int objY1 = objY + 10 + this.manFrames[6].getHeight();
        return x2 >= objX1 && x1 <= objX1 + (objW / 2) && objY1 + objH >= y1 && y1 + playerH >= objY1;
    }

    /**
     * One call draws and advances one frame. Logic is interleaved with drawing, so block order is
     * both update order and z-order: sky, hills, tree rows, coins, birds, ground scroller, fall
     * sequence, trees, player, top layers, HUD, title.
     */
    public final void paint(Graphics g) {
        g.setFont(this.midlet.font);
        if (!this.paused) {
            switch (this.screenState) {
                case 0:
                    // Only during active play with sound on; exceptions, such as from a player
                    // that failed to load, are ignored.
                    if (this.gamePhase == 0 && this.midlet.soundOff == 0) {
                        try {
                            this.midiBg.start();
                        } catch (Exception e) {
                        }
                    }
                    this.frameCounter = this.frameCounter < 10000 ? this.frameCounter + 1 : 1;
                    g.drawImage(this.bgSky, 0, 0, Graphics.TOP | Graphics.LEFT);
                    // Hills repeat every 246 pixels, two tiles per pass, each drawn only when it
                    // overlaps the screen; bgHillB sits 118 pixels after bgHillA within a tile.
                    for (int i = 0; i < 2; i++) {
                        if (0 - this.bgOffsetA + (i * 246) + this.bgHillA.getWidth() > 0 && 0 - this.bgOffsetA + (i * 246) < this.screenWidth) {
                            g.drawImage(this.bgHillA, 0 - this.bgOffsetA + (i * 246), this.screenHeight - 35, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        if (162 - this.bgOffsetA + (i * 246) + this.bgHillB.getWidth() > 0 && 118 - this.bgOffsetA + (i * 246) < this.screenWidth) {
                            g.drawImage(this.bgHillB, 118 - this.bgOffsetA + (i * 246), this.screenHeight - 35, Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                    // Far tree row: four 128-pixel tiles on offset B, with their bottom 37 pixels
                    // above the screen bottom.
                    for (int i2 = 0; i2 < 4; i2++) {
                        if (0 - this.bgOffsetB + (i2 * 128) + this.bgTreesB.getWidth() > 0 && 0 - this.bgOffsetB + (i2 * 128) < this.screenWidth) {
                            g.drawImage(this.bgTreesB, 0 - this.bgOffsetB + (i2 * 128), this.screenHeight - 37, Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                    // Near tree row on offset C, with bgGrass drawn over it only while
                    // overlayFlicker is below 4.
                    for (int i3 = 0; i3 < 4; i3++) {
                        if (0 - this.bgOffsetC + (i3 * 128) + this.bgTreesA.getWidth() > 0 && 0 - this.bgOffsetC + (i3 * 128) < this.screenWidth) {
                            g.drawImage(this.bgTreesA, 0 - this.bgOffsetC + (i3 * 128), this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                            if (this.overlayFlicker < 4) {
                                g.drawImage(this.bgGrass, 0 - this.bgOffsetC + (i3 * 128), this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                            }
                        }
                    }
                    // Active play only: step the grass flicker and call initLevelLayout, which
                    // places a new coin group when none is on screen and otherwise does nothing.
                    if (this.gamePhase == 0) {
                        this.overlayFlicker = this.overlayFlicker < 8 ? this.overlayFlicker + 1 : 0;
                        initLevelLayout();
                    }
                    // Each coin steps its own state; states 100..104 advance whatever gamePhase
                    // is, so a pickup effect finishes even during an end sequence.
                    if (this.patternId == 100) {
                        for (int i4 = 0; i4 < this.coinState.length; i4++) {
                            if (this.coinState[i4] > 0) {
                                if (this.coinState[i4] < 100) {
                                    g.drawImage(this.coinFrames[this.coinFrameIndex], this.coinX[i4], this.coinY[i4], Graphics.VCENTER | Graphics.HCENTER);
                                } else if (this.coinState[i4] == 100) {
                                    g.setColor(255, 255, 255);
                                    g.drawRoundRect(this.coinX[i4] - (this.coinFrames[0].getWidth() / 2), this.coinY[i4] - (this.coinFrames[0].getHeight() / 2), this.coinFrames[0].getWidth(), this.coinFrames[0].getWidth(), this.coinFrames[0].getWidth(), this.coinFrames[0].getWidth());
                                    this.coinState[i4]++;
                                } else if (this.coinState[i4] == 101) {
                                    g.setColor(255, 255, 255);
                                    g.drawRoundRect((this.coinX[i4] - (this.coinFrames[0].getWidth() / 2)) - (this.coinFrames[0].getWidth() / 4), (this.coinY[i4] - (this.coinFrames[0].getHeight() / 2)) - (this.coinFrames[0].getHeight() / 4), (this.coinFrames[0].getWidth() * 2) / 3, (this.coinFrames[0].getWidth() * 2) / 3, (this.coinFrames[0].getWidth() * 2) / 3, (this.coinFrames[0].getWidth() * 2) / 3);
                                    this.coinState[i4]++;
                                } else if (this.coinState[i4] == 102) {
                                    g.setColor(255, 255, 255);
                                    g.drawRoundRect(this.coinX[i4] - this.coinFrames[0].getWidth(), this.coinY[i4] - this.coinFrames[0].getHeight(), this.coinFrames[0].getWidth() * 2, this.coinFrames[0].getWidth() * 2, this.coinFrames[0].getWidth() * 2, this.coinFrames[0].getWidth() * 2);
                                    this.coinState[i4]++;
                                } else if (this.coinState[i4] == 103) {
                                    // The pickup image rises 10 per frame while shifting 2 pixels
                                    // left or right between states 103 and 104, until coinRise
                                    // reaches screenHeight/4; for a height of 128 it is drawn at
                                    // rises 0, 10, 20, 30 and 40, then state 105 hides it.
                                    g.drawImage(this.coinFrames[4], this.coinX[i4] - 2, this.coinY[i4] - this.coinRise[i4], Graphics.VCENTER | Graphics.HCENTER);
                                    if (this.coinRise[i4] < this.screenHeight / 4) {
                                        this.coinRise[i4] = this.coinRise[i4] + 10;
                                        this.coinState[i4] = 104;
                                    } else {
                                        this.coinState[i4] = 105;
                                    }
                                } else if (this.coinState[i4] == 104) {
                                    g.drawImage(this.coinFrames[4], this.coinX[i4] + 2, this.coinY[i4] - this.coinRise[i4], Graphics.VCENTER | Graphics.HCENTER);
                                    if (this.coinRise[i4] < this.screenHeight / 4) {
                                        this.coinRise[i4] = this.coinRise[i4] + 10;
                                        this.coinState[i4] = 103;
                                    } else {
                                        this.coinState[i4] = 105;
                                    }
                                }
                                // Coin 5 is the rightmost coin in every layout, and coins keep
                                // scrolling after pickup, so this frees the group only once all
                                // six are fully off the left edge.
                                if (this.coinX[5] + this.coinFrames[0].getWidth() <= 0) {
                                    this.patternId = 0;
                                }
                                // Coins scroll only during active play.
                                if (this.gamePhase == 0) {
                                    this.coinX[i4] = this.coinX[i4] - this.bgSpeedC;
                                }
                            }
                        }
                    }
                    this.coinFrameIndex = this.coinFrameIndex < 3 ? this.coinFrameIndex + 1 : 0;
                    // Rope logic, active play only. Slack: fall 8 per frame, and reaching maxY
                    // grabs the rope with its top at mid-screen. Pulled: the sprite advances to
                    // frame 5, the top end sweeps left 10 per frame and the player rises 5 per
                    // frame; the pull ends when the top end passes -screenWidth/10 or manY reaches
                    // minY.
                    if (this.gamePhase == 0) {
                        switch (this.ropePhase) {
                            case 0:
                                if (this.manY < this.maxY) {
                                    this.manY += this.slackDropSpeed;
                                    break;
                                } else {
                                    this.manFrame = 1;
                                    this.ropeTopX = this.screenWidth / 2;
                                    this.ropePhase = 1;
                                    break;
                                }
                            case 1:
                                if (this.manFrame < 5) {
                                    this.manFrame++;
                                }
                                if (this.ropeTopX > 0 - (this.screenWidth / 10)) {
                                    this.ropeTopX -= 10;
                                } else {
                                    this.manFrame = 0;
                                    this.ropePhase = 0;
                                }
                                if (this.manY > this.minY) {
                                    this.manY -= this.pullRiseSpeed;
                                    break;
                                } else {
                                    this.manFrame = 0;
                                    this.ropePhase = 0;
                                    break;
                                }
                        }
                    }
                    // A bird spawns two screen widths to the right at y 30..59 with a random look,
                    // 1 or 2; it moves in every gamePhase but spawns only during active play.
                    switch (this.birdState) {
                        case 0:
                            if (this.gamePhase == 0) {
                                this.birdX = this.screenWidth + this.screenWidth;
                                this.birdY = 30 + Math.abs(this.random.nextInt() % 30);
                                this.birdState = 1 + Math.abs(this.random.nextInt() % 2);
                                break;
                            } else {
                                break;
                            }
                        case 1:
                            g.drawImage(this.birdFrames1[this.birdFrame], this.birdX, this.birdY + this.birdYOffset[this.birdFrame], Graphics.TOP | Graphics.LEFT);
                            if (this.birdX + this.birdFrames1[0].getWidth() > 0) {
                                this.birdX -= this.birdSpeed;
                                break;
                            } else {
                                this.birdState = 0;
                                break;
                            }
                        case 2:
                            g.drawImage(this.birdFrames2[this.birdFrame], this.birdX, this.birdY + this.birdYOffset[this.birdFrame], Graphics.TOP | Graphics.LEFT);
                            if (this.birdX + this.birdFrames2[0].getWidth() > 0) {
                                this.birdX -= this.birdSpeed;
                                break;
                            } else {
                                this.birdState = 0;
                                break;
                            }
                    }
                    // Cycles over the four bird frames; birdFrames2 has the same count, as loaded.
                    this.birdFrame = this.birdFrame < this.birdFrames1.length - 1 ? this.birdFrame + 1 : 0;
                    // Base of the ground scroller, switching between rtFrames 0 and 5 with
                    // animTick.
                    if (this.wavePhase > 0) {
                        g.drawImage(this.rtFrames[this.animTick < 3 ? 0 : 5], this.waveX, this.waveY, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    // Spawns two screen widths to the right with a random target 1..4 and clears
                    // caughtRise for the next catch.
                    switch (this.wavePhase) {
                        case 0:
                            if (this.gamePhase == 0) {
                                this.caughtRise = 0;
                                this.waveX = this.screenWidth * 2;
                                this.wavePhase = 1 + Math.abs(this.random.nextInt() % 4);
                                break;
                            } else {
                                break;
                            }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // The target sits on whichever base frame is showing, so its bottom is
                            // waveY minus that frame's height, and the test uses the same point. A
                            // catch plays the points sound, counts a rescue, adds 300 and starts
                            // the ring effect.
                            if (this.animTick < 3) {
                                g.drawImage(this.rtFrames[this.wavePhase], this.waveX, this.waveY - this.rtFrames[0].getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                                if (this.gamePhase == 0) {
                                    this.waveHit = hitsTarget(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], this.rtFrames[this.wavePhase], this.waveX, this.waveY - this.rtFrames[0].getHeight());
                                    if (this.waveHit) {
                                        if (this.midlet.soundOff == 0) {
                                            try {
                                                this.midiPoints.start();
                                            } catch (Exception e2) {
                                            }
                                        }
                                        this.rescuedCount++;
                                        this.score += 300;
                                        this.lastHitIndex = this.wavePhase;
                                        this.wavePhase = 5;
                                        break;
                                    }
                                }
                            } else {
                                g.drawImage(this.rtFrames[this.wavePhase], this.waveX, this.waveY - this.rtFrames[5].getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                                if (this.gamePhase == 0) {
                                    this.waveHit = hitsTarget(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], this.rtFrames[this.wavePhase], this.waveX, this.waveY - this.rtFrames[5].getHeight());
                                    if (this.waveHit) {
                                        if (this.midlet.soundOff == 0) {
                                            try {
                                                this.midiPoints.start();
                                            } catch (Exception e3) {
                                            }
                                        }
                                        this.rescuedCount++;
                                        this.score += 300;
                                        this.lastHitIndex = this.wavePhase;
                                        this.wavePhase = 5;
                                        break;
                                    }
                                }
                            }
                            break;
                        // Three white rings sized from the caught image, one per frame for phases
                        // 5, 6 and 7.
                        case 5:
                            g.setColor(255, 255, 255);
                            g.drawRoundRect(this.waveX - (this.rtFrames[this.lastHitIndex].getWidth() / 2), ((this.waveY - this.rtFrames[0].getHeight()) - (this.rtFrames[this.lastHitIndex].getHeight() / 2)) - (this.rtFrames[this.lastHitIndex].getWidth() / 2), this.rtFrames[this.lastHitIndex].getWidth(), this.rtFrames[this.lastHitIndex].getWidth(), this.rtFrames[this.lastHitIndex].getWidth(), this.rtFrames[this.lastHitIndex].getWidth());
                            this.wavePhase++;
                            break;
                        case 6:
                            g.setColor(255, 255, 255);
                            g.drawRoundRect((this.waveX - (this.rtFrames[this.lastHitIndex].getWidth() / 2)) - (this.rtFrames[this.lastHitIndex].getWidth() / 4), (((this.waveY - this.rtFrames[0].getHeight()) - (this.rtFrames[this.lastHitIndex].getHeight() / 2)) - (this.rtFrames[this.lastHitIndex].getWidth() / 2)) - (this.rtFrames[this.lastHitIndex].getWidth() / 4), (this.rtFrames[this.lastHitIndex].getWidth() * 2) / 3, (this.rtFrames[this.lastHitIndex].getWidth() * 2) / 3, (this.rtFrames[this.lastHitIndex].getWidth() * 2) / 3, (this.rtFrames[this.lastHitIndex].getWidth() * 2) / 3);
                            this.wavePhase++;
                            break;
                        case 7:
                            g.setColor(255, 255, 255);
                            g.drawRoundRect(this.waveX - this.rtFrames[this.lastHitIndex].getWidth(), ((this.waveY - this.rtFrames[0].getHeight()) - (this.rtFrames[this.lastHitIndex].getHeight() / 2)) - this.rtFrames[this.lastHitIndex].getWidth(), this.rtFrames[this.lastHitIndex].getWidth() * 2, this.rtFrames[this.lastHitIndex].getWidth() * 2, this.rtFrames[this.lastHitIndex].getWidth() * 2, this.rtFrames[this.lastHitIndex].getWidth() * 2);
                            this.wavePhase++;
                            break;
                        // The caught image (rtFrames[6]) rises 10 per frame while shifting 2
                        // pixels left or right between phases 8 and 9, until caughtRise reaches
                        // screenHeight/4; phase 10 has no case, so only the base is left.
                        case 8:
                            g.drawImage(this.rtFrames[6], (this.waveX - (this.rtFrames[this.lastHitIndex].getWidth() / 2)) - 2, ((this.waveY - this.rtFrames[0].getHeight()) - (this.rtFrames[this.lastHitIndex].getHeight() / 2)) - this.caughtRise, Graphics.VCENTER | Graphics.HCENTER);
                            if (this.caughtRise < this.screenHeight / 4) {
                                this.caughtRise += 10;
                                this.wavePhase = 9;
                                break;
                            } else {
                                this.wavePhase = 10;
                                break;
                            }
                        case 9:
                            g.drawImage(this.rtFrames[6], (this.waveX - (this.rtFrames[this.lastHitIndex].getWidth() / 2)) + 2, ((this.waveY - this.rtFrames[0].getHeight()) - (this.rtFrames[this.lastHitIndex].getHeight() / 2)) - this.caughtRise, Graphics.VCENTER | Graphics.HCENTER);
                            if (this.caughtRise < this.screenHeight / 4) {
                                this.caughtRise += 10;
                                this.wavePhase = 8;
                                break;
                            } else {
                                this.wavePhase = 10;
                                break;
                            }
                    }
                    // Moves in every gamePhase and is removed once its x plus its width is at or
                    // left of minus one width; phase 0 then respawns it.
                    if (this.wavePhase > 0) {
                        if (this.waveX + this.rtFrames[0].getWidth() > 0 - this.rtFrames[0].getWidth()) {
                            this.waveX -= this.waveSpeed;
                        } else {
                            this.wavePhase = 0;
                        }
                    }
                    // Cycles 0..6, choosing the ground scroller's base frame.
                    this.animTick = this.animTick < 6 ? this.animTick + 1 : 0;
                    // Fall sequence after the last bird hit, with manFrame as a step counter.
                    // Steps 6 and 7 show manFrames[7] (step 7 drops 10), step 8 drops manFrames[8]
                    // 20 per frame until its bottom is no longer above screenHeight-22, then rests
                    // it on screenHeight-2 and starts the splash; steps 9..11 play splash frames
                    // 1..3; step 12 waits.
                    if (this.gamePhase == 2) {
                        switch (this.manFrame) {
                            case 6:
                                g.drawImage(this.manFrames[7], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                this.manFrame++;
                                break;
                            case 7:
                                g.drawImage(this.manFrames[7], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                this.manY += 10;
                                this.manFrame++;
                                break;
                            case 8:
                                g.drawImage(this.manFrames[8], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                if (this.manY + this.manFrames[8].getHeight() < (this.screenHeight - 20) - 2) {
                                    this.manY += 20;
                                    break;
                                } else {
                                    g.drawImage(this.waterFrames[0], this.manX, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                                    this.manY = (this.screenHeight - 2) - this.manFrames[8].getHeight();
                                    this.manFrame++;
                                    break;
                                }
                            case 9:
                                g.drawImage(this.waterFrames[1], this.manX, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                                this.manFrame++;
                                break;
                            case 10:
                                g.drawImage(this.waterFrames[2], this.manX, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                                this.manFrame++;
                                break;
                            case 11:
                                g.drawImage(this.waterFrames[3], this.manX, this.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                                this.manFrame++;
                                break;
                            case 12:
                                // After 10 frames, stage 0 goes through screenState 20 to reload
                                // and play stage 1 with score kept; stage 1 or more goes to
                                // gamePhase 4 and then the menu. stage is incremented either way,
                                // so Play Again later sees 2 and resets fully.
                                if (this.landedFrames < 10) {
                                    this.landedFrames++;
                                    break;
                                } else if (this.stage >= 1) {
                                    this.stage++;
                                    this.gamePhase = 4;
                                    break;
                                } else {
                                    this.stage++;
                                    this.screenState = 20;
                                    break;
                                }
                        }
                    }
                    // Each tree's bottom is at screenHeight+10, and its top item's bottom is at
                    // the tree image's top plus 10.
                    for (int i8 = 0; i8 < this.treeKinds.length; i8++) {
                        g.drawImage(this.treeFrames[this.treeKinds[i8]], this.treeXs[i8], this.screenHeight + 10, Graphics.BOTTOM | Graphics.HCENTER);
                        // Tree-top states 1..7 advance one per frame whatever gamePhase is, each
                        // drawing a dropping image moved down by animOffset; states 2 and 6 draw
                        // the base four times, offset by 1 and 2 pixels, so it shakes. State 8
                        // looks like 0 but is not tested again, so each tree triggers once until
                        // it respawns.
                        switch (this.treeStates[i8]) {
                            case 0:
                            case 8:
                                g.drawImage(this.ttFrames[0], this.treeXs[i8], ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10, Graphics.BOTTOM | Graphics.HCENTER);
                                break;
                            case 1:
                            case 5:
                                g.drawImage(this.ttFrames[2], this.treeXs[i8], ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(this.ttFrames[4], this.treeXs[i8], ((((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10) - (this.ttFrames[0].getHeight() / 2)) + this.animOffset, Graphics.VCENTER | Graphics.HCENTER);
                                this.animOffset += 10;
                                this.treeStates[i8] = this.treeStates[i8] + 1;
                                break;
                            case 2:
                            case 6:
                                g.drawImage(this.ttFrames[1], this.treeXs[i8] - 1, ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(this.ttFrames[1], this.treeXs[i8] + 1, ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(this.ttFrames[1], this.treeXs[i8] - 2, ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(this.ttFrames[1], this.treeXs[i8] + 2, ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(this.ttFrames[5], this.treeXs[i8], ((((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10) - (this.ttFrames[0].getHeight() / 2)) + this.animOffset, Graphics.VCENTER | Graphics.HCENTER);
                                this.animOffset += 10;
                                this.treeStates[i8] = this.treeStates[i8] + 1;
                                break;
                            case 3:
                            case 7:
                                g.drawImage(this.ttFrames[2], this.treeXs[i8], ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(this.ttFrames[6], this.treeXs[i8], ((((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10) - (this.ttFrames[0].getHeight() / 2)) + this.animOffset, Graphics.VCENTER | Graphics.HCENTER);
                                this.animOffset += 10;
                                this.treeStates[i8] = this.treeStates[i8] + 1;
                                break;
                            case 4:
                                g.drawImage(this.ttFrames[0], this.treeXs[i8], ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10, Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(this.ttFrames[3], this.treeXs[i8], ((((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i8]].getHeight()) + 10) - (this.ttFrames[0].getHeight() / 2)) + this.animOffset, Graphics.VCENTER | Graphics.HCENTER);
                                this.animOffset += 10;
                                this.treeStates[i8] = this.treeStates[i8] + 1;
                                break;
                        }
                        // Trees scroll only during active play; once off the left edge a tree
                        // resets to state 0 with a random kind 0..2 and x from screenWidth to
                        // 3*screenWidth-1.
                        if (this.gamePhase == 0) {
                            if (this.treeXs[i8] + this.ttFrames[0].getWidth() > 0) {
                                this.treeXs[i8] = this.treeXs[i8] - this.obstacleSpeed;
                            } else {
                                this.treeStates[i8] = 0;
                                this.treeKinds[i8] = Math.abs(this.random.nextInt() % 3);
                                this.treeXs[i8] = this.screenWidth + Math.abs(this.random.nextInt() % (this.screenWidth * 2));
                            }
                        }
                    }
                    switch (this.gamePhase) {
                        case 0:
                            // Player drawing and collisions run only while manFrame is a play
                            // frame (0..5).
                            if (this.manFrame <= 5) {
                                if (this.manFrame >= 0) {
                                    // The rope is three parallel lines from the attach point on
                                    // the current sprite to (ropeTopX, 0).
                                    g.setColor(96, 156, 56);
                                    g.drawLine(((this.manX + this.manOffsetX[this.manFrame]) + this.ropeAnchorX[this.manFrame]) - 1, (this.manY + this.manOffsetY[this.manFrame]) + this.ropeAnchorY[this.manFrame], this.ropeTopX - 1, 0);
                                    g.drawLine(this.manX + this.manOffsetX[this.manFrame] + this.ropeAnchorX[this.manFrame], (this.manY + this.manOffsetY[this.manFrame]) + this.ropeAnchorY[this.manFrame], this.ropeTopX, 0);
                                    g.drawLine(((this.manX + this.manOffsetX[this.manFrame]) + this.ropeAnchorX[this.manFrame]) + 1, (this.manY + this.manOffsetY[this.manFrame]) + this.ropeAnchorY[this.manFrame], this.ropeTopX + 1, 0);
                                }
                                // hitPhase 0 draws the player and tests the bird. While the bird
                                // still overlaps, each frame sets hitStage back to 1, so the blast
                                // keeps showing and the penalty is applied once, two frames after
                                // the last overlapping frame.
                                switch (this.hitPhase) {
                                    case 0:
                                        g.drawImage(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], Graphics.TOP | Graphics.LEFT);
                                        if (this.birdState > 0) {
                                            this.birdHit = hitsBird(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], (this.birdState == 1 ? this.birdFrames1 : this.birdFrames2)[this.birdFrame], this.birdX, this.birdY + this.birdYOffset[this.birdFrame]);
                                            if (this.birdHit) {
                                                this.hitStage = 1;
                                            }
                                        }
                                        // hitStage 3: let go of the rope, then either add 2 to
                                        // progress and start the blink spell (progress below 8)
                                        // or, on the hit that takes progress to 10, start the fall
                                        // sequence at step 6.
                                        if (this.hitStage < 1 || this.hitStage > 2) {
                                            if (this.hitStage > 2) {
                                                this.manFrame = 0;
                                                this.ropePhase = 0;
                                                if (this.progress < 8) {
                                                    this.progress += 2;
                                                    this.hitTimer = 0;
                                                    this.hitPhase = 1;
                                                } else {
                                                    this.progress += 2;
                                                    this.gamePhase = 2;
                                                    this.manFrame = 6;
                                                }
                                                this.hitStage = 0;
                                                break;
                                            }
                                        } else {
                                            this.blastX = (this.manX + this.manOffsetX[this.manFrame]) + (this.manFrames[this.manFrame].getWidth() / 2);
                                            this.blastY = (this.manY + this.manOffsetY[this.manFrame]) + (this.manFrames[this.manFrame].getHeight() / 2);
                                            g.drawImage(this.blastFrames[this.hitStage - 1], this.blastX, this.blastY, Graphics.VCENTER | Graphics.HCENTER);
                                            this.hitStage++;
                                            break;
                                        }
                                        break;
                                    // Blink: the player is drawn only on even frameCounter values
                                    // for 21 frames, with no bird test.
                                    case 1:
                                        if (this.frameCounter % 2 == 0) {
                                            g.drawImage(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], Graphics.TOP | Graphics.LEFT);
                                        }
                                        if (this.hitTimer < 20) {
                                            this.hitTimer++;
                                            break;
                                        } else {
                                            this.hitTimer = 0;
                                            this.hitPhase = 0;
                                            break;
                                        }
                                }
                                // Coins are tested in both hitPhase states; a hit starts the ring
                                // effect, plays the points sound and adds 10.
                                if (this.patternId == 100) {
                                    for (int i9 = 0; i9 < this.coinState.length; i9++) {
                                        if (this.coinState[i9] > 0 && this.coinState[i9] < 100) {
                                            this.coinHit = hitsPlayer(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], this.coinX[i9], this.coinY[i9]);
                                            if (this.coinHit) {
                                                this.coinState[i9] = 100;
                                                if (this.midlet.soundOff == 0) {
                                                    try {
                                                        this.midiPoints.start();
                                                    } catch (Exception e4) {
                                                    }
                                                }
                                                this.score += 10;
                                            }
                                        }
                                    }
                                }
                                // A tree top is tested only in state 0 and only starts its drop.
                                // The trunk is tested whatever the state; a hit plays the crash
                                // sound, starts that tree's drop, moves the player next to the
                                // tree and switches to gamePhase 1 at step 6.
                                for (int i10 = 0; i10 < this.treeKinds.length; i10++) {
                                    if (this.treeStates[i10] == 0) {
                                        this.ttHit = hitsTargetShifted(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], this.ttFrames[0], this.treeXs[i10], ((this.screenHeight + 10) - this.treeFrames[this.treeKinds[i10]].getHeight()) + 10);
                                        if (this.ttHit) {
                                            this.animOffset = 10;
                                            this.treeStates[i10] = 1;
                                        }
                                    }
                                    this.trunkHit = hitsTrunk(this.manFrames[this.manFrame], this.manX + this.manOffsetX[this.manFrame], this.manY + this.manOffsetY[this.manFrame], this.treeFrames[this.treeKinds[i10]], this.treeXs[i10] - (this.treeFrames[this.treeKinds[i10]].getWidth() / 2), (this.screenHeight + 10) - this.treeFrames[this.treeKinds[i10]].getHeight());
                                    if (this.trunkHit) {
                                        if (this.midlet.soundOff == 0) {
                                            try {
                                                this.midiBang.start();
                                            } catch (Exception e5) {
                                            }
                                        }
                                        this.animOffset = 10;
                                        this.treeStates[i10] = 1;
                                        this.targetIndex = i10;
                                        this.gamePhase = 1;
                                        this.manX = this.treeXs[i10] - 2;
                                        this.manFrame = 6;
                                    }
                                }
                                break;
                            }
                            break;
                        // Crash sequence with manFrame as a step counter, drawing manFrames[6]
                        // centred on manX. Steps 7..10 move the player by 1 and the tree by 2 in a
                        // +, -, -, + pattern that brings both back to where they started.
                        case 1:
                            switch (this.manFrame) {
                                case 6:
                                    g.drawImage(this.manFrames[6], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                    this.manFrame++;
                                    break;
                                case 7: {
                                    g.drawImage(this.manFrames[6], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                    this.manX++;
                                    this.treeXs[this.targetIndex] += 2;
                                    this.manFrame++;
                                    break;
                                }
                                case 8: {
                                    g.drawImage(this.manFrames[6], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                    this.manX--;
                                    this.treeXs[this.targetIndex] -= 2;
                                    this.manFrame++;
                                    break;
                                }
                                case 9: {
                                    g.drawImage(this.manFrames[6], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                    this.manX--;
                                    this.treeXs[this.targetIndex] -= 2;
                                    this.manFrame++;
                                    break;
                                }
                                case 10: {
                                    g.drawImage(this.manFrames[6], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                    this.manX++;
                                    this.treeXs[this.targetIndex] += 2;
                                    this.manFrame++;
                                    break;
                                }
                                // Keeps shaking through shakeStep while sliding down 10 per frame
                                // until manY reaches screenHeight.
                                case 11:
                                    g.drawImage(this.manFrames[6], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                    switch (this.shakeStep) {
                                        case 0: {
                                            this.manX++;
                                            this.treeXs[this.targetIndex] += 2;
                                            break;
                                        }
                                        case 1: {
                                            this.manX--;
                                            this.treeXs[this.targetIndex] -= 2;
                                            break;
                                        }
                                        case 2: {
                                            this.manX--;
                                            this.treeXs[this.targetIndex] -= 2;
                                            break;
                                        }
                                        case 3: {
                                            this.manX++;
                                            this.treeXs[this.targetIndex] += 2;
                                            break;
                                        }
                                    }
                                    this.shakeStep = this.shakeStep < 3 ? this.shakeStep + 1 : 0;
                                    if (this.manY >= this.screenHeight) {
                                        this.manFrame = 12;
                                        break;
                                    } else {
                                        this.manY += 10;
                                        break;
                                    }
                                // Star frames alternate on frameCounter parity while rising 15 per
                                // frame back to mid-screen.
                                case 12:
                                    g.drawImage(this.frameCounter % 2 == 0 ? this.starFrames[0] : this.starFrames[1], this.manX, this.manY, Graphics.TOP | Graphics.HCENTER);
                                    if (this.manY > this.screenHeight / 2) {
                                        this.manY -= 15;
                                        break;
                                    } else {
                                        this.manFrame = 13;
                                        break;
                                    }
                                // Same stage hand-off as at the end of the fall sequence.
                                case 13:
                                    if (this.landedFrames < 10) {
                                        this.landedFrames++;
                                        break;
                                    } else if (this.stage >= 1) {
                                        this.stage++;
                                        this.gamePhase = 4;
                                        break;
                                    } else {
                                        this.stage++;
                                        this.screenState = 20;
                                        break;
                                    }
                            }
                    }
                    // Top layers on offset C, two 128-pixel halves per 256-pixel tile, drawn after
                    // the sprites so they cover them.
                    for (int i18 = 0; i18 < 4; i18++) {
                        if (0 - this.bgOffsetC + (i18 * 256) + this.bgLayerA.getWidth() > 0 && 0 - this.bgOffsetC + (i18 * 256) < this.screenWidth) {
                            g.drawImage(this.bgLayerA, 0 - this.bgOffsetC + (i18 * 256), 0, Graphics.TOP | Graphics.LEFT);
                        }
                        if (128 - this.bgOffsetC + (i18 * 256) + this.bgLayerB.getWidth() > 0 && 128 - this.bgOffsetC + (i18 * 256) < this.screenWidth) {
                            g.drawImage(this.bgLayerB, 128 - this.bgOffsetC + (i18 * 256), 0, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    // Each offset wraps to 0 when one more step would reach its tile period; with
                    // bgSpeedA 2, A runs 0, 2, ..., 244 and then 0, exactly one 246-pixel tile.
                    this.bgOffsetA = this.bgOffsetA < 246 - this.bgSpeedA ? this.bgOffsetA + this.bgSpeedA : 0;
                    this.bgOffsetB = this.bgOffsetB < 256 - this.bgSpeedB ? this.bgOffsetB + this.bgSpeedB : 0;
                    this.bgOffsetC = this.bgOffsetC < 256 - this.bgSpeedC ? this.bgOffsetC + this.bgSpeedC : 0;
                    // HUD: score at the top left with 8-pixel digit spacing, panel at the top
                    // right.
                    drawScore(g, 2, 2, 8, this.score);
                    g.drawImage(this.panelFrames[0], this.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
                    // panelFrames[1] is drawn over panelFrames[0] through a clip whose width drops
                    // by a tenth per progress point, keeping its left part; a 40-wide panel at
                    // progress 4 shows 24 pixels.
                    g.setClip((this.screenWidth - 2) - this.panelFrames[0].getWidth(), 2, this.panelFrames[0].getWidth() - ((this.panelFrames[0].getWidth() * this.progress) / 10), this.panelFrames[0].getHeight());
                    g.drawImage(this.panelFrames[1], this.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
                    // Resets the clip to a fixed 320x240 area for the drawing after it.
                    g.setClip(0, 0, 320, 240);
                    // -1: title intro over a black fill. The title rises 2 per frame until its
                    // bottom is at or above screenHeight-5 minus the button height; for a height
                    // of 128, a 100-tall title and a 15-tall button it stops at titleOffset 120,
                    // and then START is drawn.
                    switch (this.gamePhase) {
                        case -1:
                            g.setColor(0, 0, 0);
                            g.fillRect(2, 0, this.screenWidth - 4, this.screenHeight);
                            g.drawImage(this.startScreenImage, this.screenWidth / 2, this.screenHeight - this.titleOffset, Graphics.TOP | Graphics.HCENTER);
                            if (this.screenHeight - this.titleOffset + this.startScreenImage.getHeight() > (this.screenHeight - 5) - this.midlet.gameScreen.buttonImage.getHeight()) {
                                this.titleOffset += 2;
                            } else {
                                this.startReady = 1;
                                g.drawImage(this.midlet.gameScreen.buttonImage, this.screenWidth / 2, this.screenHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
                                this.midlet.textFont.setStyle(2);
                                this.midlet.textFont.drawText(g, "START", this.screenWidth / 2, ((this.screenHeight - this.midlet.gameScreen.buttonImage.getHeight()) + 3) - 5, Graphics.TOP | Graphics.HCENTER);
                            }
                            break;
                        // 4: switch to the game-over path; the next frame frees the assets.
                        case 4:
                            this.screenState = 21;
                            break;
                    }
                    break;
                // Game-over screen: rescues and score, then one button per menu item, the selected
                // one drawn in text style 0 and the rest in style 2.
                case 1:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 320, 240);
                    this.midlet.textFont.setStyle(2);
                    this.midlet.textFont.drawText(g, "GAME OVER!", this.midlet.width / 2, 10, Graphics.TOP | Graphics.HCENTER);
                    this.midlet.textFont.drawText(g, "ANIMALS RESCUED:", this.midlet.width / 2, 25, Graphics.TOP | Graphics.HCENTER);
                    this.midlet.textFont.drawText(g, "" + this.rescuedCount, this.midlet.width / 2, 35, Graphics.TOP | Graphics.HCENTER);
                    this.midlet.textFont.drawText(g, "YOUR SCORE:", this.midlet.width / 2, 42, Graphics.TOP | Graphics.HCENTER);
                    this.midlet.textFont.drawText(g, "" + this.score, this.midlet.width / 2, 52, Graphics.TOP | Graphics.HCENTER);
                    for (int i19 = 0; i19 < this.menuItems.length; i19++) {
                        g.drawImage(this.midlet.gameScreen.buttonImage, this.midlet.width / 2, 70 + (i19 * 17), Graphics.TOP | Graphics.HCENTER);
                        this.midlet.textFont.setStyle(i19 != this.menuIndex ? 2 : 0);
                        this.midlet.textFont.drawText(g, this.menuItems[i19], this.midlet.width / 2, (70 + (i19 * 17)) + 3, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                // Draws LOADING and then, within this same paint call, frees and reloads all
                // assets and resets the run; the next frame is play.
                case 20:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 320, 240);
                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...", this.midlet.width / 2, (this.screenHeight / 2) - 15, Graphics.TOP | Graphics.HCENTER);
                    unloadResources();
                    loadAssets();
                    resetGame();
                    this.screenState = 0;
                    break;
                // Frees this canvas's assets before the menu, which draws only text and
                // gameScreen's button image.
                case 21:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 320, 240);
                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...", this.midlet.width / 2, (this.screenHeight / 2) - 15, Graphics.TOP | Graphics.HCENTER);
                    unloadResources();
                    this.menuIndex = 0;
                    this.screenState = 1;
                    break;
                // Play Again: one LOADING frame, then the reload in state 20.
                case 100:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 320, 240);
                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...", this.midlet.width / 2, (this.screenHeight / 2) - 15, Graphics.TOP | Graphics.HCENTER);
                    this.screenState = 20;
                    break;
                // Second menu item: sets the MIDlet's static state to 16 and hands the display to
                // midlet.gameScreen.
                case 101:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 320, 240);
                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...", this.midlet.width / 2, (this.screenHeight / 2) - 15, Graphics.TOP | Graphics.HCENTER);
                    BackToBorneo.state = 16;
                    this.midlet.display.setCurrent(this.midlet.gameScreen);
                    break;
            }
        } else {
            // Paused: a black band across the middle with PAUSED on it, drawn over the last frame.
            g.setColor(0, 0, 0);
            g.fillRect(0, (this.screenHeight / 2) - 15, this.screenWidth, 30);
            g.setColor(255, 255, 255);
            g.drawString("PAUSED", this.screenWidth / 2, ((this.screenHeight / 2) - 15) + 8, Graphics.TOP | Graphics.HCENTER);
        }
        // Covers the 100-pixel strip right of x 128 and the 128-wide strip below y 128, leaving
        // game content only in the 128x128 square at the top left.
        g.setColor(0, 0, 0);
        g.fillRect(0, 128, 128, 240);
        g.fillRect(128, 0, 100, 240);
    }

    /**
     * Keys are first mapped with getGameAction; only keys whose game action has no case of its own
     * fall to the default branch, which checks raw key codes.
     */
    public final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                switch (this.screenState) {
                    case 1:
                        // Wraps, so UP on the first item selects the last.
                        this.menuIndex = this.menuIndex <= 0 ? this.menuIndex + (this.menuItems.length - 1) : this.menuIndex - 1;
                        break;
                }
                break;
            case LEFT:
                break;
            case RIGHT:
                break;
            case DOWN:
                switch (this.screenState) {
                    case 1:
                        this.menuIndex = this.menuIndex >= this.menuItems.length - 1 ? 0 : this.menuIndex + 1;
                        break;
                }
                break;
            // Ignored while paused. Title: starts play once startReady is 1. Play: grabs the rope
            // with its top x scaled from manY as (manY*screenWidth/2)/(maxY-minY), so manY 60 on a
            // 128-wide screen gives 48. Menu: selects state 100 + menuIndex.
            case FIRE:
                if (!this.paused) {
                    switch (this.screenState) {
                        case 0:
                            switch (this.gamePhase) {
                                case -2:
                                    break;
                                case -1:
                                    if (this.startReady == 1) {
                                        this.gamePhase = 0;
                                        break;
                                    }
                                    break;
                                case 0:
                                    this.manFrame = 1;
                                    this.ropeTopX = ((this.manY * this.screenWidth) / 2) / (this.maxY - this.minY);
                                    this.ropePhase = 1;
                                    break;
                            }
                            break;
                        case 1:
                            this.screenState = 100 + this.menuIndex;
                            break;
                    }
                    return;
                }
                break;
            case KEY_NUM0:
                break;
            case KEY_NUM1:
                break;
            case KEY_NUM3:
                break;
            default:
                // These four codes, only during play and not while paused, set the MIDlet's static
                // state to 15 and hand the display to midlet.gameScreen.
                if ((keyCode == -21 || keyCode == KEY_STAR || keyCode == 21 || keyCode == -6) && !this.paused && this.screenState == 0) {
                    BackToBorneo.state = 15;
                    this.midlet.display.setCurrent(this.midlet.gameScreen);
                }
                // These four codes toggle pause during play and repaint at once, so the PAUSED
                // band shows without waiting for the next frame.
                if ((keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode == -7) && this.screenState == 0) {
                    this.paused = !this.paused;
                    repaint();
                    break;
                }
                break;
        }
    }

    /**
     * Releasing FIRE during active play lets go of the rope, so the player rises only while FIRE
     * is held.
     */
    public final void keyReleased(int keyCode) {
        switch (getGameAction(keyCode)) {
            case FIRE:
                if (!this.paused) {
                    switch (this.screenState) {
                        case 0:
                            switch (this.gamePhase) {
                                case 0:
                                    this.manFrame = 0;
                                    this.ropePhase = 0;
                                    break;
                            }
                    }
                }
                break;
        }
    }

    /**
     * Picks a layout 1..5 when patternId is 0 and places six collectable coins starting at the
     * right edge with their rise cleared, then marks the group active (100); at 100 it falls to
     * the default and does nothing. Coin 5 is placed rightmost in every layout, which the release
     * check in paint depends on.
     */
    private void initLevelLayout() {
        if (this.patternId == 0) {
            this.patternId = 1 + Math.abs(this.random.nextInt() % 5);
        }
        switch (this.patternId) {
            // Two rows of three, 16 pixels apart, the middle column 8 lower; base y 30..59.
            case 1:
                this.coinRise[0] = 0;
                this.coinRise[1] = 0;
                this.coinRise[2] = 0;
                this.coinRise[3] = 0;
                this.coinRise[4] = 0;
                this.coinRise[5] = 0;
                this.coinX[0] = this.screenWidth;
                this.coinY[0] = 30 + Math.abs(this.random.nextInt() % 30);
                this.coinState[0] = 1;
                this.coinX[1] = this.screenWidth + 16;
                this.coinY[1] = this.coinY[0] + 8;
                this.coinState[1] = 1;
                this.coinX[2] = this.screenWidth + 32;
                this.coinY[2] = this.coinY[0];
                this.coinState[2] = 1;
                this.coinX[3] = this.coinX[0];
                this.coinY[3] = this.coinY[0] + 16;
                this.coinState[3] = 1;
                this.coinX[4] = this.coinX[1];
                this.coinY[4] = this.coinY[1] + 16;
                this.coinState[4] = 1;
                this.coinX[5] = this.coinX[2];
                this.coinY[5] = this.coinY[2] + 16;
                this.coinState[5] = 1;
                this.patternId = 100;
                return;
            // As layout 1 with the middle column 8 higher.
            case 2:
                this.coinRise[0] = 0;
                this.coinRise[1] = 0;
                this.coinRise[2] = 0;
                this.coinRise[3] = 0;
                this.coinRise[4] = 0;
                this.coinRise[5] = 0;
                this.coinX[0] = this.screenWidth;
                this.coinY[0] = 30 + Math.abs(this.random.nextInt() % 30);
                this.coinState[0] = 1;
                this.coinX[1] = this.screenWidth + 16;
                this.coinY[1] = this.coinY[0] - 8;
                this.coinState[1] = 1;
                this.coinX[2] = this.screenWidth + 32;
                this.coinY[2] = this.coinY[0];
                this.coinState[2] = 1;
                this.coinX[3] = this.coinX[0];
                this.coinY[3] = this.coinY[0] + 16;
                this.coinState[3] = 1;
                this.coinX[4] = this.coinX[1];
                this.coinY[4] = this.coinY[1] + 16;
                this.coinState[4] = 1;
                this.coinX[5] = this.coinX[2];
                this.coinY[5] = this.coinY[2] + 16;
                this.coinState[5] = 1;
                this.patternId = 100;
                return;
            // Relative to coin 0 (base y 30..49): (12,12), (24,24), (24,0), (36,12), (48,0) on a
            // 12-pixel grid.
            case 3:
                this.coinRise[0] = 0;
                this.coinRise[1] = 0;
                this.coinRise[2] = 0;
                this.coinRise[3] = 0;
                this.coinRise[4] = 0;
                this.coinRise[5] = 0;
                this.coinX[0] = this.screenWidth;
                this.coinY[0] = 30 + Math.abs(this.random.nextInt() % 20);
                this.coinState[0] = 1;
                this.coinX[1] = this.screenWidth + 12;
                this.coinY[1] = this.coinY[0] + 12;
                this.coinState[1] = 1;
                this.coinX[2] = this.screenWidth + 24;
                this.coinY[2] = this.coinY[1] + 12;
                this.coinState[2] = 1;
                this.coinX[3] = this.screenWidth + 24;
                this.coinY[3] = this.coinY[0];
                this.coinState[3] = 1;
                this.coinX[4] = this.screenWidth + 36;
                this.coinY[4] = this.coinY[1];
                this.coinState[4] = 1;
                this.coinX[5] = this.screenWidth + 48;
                this.coinY[5] = this.coinY[0];
                this.coinState[5] = 1;
                this.patternId = 100;
                return;
            // Layout 3 mirrored upward from a base y of 60..79: (12,-12), (24,-24), (24,0),
            // (36,-12), (48,0).
            case 4:
                this.coinRise[0] = 0;
                this.coinRise[1] = 0;
                this.coinRise[2] = 0;
                this.coinRise[3] = 0;
                this.coinRise[4] = 0;
                this.coinRise[5] = 0;
                this.coinX[0] = this.screenWidth;
                this.coinY[0] = 60 + Math.abs(this.random.nextInt() % 20);
                this.coinState[0] = 1;
                this.coinX[1] = this.screenWidth + 12;
                this.coinY[1] = this.coinY[0] - 12;
                this.coinState[1] = 1;
                this.coinX[2] = this.screenWidth + 24;
                this.coinY[2] = this.coinY[1] - 12;
                this.coinState[2] = 1;
                this.coinX[3] = this.screenWidth + 24;
                this.coinY[3] = this.coinY[0];
                this.coinState[3] = 1;
                this.coinX[4] = this.screenWidth + 36;
                this.coinY[4] = this.coinY[1];
                this.coinState[4] = 1;
                this.coinX[5] = this.screenWidth + 48;
                this.coinY[5] = this.coinY[0];
                this.coinState[5] = 1;
                this.patternId = 100;
                return;
            // Base y 40..79: (12,0), (24,-12), (24,12), (36,0), (48,0).
            case 5:
                this.coinRise[0] = 0;
                this.coinRise[1] = 0;
                this.coinRise[2] = 0;
                this.coinRise[3] = 0;
                this.coinRise[4] = 0;
                this.coinRise[5] = 0;
                this.coinX[0] = this.screenWidth;
                this.coinY[0] = 40 + Math.abs(this.random.nextInt() % 40);
                this.coinState[0] = 1;
                this.coinX[1] = this.screenWidth + 12;
                this.coinY[1] = this.coinY[0];
                this.coinState[1] = 1;
                this.coinX[2] = this.screenWidth + 24;
                this.coinY[2] = this.coinY[1] - 12;
                this.coinState[2] = 1;
                this.coinX[3] = this.screenWidth + 24;
                this.coinY[3] = this.coinY[1] + 12;
                this.coinState[3] = 1;
                this.coinX[4] = this.screenWidth + 36;
                this.coinY[4] = this.coinY[1];
                this.coinState[4] = 1;
                this.coinX[5] = this.screenWidth + 48;
                this.coinY[5] = this.coinY[0];
                this.coinState[5] = 1;
                this.patternId = 100;
                return;
            default:
                return;
        }
    }

    /**
     * Sounds load in their own try, so a failed MIDI load leaves those players unset (the start
     * and stop calls elsewhere swallow the resulting exceptions) and images still load. An image
     * failure ends the outer try, so later arrays stay unfilled or unallocated. The array lengths
     * set here are the frame counts indexed elsewhere, such as manFrames 0..8 and rtFrames 0..6.
     */
    private void loadAssets() {
        try {
            try {
                this.bgStream = getClass().getResourceAsStream("/bg.mid");
                this.midiBg = Manager.createPlayer(this.bgStream, "audio/midi");
                this.midiBg.realize();
                this.pointsStream = getClass().getResourceAsStream("/points.mid");
                this.midiPoints = Manager.createPlayer(this.pointsStream, "audio/midi");
                this.midiPoints.realize();
                this.bangStream = getClass().getResourceAsStream("/bang.mid");
                this.midiBang = Manager.createPlayer(this.bangStream, "audio/midi");
                this.midiBang.realize();
            } catch (Exception ex) {
                System.out.println("Error in sound loading" + ex);
            }
            this.bgSky = Image.createImage("/bg.png");
            this.bgHillA = Image.createImage("/bg1.png");
            this.bgHillB = Image.createImage("/bg2.png");
            this.bgLayerA = Image.createImage("/bg3.png");
            this.bgLayerB = Image.createImage("/bg4.png");
            this.bgTreesA = Image.createImage("/bg5.png");
            this.bgTreesB = Image.createImage("/bg6.png");
            this.bgGrass = Image.createImage("/bg7.png");
            this.startScreenImage = Image.createImage("/scopy.png");
            this.manFrames = new Image[9];
            this.coinFrames = new Image[5];
            this.birdFrames1 = new Image[4];
            this.birdFrames2 = new Image[4];
            this.treeFrames = new Image[3];
            this.ttFrames = new Image[7];
            this.rtFrames = new Image[7];
            this.waterFrames = new Image[4];
            this.starFrames = new Image[2];
            this.panelFrames = new Image[2];
            this.panelDigits = new Image[10];
            this.blastFrames = new Image[2];
            for (int i = 0; i < this.waterFrames.length; i++) {
                this.waterFrames[i] = Image.createImage("/water" + i + ".png");
            }
            for (int i2 = 0; i2 < this.manFrames.length; i2++) {
                this.manFrames[i2] = Image.createImage("/man" + i2 + ".png");
            }
            for (int i3 = 0; i3 < this.coinFrames.length; i3++) {
                this.coinFrames[i3] = Image.createImage("/coin" + i3 + ".png");
            }
            for (int i4 = 0; i4 < this.treeFrames.length; i4++) {
                this.treeFrames[i4] = Image.createImage("/tree" + i4 + ".png");
            }
            for (int i5 = 0; i5 < this.ttFrames.length; i5++) {
                this.ttFrames[i5] = Image.createImage("/tt" + i5 + ".png");
            }
            // Both bird sets load in one loop, so they share the frame count of birdFrames1.
            for (int i6 = 0; i6 < this.birdFrames1.length; i6++) {
                this.birdFrames1[i6] = Image.createImage("/bird1" + i6 + ".png");
                this.birdFrames2[i6] = Image.createImage("/bird2" + i6 + ".png");
            }
            for (int i7 = 0; i7 < this.rtFrames.length; i7++) {
                this.rtFrames[i7] = Image.createImage("/rt" + i7 + ".png");
            }
            for (int i8 = 0; i8 < this.starFrames.length; i8++) {
                this.starFrames[i8] = Image.createImage("/star" + i8 + ".png");
            }
            for (int i9 = 0; i9 < this.panelDigits.length; i9++) {
                this.panelDigits[i9] = Image.createImage("/panel/" + i9 + ".png");
            }
            for (int i10 = 0; i10 < this.panelFrames.length; i10++) {
                this.panelFrames[i10] = Image.createImage("/panel/panel" + i10 + ".png");
            }
            for (int i11 = 0; i11 < this.blastFrames.length; i11++) {
                this.blastFrames[i11] = Image.createImage("/blast" + i11 + ".png");
            }
        } catch (Exception ex) {
            System.out.println("Error in image loading" + ex);
        }
    }

    /**
     * Only stage 1 continues without the title and keeps score and rescues; any other stage (0 at
     * first, 2 after a game over) clears them and starts at the title intro. A run begins with the
     * rope pulled (ropePhase 1, frame 1) and its top at mid-screen.
     */
    private void resetGame() {
        this.startReady = 0;
        this.titleOffset = 0;
        if (this.stage == 1) {
            this.gamePhase = 0;
        } else {
            this.score = 0;
            this.rescuedCount = 0;
            this.stage = 0;
            this.gamePhase = -1;
        }
        this.frameCounter = 1;
        this.bgOffsetA = 0;
        this.ropePhase = 1;
        this.manFrame = 1;
        this.manY = this.screenHeight / 2;
        this.ropeTopX = this.screenWidth / 2;
        this.patternId = 0;
        this.coinFrameIndex = 0;
        this.landedFrames = 0;
        this.caughtRise = 0;
        this.birdState = 0;
        this.birdFrame = 0;
        this.hitPhase = 0;
        this.hitTimer = 0;
        this.wavePhase = 0;
        this.progress = 0;
        this.overlayFlicker = 0;
        this.animTick = 0;
        this.shakeStep = 0;
        this.bgOffsetB = 0;
        this.bgOffsetC = 0;
        this.manY = 0;
        this.manX = 30;
        this.targetIndex = 0;
        this.animOffset = 0;
        this.hitStage = 0;
        // Clears every coin; with patternId 0 above, the next active frame places a new group.
        for (int i = 0; i < this.coinState.length; i++) {
            this.coinState[i] = 0;
            this.coinX[i] = 0;
            this.coinRise[i] = 0;
        }
        for (int i2 = 0; i2 < this.treeKinds.length; i2++) {
            this.treeKinds[i2] = 0;
        }
        for (int i3 = 0; i3 < this.treeStates.length; i3++) {
            this.treeStates[i3] = 0;
        }
        // Trees start 1.5 to 3.5 screen widths to the right, so the first ones arrive after a
        // delay.
        for (int i4 = 0; i4 < this.treeKinds.length; i4++) {
            this.treeKinds[i4] = Math.abs(this.random.nextInt() % 3);
            this.treeXs[i4] = this.screenWidth + (this.screenWidth / 2) + Math.abs(this.random.nextInt() % (this.screenWidth * 2));
        }
    }

    /**
     * Chooses the digit count from the value's range (1 to 5 digits, no leading zeros) and draws
     * the digit images left to right, spacing pixels apart; digits come from repeated division and
     * subtraction, so 4730 gives 4730/1000 = 4, 730/100 = 7, 30/10 = 3 and 0. Negative values and
     * values above 99999 draw nothing.
     */
    private void drawScore(Graphics g, int x, int y, int spacing, int score) {
        if (score < 0 || score > 9) {
            if (score < 10 || score > 99) {
                if (score < 100 || score > 999) {
                    if (score < 1000 || score > 9999) {
                        if (score < 10000 || score > 99999) {
                            return;
                        }
                        g.drawImage(this.panelDigits[score / 10000], x, y, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.panelDigits[(score - ((score / 10000) * 10000)) / 1000], x + (spacing * 1), y, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.panelDigits[((score - ((score / 10000) * 10000)) - (((score - ((score / 10000) * 10000)) / 1000) * 1000)) / 100], x + (spacing * 2), y, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.panelDigits[(((score - ((score / 10000) * 10000)) - (((score - ((score / 10000) * 10000)) / 1000) * 1000)) - ((((score - ((score / 10000) * 10000)) - (((score - ((score / 10000) * 10000)) / 1000) * 1000)) / 100) * 100)) / 10], x + (spacing * 3), y, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.panelDigits[((((score - ((score / 10000) * 10000)) - (((score - ((score / 10000) * 10000)) / 1000) * 1000)) - ((((score - ((score / 10000) * 10000)) - (((score - ((score / 10000) * 10000)) / 1000) * 1000)) / 100) * 100)) - (((((score - ((score / 10000) * 10000)) - (((score - ((score / 10000) * 10000)) / 1000) * 1000)) - ((((score - ((score / 10000) * 10000)) - (((score - ((score / 10000) * 10000)) / 1000) * 1000)) / 100) * 100)) / 10) * 10))], x + (spacing * 4), y, Graphics.TOP | Graphics.LEFT);
                        return;
                    }
                    g.drawImage(this.panelDigits[score / 1000], x, y, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.panelDigits[(score - ((score / 1000) * 1000)) / 100], x + (spacing * 1), y, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.panelDigits[((score - ((score / 1000) * 1000)) - (((score - ((score / 1000) * 1000)) / 100) * 100)) / 10], x + (spacing * 2), y, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.panelDigits[(((score - ((score / 1000) * 1000)) - (((score - ((score / 1000) * 1000)) / 100) * 100)) - ((((score - ((score / 1000) * 1000)) - (((score - ((score / 1000) * 1000)) / 100) * 100)) / 10) * 10))], x + (spacing * 3), y, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                g.drawImage(this.panelDigits[score / 100], x, y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.panelDigits[(score - ((score / 100) * 100)) / 10], x + (spacing * 1), y, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.panelDigits[((score - ((score / 100) * 100)) - (((score - ((score / 100) * 100)) / 10) * 10))], x + (spacing * 2), y, Graphics.TOP | Graphics.LEFT);
                return;
            }
            g.drawImage(this.panelDigits[score / 10], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.panelDigits[(score - ((score / 10) * 10))], x + (spacing * 1), y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.drawImage(this.panelDigits[score], x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Requests a repaint of a fixed 320x240 area; since each paint is one game step, the caller's
     * rate sets the game speed.
     */
    public final void repaintAll() {
        repaint(0, 0, 320, 240);
    }
}
