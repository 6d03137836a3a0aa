import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator, headless, once per test class (surefire gives each
 * class its own JVM). Tests stop the MIDlet's loop and paint the canvases themselves, one step
 * per paint, as the loop would.
 */
public abstract class EmulatorHarness
{
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, STAR = 42, POUND = 35;
	static BackToBorneo app;
	static Image screen;
	static Graphics g;

	@BeforeClass
	public static void startMidlet() throws Exception
	{
		if (app != null)
		{
			return;
		}
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "BackToBorneo" });
		app = (BackToBorneo)MIDletBridge.getCurrentMIDlet();
		screen = Image.createImage(240, 320);
		g = screen.getGraphics();
	}

	static void stopLoop() throws InterruptedException
	{
		app.running = false;
		Thread.sleep(200);
	}

	/** Waits until d is shown and the emulator's own events for it, its paint among them, are done. */
	static void settle(Displayable d) throws InterruptedException
	{
		for (int i = 0; i < 250 && app.display.getCurrent() != d; i++)
		{
			Thread.sleep(20);
		}
		CountDownLatch done = new CountDownLatch(1);
		app.display.callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
		Thread.sleep(100);
	}

	static void paint(Canvas c, int times)
	{
		for (int i = 0; i < times; i++)
		{
			if (c == app.gameScreen)
			{
				app.gameScreen.paint(g);
			}
			else
			{
				app.gameCanvas.paint(g);
			}
		}
	}

	/** The main menu with all its buttons shown, reached by FIRE on the intro. */
	static void toMenu() throws InterruptedException
	{
		stopLoop();
		if (app.display.getCurrent() != app.gameScreen)
		{
			app.display.setCurrent(app.gameScreen);
			settle(app.gameScreen);
		}
		// From the intro, with the menu as at the first start, whatever an earlier test left.
		app.gameScreen.pendingScreen = 0;
		app.gameScreen.menuItems[0] = "Start Game";
		BackToBorneo.state = 1;
		app.gameScreen.keyPressed(FIRE);
		paint(app.gameScreen, 1);
		for (int i = 0; i < 200 && app.gameScreen.animState != 3; i++)
		{
			paint(app.gameScreen, 1);
		}
	}

	/** Moves the menu selection to item and presses FIRE. */
	static void select(int item)
	{
		while (app.gameScreen.mainSelection != item)
		{
			app.gameScreen.keyPressed(DOWN);
		}
		app.gameScreen.keyPressed(FIRE);
	}

	/** Start Game from the menu, through loading, to the start screen (subState -1). */
	static void startGame() throws InterruptedException
	{
		toMenu();
		select(0);
		settle(app.gameScreen);
		// Start Game and Play Again reach state 7778, which hands over to the game canvas.
		for (int i = 0; i < 100 && app.gameScreen.pendingScreen != 2; i++)
		{
			paint(app.gameScreen, 1);
		}
		settle(app.gameCanvas);
		for (int i = 0; i < 10 && app.gameCanvas.state != 0; i++)
		{
			paint(app.gameCanvas, 1);
		}
	}

	/** A game in play (subState 0) after the start screen's reveal and START. */
	static void play() throws InterruptedException
	{
		startGame();
		for (int i = 0; i < 100 && app.gameCanvas.revealHeight < 170; i++)
		{
			paint(app.gameCanvas, 1);
		}
		app.gameCanvas.keyPressed(FIRE);
	}
}
