import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameRulesTest extends EmulatorHarness
{
	/** Moves the bird, wave, trees and coins far off, and lets the man hang at y. */
	private static BorneoGameCanvas clearField(int y)
	{
		BorneoGameCanvas game = app.gameCanvas;
		game.birdPhase = 1;
		game.birdX = 100000;
		game.wavePhase = 1;
		game.waveX = 100000;
		game.treeX[0] = 100000;
		game.treeX[1] = 100000;
		game.coinPattern = 100;
		for (int i = 0; i < game.coinState.length; i++)
		{
			game.coinState[i] = 0;
		}
		game.ropePhase = 0;
		game.manFrame = 0;
		game.manY = y;
		return game;
	}

	/** Puts tree 0 at the swinging man and paints until the crash ends the attempt. */
	private static void crash()
	{
		BorneoGameCanvas game = clearField(180);
		game.treeType[0] = 1;
		game.treeX[0] = 50;
		paint(game, 1);
		assertEquals(1, game.subState);
		for (int i = 0; i < 200 && game.subState == 1 && game.state == 0; i++)
		{
			paint(game, 1);
		}
	}

	/** Two trunk crashes: the first keeps the score for the second attempt, then the scorecard. */
	private static BorneoGameCanvas toScorecard(int score) throws InterruptedException
	{
		play();
		BorneoGameCanvas game = app.gameCanvas;
		game.score = score;
		Player music = game.bgMusic;
		crash();
		assertEquals(20, game.state);
		paint(game, 1);
		assertEquals(score, game.score);
		// The next attempt closes the players it replaces.
		assertEquals(Player.CLOSED, music.getState());
		crash();
		assertEquals(4, game.subState);
		assertEquals(2, game.attempts);
		paint(game, 2);
		assertEquals(1, game.state);
		return game;
	}

	@Test
	public void coinsAndRidersScore() throws Exception
	{
		play();
		BorneoGameCanvas game = clearField(100);
		// The man drops 12 px in the frame before the test.
		game.coinState[0] = 1;
		game.coinX[0] = 50;
		game.coinY[0] = 100 + 12 + 20;
		paint(game, 1);
		assertEquals(10, game.score);
		assertEquals(100, game.coinState[0]);

		// A rider is caught on either of the two base frames.
		int[] ticks = { 0, 4 };
		for (int i = 0; i < ticks.length; i++)
		{
			clearField(160);
			game.wavePhase = 1;
			game.waveX = 50;
			game.tickCounter = ticks[i];
			paint(game, 1);
			assertEquals(5, game.wavePhase);
			assertEquals(10 + 300 * (i + 1), game.score);
			assertEquals(i + 1, game.rescuedCount);
		}
	}

	@Test
	public void birdHitsFillTheMeterAndTheFifthFalls() throws Exception
	{
		play();
		BorneoGameCanvas game = app.gameCanvas;
		game.score = 70;
		for (int hit = 1; hit <= 5; hit++)
		{
			clearField(100);
			game.birdX = 40;
			game.birdY = 112;
			paint(game, 1);
			game.birdX = 100000;
			for (int i = 0; i < 5 && game.blastPhase != 0; i++)
			{
				paint(game, 1);
			}
			assertEquals(2 * hit, game.meter);
			if (hit < 5)
			{
				assertEquals(1, game.blinkPhase);
				for (int i = 0; i < 30 && game.blinkPhase != 0; i++)
				{
					paint(game, 1);
				}
			}
		}
		assertEquals(2, game.subState);
		for (int i = 0; i < 100 && game.state == 0; i++)
		{
			paint(game, 1);
		}
		// The first attempt ends: the second starts in play with the score kept.
		assertEquals(20, game.state);
		assertEquals(1, game.attempts);
		paint(game, 1);
		assertEquals(0, game.subState);
		assertEquals(0, game.meter);
		assertEquals(70, game.score);
	}

	@Test
	public void trunkCrashEndsAttemptsThenScorecardPlaysAgain() throws Exception
	{
		BorneoGameCanvas game = toScorecard(320);
		assertNotNull(game.bgImage);
		assertNotNull(game.numberFrames[9]);

		// Play Again is the first item: a fresh game at the start screen, with no catches.
		game.rescuedCount = 2;
		game.keyPressed(DOWN);
		game.keyPressed(UP);
		assertEquals(0, game.menuIndex);
		game.keyPressed(FIRE);
		paint(game, 2);
		assertEquals(0, game.state);
		assertEquals(-1, game.subState);
		assertEquals(0, game.score);
		assertEquals(0, game.rescuedCount);
		assertEquals(0, game.attempts);
	}

	@Test
	public void submitScoreOpensThePrompt() throws Exception
	{
		toScorecard(0);
		app.gameCanvas.keyPressed(DOWN);
		app.gameCanvas.keyPressed(FIRE);
		paint(app.gameCanvas, 1);
		assertEquals(16, BackToBorneo.state);
		settle(app.gameScreen);
		if (BackToBorneo.state == 16)
		{
			paint(app.gameScreen, 1);
		}
		assertEquals(13, BackToBorneo.state);
		assertEquals("Play Again", app.gameScreen.menuItems[0]);
		assertEquals(0, app.gameScreen.pendingScreen);
	}
}
