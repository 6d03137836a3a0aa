import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class TopScoreTest extends EmulatorHarness
{
	private static String savedRecord() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("BackToBorneo", false);
		String record = new String(store.getRecord(1), "UTF-8");
		store.closeRecordStore();
		return record;
	}

	/** Declines the submit prompt (No, '#') after a game that scored score. */
	private static void declineSubmit(int score)
	{
		app.gameCanvas.score = score;
		BackToBorneo.state = 13;
		app.gameScreen.keyPressed(POUND);
		assertEquals(2, BackToBorneo.state);
		assertEquals(score, app.gameScreen.scoreValues[5]);
	}

	@Test
	public void pendingScoreIsPlacedAtExitAndReadBack() throws Exception
	{
		toMenu();
		app.gameScreen.parseSaveData("A@500/B*400~C^300(D)200!E#100%F&0$x0");

		// A score that beats none of the five leaves them as they were.
		declineSubmit(50);
		app.destroyApp(false);
		app.gameScreen.parseSaveData(savedRecord());
		assertArrayEquals(new int[] { 500, 400, 300, 200, 100, 50 }, app.gameScreen.scoreValues);

		// One that ties the third goes above it; Exit from the menu places and saves it.
		declineSubmit(300);
		toMenu();
		select(6);
		assertEquals(26, BackToBorneo.state);
		app.running = true;
		paint(app.gameScreen, 1);
		assertFalse(app.running);
		String record = savedRecord();
		assertTrue(record, record.endsWith("$x0"));
		app.gameScreen.scoreValues = new int[6];
		app.gameScreen.parseSaveData(record);
		assertArrayEquals(new int[] { 500, 400, 300, 300, 200, 0 }, app.gameScreen.scoreValues);
		assertEquals("C", app.gameScreen.scoreNames[3]);
	}
}
