import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name and email before a score is submitted. OK keeps the two texts and
 * opens the country list (state 99999) on the menu canvas.
 */
public final class NameForm extends Form implements CommandListener
{
	BackToBorneo app;
	/** The last name entered; slot 5 of the scores and the submit use it. */
	String name = "";
	/** The country picked in the country list. */
	String country = "";
	/** fields[0] is the name and fields[1] the email, as last entered. */
	String[] fields = new String[2];
	private TextField nameField;
	private TextField emailField;

	public NameForm(BackToBorneo midlet)
	{
		super("Submit Score");
		app = midlet;
		nameField = new TextField("Name", "", 20, TextField.ANY);
		emailField = new TextField("Email", "", 64, TextField.EMAILADDR);
		append(nameField);
		append(emailField);
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		fields[0] = nameField.getString();
		fields[1] = emailField.getString();
		name = fields[0];
		BackToBorneo.state = 99999;
		app.display.setCurrent(app.gameScreen);
	}

	/** Empties the text fields for the next entry; name, country and fields keep their values. */
	void reset()
	{
		nameField.setString("");
		emailField.setString("");
	}
}
