/*
 * Pause menu item 3 sets state 26, and the menu canvas's next paint ends the MIDlet by clearing
 * running.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseMenuExitTest extends EmulatorHarness
{
	@Test
	public void pauseMenuExitEndsTheMidlet() throws Exception
	{
		play();
		GameTest.openPauseMenu();
		app.gameScreen.pauseSelection = 3;
		app.gameScreen.keyPressed(FIRE);
		assertEquals(26, BackToBorneo.state);
		app.running = true;
		paint(app.gameScreen, 1);
		assertFalse(app.running);
	}
}
