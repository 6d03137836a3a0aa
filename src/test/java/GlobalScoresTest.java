/*
 * Tests the online score features against a local HTTP endpoint whose status and body each test
 * sets: fetching the global list, scrolling it and failing to fetch it, and submitting a score
 * through the name form and the country list. The endpoint keeps the path and raw query of the
 * last request, so the tests can compare what the game sent.
 */
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The game's fixed server address reaches a small endpoint on 127.0.0.1 through the proxy settings. */
public class GlobalScoresTest extends EmulatorHarness
{
	/**
	 * These are volatile because the server's handler runs on its own thread, while the test
	 * thread sets them and reads them.
	 */
	static volatile String lastRequest;
	static volatile int status = 200;
	static volatile String body = "";

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 takes any free port, which is then read back for the proxy setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/backend/", (HttpExchange exchange) -> {
			// The raw query is kept undecoded, so the game's own percent-encoding can be compared
			// exactly.
			lastRequest = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery();
			byte[] bytes = body.getBytes("US-ASCII");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@Test
	public void globalScorecardListsScrollsAndReturns() throws Exception
	{
		StringBuffer rows = new StringBuffer();
		for (int rank = 1; rank <= 10; rank++)
		{
			// Row 2 holds the escape as six literal characters, and the list must show it decoded
			// as é. The body ends with '{' and one more than the row count, here 11 and 3 in the
			// short list below.
			rows.append(rank == 2 ? "2. Jos\\u00e9 (Peru) 800" : rank + ". -").append("~~");
		}
		body = rows.append("{11").toString();
		status = 200;
		toMenu();
		select(4);
		assertEquals(24, BackToBorneo.state);
		app.gameScreen.keyPressed(POUND);
		assertEquals(2, BackToBorneo.state);
		select(4);
		// The fetch runs inside keyPressed, so the request has been made and state is 255 by the
		// next line.
		app.gameScreen.keyPressed(STAR);
		assertEquals(255, BackToBorneo.state);
		assertTrue(lastRequest, lastRequest.startsWith("/backend/globalhighscore1.asp?game=BackToBorneo&name="));
		assertEquals("2. Jos\u00e9 (Peru) 800", app.gameScreen.scoreList[1]);
		// Ten DOWN presses stop at offset 5, which is ten rows minus the five shown.
		for (int i = 0; i < 10; i++)
		{
			app.gameScreen.keyPressed(DOWN);
		}
		assertEquals(5, app.gameScreen.scrollOffset);
		paint(app.gameScreen, 1);
		app.gameScreen.keyPressed(UP);
		assertEquals(4, app.gameScreen.scrollOffset);
		// FIRE leaves the list and returns to menu state 2.
		app.gameScreen.keyPressed(FIRE);
		assertEquals(2, BackToBorneo.state);

		// A list shorter than the five rows shows the rows it has.
		body = "1. Ana (Chile) 910~~2. Bo (Peru) 620~~{3";
		select(4);
		app.gameScreen.keyPressed(STAR);
		assertEquals(255, BackToBorneo.state);
		// Painting with fewer than five rows must not read past the two rows received.
		paint(app.gameScreen, 1);
	}

	@Test
	public void failedFetchReturnsToMenu() throws Exception
	{
		status = 500;
		body = "";
		toMenu();
		select(4);
		// Even with status 500 on the endpoint, FIRE at state 24 ends at menu state 2.
		app.gameScreen.keyPressed(FIRE);
		assertEquals(2, BackToBorneo.state);
	}

	@Test
	public void submitSendsNameEmailCountryAndScoreAndShowsReply() throws Exception
	{
		status = 200;
		body = "Score saved";
		toMenu();
		submit(250, "Ana Lee", "ana@example.org");
		// A space goes out as %20 and '@' as %40, the forms urlEncode gives.
		assertEquals("/backend/submitscore.asp?game=BackToBorneo&name=Ana%20Lee&email=ana%40example.org"
				+ "&country=Zimbabwe&score=250", lastRequest);
		assertEquals("Score saved", ((StringItem)app.scoreForm.get(0)).getText());
		// The command argument is not used by ScoreForm.commandAction, so null stands for Back.
		app.scoreForm.commandAction(null, app.scoreForm);
		assertEquals(2, BackToBorneo.state);
		settle(app.gameScreen);

		// The form was emptied for the next entry; an empty name is sent as it is.
		submit(90, "", "");
		assertEquals("/backend/submitscore.asp?game=BackToBorneo&name=&email=&country=Zimbabwe&score=90",
				lastRequest);
	}

	/** Yes ('*') at the submit prompt, the name form, then the country before the last of 'z'. */
	private static void submit(int score, String name, String email) throws Exception
	{
		app.gameCanvas.score = score;
		// Setting state 13 puts the menu canvas at the submit prompt without playing a game. The
		// score that gets sent comes from gameCanvas.score, set above.
		BackToBorneo.state = 13;
		app.gameScreen.keyPressed(STAR);
		settle(app.nameForm);
		// Each new entry must find the name field empty, as reset left it.
		assertEquals("", ((TextField)app.nameForm.get(0)).getString());
		((TextField)app.nameForm.get(0)).setString(name);
		((TextField)app.nameForm.get(1)).setString(email);
		app.nameForm.commandAction(null, app.nameForm);
		assertEquals(99999, BackToBorneo.state);
		settle(app.gameScreen);
		app.gameScreen.countryGroup = 0;
		// LEFT from group 0 wraps to the last group, 25. The first UP lands on entry 2 and the
		// second on entry 1, which the assert below reads as Zimbabwe.
		app.gameScreen.keyPressed(LEFT);
		assertEquals(25, app.gameScreen.countryGroup);
		app.gameScreen.keyPressed(UP);
		assertEquals(2, app.gameScreen.countrySelection);
		app.gameScreen.keyPressed(UP);
		paint(app.gameScreen, 1);
		app.gameScreen.keyPressed(FIRE);
		// FIRE stores the country and submits inside keyPressed, leaving state 11 and the score
		// form shown.
		assertEquals(11, BackToBorneo.state);
		assertEquals("Zimbabwe", app.nameForm.country);
		settle(app.scoreForm);
	}
}
