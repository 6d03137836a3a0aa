import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Game canvas that draws and advances the whole game from paint(), one step per call, and handles
 * keys. Image and sound fields are null between a release and the next load, when only the paused
 * banner can be painted.
 */
final class BorneoGameCanvas extends Canvas
{
    // reference to main midlet class
    BackToBorneo game;

    // screen dimensions
    int screenWidth;
    int screenHeight;

    // game state
    int score;
    int frameCount;
    /**
     * 0 is play, 1 the scorecard menu, 20 and 21 load screens, and 100 and 101 the menu choices.
     */
    int state;

    /**
     * -2 and -1 come before play: FIRE is ignored in -2 and starts play after the reveal in -1. 0
     * is playing, 1 the tree crash, 2 the fall after the meter fills, and 4 leaves for the
     * scorecard.
     */
    int subState;

    /**
     * This counts bird hits in steps of 2. At 10 the attempt ends and the panel overlay is fully
     * clipped away.
     */
    int meter;
    /**
     * This is raised when an attempt ends: a value of 1 gives a second attempt, and 2 or more goes
     * to the scorecard.
     */
    int attempts;

    int menuIndex; // selected menu item

    boolean paused; // paused flag

    Random random; // random number generator

    // images
    Image bgImage; // background bg.png

    Image bgLayer1; // background layer: bg1.png
    Image bgLayer2; // background layer: bg2.png
    Image bgLayer3; // background layer: bg3.png
    Image bgLayer4; // background layer: bg4.png
    Image bgLayer5; // background layer: bg5.png
    Image bgLayer6; // background layer: bg6.png
    Image bgLayer7; // background layer: bg7.png

    Image[] manFrames; // man animation frames: man0.png to man8.png
    Image[] coinFrames; // coin animation frames: coin0.png to coin4.png

    Image[] birdFramesA; // bird1 animation frames: bird10.png to bird13.png
    Image[] birdFramesB; // bird2 animation frames: bird20.png to bird23.png
    Image[] rtFrames; // rt images: rt0.png to rt6.png

    Image[] treeFrames; // tree images: tree0.png to tree2.png
    Image[] ttFrames; // tt images: tt0.png to tt6.png

    Image startScreenImage; // start screen image: scopy.png
    Image[] waterFrames; // water images: water0.png to water3.png
    Image[] starFrames; // star animation: star0.png and star1.png

    Image[] numberFrames; // digit images: 0.png to 9.png

    Image[] panelFrames; // panel images: panel0.png and panel1.png
    Image[] blastFrames; // blast animation: blast0.png and blast1.png

    // scroll positions for various background layers
    int bgScrollSlow; // slow background scroll offset
    int bgScrollSlowSpeed = 2; // slow background scroll speed

    int bgScrollMid; // mid background scroll offset
    int bgScrollMidSpeed = 4; // mid background scroll speed

    int bgScrollFast; // fast background scroll offset
    int bgScrollFastSpeed = 8; // fast background and coin scroll speed

    int obstacleSpeed = 9; // scroll speed of the trees

    // character/man position and animation state
    int manY; // vertical position of man
    int manX = 30; // horizontal position of man
    int pullRiseSpeed = 8; // subtracted from manY while pulling
    int slackDropSpeed = 12; // added to manY while the rope is slack

    int manFrame; // current frame index for man animation
    int ropePhase; // 0 = rope slack, 1 = pulling
    int ropeTopX; // top x of the rope line

    /**
     * Each limit is checked before the step is taken, so manY can pass it by up to one step.
     * Example: slack motion can reach 204, and a pull can reach 26.
     */
    int manMinY = 30; // lower limit for manY
    int manMaxY = 200; // upper limit for manY

    int blinkPhase; // 0 = normal, 1 = blinking after a bird hit
    int blinkTimer; // timer for the blinking phase
    int hitTreeIndex; // which tree was hit
    int ttDropOffset; // vertical offset of the falling tt images

    int overlayFlicker; // counter for the bg7 overlay flicker
    int tickCounter; // counter for alternating the rt frames
    int rescuedCount; // riders caught, counted for the scorecard
    int landedFrames; // number of frames after landing
    int hitPhase; // shake step while falling after a tree hit
    int lastHitIndex; // index of last hit object
    int blastPhase; // state of blast animation
    int blastX; // blast position X
    int blastY; // blast position Y

    /**
     * This grows by 2 up to 170 on the start screen. FIRE starts play only once it reaches 170.
     */
    int revealHeight; // reveal offset of the start screen image

    // 2D offsets for each frame of the man animation relative to his base position
    int[] manOffsetX = { 0, -1, 9, 23, 22, 32, 0 }; // horizontal offset per frame
    /**
     * Both offset arrays need an entry for index 6. After a trunk hit or the last bird hit sets
     * manFrame to 6, the rest of that frame's subState 0 code still indexes them with it.
     */
    int[] manOffsetY = { 0, 0, 0, 1, 1, 1, 0 }; // vertical offset per frame

    // offsets of the rope's start point for each man animation frame
    int[] ropeAnchorX = { 47, 50, 40, 26, 27, 28, 0 };
    int[] ropeAnchorY = { 2, 6, 6, 5, 5, 5, 0 };

    int coinPattern;
    int coinFrameIndex; // current index in coin animation

    // coin data arrays (6 coins tracked at once)
    int[] coinState = { 0, 0, 0, 0, 0, 0 }; // state of each coin
    int[] coinX = { 0, 0, 0, 0, 0, 0 }; // X positions of coins
    int[] coinY = { 0, 0, 0, 0, 0, 0 }; // Y positions of coins
    int[] coinRise = { 0, 0, 0, 0, 0, 0 }; // rise of each collected coin

    int birdPhase; // state/phase of bird behavior
    int birdX; // bird X position
    int birdY; // bird Y position
    int birdIndex; // frame index for bird animation
    int birdSpeed = 12; // horizontal movement speed of bird

    int[] birdYOffsets = { 0, 2, 2, 2 }; // vertical offsets for bird animation frames

    int wavePhase; // wave animation phase
    int waveX; // horizontal position of wave
    /**
     * This is the bottom of the rt base image; riders stand on top of the base.
     */
    int waveY = 235; // vertical position of wave
    int waveSpeed = 10; // wave movement speed
    int caughtRise; // rise of the caught rider image

    int[] treeType = { 0, 0 }; // type of each tree
    int[] treeX = { 0, 0 }; // horizontal position of each tree
    int[] treeAnim = { 0, 0 }; // tree animation state

    boolean hitCoinFlag; // true if man collided with a coin
    boolean hitBirdFlag; // true if man collided with a bird
    boolean hitWaveFlag; // true if man collided with a wave (rt)
    boolean hitTtFlag; // true if man collided with a tt image on a tree
    boolean hitTrunkFlag; // true if man collided with a tree trunk

    // scorecard menu
    String[] menuItems =
    { "Play Again", "Submit Score" };

    // music and sound player objects
    public Player bgMusic; // background music player
    public Player pointsSound; // coin/points sound player
    public Player bangSound; // collision sound player
    public InputStream bgMusicStream; // stream for background music
    public InputStream pointsStream; // stream for coin sound
    public InputStream bangStream; // stream for collision sound

    // constructor
    public BorneoGameCanvas(BackToBorneo parent)
    {
        // The screen size is copied from the midlet once; later changes there are not seen here.
        random = new Random();
        game = parent;
        screenWidth = game.width;
        screenHeight = game.height;
    }

    // starts the canvas game and loads images if needed
    public final void start()
    {
        // Images and sounds are loaded only in state 0, on every call. A canvas shown again after
        // releaseResources gets them back before paint runs unpaused.
        game.gameScreen.releaseResources();
        if(state == 0)
        {
            loadImages();
        }

        paused = false;
    }

    // releases images, music, and streams (manual)
    public final void releaseResources()
    {
        // free images, streams, and music players to reduce memory usage
        try
        {
            // The players are stopped only when sound is on, each in its own try, so a null or
            // failing player does not keep the others from stopping. The players and their
            // streams are then closed and all references dropped. paused is set so that paint
            // draws only the banner until start() runs again.
            if(game.soundOff == 0)
            {
                // try stopping each player safely
                try
                {
                    bgMusic.stop();
                }
                catch(Exception e)
                {
                }
                try
                {
                    pointsSound.stop();
                }
                catch(Exception e)
                {
                }
                try
                {
                    bangSound.stop();
                }
                catch(Exception e)
                {
                }
            }

            closeSounds();
            // clear all sound references
            bgMusic = null;
            pointsSound = null;
            bangSound = null;
            bgMusicStream = null;
            pointsStream = null;
            bangStream = null;

            // clear all images
            bgImage = null;
            bgLayer1 = null;
            bgLayer2 = null;
            bgLayer3 = null;
            bgLayer4 = null;
            bgLayer5 = null;
            bgLayer6 = null;
            bgLayer7 = null;
            startScreenImage = null;
            manFrames = null;
            coinFrames = null;
            birdFramesA = null;
            birdFramesB = null;
            treeFrames = null;
            ttFrames = null;
            rtFrames = null;
            waterFrames = null;
            starFrames = null;
            panelFrames = null;
            numberFrames = null;
        }
        catch(Exception e)
        {
            System.out.println("Error in image loading" + e);
        }

        paused = true; // mark game as paused
    }

    // closes the players and their streams before they are dropped
    private void closeSounds()
    {
        try
        {
            bgMusic.close();
            bgMusicStream.close();
            pointsSound.close();
            pointsStream.close();
            bangSound.close();
            bangStream.close();
        }
        catch(Exception e)
        {
        }
    }

    // releases images, music, and streams (auto + gc)
    private void releaseResourcesAndGc()
    {
        // This is the same release as releaseResources, but it leaves paused as it is and asks for
        // a collection. It is used inside paint before the next screen's images are loaded.
        try
        {
            if(game.soundOff == 0)
            {
                // try stopping each player safely
                try
                {
                    bgMusic.stop();
                }
                catch(Exception e)
                {
                }
                try
                {
                    pointsSound.stop();
                }
                catch(Exception e)
                {
                }
                try
                {
                    bangSound.stop();
                }
                catch(Exception e)
                {
                }
            }
            closeSounds();
            // clear all sound references
            bgMusic = null;
            pointsSound = null;
            bangSound = null;
            bgMusicStream = null;
            pointsStream = null;
            bangStream = null;

            // clear all images
            bgImage = null;
            bgLayer1 = null;
            bgLayer2 = null;
            bgLayer3 = null;
            bgLayer4 = null;
            bgLayer5 = null;
            bgLayer6 = null;
            bgLayer7 = null;
            startScreenImage = null;
            manFrames = null;
            coinFrames = null;
            birdFramesA = null;
            birdFramesB = null;
            treeFrames = null;
            ttFrames = null;
            rtFrames = null;
            waterFrames = null;
            starFrames = null;
            panelFrames = null;
            numberFrames = null;

            System.gc(); // suggest garbage collection
        }
        catch(Exception e)
        {
            System.out.println("Error in image loading" + e);
        }
    }

    // called when the canvas is shown
    public final void showNotify()
    {
        // Each time the canvas is shown, start() runs again, which reloads resources in state 0.
        start();
    }

    // checks collision between man and coin
    private boolean hitsBox(Image manImg, int manX, int manY, int coinX, int coinY)
    {
        int manHitW = (manImg.getWidth() * 3) / 4; // width of man's hitbox
        int manHitH = manImg.getHeight(); // height of man's hitbox

        int manLeft = manX + manHitW / 4;
        int manRight = manLeft + manHitW;
        // coinX was already moved left by bgScrollFastSpeed earlier in this frame, after the coin
        // was drawn, so adding the speed back tests the spot the player saw. Example: a coin drawn
        // at x 100 is stored as 92 when this runs, and its 4 px box spans 98 to 102 again.
        int coinLeft = (coinX - 2) + bgScrollFastSpeed;
        int coinRight = coinLeft + 4;
        int coinTop = coinY - 2;
        int coinBottom = coinTop + 4;

        return (manRight >= coinLeft && manLeft <= coinRight
                && coinBottom >= manY && manY + manHitH >= coinTop);
    }

    // checks collision between man and another image (bird)
    private boolean hitsImage(Image manImg, int manX, int manY,
            Image objImg, int objX, int objY)
    {
        int manHitW = (manImg.getWidth() * 3) / 4; // man's hitbox width
        int manHitH = manImg.getHeight(); // man's hitbox height

        int objHitW = (objImg.getWidth() * 3) / 4; // object hitbox width
        int objHitH = objImg.getHeight(); // object hitbox height

        int manLeft = manX + manHitW / 4;
        // The bird is moved by birdSpeed before this test runs in the same frame, so adding it
        // back lines the box up with where the bird was drawn. The man box is 3/4 of his image
        // width, starting a quarter of that in. Example: a 40 px man frame at x 30 gives a 30 px
        // box from 37 to 67.
        int objLeft = objX + birdSpeed;
        int objRight = objLeft + objHitW;

        return (manLeft + manHitW >= objLeft && manLeft <= objRight
                && objY + objHitH >= manY && manY + manHitH >= objY);
    }

    // checks collision with an object anchored at its bottom centre
    private static boolean hitsCentered(Image manImg, int manX, int manY,
            Image objImg, int objX, int objY)
    {
        // The object is drawn with a BOTTOM|HCENTER anchor at (objX, objY) and has not moved yet
        // this frame, so no speed is added back. The wave is moved only after its hit test. The
        // man box is the same 3/4-wide box as in the other helpers.
        int manHitW = (manImg.getWidth() * 3) / 4;
        int manHitH = manImg.getHeight();
        int objHitW = objImg.getWidth();
        int objHitH = objImg.getHeight();

        int manLeft = manX + manHitW / 4;
        int objLeft = objX - objHitW / 2;
        int objRight = objLeft + objHitW;
        int objTop = objY - objHitH;

        return (manLeft + manHitW >= objLeft && manLeft <= objRight
                && objTop + objHitH >= manY && manY + manHitH >= objTop);
    }

    // checks collision with a bottom-centre anchored object shifted by the tree scroll speed
    private boolean hitsCenteredOffset(Image manImg, int manX, int manY,
            Image objImg, int objX, int objY)
    {
        int manHitW = (manImg.getWidth() * 3) / 4; // man's hitbox width
        int manHitH = manImg.getHeight(); // man's hitbox height
        int objHitW = objImg.getWidth(); // object hitbox width
        int objHitH = objImg.getHeight(); // object hitbox height

        int manLeft = manX + manHitW / 4; // left edge of man's collider
        // The tree was already moved left by obstacleSpeed in this frame's tree loop, so the speed
        // is added back to match the drawn tt. objX is the image centre and objY its bottom, as
        // drawn with a BOTTOM|HCENTER anchor.
        int objLeft = objX - objHitW / 2 + obstacleSpeed; // left edge of object's collider

        int objRight = objLeft + objHitW; // right edge
        int objTop = objY - objHitH; // top edge

        return manLeft + manHitW >= objLeft
                && manLeft <= objRight
                && objTop + objHitH >= manY
                && manY + manHitH >= objTop;
    }

    // checks collision with object positioned below the man
    private boolean hitsBelow(Image manImg, int manX, int manY,
            Image objImg, int objX, int objY)
    {
        int manHitW = (manImg.getWidth() * 3) / 4; // man's hitbox width
        int manHitH = manImg.getHeight(); // man's hitbox height
        int objHitW = objImg.getWidth(); // object hitbox width
        int objHitH = objImg.getHeight(); // object hitbox height

        int manLeft = manX + manHitW / 4;
        // objX is the tree image's left edge. The box covers the middle half of the image, shifted
        // back by obstacleSpeed because the tree has already moved this frame. Example: a 60 px
        // tree drawn centred at 209 is stored at 200, so objX is 170 and the box runs from 194 to
        // 224.
        int objLeft = objX + objHitW / 2 / 2 + obstacleSpeed;
        int objLen = objHitW / 2;

        int objRight = objLeft + objLen; // right edge
        // The top edge sits 10 px plus the height of man frame 6 below the y passed in, so
        // manFrames must hold at least seven images before this runs. The box is as tall as the
        // object image.
        int objTop = objY + 10 + manFrames[6].getHeight(); // top edge
        int objBottom = objTop + objHitH; // bottom edge

        // return true only if both horizontal and vertical ranges overlap
        return manLeft + manHitW >= objLeft
                && manLeft <= objRight
                && objBottom >= manY
                && manY + manHitH >= objTop;
    }

    // main canvas paint method
    public final void paint(Graphics g)
    {
        // root canvas
        g.setFont(game.font);

        // running: draw the current state
        if(!paused)
        {
            // All game logic advances once per paint call, together with the drawing, so the game
            // runs only as fast as repaints arrive.
            switch(state)
            {
                case 0: // gameplay

                    if(subState == 0)
                    {
                        // start background music if enabled
                        if(game.soundOff == 0)
                        {
                            try
                            {
                                bgMusic.start();
                            }
                            catch(Exception e)
                            {
                            }
                        }
                    }

                    // update frame counter
                    frameCount = frameCount < 10000 ? frameCount + 1 : 1;

                    // draw main background image
                    g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                    // draw the slow background layers
                    for(int i = 0; i < 2; i++)
                    {
                        // Two copies sit 430 px apart to match bgScrollSlow's wrap, with bg2 drawn
                        // 191 px after each bg1. Copies that are entirely off screen are skipped.
                        int scroll = -bgScrollSlow;

                        // layer 1
                        if(scroll + i * 430 + bgLayer1.getWidth() > 0
                                && scroll + i * 430 < screenWidth)
                            g.drawImage(bgLayer1, scroll + i * 430, 200,
                                    Graphics.BOTTOM | Graphics.LEFT);

                        // layer 2
                        if(191 + scroll + i * 430 + bgLayer2.getWidth() > 0
                                && 191 + scroll + i * 430 < screenWidth)
                            g.drawImage(bgLayer2, 191 + scroll + i * 430, 200,
                                    Graphics.BOTTOM | Graphics.LEFT);
                    }

                    // draw mid background layers
                    for(int i = 0; i < 4; i++)
                    {
                        // Four copies sit 240 px apart. bgScrollMid wraps at 480, the width of two
                        // copies, so the pattern repeats exactly at the wrap.
                        int scroll = -bgScrollMid;

                        if(scroll + i * 240 + bgLayer6.getWidth() > 0
                                && scroll + i * 240 < screenWidth)
                            g.drawImage(bgLayer6, scroll + i * 240, 200,
                                    Graphics.BOTTOM | Graphics.LEFT);
                    }

                    // draw the fast background layers
                    for(int i = 0; i < 4; i++)
                    {
                        // bg5 tiles use the fast scroll offset, 240 px apart, bottom-aligned to the
                        // screen.
                        int scroll = -bgScrollFast;

                        if(scroll + i * 240 + bgLayer5.getWidth() > 0
                                && scroll + i * 240 < screenWidth)
                        {
                            g.drawImage(bgLayer5, scroll + i * 240, screenHeight,
                                    Graphics.BOTTOM | Graphics.LEFT);
                            // overlayFlicker runs 0 to 8, so the bg7 overlay shows for 4 of every 9
                            // frames. It advances only while playing.
                            if(overlayFlicker < 4)
                            {
                                g.drawImage(bgLayer7, scroll + i * 240, screenHeight,
                                        Graphics.BOTTOM | Graphics.LEFT);
                            }

                        }
                    }

                    // advance the overlay flicker counter and lay out coins while playing
                    if(subState == 0)
                    {
                        overlayFlicker = overlayFlicker < 8 ? overlayFlicker + 1 : 0;

                        // layoutCoins is called every playing frame but places coins only when
                        // coinPattern is 0, that is after the previous pattern has scrolled off.
                        layoutCoins();

                    }

                    if(coinPattern == 100)
                    {
                        for(int i = 0; i < coinState.length; i++)
                        {
                            // coinState 0 is an empty slot and 1 to 99 a live coin. 100 to 102
                            // draw three growing white rings, one per frame. 103 and 104 alternate
                            // so the collected coin rises with a 2 px wobble. 105 draws nothing
                            // but keeps the slot scrolling until the pattern ends.
                            if(coinState[i] > 0)
                            {
                                if(coinState[i] < 100)
                                {
                                    // Live coins cycle frames 0 to 3 only; frame 4 is kept for the
                                    // collected coin's rise.
                                    g.drawImage(coinFrames[coinFrameIndex], coinX[i], coinY[i],
                                            Graphics.VCENTER | Graphics.HCENTER);
                                }
                                else
                                {
                                    if(coinState[i] == 100)
                                    {
                                        g.setColor(255, 255, 255);
                                        g.drawRoundRect(coinX[i] - coinFrames[0].getWidth() / 2,
                                                coinY[i] - coinFrames[0].getHeight() / 2,
                                                coinFrames[0].getWidth(),
                                                coinFrames[0].getWidth(),
                                                coinFrames[0].getWidth(),
                                                coinFrames[0].getWidth());
                                        coinState[i]++;
                                    }
                                    else if(coinState[i] == 101)
                                    {
                                        g.setColor(255, 255, 255);
                                        g.drawRoundRect(
                                                coinX[i] - coinFrames[0].getWidth() / 2 - coinFrames[0].getWidth() / 4,
                                                coinY[i] - coinFrames[0].getHeight() / 2 - coinFrames[0].getHeight() / 4,
                                                coinFrames[0].getWidth() * 2 / 3,
                                                coinFrames[0].getWidth() * 2 / 3,
                                                coinFrames[0].getWidth() * 2 / 3,
                                                coinFrames[0].getWidth() * 2 / 3);
                                        coinState[i]++;
                                    }
                                    else if(coinState[i] == 102)
                                    {
                                        g.setColor(255, 255, 255);
                                        g.drawRoundRect(coinX[i] - coinFrames[0].getWidth(),
                                                coinY[i] - coinFrames[0].getHeight(),
                                                coinFrames[0].getWidth() * 2,
                                                coinFrames[0].getWidth() * 2,
                                                coinFrames[0].getWidth() * 2,
                                                coinFrames[0].getWidth() * 2);
                                        coinState[i]++;
                                    }
                                    else if(coinState[i] == 103)
                                    {
                                        g.drawImage(coinFrames[4], coinX[i] - 2, coinY[i] - coinRise[i],
                                                Graphics.VCENTER | Graphics.HCENTER);
                                        // The rise goes 10 px per step until coinRise reaches a
                                        // quarter of the screen height. Example: at 240 px high
                                        // the limit is 60, reached after six steps.
                                        if(coinRise[i] < screenHeight / 4)
                                        {
                                            coinRise[i] += 10;
                                            coinState[i] = 104;
                                        }
                                        else
                                        {
                                            coinState[i] = 105;
                                        }
                                    }
                                    else if(coinState[i] == 104)
                                    {
                                        g.drawImage(coinFrames[4], coinX[i] + 2, coinY[i] - coinRise[i],
                                                Graphics.VCENTER | Graphics.HCENTER);
                                        if(coinRise[i] < screenHeight / 4)
                                        {
                                            coinRise[i] += 10;
                                            coinState[i] = 103;
                                        }
                                        else
                                        {
                                            coinState[i] = 105;
                                        }
                                    }

                                }

                                // In every layout coin 5 is placed furthest right or level with
                                // the furthest. Once it has left the screen, all six have, and the
                                // next playing frame may lay out a new pattern.
                                if((coinX[5] + coinFrames[0].getWidth()) <= 0)
                                {
                                    coinPattern = 0;
                                }

                                // Coins move with the fast layers, and only while playing. This move
                                // comes before the man's hit test later in the frame, which is why
                                // hitsBox adds bgScrollFastSpeed back.
                                if(subState == 0)
                                    coinX[i] = coinX[i] - bgScrollFastSpeed;
                            }
                        }
                    }

                    // update coin animation index (cycle through 4 frames)
                    coinFrameIndex = coinFrameIndex < 3 ? coinFrameIndex + 1 : 0;

                    // handle man rope motion
                    if(subState == 0)
                    {
                        // In ropePhase 0 the rope is slack: manY grows by 12 until manMaxY, then
                        // a pull starts by itself from the screen middle. In ropePhase 1 the pull
                        // frames advance to 5 and hold, the rope top slides left 10 px per frame
                        // and manY shrinks by 8. The pull ends at manMinY or once the rope top is
                        // more than a tenth of the screen width past the left edge. Example: at
                        // 320 px wide, a pull from x 160 lasts about 20 frames.
                        switch(ropePhase)
                        {
                            case 0:
                                // rope slack: man drops until the limit, then pulls again

                                if(manY < manMaxY)
                                {
                                    manY += slackDropSpeed;
                                }
                                else
                                {
                                    manFrame = 1;
                                    ropeTopX = screenWidth / 2;
                                    ropePhase = 1;
                                }
                                break;
                            case 1:
                                // pulling: advance the pull animation and move the rope end left
                                manFrame = manFrame < 5 ? manFrame + 1 : manFrame;
                                if(ropeTopX > 0 - (screenWidth / 10))
                                    ropeTopX -= 10;
                                else
                                {
                                    manFrame = 0;
                                    ropePhase = 0;
                                }

                                if(manY > manMinY)
                                {
                                    manY -= pullRiseSpeed;
                                }
                                else
                                {
                                    manFrame = 0;
                                    ropePhase = 0;
                                }
                                break;
                        }
                    }

                    // bird movement phases
                    switch(birdPhase)
                    {
                        case 0:
                            // reset bird position randomly
                            if(subState == 0)
                            {
                                // A new bird starts a full screen width past the right edge, at y
                                // 50 to 139, as sprite A or B at random. It is respawned only
                                // while playing but keeps moving in every subState.
                                // Math.abs(random.nextInt() % n) gives 0 to n - 1, since the
                                // remainder is never Integer.MIN_VALUE.
                                birdX = screenWidth + screenWidth;
                                birdY = 50 + Math.abs(random.nextInt() % 90);
                                birdPhase = 1 + Math.abs(random.nextInt() % 2);
                            }
                            break;

                        case 1:
                            // animate bird A frames
                            g.drawImage(birdFramesA[birdIndex], birdX, birdY + birdYOffsets[birdIndex],
                                    Graphics.TOP | Graphics.LEFT);

                            // move bird across screen
                            if(birdX + birdFramesA[0].getWidth() > 0)
                                birdX -= birdSpeed;
                            else
                                birdPhase = 0;
                            break;

                        case 2:
                            // animate bird B frames
                            g.drawImage(birdFramesB[birdIndex], birdX, birdY + birdYOffsets[birdIndex],
                                    Graphics.TOP | Graphics.LEFT);

                            // move bird across screen
                            if(birdX + birdFramesB[0].getWidth() > 0)
                                birdX -= birdSpeed;
                            else
                                birdPhase = 0;
                            break;
                    }

                    // advance bird frame index
                    birdIndex = birdIndex < birdFramesA.length - 1 ? birdIndex + 1 : 0;

                    if(wavePhase > 0)
                    {
                        // The base rt image switches on tickCounter, which cycles 0 to 6: frame 0
                        // for 3 frames, then frame 5 for 4. The rider is then drawn standing on
                        // whichever base is shown.
                        g.drawImage(tickCounter < 3 ? rtFrames[0] : rtFrames[5], waveX, waveY,
                                Graphics.BOTTOM | Graphics.HCENTER);
                    }

                    // wave (rt) animation logic
                    switch(wavePhase)
                    {
                        case 0:
                            // initialize a new wave
                            if(subState == 0)
                            {
                                caughtRise = 0;
                                waveX = screenWidth * 2;
                                // A new wave starts a full screen width past the right edge.
                                // wavePhase 1 to 4 picks which rt image rides on it.
                                wavePhase = 1 + Math.abs(random.nextInt() % 4);
                            }
                            break;

                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        {
                            if(tickCounter < 3)
                            {
                                g.drawImage(rtFrames[wavePhase], waveX, waveY - rtFrames[0].getHeight(),
                                        Graphics.BOTTOM | Graphics.HCENTER);

                                if(subState == 0)
                                {
                                    // The rider's bottom sits on top of the base image. It is
                                    // tested before the wave moves this frame, so hitsCentered
                                    // adds no speed.
                                    hitWaveFlag = hitsCentered(manFrames[manFrame], manX + manOffsetX[manFrame],
                                            manY + manOffsetY[manFrame], rtFrames[wavePhase],
                                            waveX, waveY - rtFrames[0].getHeight());

                                    if(hitWaveFlag)
                                    {
                                        if(game.soundOff == 0)
                                        {
                                            try
                                            {
                                                pointsSound.start();
                                            }
                                            catch(Exception e)
                                            {
                                            }
                                        }
                                        rescuedCount += 1;
                                        score += 300;
                                        lastHitIndex = wavePhase;
                                        // lastHitIndex keeps the caught rider so the rings in
                                        // phases 5 to 7 are sized to it. Phases 5 to 7 draw one
                                        // ring per frame, 8 and 9 alternate a 2 px wobble while
                                        // rtFrames[6] rises, and 10 draws nothing until the wave
                                        // leaves.
                                        wavePhase = 5; // start the catch animation
                                    }
                                }
                            }
                            else
                            {
                                g.drawImage(rtFrames[wavePhase], waveX, waveY - rtFrames[5].getHeight(),
                                        Graphics.BOTTOM | Graphics.HCENTER);

                                if(subState == 0)
                                {
                                    hitWaveFlag = hitsCentered(manFrames[manFrame], manX + manOffsetX[manFrame],
                                            manY + manOffsetY[manFrame], rtFrames[wavePhase],
                                            waveX, waveY - rtFrames[5].getHeight());

                                    if(hitWaveFlag)
                                    {
                                        if(game.soundOff == 0)
                                        {
                                            try
                                            {
                                                pointsSound.start();
                                            }
                                            catch(Exception e)
                                            {
                                            }
                                        }
                                        rescuedCount += 1;
                                        score += 300;
                                        lastHitIndex = wavePhase;

                                        wavePhase = 5;
                                    }
                                }
                            }
                            break;
                        }
                        case 5:
                            // first collision circle
                            g.setColor(255, 255, 255);
                            g.drawRoundRect(
                                    waveX - rtFrames[lastHitIndex].getWidth() / 2,
                                    waveY - rtFrames[0].getHeight() - rtFrames[lastHitIndex].getHeight() / 2
                                            - rtFrames[lastHitIndex].getWidth() / 2,
                                    rtFrames[lastHitIndex].getWidth(),
                                    rtFrames[lastHitIndex].getWidth(),
                                    rtFrames[lastHitIndex].getWidth(),
                                    rtFrames[lastHitIndex].getWidth());
                            wavePhase++;
                            break;
                        case 6:
                            // second collision expansion
                            g.setColor(255, 255, 255);
                            g.drawRoundRect(
                                    waveX - rtFrames[lastHitIndex].getWidth() / 2
                                            - rtFrames[lastHitIndex].getWidth() / 4,
                                    waveY - rtFrames[0].getHeight() - rtFrames[lastHitIndex].getHeight() / 2
                                            - rtFrames[lastHitIndex].getWidth() / 2
                                            - rtFrames[lastHitIndex].getWidth() / 4,
                                    rtFrames[lastHitIndex].getWidth() * 2 / 3,
                                    rtFrames[lastHitIndex].getWidth() * 2 / 3,
                                    rtFrames[lastHitIndex].getWidth() * 2 / 3,
                                    rtFrames[lastHitIndex].getWidth() * 2 / 3);
                            wavePhase++;
                            break;
                        case 7:
                            // third collision outer circle
                            g.setColor(255, 255, 255);
                            g.drawRoundRect(
                                    waveX - rtFrames[lastHitIndex].getWidth(),
                                    waveY - rtFrames[0].getHeight() - rtFrames[lastHitIndex].getHeight() / 2
                                            - rtFrames[lastHitIndex].getWidth(),
                                    rtFrames[lastHitIndex].getWidth() * 2,
                                    rtFrames[lastHitIndex].getWidth() * 2,
                                    rtFrames[lastHitIndex].getWidth() * 2,
                                    rtFrames[lastHitIndex].getWidth() * 2);
                            wavePhase++;
                            break;
                        case 8:
                            // caught sprite rises, drawn 2px to the left
                            g.drawImage(rtFrames[6],
                                    waveX - rtFrames[lastHitIndex].getWidth() / 2 - 2,
                                    waveY - rtFrames[0].getHeight() - rtFrames[lastHitIndex].getHeight() / 2 - caughtRise,
                                    Graphics.VCENTER | Graphics.HCENTER);
                            // This is the same rise as the collected coin: 10 px per step until a
                            // quarter of the screen height.
                            if(caughtRise < screenHeight / 4)
                            {
                                caughtRise += 10;
                                wavePhase = 9;
                            }
                            else
                            {
                                wavePhase = 10;
                            }
                            break;
                        case 9:
                            // caught sprite rises, drawn 2px to the right
                            g.drawImage(rtFrames[6],
                                    waveX - rtFrames[lastHitIndex].getWidth() / 2 + 2,
                                    waveY - rtFrames[0].getHeight() - rtFrames[lastHitIndex].getHeight() / 2 - caughtRise,
                                    Graphics.VCENTER | Graphics.HCENTER);
                            if(caughtRise < screenHeight / 4)
                            {
                                caughtRise += 10;
                                wavePhase = 8;
                            }
                            else
                            {
                                wavePhase = 10;
                            }
                            break;
                    }

                    if(wavePhase > 0)
                    {
                        // waveX is the image centre, so the wave is kept until it is a full image
                        // width past the left edge. It moves in every subState and phase; setting
                        // wavePhase back to 0 lets a new wave spawn.
                        if(waveX + rtFrames[0].getWidth() > 0 - rtFrames[0].getWidth())
                        {
                            waveX -= waveSpeed;
                        }
                        else
                            wavePhase = 0;
                    }

                    tickCounter = tickCounter < 6 ? tickCounter + 1 : 0;

                    if(subState == 2)
                    {

                        // This is the fall after the meter fills. Man image 7 shows for two
                        // frames, the second dropping him 10 px. Image 8 then falls 20 px per
                        // frame, water frames 0 to 3 play one per frame at the landing spot, and
                        // case 12 waits.
                        switch(manFrame)
                        {
                            case 6:
                                g.drawImage(manFrames[7], manX, manY,
                                        Graphics.TOP | Graphics.HCENTER);
                                manFrame++;
                                break;
                            case 7:
                                g.drawImage(manFrames[7], manX, manY,
                                        Graphics.TOP | Graphics.HCENTER);
                                manY += 10;
                                manFrame++;

                                break;
                            case 8:
                                g.drawImage(manFrames[8], manX, manY,
                                        Graphics.TOP | Graphics.HCENTER);

                                // He keeps falling while his bottom edge is more than 22 px above
                                // the screen bottom, then snaps to rest 2 px above it so the
                                // splash, drawn at the same height, lines up.
                                if((manY + manFrames[8].getHeight()) < (screenHeight - 20) - 2)
                                    manY += 20;
                                else
                                {
                                    g.drawImage(waterFrames[0], manX, screenHeight - 2,
                                            Graphics.BOTTOM | Graphics.HCENTER);

                                    manY = (screenHeight - 2) - manFrames[8].getHeight();
                                    manFrame++;
                                }
                                break;

                            case 9:
                                g.drawImage(waterFrames[1], manX, screenHeight - 2,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                manFrame++;

                                break;
                            case 10:
                                g.drawImage(waterFrames[2], manX, screenHeight - 2,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                manFrame++;

                                break;
                            case 11:
                                g.drawImage(waterFrames[3], manX, screenHeight - 2,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                manFrame++;

                                break;
                            case 12:
                                // landedFrames waits 10 more frames before moving on. With
                                // attempts still 0, the level is reloaded for a second attempt
                                // through state 20, where resetLevel keeps the score. Otherwise
                                // subState 4 leads to the scorecard.
                                if(landedFrames < 10)
                                {
                                    landedFrames++;
                                }
                                else
                                {
                                    if(attempts < 1)
                                    {
                                        attempts++;
                                        state = 20;

                                    }
                                    else
                                    {
                                        attempts++;
                                        subState = 4;

                                    }
                                }
                                break;
                        }
                    }

                    // tree animation loop
                    for(int i = 0; i < treeType.length; i++)
                    {
                        // Tree images stand with their bottom 40 px below the screen edge. The tt
                        // sits on the tree top, 10 px lower than the image top.
                        g.drawImage(treeFrames[treeType[i]], treeX[i], screenHeight + 40,
                                Graphics.BOTTOM | Graphics.HCENTER);

                        // treeAnim 0 is the resting tt. Values 1 to 7 play the falling sequence,
                        // one step per frame, each dropping the loose piece 10 px further through
                        // ttDropOffset. Value 8 shows the resting image again and does not advance,
                        // so each tree plays the sequence once until it respawns.
                        switch(treeAnim[i])
                        {
                            case 0:
                            case 8:
                                g.drawImage(ttFrames[0], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                break;

                            case 1:
                            case 5:
                                g.drawImage(ttFrames[2], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(ttFrames[4], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10
                                                - ttFrames[0].getHeight() / 2 + ttDropOffset,
                                        Graphics.VCENTER | Graphics.HCENTER);
                                ttDropOffset += 10;
                                treeAnim[i]++;
                                break;

                            case 2:
                            case 6:
                                g.drawImage(ttFrames[1], treeX[i] - 1,
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(ttFrames[1], treeX[i] + 1,
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(ttFrames[1], treeX[i] - 2,
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10 + 1,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(ttFrames[1], treeX[i] + 2,
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10 + 1,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(ttFrames[5], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10
                                                - ttFrames[0].getHeight() / 2 + ttDropOffset,
                                        Graphics.VCENTER | Graphics.HCENTER);

                                ttDropOffset += 10;
                                treeAnim[i]++;
                                break;

                            case 3:
                            case 7:
                                g.drawImage(ttFrames[2], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(ttFrames[6], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10
                                                - ttFrames[0].getHeight() / 2 + ttDropOffset,
                                        Graphics.VCENTER | Graphics.HCENTER);
                                ttDropOffset += 10;
                                treeAnim[i]++;

                                break;

                            case 4:
                                g.drawImage(ttFrames[0], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10,
                                        Graphics.BOTTOM | Graphics.HCENTER);
                                g.drawImage(ttFrames[3], treeX[i],
                                        (screenHeight + 40 - treeFrames[treeType[i]].getHeight()) + 10
                                                - ttFrames[0].getHeight() / 2 + ttDropOffset,
                                        Graphics.VCENTER | Graphics.HCENTER);
                                ttDropOffset += 10;
                                treeAnim[i]++;

                                break;
                        }
                        if(subState == 0)
                        {
                            // A tree that has left the screen gets a new random type and restarts
                            // 0 to 2 * screenWidth - 1 px past the right edge. Trees move before
                            // the hit tests below, which is why those helpers add obstacleSpeed
                            // back.
                            if((treeX[i] + ttFrames[0].getWidth()) > 0)
                            {
                                treeX[i] = treeX[i] - obstacleSpeed;
                            }
                            else
                            {
                                treeAnim[i] = 0;
                                treeType[i] = Math.abs(random.nextInt() % 3);
                                treeX[i] = screenWidth + Math.abs(random.nextInt() % (screenWidth * 2));
                            }
                        }
                    }

                    // man collision and animation logic
                    switch(subState)
                    {
                        case 0:
                            if(manFrame <= 5)
                            {
                                if(manFrame >= 0)
                                {
                                    // The rope is three 1 px lines side by side, from the
                                    // per-frame anchor on the man to ropeTopX at the top of the
                                    // screen. Only frames 0 to 5 have a rope.
                                    g.setColor(96, 156, 56);
                                    g.drawLine(
                                            manX + manOffsetX[manFrame] + ropeAnchorX[manFrame] - 1,
                                            manY + manOffsetY[manFrame] + ropeAnchorY[manFrame],
                                            ropeTopX - 1, 0);
                                    g.drawLine(
                                            manX + manOffsetX[manFrame] + ropeAnchorX[manFrame],
                                            manY + manOffsetY[manFrame] + ropeAnchorY[manFrame],
                                            ropeTopX, 0);
                                    g.drawLine(
                                            manX + manOffsetX[manFrame] + ropeAnchorX[manFrame] + 1,
                                            manY + manOffsetY[manFrame] + ropeAnchorY[manFrame],
                                            ropeTopX + 1, 0);
                                }
                                switch(blinkPhase)
                                {
                                    case 0:
                                        g.drawImage(manFrames[manFrame], manX + manOffsetX[manFrame], manY + manOffsetY[manFrame],
                                                Graphics.TOP | Graphics.LEFT);

                                        if(birdPhase > 0)
                                        {
                                            hitBirdFlag = hitsImage(manFrames[manFrame], manX + manOffsetX[manFrame],
                                                    manY + manOffsetY[manFrame], (birdPhase == 1 ? birdFramesA : birdFramesB)[birdIndex], birdX,
                                                    birdY + birdYOffsets[birdIndex]);
                                            if(hitBirdFlag)
                                            {
                                                // While the bird still overlaps, every frame sets
                                                // blastPhase back to 1. One pass of the bird
                                                // therefore counts as a single hit, resolved on the
                                                // second frame after the overlap ends. No test runs
                                                // in blinkPhase 1, so the man cannot be hit again
                                                // while he blinks.
                                                blastPhase = 1;
                                            }
                                        }
                                        if(blastPhase >= 1 && blastPhase <= 2)
                                        {
                                            blastX = manX + manOffsetX[manFrame] + (manFrames[manFrame].getWidth() / 2);
                                            blastY = manY + manOffsetY[manFrame] + (manFrames[manFrame].getHeight() / 2);
                                            g.drawImage(blastFrames[blastPhase - 1],
                                                    blastX, blastY,
                                                    Graphics.VCENTER | Graphics.HCENTER);
                                            blastPhase++;
                                        }
                                        else if(blastPhase > 2)
                                        {
                                            manFrame = 0;
                                            ropePhase = 0;
                                            // meter rises by 2 per bird hit. Hits at 0, 2, 4 and 6
                                            // start a blink. The hit at 8 takes it to 10, which
                                            // clips the panel overlay away completely and starts
                                            // the fall in subState 2.
                                            if(meter < 8)
                                            {
                                                meter += 2;
                                                blinkTimer = 0;
                                                blinkPhase = 1;
                                            }
                                            else
                                            {
                                                meter += 2;
                                                subState = 2;
                                                manFrame = 6;
                                            }
                                            blastPhase = 0;
                                        }
                                        break;

                                    case 1:

                                        if(frameCount % 2 == 0)
                                        {
                                            g.drawImage(manFrames[manFrame], manX + manOffsetX[manFrame], manY + manOffsetY[manFrame],
                                                    Graphics.TOP | Graphics.LEFT);
                                        }
                                        // blinkTimer counts 0 to 20 and resets on the next frame,
                                        // so the blink lasts 21 frames. The man is drawn only on
                                        // even frameCount values, and frameCount wraps from 10000
                                        // (even) to 1 (odd), so the blink stays regular across the
                                        // wrap.
                                        if(blinkTimer < 20)
                                        {
                                            blinkTimer++;
                                        }
                                        else
                                        {
                                            blinkTimer = 0;
                                            blinkPhase = 0;
                                        }
                                        break;
                                }

                                if(coinPattern == 100)
                                {
                                    for(int i = 0; i < coinState.length; i++)
                                    {
                                        if(coinState[i] > 0 && coinState[i] < 100)
                                        {
                                            hitCoinFlag = hitsBox(manFrames[manFrame], manX + manOffsetX[manFrame],
                                                    manY + manOffsetY[manFrame], coinX[i], coinY[i]);

                                            if(hitCoinFlag)
                                            {
                                                coinState[i] = 100;
                                                if(game.soundOff == 0)
                                                {
                                                    try
                                                    {
                                                        pointsSound.start();
                                                    }
                                                    catch(Exception e)
                                                    {
                                                    }
                                                }
                                                score += 10;

                                            }
                                        }
                                    }
                                }

                                for(int i = 0; i < treeType.length; i++)
                                {
                                    // Only an untouched tt (treeAnim 0) is tested, so each one
                                    // starts its fall once. Touching it changes no score or state.
                                    if(treeAnim[i] == 0)
                                    {
                                        hitTtFlag = hitsCenteredOffset(
                                                manFrames[manFrame],
                                                manX + manOffsetX[manFrame],
                                                manY + manOffsetY[manFrame],
                                                ttFrames[0], treeX[i],
                                                screenHeight + 40 - treeFrames[treeType[i]].getHeight() + 10);

                                        if(hitTtFlag)
                                        {
                                            ttDropOffset = 10;
                                            treeAnim[i] = 1;
                                        }
                                    }

                                    // The trunk test runs for every tree, whether or not its tt
                                    // has fallen. A hit starts the crash in subState 1 with that
                                    // tree's tt falling.
                                    hitTrunkFlag = hitsBelow(
                                            manFrames[manFrame],
                                            manX + manOffsetX[manFrame],
                                            manY + manOffsetY[manFrame],
                                            treeFrames[treeType[i]], treeX[i] - treeFrames[treeType[i]].getWidth() / 2,
                                            screenHeight + 40 - treeFrames[treeType[i]].getHeight());

                                    if(hitTrunkFlag)
                                    {
                                        if(game.soundOff == 0)
                                        {
                                            try
                                            {
                                                bangSound.start();
                                            }
                                            catch(Exception e)
                                            {
                                            }
                                        }

                                        ttDropOffset = 10;
                                        treeAnim[i] = 1;
                                        hitTreeIndex = i;
                                        subState = 1;
                                        // In subState 1 the man is drawn with a TOP|HCENTER
                                        // anchor, so manX is set next to the tree centre rather
                                        // than to his left edge.
                                        manX = treeX[i] - 2;
                                        manFrame = 6;
                                    }
                                }
                            }
                            break;

                        case 1:
                            // This is the crash sequence. Frames 6 to 10 shake man and tree
                            // against each other, the man by 1 px and the tree by 2 px, without
                            // falling. Frame 11 keeps shaking through hitPhase while he drops 10
                            // px per frame until he is off the bottom. Frame 12 shows the stars
                            // rising 15 px per frame to mid-screen, and frame 13 waits and ends
                            // the attempt.
                            switch(manFrame)
                            {
                                case 6:
                                {
                                    g.drawImage(manFrames[6], manX, manY, Graphics.TOP | Graphics.HCENTER);
                                    manFrame++;
                                    break;
                                }
                                case 7:
                                {
                                    g.drawImage(manFrames[6], manX, manY, Graphics.TOP | Graphics.HCENTER);
                                    manX += 1;
                                    treeX[hitTreeIndex] = treeX[hitTreeIndex] + 2;
                                    manFrame++;
                                    break;
                                }
                                case 8:
                                {
                                    g.drawImage(manFrames[6], manX, manY, Graphics.TOP | Graphics.HCENTER);
                                    manX -= 1;
                                    treeX[hitTreeIndex] = treeX[hitTreeIndex] - 2;
                                    manFrame++;
                                    break;
                                }
                                case 9:
                                {
                                    g.drawImage(manFrames[6], manX, manY, Graphics.TOP | Graphics.HCENTER);
                                    manX -= 1;
                                    treeX[hitTreeIndex] = treeX[hitTreeIndex] - 2;
                                    manFrame++;
                                    break;
                                }
                                case 10:
                                {
                                    g.drawImage(manFrames[6], manX, manY, Graphics.TOP | Graphics.HCENTER);
                                    manX += 1;
                                    treeX[hitTreeIndex] = treeX[hitTreeIndex] + 2;
                                    manFrame++;
                                    break;
                                }

                                case 11:
                                {
                                    g.drawImage(manFrames[6], manX, manY, Graphics.TOP | Graphics.HCENTER);
                                    switch(hitPhase)
                                    {
                                        case 0:
                                            manX += 1;
                                            treeX[hitTreeIndex] = treeX[hitTreeIndex] + 2;
                                            break;
                                        case 1:
                                            manX -= 1;
                                            treeX[hitTreeIndex] = treeX[hitTreeIndex] - 2;
                                            break;
                                        case 2:
                                            manX -= 1;
                                            treeX[hitTreeIndex] = treeX[hitTreeIndex] - 2;

                                            break;
                                        case 3:
                                            manX += 1;
                                            treeX[hitTreeIndex] = treeX[hitTreeIndex] + 2;

                                            break;
                                    }
                                    // hitPhase cycles 0 to 3 with moves +1, -1, -1, +1, so every
                                    // four frames man and tree are back where they started.
                                    hitPhase = hitPhase < 3 ? hitPhase + 1 : 0;

                                    if(manY < screenHeight)
                                    {
                                        manY += 10;
                                    }
                                    else
                                    {
                                        manFrame = 12;
                                    }
                                    break;
                                }

                                case 12:
                                {
                                    g.drawImage(
                                            frameCount % 2 == 0 ? starFrames[0] : starFrames[1],
                                            manX, manY, Graphics.TOP | Graphics.HCENTER);
                                    // The two star images alternate on frameCount parity.
                                    if(manY > (screenHeight / 2))
                                    {
                                        manY -= 15;
                                    }
                                    else
                                    {
                                        manFrame = 13;
                                    }
                                    break;
                                }

                                case 13:
                                {
                                    // This ends the attempt the same way as the fall in subState
                                    // 2.
                                    if(landedFrames < 10)
                                    {
                                        landedFrames++;
                                    }
                                    else
                                    {
                                        if(attempts < 1)
                                        {
                                            attempts++;
                                            state = 20;

                                        }
                                        else
                                        {
                                            attempts++;
                                            subState = 4;

                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                    }

                    // These layers are drawn after the man and obstacles, so they cover them. bg4
                    // sits 240 px after each bg3, with pairs 480 px apart to match bgScrollFast's
                    // wrap.
                    for(int i = 0; i < 4; i++)
                    {
                        int scroll = -bgScrollFast;

                        if(scroll + i * 480 + bgLayer3.getWidth() > 0
                                && scroll + i * 480 < screenWidth)
                        {
                            g.drawImage(bgLayer3, scroll + i * 480, 0, Graphics.TOP | Graphics.LEFT);
                        }

                        if(240 + scroll + i * 480 + bgLayer4.getWidth() > 0
                                && 240 + scroll + i * 480 < screenWidth)
                        {
                            g.drawImage(bgLayer4, 240 + scroll + i * 480, 0, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // Each offset steps by its speed and wraps to 0 one step before its tile
                    // period, which lands on the same picture because 430 and 480 are multiples of
                    // 2, 4 and 8. Example: slow goes 0, 2, ..., 428, then 0 in place of 430. A
                    // speed that does not divide the period would make the layer jump at the wrap.
                    bgScrollSlow = bgScrollSlow < 430 - bgScrollSlowSpeed ? bgScrollSlow + bgScrollSlowSpeed
                            : 0;
                    bgScrollMid = bgScrollMid < 480 - bgScrollMidSpeed ? bgScrollMid + bgScrollMidSpeed
                            : 0;
                    bgScrollFast = bgScrollFast < 480 - bgScrollFastSpeed ? bgScrollFast + bgScrollFastSpeed
                            : 0;

                    switch(subState)
                    {
                        // On the start screen, a black bar over the start screen image shrinks from the
                        // top by 2 px per frame, so the image is fully shown after 85 frames. Only
                        // then is the START button drawn and FIRE accepted.
                        case -1:
                        {
                            // start screen: reveal the start screen image, then show the start button
                            g.drawImage(startScreenImage,
                                    (screenWidth / 2),
                                    (screenHeight / 2),
                                    Graphics.VCENTER | Graphics.HCENTER);

                            g.setColor(0, 0, 0);
                            g.fillRect((screenWidth / 2) - (startScreenImage.getWidth() / 2) + 13,
                                    (screenHeight / 2) - (startScreenImage.getHeight() / 2) + 13 + revealHeight,
                                    152,
                                    170 - revealHeight);
                            if(revealHeight < 170)
                            {
                                revealHeight += 2;
                            }
                            else
                            {
                                g.drawImage(game.gameScreen.buttonImage,
                                        (screenWidth / 2),
                                        screenHeight - 5,
                                        Graphics.BOTTOM | Graphics.HCENTER);

                                game.textFont.setStyle(2);
                                game.textFont.drawText(g, "START",
                                        (screenWidth / 2),
                                        (screenHeight - game.gameScreen.buttonImage.getHeight() + 5) - 5,
                                        Graphics.TOP | Graphics.HCENTER);
                            }
                            break;
                        }

                        // The scorecard images are loaded on the next paint, in state 21.
                        case 4:
                        {
                            state = 21;

                            break;
                        }
                    }

                    // The score is drawn left-aligned, 13 px per digit. drawNumber shows only
                    // values 0 to 99999.
                    drawNumber(g, 5, 5, 13, score);

                    // draw panel and clipped overlay
                    g.drawImage(panelFrames[0], screenWidth - 5, 5,
                            Graphics.TOP | Graphics.RIGHT);
                    // The clip keeps only the left part of panelFrames[1], and its width shrinks
                    // by a tenth of the panel per meter point. Example: a 50 px panel with meter 4
                    // shows 30 px; meter 10 shows none.
                    g.setClip(
                            screenWidth - 5 - panelFrames[0].getWidth(),
                            5,
                            panelFrames[0].getWidth()
                                    - (panelFrames[0].getWidth() * meter) / 10,
                            panelFrames[0].getHeight());
                    g.drawImage(panelFrames[1], screenWidth - 5, 5,
                            Graphics.TOP | Graphics.RIGHT);
                    // The clip is reset to the whole screen; the black fills of the other states
                    // use the same size.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    break;

                case 1:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(bgImage, (screenWidth / 2), 15,
                            Graphics.TOP | Graphics.HCENTER);

                    // The catch count and score are drawn centred, 19 px per digit, then the menu.
                    // The selected item gets text style 0, the others 2.
                    drawNumberCentered(g,
                            (screenWidth / 2),
                            68,
                            19,
                            rescuedCount);

                    drawNumberCentered(g,
                            (screenWidth / 2),
                            125,
                            19,
                            score);

                    for(int i = 0; i < menuItems.length; i++)
                    {
                        g.drawImage(game.gameScreen.buttonImage,
                                (game.width / 2),
                                175 + i * 25,
                                Graphics.TOP | Graphics.HCENTER);
                        game.textFont.setStyle(
                                (i == menuIndex) ? 0 : 2);
                        game.textFont.drawText(g,
                                menuItems[i],
                                (game.width / 2),
                                175 + i * 25 + 5,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                    break;

                case 20:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);

                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...",
                            game.width / 2,
                            screenHeight / 2 - 15,
                            Graphics.TOP | Graphics.HCENTER);

                    // All resources are freed, reloaded and the level reset within this one paint;
                    // play resumes on the next paint.
                    releaseResourcesAndGc();
                    loadImages();
                    resetLevel();
                    state = 0;
                    break;

                case 21:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);

                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...",
                            game.width / 2,
                            screenHeight / 2 - 15,
                            Graphics.TOP | Graphics.HCENTER);

                    // Only the scorecard background and the /nos/ digits are loaded. Every other
                    // image stays null, so state 1 must not draw any of them.
                    releaseResourcesAndGc();
                    try
                    {
                        bgImage = Image.createImage("/scorecard.png");
                        numberFrames = new Image[10];
                        for(int i = 0; i < numberFrames.length; i++)
                        {
                            numberFrames[i] = Image.createImage("/nos/" + i + ".png");
                        }
                    }
                    catch(Exception e)
                    {
                        System.out.println("Error in image loading" + e);
                    }

                    menuIndex = 0;

                    state = 1;
                    break;
                case 100:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);

                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...",
                            game.width / 2,
                            screenHeight / 2 - 15,
                            Graphics.TOP | Graphics.HCENTER);

                    state = 20;
                    // Play Again goes through state 20. attempts is already 2 or more here, so
                    // resetLevel starts a fresh game on the start screen.
                    break;

                case 101:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, screenWidth, screenHeight);

                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...",
                            game.width / 2,
                            screenHeight / 2 - 15,
                            Graphics.TOP | Graphics.HCENTER);

                    // State 101 does not change itself, so any later paint of this canvas repeats
                    // this step.
                    BackToBorneo.state = 16;
                    game.display.setCurrent(game.gameScreen);
                    break;

            }
        }
        else
        {
            // paused message
            g.setColor(0, 0, 0);
            // While paused, only this banner is drawn and no image field is used. Painting
            // therefore still works after releaseResources has cleared them.
            g.fillRect(0, (screenHeight / 2) - 15, screenWidth, 30);
            g.setColor(255, 255, 255);
            g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 15 + 8,
                    Graphics.TOP | Graphics.HCENTER);
        }

        g.setColor(0, 0, 0);

    }

    // handles key presses for menu navigation, pulling, and pause
    public final void keyPressed(int key)
    {
        // Keys are first mapped to game actions. Only keys whose game action matches none of the
        // cases reach the default branch, where the soft keys, '*' and '#' are read by
        // raw code.
        int gameAction = getGameAction(key);

        // handle D-pad and fire button actions
        switch(gameAction)
        {
            case UP:
                switch(state)
                {
                    // Menu moves wrap around at both ends.
                    case 1:
                        // menu navigation up
                        menuIndex = menuIndex <= 0
                                ? menuIndex + (menuItems.length - 1)
                                : menuIndex - 1;

                        break;
                }
                return;

            case LEFT:
                return;

            case RIGHT:
                return;

            case DOWN:
                switch(state)
                {
                    case 1:
                        // menu navigation down
                        menuIndex = menuIndex >= menuItems.length - 1
                                ? 0
                                : menuIndex + 1;
                        break;
                }
                return;

            case FIRE:
                // fire: start the game, pull the rope, or choose a menu item
                if(paused == false)
                {
                    // FIRE is ignored while paused and in subState -2.
                    switch(state)
                    {
                        case 0:
                            switch(subState)
                            {
                                case -2:
                                    break;

                                case -1:
                                    // start once the reveal has finished
                                    if(revealHeight >= 170)
                                    {
                                        subState = 0;
                                    }
                                    break;

                                case 0:
                                    manFrame = 1; // start motion animation
                                    // The rope top starts further right the lower the man hangs,
                                    // scaled so that manY 170 (manMaxY - manMinY) maps to the
                                    // screen middle. Example: manY 85 on a 320 px screen gives 85
                                    // * 320 / 2 / 170 = 80.
                                    ropeTopX = (manY * screenWidth / 2) / (manMaxY - manMinY);
                                    ropePhase = 1;
                                    break;
                            }
                            break;

                        case 1:
                            // Menu items map to states 100 and up in list order, so each menu item
                            // needs a matching state in paint.
                            state = 100 + menuIndex;
                            break;
                    }
                    return;
                }
                else
                {
                    break;
                }

            case KEY_NUM0:
                return;

            case KEY_NUM1:
                return;

            case KEY_NUM3:
                return;

            default:
                // left soft key or *
                if(key == -21 || key == KEY_STAR || key == 21)
                {
                    // This applies only during unpaused play. It sets BackToBorneo.state to
                    // 15 before showing game.gameScreen.
                    if(paused == false)
                    {
                        if(state == 0)
                        {
                            BackToBorneo.state = 15;
                            game.display.setCurrent(game.gameScreen);
                        }
                    }

                }

                // right soft key or #
                if(key == -22 || key == KEY_POUND || key == 22)
                {
                    // Pause toggles only in state 0 and repaints so the banner or the game shows
                    // at once.
                    if(state == 0)
                    {
                        paused = !paused; // toggle pause
                        repaint();
                    }

                }
                break;
        }
    }

    // handles key release events (used to stop movement on key release)
    public final void keyReleased(int key)
    {
        int gameAction = getGameAction(key);

        switch(gameAction)
        {
            case FIRE:
                // fire released: stop pulling
                if(paused == false)
                {
                    if(state == 0)
                        switch(subState)
                        {
                            case 0:
                                // Releasing FIRE ends the pull at once and lets the rope go slack,
                                // so holding the key is what keeps the man climbing.
                                manFrame = 0;
                                ropePhase = 0;
                                break;
                        }
                    break;
                }
        }
    }

    /*
     * layoutCoins()
     * When no coin pattern is active, picks a random pattern (1-5) and
     * places the six coins just past the right edge of the screen.
     * coinPattern becomes 100 while the coins are on screen.
     */
    private void layoutCoins()
    {
        if(coinPattern == 0)
        {
            // Math.abs(random.nextInt() % 5) is 0 to 4, so the pattern is 1 to 5.
            coinPattern = 1 + Math.abs(random.nextInt() % 5);
        }
        switch(coinPattern)
        {
            case 1:
                coinRise[0] = 0;
                coinRise[1] = 0;
                coinRise[2] = 0;
                coinRise[3] = 0;
                coinRise[4] = 0;
                coinRise[5] = 0;

                // first three coins
                coinX[0] = screenWidth;
                // Pattern 1 is two rows 30 px apart, each row's middle coin 15 px lower. Example:
                // coinY[0] 60 gives rows 60, 75, 60 and 90, 105, 90.
                coinY[0] = 50 + Math.abs(random.nextInt() % 30);
                coinState[0] = 1;

                coinX[1] = screenWidth + 30;
                coinY[1] = coinY[0] + 15;
                coinState[1] = 1;

                coinX[2] = screenWidth + 60;
                coinY[2] = coinY[0];
                coinState[2] = 1;

                // second three coins, 30px below the first
                coinX[3] = coinX[0];
                coinY[3] = coinY[0] + 30;
                coinState[3] = 1;

                coinX[4] = coinX[1];
                coinY[4] = coinY[1] + 30;
                coinState[4] = 1;

                coinX[5] = coinX[2];
                coinY[5] = coinY[2] + 30;
                coinState[5] = 1;

                coinPattern = 100;
                break;

            case 2:
                coinRise[0] = 0;
                coinRise[1] = 0;
                coinRise[2] = 0;
                coinRise[3] = 0;
                coinRise[4] = 0;
                coinRise[5] = 0;

                // first three coins
                coinX[0] = screenWidth;
                coinY[0] = 50 + Math.abs(random.nextInt() % 30);
                coinState[0] = 1;

                coinX[1] = screenWidth + 30;
                // Pattern 2 is the same two rows, but with the middle coin 15 px higher.
                coinY[1] = coinY[0] - 15;
                coinState[1] = 1;

                coinX[2] = screenWidth + 60;
                coinY[2] = coinY[0];
                coinState[2] = 1;

                // second three coins, 30px below the first
                coinX[3] = coinX[0];
                coinY[3] = coinY[0] + 30;
                coinState[3] = 1;

                coinX[4] = coinX[1];
                coinY[4] = coinY[1] + 30;
                coinState[4] = 1;

                coinX[5] = coinX[2];
                coinY[5] = coinY[2] + 30;
                coinState[5] = 1;

                coinPattern = 100;
                break;

            case 3:
                coinRise[0] = 0;
                coinRise[1] = 0;
                coinRise[2] = 0;
                coinRise[3] = 0;
                coinRise[4] = 0;
                coinRise[5] = 0;

                // first three coins
                coinX[0] = screenWidth;
                // Example: coinY[0] 60 gives (W,60) (W+20,80) (W+40,100), then (W+40,60) (W+60,80)
                // (W+80,60), where W is screenWidth: a falling line followed by a V.
                coinY[0] = 50 + Math.abs(random.nextInt() % 20);
                coinState[0] = 1;

                coinX[1] = screenWidth + 20;
                coinY[1] = coinY[0] + 20;
                coinState[1] = 1;

                coinX[2] = screenWidth + 40;
                coinY[2] = coinY[1] + 20;
                coinState[2] = 1;

                // second three coins
                coinX[3] = screenWidth + 40;
                coinY[3] = coinY[0];
                coinState[3] = 1;

                coinX[4] = screenWidth + 60;
                coinY[4] = coinY[1];
                coinState[4] = 1;

                coinX[5] = screenWidth + 80;
                coinY[5] = coinY[0];
                coinState[5] = 1;

                coinPattern = 100;
                break;

            case 4:
                coinRise[0] = 0;
                coinRise[1] = 0;
                coinRise[2] = 0;
                coinRise[3] = 0;
                coinRise[4] = 0;
                coinRise[5] = 0;

                // first three coins
                coinX[0] = screenWidth;
                // Pattern 4 mirrors pattern 3 upward, starting lower at y 90 to 109.
                coinY[0] = 90 + Math.abs(random.nextInt() % 20);
                coinState[0] = 1;

                coinX[1] = screenWidth + 20;
                coinY[1] = coinY[0] - 20;
                coinState[1] = 1;

                coinX[2] = screenWidth + 40;
                coinY[2] = coinY[1] - 20;
                coinState[2] = 1;

                // second three coins
                coinX[3] = screenWidth + 40;
                coinY[3] = coinY[0];
                coinState[3] = 1;

                coinX[4] = screenWidth + 60;
                coinY[4] = coinY[1];
                coinState[4] = 1;

                coinX[5] = screenWidth + 80;
                coinY[5] = coinY[0];
                coinState[5] = 1;

                coinPattern = 100;
                break;

            case 5:
                coinRise[0] = 0;
                coinRise[1] = 0;
                coinRise[2] = 0;
                coinRise[3] = 0;
                coinRise[4] = 0;
                coinRise[5] = 0;

                // first three coins
                coinX[0] = screenWidth;
                // Example: coinY[0] 100 gives (W,100) (W+20,100) (W+40,80) (W+40,120) (W+60,100)
                // (W+80,100).
                coinY[0] = 70 + Math.abs(random.nextInt() % 50);
                coinState[0] = 1;

                coinX[1] = screenWidth + 20;
                coinY[1] = coinY[0];
                coinState[1] = 1;

                coinX[2] = screenWidth + 40;
                coinY[2] = coinY[1] - 20;
                coinState[2] = 1;

                // second three coins
                coinX[3] = screenWidth + 40;
                coinY[3] = coinY[1] + 20;
                coinState[3] = 1;

                coinX[4] = screenWidth + 60;
                coinY[4] = coinY[1];
                coinState[4] = 1;

                coinX[5] = screenWidth + 80;
                coinY[5] = coinY[0];
                coinState[5] = 1;

                coinPattern = 100;
                break;
        }
    }

    // loads all images and sound files
    private void loadImages()
    {
        // The images share one try. If any image fails, the ones after it are not loaded and
        // keep their old value, which is null after a release. The sounds come first in a try of
        // their own, so a failed player skips only the sounds after it. manFrames needs 9 images
        // because the falls use frames 7 and 8. rtFrames holds bases 0 and 5, riders 1 to 4 and
        // the caught image 6.
        try
        {
            // sound
            try
            {
                bgMusicStream = getClass().getResourceAsStream("/bg.mid");
                bgMusic = Manager.createPlayer(bgMusicStream, "audio/midi");
                bgMusic.realize();

                pointsStream = getClass().getResourceAsStream("/points.mid");
                pointsSound = Manager.createPlayer(pointsStream, "audio/midi");
                pointsSound.realize();

                bangStream = getClass().getResourceAsStream("/bang.mid");
                bangSound = Manager.createPlayer(bangStream, "audio/midi");
                bangSound.realize();
            }
            catch(Exception e)
            {
                System.out.println("Error in sound loading" + e);
            }

            // single images
            bgImage = Image.createImage("/bg.png");
            bgLayer1 = Image.createImage("/bg1.png");
            bgLayer2 = Image.createImage("/bg2.png");
            bgLayer3 = Image.createImage("/bg3.png");
            bgLayer4 = Image.createImage("/bg4.png");
            bgLayer5 = Image.createImage("/bg5.png");
            bgLayer6 = Image.createImage("/bg6.png");
            bgLayer7 = Image.createImage("/bg7.png");
            startScreenImage = Image.createImage("/scopy.png");

            manFrames = new Image[9];
            coinFrames = new Image[5];

            birdFramesA = new Image[4];
            birdFramesB = new Image[4];

            treeFrames = new Image[3];
            ttFrames = new Image[7];
            rtFrames = new Image[7];
            waterFrames = new Image[4];
            starFrames = new Image[2];
            panelFrames = new Image[2];
            numberFrames = new Image[10];
            blastFrames = new Image[2];

            // load water frames
            for(int i = 0; i < waterFrames.length; i++)
            {
                waterFrames[i] = Image.createImage("/water" + i + ".png");
            }

            // load man frames
            for(int i = 0; i < manFrames.length; i++)
            {
                manFrames[i] = Image.createImage("/man" + i + ".png");
            }

            // load coin frames
            for(int i = 0; i < coinFrames.length; i++)
            {
                coinFrames[i] = Image.createImage("/coin" + i + ".png");
            }

            // load tree frames
            for(int i = 0; i < treeFrames.length; i++)
            {
                treeFrames[i] = Image.createImage("/tree" + i + ".png");
            }

            // load tt frames (7)
            for(int i = 0; i < ttFrames.length; i++)
            {
                ttFrames[i] = Image.createImage("/tt" + i + ".png");
            }

            // load bird frames A and B
            for(int i = 0; i < birdFramesA.length; i++)
            {
                birdFramesA[i] = Image.createImage("/bird1" + i + ".png");
                birdFramesB[i] = Image.createImage("/bird2" + i + ".png");
            }

            for(int i = 0; i < rtFrames.length; i++)
            {
                rtFrames[i] = Image.createImage("/rt" + i + ".png");
            }

            // load star frames (2)
            for(int i = 0; i < starFrames.length; i++)
            {
                starFrames[i] = Image.createImage("/star" + i + ".png");
            }

            // load number/digit frames (0-9)
            for(int i = 0; i < numberFrames.length; i++)
            {
                // In play the digits come from /panel/; the scorecard loads its own from /nos/ in
                // state 21.
                numberFrames[i] = Image.createImage("/panel/" + i + ".png");
            }

            // load panel frames (2)
            for(int i = 0; i < panelFrames.length; i++)
            {
                panelFrames[i] = Image.createImage("/panel/panel" + i + ".png");
            }

            // load blast frames (2)
            for(int i = 0; i < blastFrames.length; i++)
            {
                blastFrames[i] = Image.createImage("/blast" + i + ".png");
            }

        }
        catch(Exception e)
        {
            System.out.println("Error in image loading" + e);
        }
    }

    // Reset/initialise for a new attempt. Score and attempt count are kept
    // only for the second attempt; otherwise a fresh game starts at the start screen.
    private void resetLevel()
    {
        revealHeight = 0;
        if(attempts == 1)
        {
            subState = 0;
        }
        else
        {
            // fresh game: clear score, catches and attempts
            score = 0;
            rescuedCount = 0;
            attempts = 0;
            subState = -1;
        }
        frameCount = 1;
        bgScrollSlow = 0;
        ropePhase = 1; // restart in pulling phase

        manFrame = 1;
        manY = screenHeight / 2;

        ropeTopX = screenWidth / 2;

        coinPattern = 0;
        coinFrameIndex = 0;

        landedFrames = 0;
        caughtRise = 0;
        // Phase 0 makes the next playing frame spawn a new bird and a new wave, so their positions
        // need no reset here.
        birdPhase = 0;
        birdIndex = 0;
        blinkPhase = 0;
        blinkTimer = 0;
        wavePhase = 0;
        meter = 0;
        overlayFlicker = 0;
        tickCounter = 0;
        hitPhase = 0;
        bgScrollMid = 0;
        bgScrollFast = 0;
        manY = 0;
        manX = 30;

        hitTreeIndex = 0;
        ttDropOffset = 0;
        blastPhase = 0;

        // Emptying every slot and setting coinPattern to 0 lets the next playing frame lay out a
        // fresh coin pattern.
        for(int i = 0; i < coinState.length; i++)
        {
            coinState[i] = 0;
            coinX[i] = 0;
            // coinY[i] is set by layoutCoins() on first display
            coinRise[i] = 0;
        }

        for(int i = 0; i < treeType.length; i++)
        {
            treeType[i] = 0;
        }

        for(int i = 0; i < treeAnim.length; i++)
        {
            treeAnim[i] = 0;
        }

        for(int i = 0; i < treeType.length; i++)
        {
            treeType[i] = Math.abs(random.nextInt() % 3);
            // trees start at least half a screen width past the right edge
            treeX[i] = (screenWidth + screenWidth / 2) + Math.abs(random.nextInt() % (screenWidth * 2));
        }
    }

    /*
     * drawNumber(): draw an integer using individual digit bitmap images,
     * left to right starting at x, one digit every gap pixels.
     */
    private void drawNumber(final Graphics g, final int x, final int y,
                   final int gap, final int value)
    {
        // Values outside 0 to 99999, negative ones included, draw nothing. Each branch peels
        // digits from the left by dividing and subtracting. Example: 4205 draws 4, 2, 0, 5 at x,
        // x+gap, x+2gap and x+3gap.
        if(value >= 0 && value <= 9)
        {
            g.drawImage(numberFrames[value], x, y, Graphics.TOP | Graphics.LEFT);
        }
        else if(value >= 10 && value <= 99)
        {
            g.drawImage(numberFrames[value / 10], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[value - (value / 10) * 10], x + gap, y, Graphics.TOP | Graphics.LEFT);
        }
        else if(value >= 100 && value <= 999)
        {
            g.drawImage(numberFrames[value / 100], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[(value - (value / 100) * 100) / 10],
                        x + gap, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[value - (value / 100) * 100 - ((value - (value / 100) * 100) / 10) * 10],
                        x + gap * 2, y, Graphics.TOP | Graphics.LEFT);
        }
        else if(value >= 1000 && value <= 9999)
        {
            g.drawImage(numberFrames[value / 1000], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[(value - (value / 1000) * 1000) / 100],
                        x + gap, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[((value - (value / 1000) * 1000) -
                        ((value - (value / 1000) * 1000) / 100) * 100) / 10],
                        x + gap * 2, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[(value - (value / 1000) * 1000) -
                        ((value - (value / 1000) * 1000) / 100) * 100 -
                        (((value - (value / 1000) * 1000) -
                          ((value - (value / 1000) * 1000) / 100) * 100) / 10) * 10],
                        x + gap * 3, y, Graphics.TOP | Graphics.LEFT);
        }
        else if(value >= 10000 && value <= 99999)
        {
            g.drawImage(numberFrames[value / 10000], x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[(value - (value / 10000) * 10000) / 1000],
                        x + gap, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[((value - (value / 10000) * 10000) -
                        ((value - (value / 10000) * 10000) / 1000) * 1000) / 100],
                        x + gap * 2, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[((value - (value / 10000) * 10000) -
                        ((value - (value / 10000) * 10000) / 1000) * 1000 -
                        (((value - (value / 10000) * 10000) -
                          ((value - (value / 10000) * 10000) / 1000) * 1000) / 100) * 100) / 10],
                        x + gap * 3, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(numberFrames[(value - (value / 10000) * 10000) -
                        ((value - (value / 10000) * 10000) / 1000) * 1000 -
                        (((value - (value / 10000) * 10000) -
                          ((value - (value / 10000) * 10000) / 1000) * 1000) / 100) * 100 -
                        (((value - (value / 10000) * 10000) -
                           ((value - (value / 10000) * 10000) / 1000) * 1000 -
                           (((value - (value / 10000) * 10000) -
                             ((value - (value / 10000) * 10000) / 1000) * 1000) / 100) * 100) / 10) * 10],
                        x + gap * 4, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    // draw a number centred on x using numberFrames images
    private void drawNumberCentered(final Graphics g, final int x, final int y,
                   final int gap, final int value)
    {
        // Digits are placed around x. An odd count puts the middle digit on x; an even count
        // straddles it by half a gap. Example: gap 19 and 4 digits gives x-28, x-9, x+9, x+28,
        // since gap/2 is 9. Values outside 0 to 99999 draw nothing.
        if(value >= 0 && value <= 9)
        {
            g.drawImage(numberFrames[value], x, y, Graphics.TOP | Graphics.HCENTER);
        }
        else if(value >= 10 && value <= 99)
        {
            g.drawImage(numberFrames[value / 10], x - gap / 2, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[value - (value / 10) * 10], x + gap / 2, y, Graphics.TOP | Graphics.HCENTER);
        }
        else if(value >= 100 && value <= 999)
        {
            g.drawImage(numberFrames[value / 100], x - gap, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[(value - (value / 100) * 100) / 10], x, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[value - (value / 100) * 100 - ((value - (value / 100) * 100) / 10) * 10], x + gap, y, Graphics.TOP | Graphics.HCENTER);
        }
        else if(value >= 1000 && value <= 9999)
        {
            g.drawImage(numberFrames[value / 1000], x - gap / 2 - gap, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[(value - (value / 1000) * 1000) / 100], x - gap / 2, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[((value - (value / 1000) * 1000) - ((value - (value / 1000) * 1000) / 100) * 100) / 10], x + gap / 2, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[(value - (value / 1000) * 1000) - ((value - (value / 1000) * 1000) / 100) * 100 - (((value - (value / 1000) * 1000) - ((value - (value / 1000) * 1000) / 100) * 100) / 10) * 10], x + gap / 2 + gap, y, Graphics.TOP | Graphics.HCENTER);
        }
        else if(value >= 10000 && value <= 99999)
        {
            g.drawImage(numberFrames[value / 10000], x - gap * 2, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[(value - (value / 10000) * 10000) / 1000], x - gap, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[((value - (value / 10000) * 10000) - ((value - (value / 10000) * 10000) / 1000) * 1000) / 100], x, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[((value - (value / 10000) * 10000) - ((value - (value / 10000) * 10000) / 1000) * 1000 - (((value - (value / 10000) * 10000) - ((value - (value / 10000) * 10000) / 1000) * 1000) / 100) * 100) / 10], x + gap, y, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(numberFrames[(value - (value / 10000) * 10000) - ((value - (value / 10000) * 10000) / 1000) * 1000 - (((value - (value / 10000) * 10000) - ((value - (value / 10000) * 10000) / 1000) * 1000) / 100) * 100 - (((value - (value / 10000) * 10000) - ((value - (value / 10000) * 10000) / 1000) * 1000 - (((value - (value / 10000) * 10000) - ((value - (value / 10000) * 10000) / 1000) * 1000) / 100) * 100) / 10) * 10], x + gap * 2, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // repaints the whole screen
    public final void repaintScreen()
    {
        repaint(0, 0, screenWidth, screenHeight);
    }
}
