import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet. It holds what the canvases share, starts the menu canvas and runs the loop that
 * repaints the canvas named by gameScreen.pendingScreen; each paint advances that canvas one step.
 */
public class BackToBorneo extends MIDlet implements Runnable
{
	/** The menu state that GameScreen paints and several screens change. */
	static int state;
	Display display;
	Font font;
	int width;
	int height;
	/** 0 is sound on. */
	int soundOff;
	MenuTextPainter textFont;
	GameScreen gameScreen;
	BorneoGameCanvas gameCanvas;
	NameForm nameForm;
	ScoreForm scoreForm;
	SplashFlow flow;
	/** The text kept after '$' in the save record. */
	String saveString = "";
	boolean running;

	protected void startApp()
	{
		if (display != null)
		{
			return;
		}
		display = Display.getDisplay(this);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		textFont = new MenuTextPainter();
		flow = new SplashFlow();
		gameScreen = new GameScreen(this);
		gameScreen.setFullScreenMode(true);
		width = gameScreen.getWidth();
		height = gameScreen.getHeight();
		gameCanvas = new BorneoGameCanvas(this);
		gameCanvas.setFullScreenMode(true);
		nameForm = new NameForm(this);
		scoreForm = new ScoreForm(this);
		try
		{
			RecordStore store = RecordStore.openRecordStore("BackToBorneo", true);
			if (store.getNumRecords() > 0)
			{
				gameScreen.parseSaveData(new String(store.getRecord(1), "UTF-8"));
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		display.setCurrent(gameScreen);
		running = true;
		new Thread(this).start();
	}

	protected void pauseApp()
	{
	}

	/**
	 * Places the pending score of slot 5 among the ranked five (a tie goes above the older score),
	 * writes the save record in the format parseSaveData reads and ends the loop.
	 */
	protected void destroyApp(boolean unconditional)
	{
		running = false;
		String[] names = gameScreen.scoreNames;
		int[] values = gameScreen.scoreValues;
		for (int i = 0; i < 5; i++)
		{
			if (values[5] >= values[i])
			{
				for (int j = 4; j > i; j--)
				{
					names[j] = names[j - 1];
					values[j] = values[j - 1];
				}
				names[i] = names[5];
				values[i] = values[5];
				names[5] = "";
				values[5] = 0;
				break;
			}
		}
		String record = names[0] + "@" + values[0] + "/" + names[1] + "*" + values[1] + "~"
				+ names[2] + "^" + values[2] + "(" + names[3] + ")" + values[3] + "!"
				+ names[4] + "#" + values[4] + "%" + names[5] + "&" + values[5]
				+ "$" + saveString + gameScreen.saveFlag;
		try
		{
			RecordStore store = RecordStore.openRecordStore("BackToBorneo", true);
			byte[] data = record.getBytes("UTF-8");
			if (store.getNumRecords() > 0)
			{
				store.setRecord(1, data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void run()
	{
		while (running)
		{
			if (gameScreen.pendingScreen == 2)
			{
				gameCanvas.repaintScreen();
			}
			else if (gameScreen.pendingScreen == 0)
			{
				gameScreen.requestRepaint();
			}
			try
			{
				Thread.sleep(80);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
