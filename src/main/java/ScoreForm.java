/*
 * Builds a GET request to the score server from the given score and name and from nameForm's email
 * and country. It reads the whole reply and shows it as the form's only item, or shows the
 * exception's text instead. Back sets menu state 2 and shows gameScreen again.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Sends a score with the name, email and country from nameForm to the game's server and shows the
 * server's reply, or the error. Back returns to the main menu.
 */
public final class ScoreForm extends Form implements CommandListener
{
	BackToBorneo app;

	public ScoreForm(BackToBorneo midlet)
	{
		super("Submit Score");
		app = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	/**
	 * deleteAll comes first, so a repeated submit shows only the new reply. Each byte of the reply
	 * becomes one char as it is, with no charset decoding.
	 */
	void save(int score, String name)
	{
		deleteAll();
		HttpConnection connection = null;
		try
		{
			String[] fields = app.nameForm.fields;
			// A null email, from before the name form was ever confirmed, is sent as an empty
			// value.
			String url = new StringBuffer()
				.append("http://www.quillsoft.example/backend/submitscore.asp?game=BackToBorneo")
				.append("&name=").append(GameScreen.urlEncode(name))
				.append("&email=").append(GameScreen.urlEncode(fields[1] == null ? "" : fields[1]))
				.append("&country=").append(GameScreen.urlEncode(app.nameForm.country))
				.append("&score=").append(score)
				.toString();
			connection = (HttpConnection)Connector.open(url);
			InputStream in = connection.openInputStream();
			StringBuffer reply = new StringBuffer();
			int r;
			while ((r = in.read()) != -1)
			{
				reply.append((char)r);
			}
			in.close();
			append(reply.toString());
		}
		catch (Exception e)
		{
			append("Error: " + e);
		}
		finally
		{
			// If Connector.open threw, connection is still null here, and the empty catch swallows
			// the resulting exception.
			try
			{
				connection.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	public void commandAction(Command c, Displayable d)
	{
		BackToBorneo.state = 2;
		app.display.setCurrent(app.gameScreen);
	}
}
