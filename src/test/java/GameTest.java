/*
 * Drives the game canvas through the harness: the start screen's reveal and START button, and the
 * rope pull and swing from FIRE press and release. It also covers pause on '#' and the '*' pause
 * menu, whose items resume, go to the main menu or start a new game through the splash. With the
 * MIDlet's loop stopped, each paint is exactly one frame, so positions and counts can be checked
 * exactly.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameTest extends EmulatorHarness
{
	@Test
	public void startGameRevealsStartScreenThenPlays() throws Exception
	{
		startGame();
		BorneoGameCanvas game = app.gameCanvas;
		assertSame(game, app.display.getCurrent());
		assertEquals(-1, game.subState);
		assertNotNull(game.bgImage);
		// The menu's images are freed while the game runs; the button stays for START.
		assertNull(app.gameScreen.menuBackground);
		assertNotNull(app.gameScreen.buttonImage);
		// FIRE before the reveal has finished is ignored, so the start screen stays at subState
		// -1.
		game.keyPressed(FIRE);
		assertEquals(-1, game.subState);
		for (int i = 0; i < 100 && game.revealHeight < 170; i++)
		{
			paint(game, 1);
		}
		assertEquals(170, game.revealHeight);
		paint(game, 1);
		// The START button sits at the bottom of the 240x320 screen, below y 240.
		int[] pixel = new int[1];
		// Reads one pixel of the screen image that the last paint drew into, inside the START
		// button.
		screen.getRGB(pixel, 0, 1, 75, 305, 1, 1);
		assertEquals(0x6D4C41, pixel[0] & 0xFFFFFF);
		game.keyPressed(FIRE);
		assertEquals(0, game.subState);
	}

	@Test
	public void holdingFirePullsAndReleaseSwingsDown() throws Exception
	{
		play();
		BorneoGameCanvas game = app.gameCanvas;
		game.manY = 150;
		game.keyPressed(FIRE);
		assertEquals(1, game.ropePhase);
		paint(game, 3);
		// Three pulling frames raise the man 8 px each, from 150 to 126. After release, two frames
		// drop him 12 px each, back to 150.
		assertEquals(150 - 3 * 8, game.manY);
		game.keyReleased(FIRE);
		assertEquals(0, game.ropePhase);
		paint(game, 2);
		assertEquals(150 - 3 * 8 + 2 * 12, game.manY);
	}

	@Test
	public void poundTogglesPause() throws Exception
	{
		play();
		BorneoGameCanvas game = app.gameCanvas;
		game.ropePhase = 0;
		game.keyPressed(POUND);
		settle(game);
		assertTrue(game.paused);
		// Paints made while paused must leave frameCount where it was.
		int frame = game.frameCount;
		paint(game, 3);
		assertEquals(frame, game.frameCount);
		game.keyPressed(FIRE);
		assertEquals(0, game.ropePhase);
		// Unpausing repaints at once: the game steps on without waiting for the loop.
		game.keyPressed(POUND);
		settle(game);
		assertFalse(game.paused);
		assertEquals(frame + 1, game.frameCount);
	}

	@Test
	public void starOpensPauseMenuWhoseItemsResumeRestartAndLeave() throws Exception
	{
		play();
		BorneoGameCanvas game = app.gameCanvas;
		paint(game, 5);
		game.score = 40;

		// Continue
		Player music = game.bgMusic;
		openPauseMenu();
		assertTrue(game.paused);
		assertNull(game.bgImage);
		assertEquals(Player.CLOSED, music.getState());
		assertEquals("Continue", app.gameScreen.menuItems[0]);
		app.gameScreen.pauseSelection = 0;
		app.gameScreen.keyPressed(FIRE);
		settle(game);
		assertEquals(2, app.gameScreen.pendingScreen);
		assertFalse(game.paused);
		assertNotNull(game.bgImage);
		assertNotNull(game.bgMusic);
		assertEquals(40, game.score);

		// Main Menu, whose item 0 then continues the same game
		openPauseMenu();
		app.gameScreen.keyPressed(DOWN);
		app.gameScreen.keyPressed(DOWN);
		app.gameScreen.keyPressed(FIRE);
		assertEquals(2, BackToBorneo.state);
		app.gameScreen.mainSelection = 0;
		app.gameScreen.keyPressed(FIRE);
		settle(game);
		assertFalse(game.paused);
		assertEquals(40, game.score);
		assertEquals(0, game.subState);

		// New Game, through the splash
		openPauseMenu();
		app.gameScreen.pauseSelection = 1;
		// flow.counter goes up once each time the splash runs, which shows that New Game passed
		// through it.
		int started = app.flow.counter;
		app.gameScreen.keyPressed(FIRE);
		settle(app.gameScreen);
		assertEquals(88888, BackToBorneo.state);
		// Paints the menu canvas until it hands over to the game canvas (pendingScreen 2), bounded
		// so that a stall fails at the assert below instead of hanging.
		for (int i = 0; i < 100 && app.gameScreen.pendingScreen != 2; i++)
		{
			paint(app.gameScreen, 1);
		}
		assertEquals(started + 1, app.flow.counter);
		settle(game);
		paint(game, 1);
		assertEquals(0, game.score);
		assertEquals(-1, game.subState);
	}

	/**
	 * '*' sets state 15 at once. The menu canvas turns that into the pause menu's state 100 on a
	 * paint, and the emulator's own paint may already have done so, hence the check before
	 * painting by hand.
	 */
	static void openPauseMenu() throws InterruptedException
	{
		app.gameCanvas.keyPressed(STAR);
		assertEquals(15, BackToBorneo.state);
		settle(app.gameScreen);
		if (BackToBorneo.state == 15)
		{
			paint(app.gameScreen, 1);
		}
		assertEquals(100, BackToBorneo.state);
		assertEquals(0, app.gameScreen.pendingScreen);
	}
}
