/*
 * Drives the menu and between-game screens of the MIDlet. paint switches on the shared static
 * BackToBorneo.state to draw one screen, and several cases also move the state on, reload assets
 * or hand the display to gameCanvas. keyPressed and handleSelect change the state, the selections
 * and the page counters, and the next paint reads them. Global scores come from an HTTP GET in
 * fetchGlobalScores; parseGlobalScores splits the body into rows for state 255 and decodes
 * backslash-u escapes through unescapeUnicode. The menu states draw menuBackground and ropeImage,
 * so every releaseResources must be followed by loadMenuAssets before they paint.
 */
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameScreen extends Canvas
{
	BackToBorneo app;
	/**
	 * Set by parseSaveData from the last character of the save string.
	 */
	int saveFlag;
	/**
	 * Frame counter for the button reveal in state 2. It starts at 1, wraps from 10000 back to 1,
	 * and each multiple of 6 adds one visible button.
	 */
	int frameTick;
	Image loadingImage;
	Image introImage;
	Image menuBackground;
	Image buttonImage;
	Image ropeImage;
	/**
	 * Page number for drawPagedList, which clamps it to 1..pageCount on every draw. The UP and
	 * DOWN keys may push it past either end in the meantime, and handleSelect resets it to 0,
	 * which the next draw raises to 1.
	 */
	public int listPage;
	/**
	 * A byte that counts up by 5 to 120 for the loading bar and the splash timers. The cap stays
	 * below the byte maximum of 127.
	 */
	byte fadeTimer;
	/**
	 * While true, keyPressed ignores FIRE and the arrow keys; the soft keys still work.
	 */
	boolean busy;
	/**
	 * Set when the player leaves state 11 or 13 for a form. In state 99999 it decides whether
	 * confirming a country opens scoreForm or returns to the main menu.
	 */
	boolean returnToForm;
	/**
	 * Six slots: 0 to 4 are the top five, and slot 5 holds the latest score and name.
	 */
	String[] scoreNames;
	int[] scoreValues;
	String[] menuItems;
	/**
	 * Horizontal shift of each button row, indexed like menuItems. The pause menu reuses the first
	 * four entries.
	 */
	int[] menuOffsets;
	String[] pauseItems;
	String[] messageLines;
	int mainSelection;
	int pauseSelection;
	/**
	 * Set to 2 just before gameCanvas is shown and to 0 when the menu screen is shown again.
	 */
	int pendingScreen;
	String[] letters;
	/**
	 * One group per initial letter, a to z in the order of letters, so countryGroup runs 0 to 25.
	 * Each group ends with "other", so no group is empty and countrySelection 0 is always valid.
	 */
	String[][] countryNames;
	int countryGroup;
	int countrySelection;
	int settingsSelection;
	/**
	 * Decoded rows of the global scorecard; rawScoreList keeps the same rows before unescaping.
	 * Both are sized to entryCount.
	 */
	String[] scoreList;
	String[] rawScoreList;
	String playerName;
	String playerEmail;
	private String responseBody;
	private String requestUrl;
	HttpConnection connection;
	public Player player;
	public InputStream is;
	int scrollOffset;
	/**
	 * Phase of the state-2 menu: 0 drops the rope, 1 holds one frame, 2 reveals buttons and 3
	 * shows the full menu. Selection keys only work in phase 3.
	 */
	int animState;
	int ropeY;
	int visibleItems;
	int pageCount;
	/**
	 * Read by state 20 to choose between resuming gameCanvas and starting a fresh game.
	 */
	boolean resumeGame;
	/**
	 * Row count announced by the server after the first '{' in the body. The scorecard shows rows
	 * 0 to entryCount - 2.
	 */
	int entryCount;
	
	/**
	 * Builds the fixed menu, pause and country tables, and loads the loading, intro and button
	 * images plus the intro music. menuBackground and ropeImage stay null until loadMenuAssets
	 * runs.
	 */
	public GameScreen(BackToBorneo midlet)
	{
		loadingImage = null;
		introImage = null;
		menuBackground = null;
		buttonImage = null;
		frameTick = 1;
		ropeImage = null;
		listPage = 0;
		returnToForm = false;
		
		scoreNames  = new String[]{"A","B","C","D","E","F"};
		
		scoreValues  = new int[] { 0, 0, 0, 0, 0, 0 };
		// Selecting item k other than 0 and 2 sets state 21 + k - 1. Instructions gives 21, Top
		// Score 23, Global Scorecard 24, About 25 and Exit 26. At run time, item 0 reads Start
		// Game, Continue or Play Again, and item 2 toggles between Sound On and Sound Off.
		menuItems = new String[] {"Start Game","Instructions",
	    "Sound On","Top Score","Global Scorecard","About Quillsoft",
	    "Exit"
	    };
	 menuOffsets = new int[] { 0, -5, -15, 5, -5, 0,-5};
	 pauseItems = new String[] {"Continue","New Game","Main Menu","Exit"};
	 letters=new String[]{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s",
				"t", "u","v","w","x","y","z"};
		app = midlet;
		countryNames = new String[][] { new String[] { "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan" , "other"}, 
				new String[] { "Bahrain", "Bangladesh","Belgium","Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria" , "other"}, 
				new String[] { "Cambodia","Canada","Chile","China","Colombia","Croatia","Cuba","Cyprus","Czech Republic" , "other"}, 
				new String[] { "Denmark", "other"}, 
				new String[] { "Ecuador","Egypt","Estonia","Ethiopia" , "other"}, 
				new String[] { "Finland","France" , "other"}, 
				new String[] { "Germany","Ghana","Greece" , "other"}, 
				new String[] { "Hong Kong","Hungary" , "other"}, 
				new String[] { "India","Indonesia","Iran","Ireland","Israel","Italy" , "other"}, 
				new String[] { "Jamaica","Japan","Jordan" , "other"}, 
				new String[] { "Kazakhstan","Kenya","Kuwait" , "other"}, 
				new String[] {"Latvia","Lebanon","Libya","Lithuania" , "other"}, 
				new String[] { "Macao","Macedonia","Malaysia","Mauritius","Mexico","Morocco" , "other"}, 
				new String[] { "Namibia","Nepal","Netherlands","New Zealand","Nigeria","Norway" , "other"}, 
				new String[] { "Oman","other"}, 
				new String[] { "Pakistan","Paraguay","Peru","Philippines","Poland","Portugal" , "other"}, 
				new String[] { "Qatar","other"}, 
				new String[] { "Romania","Russia","other"},
				new String[] { "Saudi Arabia","Serbia","Singapore","Slovakia","Slovenia","South Africa","Spain","Sri Lanka",
						"Sweden","Switzerland","Syria" , "other"}, 
				new String[] { "Taiwan","Tanzania","Thailand","Turkey" , "other"},
				new String[] { "Uganda","Ukraine","United Arab Emirates","United Kingdom","United States","Uruguay" , "other"},
				new String[] { "Venezuela","Vietnam" , "other"},
				new String[] { "other"},
				new String[] { "other"},
				new String[] { "Yemen","other"}, 
				new String[] { "Zambia","Zimbabwe" , "other"}};
		// A single try covers every load in order. If one image fails, the later images and the
		// music stay null.
		try
		{
			loadingImage = Image.createImage("/loading.png");
			introImage = Image.createImage("/intro.png");
			buttonImage = Image.createImage("/btn.png");
			is = getClass().getResourceAsStream("/intro.mid");
			player = Manager.createPlayer(is, "audio/midi");
		    player.realize();
		} catch (Exception e) {
	
			e.printStackTrace();
		}
	}

	public final void releaseResources()
	{
		loadingImage = null;
		introImage = null;
		menuBackground = null;
		// The music player and its stream are closed before they are dropped.
		try
		{
			player.close();
			is.close();
		} catch (Exception e) {}
		is = null;
		player = null;
		ropeImage = null;
		// Asks for a collection so the freed images can be reclaimed before loadMenuAssets
		// allocates the next set.
		System.gc();
	}

	/**
	 * Reloads the music and the two menu images after releaseResources. It does not reload
	 * introImage or loadingImage. Music that cannot be loaded costs only the music.
	 */
	private void loadMenuAssets()
	{
		// Frees the game canvas's own assets first, so the game and menu assets are not held in
		// memory together.
		app.gameCanvas.releaseResources();
		try
		{
			try
			{
				is = getClass().getResourceAsStream("/intro.mid");
				player = Manager.createPlayer(is, "audio/midi");
				player.realize();
			} catch (Exception e) {
				e.printStackTrace();
			}
			menuBackground = Image.createImage("/menubg.png");
			ropeImage = Image.createImage("/rope.png");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g)
	{
		g.setFont(app.font);
		g.setColor(0, 0, 0);
		// Clears a 250 by 320 area before every screen; the band below 320 is cleared again at the
		// end of paint.
		g.fillRect(0, 0, 250, 320);
		switch (BackToBorneo.state)
		{
		// Loads the menu assets, then opens the pause menu (state 100) with item 0 reading
		// Continue. resumeGame set to true makes state 20 hand over to gameCanvas instead of
		// starting a new game.
		case 15:
			drawLoadingScreen(g);
			loadMenuAssets();
			menuItems[0] = "Continue";
			resumeGame = true;
			mainSelection = 0;
			BackToBorneo.state = 100;
			pendingScreen = 0;
			app.display.setCurrent(app.gameScreen);
			break;
		// Like 16, 17 and 18, this case draws LOADING in the current frame, reloads the menu
		// assets, sets the label of item 0 and moves to a follow-up state. That state is drawn on
		// a later paint.
		case 19:
			drawLoadingScreen(g);
			releaseResources();
			loadMenuAssets();
			menuItems[0] = "Play Again";
			pendingScreen = 0;
			BackToBorneo.state = 13;
			app.display.setCurrent(app.gameScreen);
			break;
		case 9999:
			drawLoadingScreen(g);
			releaseResources();
			loadMenuAssets();
			menuItems[0] = "Play Again";
			pendingScreen = 0;
			BackToBorneo.state = 910;
			app.display.setCurrent(app.gameScreen);
			break;
		// Global scorecard: one title button, then up to five rows 25 pixels apart starting at y
		// 115, plus scroll arrows.
		case 255:
		{
			if (app.soundOff == 0)
			{
				try
				{
					player.start();
				} catch (Exception e) {}
			}
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			g.drawImage(buttonImage, app.width / 2, 80, Graphics.TOP | Graphics.HCENTER);

			app.textFont.setStyle(0);
			app.textFont.drawText(g, menuItems[4], app.width / 2, 85, Graphics.TOP | Graphics.HCENTER);
			int i = 115;
			g.setColor(255, 255, 255);
			// Shows up to five rows starting at scrollOffset. The rows are 0 to entryCount - 2, as
			// the scroll bound below takes them; a shorter list shows fewer.
			for (int j = 0; j < 5 && j + scrollOffset < entryCount - 1; j++)
			{
				app.textFont.setStyle(2);
				app.textFont.drawText(g, "" + scoreList[(j + scrollOffset)], app.width / 2,  i+2, Graphics.TOP | Graphics.HCENTER);
				g.setColor(140, 140, 140);
				g.drawLine(10, i - 2 + 25, app.width - 10, i - 2 + 25);
				i += 25;
			}
			app.textFont.setStyle(2);
			if (scrollOffset > 0) {
				app.textFont.drawText(g, "{", app.width / 2, app.height-12, Graphics.BOTTOM | Graphics.HCENTER);
			}
			// The down arrow shows while DOWN can still scroll. With entryCount 11, rows 0 to 9
			// exist and scrollOffset stops at 5, showing rows 5 to 9.
			if (scrollOffset < entryCount - 6)
			{
				app.textFont.drawText(g, "}", app.width / 2,  app.height - 12, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		}
		
		case 21:
			if (app.soundOff == 0)
			{
				try
				{
					player.start();
				} catch (Exception e) {}
			}
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawImage(buttonImage, app.width / 2, 70, Graphics.TOP | Graphics.HCENTER);

			app.textFont.setStyle(0);
			app.textFont.drawText(g, menuItems[1], app.width / 2, 75, Graphics.TOP | Graphics.HCENTER);
			messageLines = new String[] { "Keep 5 / Joystick",
					"pressed to control your", "swing. Help Ana swoop",
					"down and rescue the",
					"animals while avoiding",
					"the birds and missing", "the trees."};
			// Seven lines at 11 per page fit on one page, so drawPagedList draws no arrows here.
			drawPagedList(g, messageLines, app.width / 2, 110, 11, 16,
					2);				break;
		// Notice shown before the global fetch. '*' reaches handleSelect, which calls
		// fetchGlobalScores, and '#' returns to state 2.
		case 24:
			if (app.soundOff == 0)
			{
				try
				{
					player.start();
				} catch (Exception e) {}
			}
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawImage(buttonImage, app.width / 2, 80, Graphics.TOP | Graphics.HCENTER);

			app.textFont.setStyle(0);
			app.textFont.drawText(g, menuItems[4], app.width / 2, 85, Graphics.TOP | Graphics.HCENTER);
			messageLines = new String[] { "Retrieval of", "Global Scorecard",
					"will depend on", "carrier networks",
					"and handset", "compatibility"};
			drawPagedList(g, messageLines, app.width / 2, 130, 10, 17,
					2);

			g.setColor(255, 255, 255);
			app.textFont.setStyle(2);
			app.textFont.drawText(g, "Continue(*)", 5, app.height - 4 + 20, Graphics.BOTTOM | Graphics.LEFT);

			app.textFont.drawText(g, "Back(#)", app.width - 5, app.height - 4 + 20, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		case 2:
			if (app.soundOff == 0)
			{
				try
				{
					player.start();
				} catch (Exception e) {}
			}
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			switch (animState)
			{
			case 0: 
				 // The clip keeps the rope below y 50, so it appears to come down from under the
				 // header.
				 g.setClip(0, 50, app.width, app.height-50);

				 g.drawImage(ropeImage, app.width / 2,ropeY, Graphics.BOTTOM | Graphics.HCENTER);

				 g.setClip(0, 0, 240, 320);
				// The rope moves 10 pixels per paint until its bottom passes app.height. A height
				// of 320 takes 32 paints.
				if (ropeY < app.height)
					ropeY += 10;
				else
					animState = 1;
				break;
			case 1: 
				 g.setClip(0, 50, app.width, app.height-50);

				 g.drawImage(ropeImage, app.width / 2,ropeY, Graphics.BOTTOM | Graphics.HCENTER);

				 g.setClip(0, 0, 240, 320);

				animState = 2;
				break;
			case 2: 
				 g.setClip(0, 50, app.width, app.height-50);
				 g.drawImage(ropeImage, app.width / 2,ropeY, Graphics.BOTTOM | Graphics.HCENTER);
				 g.setClip(0, 0, 240, 320);
				for (int j = 0; j < visibleItems; j++)
				{
					g.drawImage(buttonImage, app.width / 2 + menuOffsets[j],
							80 + 25 * j, Graphics.TOP | Graphics.HCENTER);
					app.textFont.setStyle(2);
					app.textFont.drawText(g, menuItems[j], app.width / 2 + menuOffsets[j], 80 + j * 25 + 5, Graphics.TOP | Graphics.HCENTER);
				}
				// One more button appears on every sixth frame. Seven items need about 42 frames
				// before the menu reaches phase 3 and accepts selection.
				if (visibleItems < menuItems.length)
				{
					if (frameTick % 6 == 0) {
						visibleItems += 1;
					}
				}
				else
					animState = 3;
				if (frameTick < 10000) {
					frameTick += 1;
				}
				else
					frameTick = 1;
				break;
			case 3: 
				 g.setClip(0, 50, app.width, app.height-50);
				 g.drawImage(ropeImage, app.width / 2,ropeY, Graphics.BOTTOM | Graphics.HCENTER);
				 g.setClip(0, 0, 240, 320);
				for (int j = 0; j < menuItems.length; j++)
				{
					g.drawImage(buttonImage, app.width / 2 + menuOffsets[j], 80 + 25 * j, Graphics.TOP | Graphics.HCENTER);
					if (j != mainSelection)
					{
						app.textFont.setStyle(2);
					}
					else
					{
						app.textFont.setStyle(0);
					}
					app.textFont.drawText(g, menuItems[j], app.width / 2 + menuOffsets[j], 80 + j * 25 + 5, Graphics.TOP | Graphics.HCENTER);
				}
				break;
			}
			break;
		// Three boxes, with the one at settingsSelection (0 to 2) filled red behind its text; UP
		// and DOWN wrap it through 0 to 2.
		case 7777:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(255, 0, 0);
			switch (settingsSelection)
			{
			case 0: 
				g.fillRect(5, 10, app.width - 10, 60);
				break;
			case 1: 
				g.fillRect(5, 90, app.width - 10, 60);
				break;
			case 2: 
				g.fillRect(5, 170, app.width - 10, 20);
				break;
			}
			app.textFont.setStyle(1);
			app.textFont.drawText(g, "Thoi gian su dung da het,", 
					app.width / 2, 25, 17);
			app.textFont.drawText(g, "de choi tiep hay bam vao",
					app.width / 2, 35, 

					17);
			app.textFont.drawText(g, "day de gui tin nhan kich,",
					app.width / 2, 45, 

					17);
			app.textFont.drawText(g, "hoat.", 
					app.width / 2, 55, 17);
			app.textFont.drawText(g, "Nhap ma so vao day de tiep",
					app.width / 2, 115, 

					17);
			app.textFont.drawText(g, "tuc choi", 
					app.width / 2, 125, 17);
			app.textFont.drawText(g, "Thoat",
					app.width / 2, 175, 17);
			
			g.setColor(255, 255, 255);
			g.drawRect(5, 10, app.width - 10, 60);
			g.drawRect(5, 90, app.width - 10, 60);
			g.drawRect(5, 170, app.width - 10, 20);
			break;
			
		case 23:
		{
			if (app.soundOff == 0)
			{
				try
				{
					player.start();
				} catch (Exception e) {}
			}
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawImage(buttonImage, app.width / 2, 80, Graphics.TOP | Graphics.HCENTER);

			app.textFont.setStyle(0);
			app.textFont.drawText(g, menuItems[3], app.width / 2, 85, Graphics.TOP | Graphics.HCENTER);
			
			int j = 135;
			app.textFont.setStyle(2);
			app.textFont.drawText(g, "TOP 5", 40, 110, Graphics.TOP | Graphics.LEFT);
			app.textFont.drawText(g, "SCORE",  120, 110, Graphics.TOP | Graphics.LEFT);
		  // The loop stops at length - 1, so only slots 0 to 4 are listed; slot 5 is never shown
		  // here.
		  for (int i = 0; i < scoreValues.length-1; i++)
			{
				app.textFont.drawText(g, "" + (i + 1), 40 , j + 3, Graphics.TOP | Graphics.LEFT);

				app.textFont.drawText(g, "" + scoreValues[i], 120 , j + 3, Graphics.TOP | Graphics.LEFT);

				g.setColor(140, 140, 140);
				g.drawLine(15, j - 3, app.width - 15, j - 3);
				j += 25;
			}
			break;
		}
			
		// Country picker: a strip of 15 letters, then the countries of the current group 10 pixels
		// apart with the selected one highlighted.
		case 99999:
			MenuTextPainter.draw(g, "select your country", app.width / 2,10, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.selectedImage);
			MenuTextPainter.draw(
					g, 
					"{", 10, 30, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.selectedImage);

			MenuTextPainter.draw(
					g, 
					
					"}", app.width - 10, 30, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.selectedImage);
			for (int i = 0; i < 15; i++) {
				// For groups 0 to 14 the strip shows a to o with the group letter highlighted.
				// From group 15 on, it slides to show letters countryGroup - 14 to countryGroup,
				// with the selected letter in the last place. Group 20 shows g to u, with u
				// highlighted.
				if (countryGroup < 15) {
					if (i == countryGroup) {
						MenuTextPainter.draw(g, 
								
								letters[i], 18 + i * 10 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.selectedImage);					}
					else
					{
						MenuTextPainter.draw(g,							
						
						letters[i], 18 + i * 10 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.normalImage);

					}
				}
				else {
					if (i == 14) {
						MenuTextPainter.draw(g, 
								
								letters[i+(countryGroup-14)], 18 + i * 10 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.selectedImage);					}
					else
					{
						MenuTextPainter.draw(g,							
						
						letters[i+(countryGroup-14)], 18 + i * 10 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.normalImage);
					}
				}
				
			}
			for (int i = 0; i < countryNames[countryGroup].length; i++) {
				if (i == countrySelection) {
					
					MenuTextPainter.draw(g, 
							countryNames[countryGroup][i], app.width / 2, 50 + i * 10, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.selectedImage);
				
				} else {
					
					MenuTextPainter.draw(g, 
							countryNames[countryGroup][i], app.width / 2,50 + i * 10, Graphics.TOP | Graphics.LEFT, 0, MenuTextPainter.normalImage);
				}
			}
			break;
			
			

		// Intro picture with music. FIRE leads through handleSelect to state 11112.
		case 1:
			if (app.soundOff == 0)
			{
				try
				{
					player.start();
				} catch (Exception e) {}
			}
			g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
			
		// Prompt to submit the score. '*' opens nameForm, and '#' records the score locally and
		// returns to state 2, both in keyPressed.
		case 13:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, app.width, app.height);
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			messageLines = new String[] { "Submit your", "score to compete",
					"with gamers", "from all around",
					"(This feature", "will depend on", "carrier networks",
					"and handset", "compatibility.)"};
			drawPagedList(g, messageLines, app.width / 2, 90, 9, 18,
					2);
			app.textFont.setStyle(2);
			app.textFont.drawText(g, "Yes(*)", 5, app.height - 4 + 20, Graphics.BOTTOM | Graphics.LEFT);
			app.textFont.drawText(g, "No(#)", app.width - 5, app.height - 4 + 20, Graphics.BOTTOM | Graphics.RIGHT);
			break;

		case 25:
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawImage(buttonImage, app.width / 2, 80, Graphics.TOP | Graphics.HCENTER);

			app.textFont.setStyle(0);
			app.textFont.drawText(g, menuItems[5], app.width / 2, 85, Graphics.TOP | Graphics.HCENTER);

			messageLines = new String[] { "Did you know that Fugu",
					"is a fatal delicacy?", "Now experience the",
					"same heart pounding", "but yet deliciously",
					"prepared menu of games", "@ www.quillsoft.example.",
					"What are you waiting", "for? Get Hooked!"};
			drawPagedList(g, messageLines, app.width / 2, 110, 9, 17,
					2);
			break;

		case 20:
			// When resumeGame is true, the game already in gameCanvas is resumed. Otherwise the
			// next paint goes to 7778, which resets gameCanvas for a fresh game.
			if (resumeGame) {
				pendingScreen = 2;
				app.display.setCurrent(app.gameCanvas);
			} else {
				g.setColor(255, 255, 255);
				g.drawString("LOADING...", app.width / 2, app.height / 2-15, Graphics.TOP | Graphics.HCENTER);
				BackToBorneo.state = 7778;
			}
			
			break;
		case 7778:
			if (app.soundOff == 0)
			{
				try
				{
					player.stop();
				} catch (Exception e) {}
			}
			app.flow.counter++;
			g.setColor(255, 255, 255);
			g.drawString("LOADING...", app.width / 2, app.height / 2-15, Graphics.TOP | Graphics.HCENTER);
			// These resets start a new game: attempts, frameCount and score go back to zero and
			// state to 20.
			app.gameCanvas.attempts = 0;
			app.gameCanvas.frameCount = 0;
			app.gameCanvas.score = 0;
			app.gameCanvas.state = 20;
			pendingScreen = 2;
			app.display.setCurrent(app.gameCanvas);
			break;
			
		case 26:
			if (app.soundOff == 0)
			{
				try
				{
					player.stop();
				} catch (Exception e) {}
			}
			app.destroyApp(false);
			app.notifyDestroyed();
			break;
			
		// Stops the intro music and reloads the menu assets. The next paint is the main menu with
		// its rope animation.
		case 11112:
			if (app.soundOff == 0)
			{
				try
				{
					player.stop();
				} catch (Exception e) {}
			}
			fadeTimer = 0;
			releaseResources();
			loadMenuAssets();
			BackToBorneo.state = 2;
			break;

		// Pause menu: the four pauseItems 30 pixels apart from y 100, with pauseSelection drawn in
		// style 0.
		case 100:
			if (app.soundOff == 0)
			{
				try
				{
					player.start();
				} catch (Exception e) {}
			}
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			 g.setClip(0, 50, app.width, app.height-50);

			 g.drawImage(ropeImage, app.width / 2,ropeY, Graphics.BOTTOM | Graphics.HCENTER);

			 g.setClip(0, 0, 240, 320);
			for (int i = 0; i < pauseItems.length; i++)
			{

				g.drawImage(buttonImage, app.width / 2 + menuOffsets[i], 100 + 30 * i, Graphics.TOP | Graphics.HCENTER);

				if (i != pauseSelection) {
					app.textFont.setStyle(2);
				} else {
					app.textFont.setStyle(0);
				}
				app.textFont.drawText(g, pauseItems[i], app.width / 2 + menuOffsets[i], 100 + i * 30 + 5, Graphics.TOP | Graphics.HCENTER);
			}
			break;

		case 9:
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;

		case 910:
			g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
		case 18:
			drawLoadingScreen(g);

			releaseResources();
			loadMenuAssets();
			menuItems[0] = "Continue";
			pendingScreen = 0;
			BackToBorneo.state = 13;
			app.display.setCurrent(app.gameScreen);
			break;
		case 17:
			releaseResources();
			loadMenuAssets();
			drawLoadingScreen(g);

			menuItems[0] = "Play Again";
			pendingScreen = 0;
			BackToBorneo.state = 9;
			app.display.setCurrent(app.gameScreen);
			break;
		case 16:
			drawLoadingScreen(g);
			releaseResources();
			loadMenuAssets();
			menuItems[0] = "Play Again";
			BackToBorneo.state = 13;
			pendingScreen = 0;
			app.display.setCurrent(app.gameScreen);
			break;
		// Splash timer: 5 per paint reaches 120 after 24 paints. This case then starts a game
		// through state 20, while 8888 below goes to the intro in state 1.
		case 88888:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, app.width, app.height);
			g.drawImage(app.flow.image, app.width / 2, app.height / 2, Graphics.VCENTER | Graphics.HCENTER);
			fadeTimer += 5;
			if (fadeTimer >= 120)
			{
				fadeTimer = 0;
				BackToBorneo.state = 20;
			}
			break;
			
			
		case 8888:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, app.width, app.height);
			g.drawImage(app.flow.image, app.width / 2, app.height / 2, Graphics.VCENTER | Graphics.HCENTER);
			fadeTimer += 5;
			if (fadeTimer >= 120)
			{
				fadeTimer = 0;
				BackToBorneo.state = 1;
			}
			break;
			
		
			
		case 999:
			drawLoadingScreen(g);
			break;
			
			

		// Loading bar 120 pixels wide, filled by fadeTimer pixels per paint. After 24 paints,
		// flow.mode 0 goes to the intro and mode 1 goes to the splash. Any other mode leaves the
		// state at 0, so the bar starts again from zero.
		case 0:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, app.width, 320);
			g.drawImage(loadingImage, app.width / 2, app.height / 2, Graphics.VCENTER | Graphics.HCENTER);

			g.setColor(255, 255, 255);
			g.fillRect(app.width / 2 - 60, app.height - 20, 120, 10);
			g.setColor(255, 0, 0);
			g.fillRect(app.width / 2 - 60, app.height - 20, fadeTimer, 10);
			g.setColor(0, 0, 0);
			g.drawRect(app.width / 2 - 60, app.height - 20, 120, 10);
			fadeTimer = (byte)(fadeTimer + 5);
			if (fadeTimer >= 120)
			{
				fadeTimer = 0;
				switch (app.flow.mode)
				{
				case 0: 
					BackToBorneo.state = 1;
					break;
				case 1: 
					BackToBorneo.state = 8888;
					break;
				}
			}
			break;
		}
		// Blanks the strip below y 320 whatever the state drew there.
		g.setColor(0, 0, 0);
		g.fillRect(0, 320, 240, 50);
	}

	public final void requestRepaint()
	{
		repaint();
	}

	public final void keyPressed(int key)
	{
	// While busy is set, navigation keys do nothing.
	int gameAction = getGameAction(key);
	switch (gameAction)
	{
	case FIRE: 
		if (!busy)
		{
			switch (BackToBorneo.state)
			{
			// FIRE does nothing in these states; states 13 and 11 are answered only by the '*' and
			// '#' keys below.
			case 10: 
			case 7: 
			case 13: 
			case 11: 
				break;

			case 9: 
				BackToBorneo.state = 13;
				app.display.setCurrent(app.gameScreen);
				break;

			default:
				handleSelect();
			}
		}
		break;
	case RIGHT: 
		if ((!busy) && (BackToBorneo.state == 99999)) {
			// Wraps from the last group, z at 25, back to a, and resets the country choice to the
			// first entry of the new group.
			countryGroup = (countryGroup >= 25 ? 0 : countryGroup + 1);
			countrySelection = 0;
		}
		break;
	case LEFT: 
		if ((!busy) && (BackToBorneo.state == 99999)) {
			countryGroup = (countryGroup <= 0 ? countryGroup + 25 : countryGroup - 1);
			countrySelection = 0;
		}
		break;
	case DOWN: 
		if (!busy)
			if (BackToBorneo.state == 2)
			{
				if (animState == 3) {
					// Wraps from the last item to the first; UP below wraps the other way.
					mainSelection = (mainSelection >= menuItems.length - 1 ? 0 : mainSelection + 1);
				}
			}
			else if (BackToBorneo.state == 100)
			{
				pauseSelection = (pauseSelection >= pauseItems.length - 1 ? 0 : pauseSelection + 1);
			}
			else if (BackToBorneo.state == 255)
			{
				if (scrollOffset < entryCount - 6) {
					scrollOffset += 1;
				}
			}
			else if (BackToBorneo.state == 99999)
			{
				countrySelection = (countrySelection >= countryNames[countryGroup].length - 1 ? 0 : countrySelection + 1);
			}
			else if (BackToBorneo.state == 7777)
			{
				if (settingsSelection < 2) {
					settingsSelection += 1;
				} else {
					settingsSelection = 0;
				}
			}
			else if ((BackToBorneo.state == 210) || (BackToBorneo.state == 21) ||
			(BackToBorneo.state == 212) || (BackToBorneo.state == 213) ||
			(BackToBorneo.state == 214))
			{
				// Not bounded here; drawPagedList clamps it on the next paint.
				listPage += 1;
			}
		break;
	case UP: 
		if (!busy)
			if (BackToBorneo.state == 2)
			{
				if (animState == 3) {
					mainSelection = (mainSelection <= 0 ? mainSelection + (menuItems.length - 1) : mainSelection - 1);
				}
			}
			else if (BackToBorneo.state == 100)
			{
				pauseSelection = (pauseSelection <= 0 ? pauseSelection + (pauseItems.length - 1) : pauseSelection - 1);
			}
			else if (BackToBorneo.state == 255)
			{
				if (scrollOffset > 0) {
					scrollOffset -= 1;
				}
			}
			else if (BackToBorneo.state == 99999)
			{
				countrySelection = (countrySelection <= 0 ? countrySelection + (countryNames[countryGroup].length - 1) : countrySelection - 1);
			}
			else if (BackToBorneo.state == 7777)
			{
				if (settingsSelection > 0) {
					settingsSelection -= 1;
				} else {
					settingsSelection = 2;
				}
			}
			else if ((BackToBorneo.state == 210) || (BackToBorneo.state == 21) ||
			(BackToBorneo.state == 212) || (BackToBorneo.state == 213) ||
			(BackToBorneo.state == 214))
			{
				listPage -= 1;
			}
		break;

	default: 
		// The '*' and '#' keys match the Yes(*) and No(#) labels.
		// In state 13, '*' opens the name form.
		if ((key == -21) || (key == KEY_STAR) || (key == 21) || (key == -6))
		{
			if (BackToBorneo.state == 11)
			{
				returnToForm = true;
				app.display.setCurrent(app.scoreForm);
			}
			else if (BackToBorneo.state == 13)
			{
				returnToForm = true;
				app.display.setCurrent(app.nameForm);
			}
			if ((BackToBorneo.state != 10) && (BackToBorneo.state != 7) &&
					(BackToBorneo.state != 13) && (BackToBorneo.state != 11))
			{
				handleSelect();
			}
		}
		// Keys other than '#' and the codes -22, 22 and -7 end here. Those keys act as Back or No
		// below.
		if ((key != -22) && (key != KEY_POUND) && (key != 22) && (key != -7)) {
			break;
		}
		if (BackToBorneo.state == 24) {
			BackToBorneo.state = 2;
		} else if (BackToBorneo.state == 13) {
			returnToForm = false;
			// Slot 5 always gets the new score. The name is copied in only when the score ties or
			// beats at least one of the top five, and only then is nameForm reset.
			scoreValues[5] = app.gameCanvas.score;
			if ((app.gameCanvas.score >= scoreValues[0]) ||
					(app.gameCanvas.score >= scoreValues[1]) ||
					(app.gameCanvas.score >= scoreValues[2]) ||
					(app.gameCanvas.score >= scoreValues[3]) ||
					(app.gameCanvas.score >= scoreValues[4]))
			{
				app.gameScreen.scoreValues[5] = app.gameCanvas.score;
				app.gameScreen.scoreNames[5] = app.nameForm.name;
				app.nameForm.reset();
			}
			BackToBorneo.state = 2;
			app.display.setCurrent(app.gameScreen);
		}
		break;
	}
}
	
	/**
	 * Confirms the current screen, called for FIRE and the confirm keys. Information screens go
	 * back to state 2; other states branch on their own selection.
	 */
	private void handleSelect()
	{
		if ((BackToBorneo.state == 23) || (BackToBorneo.state == 21) ||
				(BackToBorneo.state == 25) || (BackToBorneo.state == 211) || 
				(BackToBorneo.state == 212) || (BackToBorneo.state == 213)  ||
				(BackToBorneo.state == 214) || (BackToBorneo.state == 255))
		{
			BackToBorneo.state = 2;
		}
		else if (BackToBorneo.state == 1) {
			BackToBorneo.state = 11112;
		}
		else if (BackToBorneo.state != 20) {
			if (BackToBorneo.state == 2)
			{
				if (animState == 3) {
					if (mainSelection > 0)
					{
						if (mainSelection == 2)
						{
							if (menuItems[2].equals("Sound On"))
							{
								menuItems[2] = "Sound Off";
								try
								{
									player.stop();
								}
								catch (Exception e) {}

								app.soundOff = 1;
							}
							else if (menuItems[2].equals("Sound Off"))
							{
								menuItems[2] = "Sound On";
								try
								{
									player.start();
								}
								catch (Exception e) {}
								app.soundOff = 0;
							}
						}
						else {
							// Maps the menu index to a screen state. Index 3 gives 23, the top
							// scores, and index 6 gives 26, the exit.
							BackToBorneo.state = (21 + mainSelection - 1);
						}
					} else { if (menuItems[0].equals("Play Again")) {
							// Clearing resumeGame makes state 20 start a fresh game rather than
							// resume.
							resumeGame = false;
							// In flow mode 1 a new game first shows the splash in state 88888,
							// which moves on to state 20.
							if (app.flow.mode == 1) {
								BackToBorneo.state = 88888;
							} else {
								BackToBorneo.state = 20;
								app.display.setCurrent(app.gameScreen);
							}
						}
						if (menuItems[0].equals("Start Game"))
						{
							BackToBorneo.state = 20;
							app.display.setCurrent(app.gameScreen);
						}
						if (menuItems[0].equals("Continue"))
						{
							if (app.soundOff == 0)
							{
								try
								{
									player.stop();
								}
								catch (Exception e) {}
							}
							// Restarts the game canvas's loop before showing it, so the paused
							// game carries on.
							app.gameCanvas.start();
							pendingScreen = 2;
							app.display.setCurrent(app.gameCanvas);
						}
					}
				}
			}
			else if (BackToBorneo.state == 24) {
				fetchGlobalScores();
			}
			else if (BackToBorneo.state == 240) {
				fetchGlobalScores();
			}
			else if (BackToBorneo.state == 100)
			{
				switch (pauseSelection)
				{
				case 0: 
					if (app.soundOff == 0)
					{
						try
						{
							player.stop();
						}
						catch (Exception e) {}
					}
					pendingScreen = 2;
					app.display.setCurrent(app.gameCanvas);
					break;
				case 1: 
					resumeGame = false;
					BackToBorneo.state = (app.flow.mode == 1 ? 88888 : 20);
					app.display.setCurrent(app.gameScreen);
					break;
				case 2: 
					BackToBorneo.state = 2;
					app.display.setCurrent(app.gameScreen);
					break;
				case 3: 
					BackToBorneo.state = 26;
				}
			}
			else if (BackToBorneo.state == 910)
			{
				BackToBorneo.state = 13;
				app.display.setCurrent(app.gameScreen);
			}
			else if (BackToBorneo.state == 99999)
			{
				// Records the chosen country, then applies the same slot-5 rule as the '#' key in
				// state 13.
				app.nameForm.country = countryNames[countryGroup][countrySelection];
				scoreValues[5] = app.gameCanvas.score;
				if ((app.gameCanvas.score >= scoreValues[0]) ||
						(app.gameCanvas.score >= scoreValues[1]) ||
						(app.gameCanvas.score >= scoreValues[2]) ||
						(app.gameCanvas.score >= scoreValues[3]) ||
						(app.gameCanvas.score >= scoreValues[4]))
				{
					app.gameScreen.scoreValues[5] = app.gameCanvas.score;
					app.gameScreen.scoreNames[5] = app.nameForm.name;
					app.nameForm.reset();
				}
				// Coming from a form, the score is saved through scoreForm and that form is shown;
				// otherwise the player goes back to the main menu.
				if (returnToForm) {
					BackToBorneo.state = 11;
					app.scoreForm.save(app.gameCanvas.score, app.nameForm.name);
					app.display.setCurrent(app.scoreForm);
				} else {
					BackToBorneo.state = 2;
					app.display.setCurrent(app.gameScreen);
				}
			}
		}
		// Runs after every select, so the next list or scorecard opens at its first page and row.
		scrollOffset = 0;
		listPage = 0;
	}

	private void drawLoadingScreen(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, app.width, app.height);
		g.setColor(255, 255, 255);
		g.drawString("LOADING...", app.width / 2, app.height / 2-15, Graphics.TOP | Graphics.HCENTER);
	}
	/**
	 * Draws one page of textArray and recomputes pageCount as the ceiling of length /
	 * itemsPerPage. Ten lines at 9 per page give 2 pages: page 2 starts at index 9, draws it at
	 * initialY, and stops because index 9 is the last line.
	 */
	private void drawPagedList(Graphics g, String[] textArray, int centerX, int initialY, int itemsPerPage, int rowSpacing, int fontStyle)
	{
		if (textArray.length % itemsPerPage == 0)
		{
			pageCount = (textArray.length / itemsPerPage);
		}
		else
		{
			pageCount = (textArray.length / itemsPerPage + 1);
		}
		if (listPage < 1) {
			listPage = 1;
		}
		if (listPage > pageCount) {
			listPage = pageCount;
		}
		app.textFont.setStyle(fontStyle);
		for (int i = listPage * itemsPerPage - itemsPerPage; i < listPage * itemsPerPage; i++)
		{
			app.textFont.drawText(g, textArray[i], centerX, initialY + (i - listPage * itemsPerPage + itemsPerPage) * rowSpacing, Graphics.TOP | Graphics.HCENTER);
			// stop after the last line of a partially filled page
			if (i == textArray.length - 1) {
				i = 100;
			}
		}
		// The first page of several shows only the down arrow "}", the last only the up arrow "{",
		// and a middle page both.
		if ((listPage == 1) && (pageCount != 1))
		{

			app.textFont.drawText(g, "}", app.width / 2, app.height - 12, Graphics.TOP | Graphics.HCENTER);
		}
		else if ((listPage == pageCount) && (pageCount != 1))
		{
				app.textFont.drawText(g, "{", app.width / 2, app.height - 12, Graphics.BOTTOM | Graphics.HCENTER);

		} else if (pageCount > 1)
		{
				app.textFont.drawText(g, "}", app.width / 2, app.height - 12, Graphics.TOP | Graphics.HCENTER);

				app.textFont.drawText(g, "{", app.width / 2, app.height - 12, Graphics.BOTTOM | Graphics.HCENTER);

		}
	}
	
	/**
	 * Reads six name/score pairs from one string whose fields are cut at the first occurrence of
	 * each delimiter in turn: @ / * ~ ^ ( ) ! # % &. A shape is
	 * Ann@50/Bo*40~Cy^30(Di)20!Ed#10%Fay&5, optionally followed by $ and more text, and always
	 * ending in a one-digit flag. A parse error stops at that field and keeps the slots already
	 * filled.
	 */
	final void parseSaveData(String s)
	{
		try
		{
			scoreNames[0] = s.substring(0, s.indexOf('@'));
			scoreValues[0] = 
				Integer.parseInt(s.substring(s.indexOf('@') + 1, s.indexOf('/')));

			scoreNames[1] = s.substring(s.indexOf('/') + 1, s.indexOf('*'));
			scoreValues[1] = 
				Integer.parseInt(s.substring(s.indexOf('*') + 1, s.indexOf('~')));

			scoreNames[2] = s.substring(s.indexOf('~') + 1, s.indexOf('^'));
			scoreValues[2] = 
				Integer.parseInt(s.substring(s.indexOf('^') + 1, s.indexOf('(')));

			scoreNames[3] = s.substring(s.indexOf('(') + 1, s.indexOf(')'));
			scoreValues[3] = 
				Integer.parseInt(s.substring(s.indexOf(')') + 1, s.indexOf('!')));

			scoreNames[4] = s.substring(s.indexOf('!') + 1, s.indexOf('#'));
			scoreValues[4] = Integer.parseInt(s.substring(s.indexOf('#') + 1, s.indexOf('%')));

			scoreNames[5] = s.substring(s.indexOf('%') + 1, s.indexOf('&'));
			// Without a '$', the last score runs up to, but not including, the final character,
			// which is the flag parsed below.
			if (s.indexOf("$") != -1)
			{
				scoreValues[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.indexOf('$')));
				app.saveString = s.substring(s.indexOf('$') + 1, s.length());
			}
			else
			{
				scoreValues[5] = Integer.parseInt(s.substring(s.indexOf('&') + 1, s.length() - 1));
			}
			app.saveString = s.substring(s.indexOf('$') + 1, s.length() - 1);
			saveFlag = Integer.parseInt(s.substring(s.length() - 1));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void fetchGlobalScores()
	{


		try
		{
			// Missing fields become empty strings, so urlEncode is never given null.
			playerName = ((app.nameForm.fields[0] == null) || (app.nameForm.fields[0] == "") ? 
					"" : app.nameForm.fields[0]);

			playerEmail = ((app.nameForm.fields[1] == null) || (app.nameForm.fields[1] == "") ? 
					"" : app.nameForm.fields[1]);
			
			responseBody = "";
			// A GET request with game, name and email as query parameters; name and email are
			// percent-encoded.
			requestUrl = new StringBuffer()
			  .append("http://www.quillsoft.example/backend/globalhighscore1.asp?game=")
			  .append("BackToBorneo")
			  .append("&name=")
			  .append(urlEncode(playerName))
			  .append("&email=")
			  .append(urlEncode(playerEmail))
			  .toString();
			
			
			
			connection = 
				(HttpConnection)Connector.open(requestUrl);
			
			InputStream inStream = connection.openInputStream();
			connection.getLength();
			connection.getResponseCode();
			int r;

			// Each byte becomes one char, so non-ASCII text comes through only as backslash-u
			// escapes, which parseGlobalScores decodes.
			while ((r = inStream.read()) != -1) {
				responseBody += (char) r;
			}
			inStream.close();
			System.out.println(responseBody);
			 
			parseGlobalScores();
		}
		catch (Exception e)
		{

			// Any failure in connecting, reading or parsing sends the player back to the main
			// menu.
			BackToBorneo.state = 2;
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Runs on success and failure alike. If Connector.open itself threw, connection
				// may be null, and that exception is caught right here.
				connection.close();
				connection = null;
				System.gc();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// Percent-encodes a query parameter value as UTF-8
	static String urlEncode(String value) throws UnsupportedEncodingException
	{
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking turns the signed byte into 0 to 255, so b >> 4 picks a valid hex digit. The
			// byte 0xC3, read as -61, becomes 195 and is written as %C3.
			int b = bytes[i] & 0xFF;
			// Letters, digits and - _ . ~ pass through unchanged; everything else is encoded, so
			// "a b" becomes a%20b.
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~')
			{
				out.append((char) b);
			}
			else
			{
				out.append('%');
				out.append("0123456789ABCDEF".charAt(b >> 4));
				out.append("0123456789ABCDEF".charAt(b & 0xF));
			}
		}
		return out.toString();
	}
	
	private void parseGlobalScores()
	{
		try
		{
			// The row count is the text from the first '{' to the end of the body, which must be
			// digits only or parsing fails.
			entryCount = Integer.parseInt(responseBody.substring(responseBody.indexOf('{')+1, responseBody.length()));

			rawScoreList = new String[entryCount];
			scoreList = new String[entryCount];
			// Each pass cuts the text before the next "~~" into row i and drops it from the body.
			// Rows are stored up to index entryCount - 1, and any further chunks keep overwriting
			// that last slot.
			for (int i = 0; responseBody.indexOf("~~") != -1;)
			{

				rawScoreList[i] = responseBody.substring(0, responseBody.indexOf("~~"));
				scoreList[i] = unescapeUnicode(rawScoreList[i]);
				responseBody = responseBody.substring(responseBody.indexOf("~~") + 2);
				if (i < entryCount - 1) {
					i++;
					// The scorecard opens once entryCount - 1 rows are stored. With entryCount 3,
					// rows 0 and 1 trigger it. With fewer separators, or an entryCount of 1, the
					// state stays as it was.
					if (i == entryCount - 1)
					{
						BackToBorneo.state = 255;
						app.display.setCurrent(app.gameScreen);
					}
				}
			}
		}
		catch (Exception e)
		{
			// A body that cannot be read is a failed fetch: back to the main menu.
			BackToBorneo.state = 2;
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits s at each backslash-u and hands each chunk to appendUnicodeChunk. For A, then
	 * backslash-u 0042, then C, the chunks are A and the escape followed by C, giving ABC.
	 */
	private static String unescapeUnicode(String s)
	{
		StringBuffer stringbuffer = new StringBuffer();

		// Starting i at -2 makes the first indexOf search from index 0, since String.indexOf
		// treats a negative start as 0.
		int i = -2;
		for (int j = s.indexOf("\\u", i); i != j; ) {
			if (j == -1)
			{
				stringbuffer.append(s);
				break;
			}
			if (i < 0) {
				i = 0;
			}
			// When s begins with an escape, j moves to the next escape. If there is none, j
			// becomes 0, the empty chunk adds nothing, and the next pass takes the whole string.
			if (j == 0) {
				j = s.indexOf("\\u", i + 2);
			}
			if (j == -1) {
				j = 0;
			}
			appendUnicodeChunk(s.substring(i, j), stringbuffer);
			i = j;
			j = s.indexOf("\\u", i + 2);
			// no further escape: the last chunk runs to the end of the string
			if (j == -1) {
				j = s.length();
			}
		}
		return stringbuffer.toString();
	}
	
	/**
	 * A chunk with an escape starts with it: characters 2 to 6 are four hex digits turned into one
	 * char, and the rest is copied as is. A chunk shorter than six characters or with non-hex
	 * digits throws, and the catch in parseGlobalScores turns that into state 2.
	 */
	private static void appendUnicodeChunk(String s, StringBuffer stringbuffer)
	{
		if (s.indexOf("\\u") >= 0)
		{
			String s1 = s.substring(2, 6);
			String s2 = s.substring(6, s.length());
			char c = (char)Integer.parseInt(s1, 16);
			stringbuffer.append(c);
			stringbuffer.append(s2);
		}
		else
		{
			stringbuffer.append(s);
		}
	}
}
