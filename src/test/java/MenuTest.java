/*
 * Checks the menu canvas: the startup run by the MIDlet's own loop, and the main menu's wrapping,
 * sound toggle and text screens. It also reaches the private paged-list drawing and
 * unescapeUnicode through reflection, and tests urlEncode and parseSaveData. After the first
 * test's polling, each test stops the loop and steps the canvas by painting it.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest extends EmulatorHarness
{
	@Test
	public void startRunsLoadingSplashIntroThenMenu() throws Exception
	{
		// The MIDlet's own loop paints from the start: loading bar, splash, intro with music.
		StringBuffer seen = new StringBuffer();
		int last = -1;
		// Polls every 10 ms for up to about 5 s and records each new state. A state that lasts
		// less than one poll can go unrecorded, so the assert checks only how the sequence starts.
		for (int i = 0; i < 500 && BackToBorneo.state != 1; i++)
		{
			if (BackToBorneo.state != last)
			{
				last = BackToBorneo.state;
				seen.append(last).append(' ');
			}
			Thread.sleep(10);
		}
		// Stops the loop so that its paints cannot advance the menu between the manual steps
		// below.
		stopLoop();
		assertEquals(1, BackToBorneo.state);
		assertTrue(seen.toString(), seen.toString().startsWith("0 8888"));
		assertSame(app.gameScreen, app.display.getCurrent());
		assertEquals(240, app.width);
		assertEquals(320, app.height);

		Player introMusic = app.gameScreen.player;
		// FIRE on the intro (state 1) plus one paint reaches menu state 2, which swaps the intro
		// image for the menu background.
		app.gameScreen.keyPressed(FIRE);
		paint(app.gameScreen, 1);
		assertEquals(2, BackToBorneo.state);
		assertNotNull(app.gameScreen.menuBackground);
		assertNull(app.gameScreen.introImage);
		// The intro's player is closed when the menu makes its own.
		assertEquals(Player.CLOSED, introMusic.getState());
		assertNotSame(introMusic, app.gameScreen.player);
		// The rope drops first; the buttons then appear one at a time before keys act.
		assertEquals(0, app.gameScreen.animState);
		// DOWN while the rope is still dropping (animState 0) is ignored, so the selection stays
		// 0.
		app.gameScreen.keyPressed(DOWN);
		assertEquals(0, app.gameScreen.mainSelection);
		for (int i = 0; i < 200 && app.gameScreen.animState != 3; i++)
		{
			paint(app.gameScreen, 1);
		}
		assertEquals(3, app.gameScreen.animState);
		assertEquals(7, app.gameScreen.visibleItems);
	}

	@Test
	public void menuWrapsAndSelects() throws Exception
	{
		toMenu();
		app.gameScreen.mainSelection = 0;
		// UP from item 0 wraps to the last item, 6, and DOWN wraps back to 0.
		app.gameScreen.keyPressed(UP);
		assertEquals(6, app.gameScreen.mainSelection);
		app.gameScreen.keyPressed(DOWN);
		assertEquals(0, app.gameScreen.mainSelection);
		app.gameScreen.keyPressed(DOWN);
		app.gameScreen.keyPressed(FIRE);
		assertEquals(21, BackToBorneo.state);
	}

	@Test
	public void soundTogglesOffAndOn() throws Exception
	{
		toMenu();
		select(2);
		// After one press the label names the current setting, Sound Off, with soundOff 1. A
		// second press restores both.
		assertEquals("Sound Off", app.gameScreen.menuItems[2]);
		assertEquals(1, app.soundOff);
		app.gameScreen.keyPressed(FIRE);
		assertEquals("Sound On", app.gameScreen.menuItems[2]);
		assertEquals(0, app.soundOff);
	}

	@Test
	public void textScreensReturnOnFire() throws Exception
	{
		// Pairs of menu item and the state it opens. Each screen returns to 2 on FIRE after one
		// paint.
		int[][] itemAndState = { { 1, 21 }, { 3, 23 }, { 5, 25 } };
		for (int i = 0; i < itemAndState.length; i++)
		{
			toMenu();
			select(itemAndState[i][0]);
			assertEquals(itemAndState[i][1], BackToBorneo.state);
			paint(app.gameScreen, 1);
			app.gameScreen.keyPressed(FIRE);
			assertEquals(2, BackToBorneo.state);
		}
	}

	@Test
	public void pagedListClampsPageAndStopsAtLastLine() throws Exception
	{
		toMenu();
		select(1);
		// Instructions fit one page, so DOWN past it is clamped back when painted.
		app.gameScreen.keyPressed(DOWN);
		app.gameScreen.keyPressed(DOWN);
		paint(app.gameScreen, 1);
		// listPage counts from 1, so 1 of 1 is the only page.
		assertEquals(1, app.gameScreen.listPage);
		assertEquals(1, app.gameScreen.pageCount);

		// With 11 lines a page, 25 lines make pages of 11, 11 and 3. That gives pageCount 3, and
		// page 9 is clamped down to 3.
		Method draw = GameScreen.class.getDeclaredMethod("drawPagedList", javax.microedition.lcdui.Graphics.class,
				String[].class, int.class, int.class, int.class, int.class, int.class);
		draw.setAccessible(true);
		String[] lines = new String[25];
		java.util.Arrays.fill(lines, "line");
		app.gameScreen.listPage = 9;
		// The last page holds 3 of 11 lines: drawing stops there instead of reading past the end.
		draw.invoke(app.gameScreen, g, lines, 120, 110, 11, 16, 2);
		assertEquals(3, app.gameScreen.pageCount);
		assertEquals(3, app.gameScreen.listPage);
		app.gameScreen.listPage = -4;
		// 22 lines fill exactly 2 pages, and page -4 is clamped up to 1.
		draw.invoke(app.gameScreen, g, java.util.Arrays.copyOf(lines, 22), 120, 110, 11, 16, 2);
		assertEquals(2, app.gameScreen.pageCount);
		assertEquals(1, app.gameScreen.listPage);
	}

	@Test
	public void urlEncodeAndUnicodeUnescape() throws Exception
	{
		// Letters, digits and -_.~ pass unchanged. é is written as its two UTF-8 bytes, %C3%A9.
		assertEquals("Az09-_.~%20%40%26%C3%A9", GameScreen.urlEncode("Az09-_.~ @&\u00e9"));
		Method unescape = GameScreen.class.getDeclaredMethod("unescapeUnicode", String.class);
		unescape.setAccessible(true);
		// A string without escapes comes back unchanged, and escapes are replaced wherever they
		// stand, several in one string included.
		assertEquals("plain", unescape.invoke(null, "plain"));
		assertEquals("\u00e9B", unescape.invoke(null, "\\u00e9B"));
		assertEquals("A\u00e9B\u00e8", unescape.invoke(null, "A\\u00e9B\\u00e8"));
	}

	@Test
	public void parseSaveDataReadsSlotsAndKeepsThoseBeforeAFault() throws Exception
	{
		GameScreen menu = app.gameScreen;
		// Without '$' the last slot runs up to the flag, the last digit.
		menu.parseSaveData("A@60/B*50~C^40(D)30!E#20%F&17");
		assertArrayEquals(new int[] { 60, 50, 40, 30, 20, 1 }, menu.scoreValues);
		assertEquals("F", menu.scoreNames[5]);
		assertEquals(7, menu.saveFlag);

		// Parsing stops at the bad value. Y's name is taken, but its value keeps 50 from the
		// previous call.
		menu.parseSaveData("X@99/Y*bad");
		assertEquals("X", menu.scoreNames[0]);
		assertEquals(99, menu.scoreValues[0]);
		assertEquals("Y", menu.scoreNames[1]);
		assertEquals(50, menu.scoreValues[1]);
	}
}
