import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text from a font strip: one PNG holding the printable ASCII characters 32 to 126 in
 * cells of equal width. selectedImage is the highlight colour and normalImage the plain one.
 */
public final class MenuTextPainter
{
	static Image selectedImage;
	static Image normalImage;
	private int style;

	static
	{
		try
		{
			selectedImage = Image.createImage("/font0.png");
			normalImage = Image.createImage("/font1.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Style 0 draws with selectedImage, any other style with normalImage. */
	public void setStyle(int style)
	{
		this.style = style;
	}

	public void drawText(Graphics g, String s, int x, int y, int anchor)
	{
		draw(g, s, x, y, anchor, 0, style == 0 ? selectedImage : normalImage);
	}

	/**
	 * Draws s with its box placed by the HCENTER, RIGHT and BOTTOM bits of anchor (otherwise left
	 * and top), with spacing extra pixels between letters. A character outside the strip is drawn
	 * as '?'.
	 */
	static void draw(Graphics g, String s, int x, int y, int anchor, int spacing, Image strip)
	{
		int cellWidth = strip.getWidth() / 95;
		int cellHeight = strip.getHeight();
		int textWidth = s.length() * (cellWidth + spacing) - spacing;
		if ((anchor & Graphics.HCENTER) != 0)
		{
			x -= textWidth / 2;
		}
		else if ((anchor & Graphics.RIGHT) != 0)
		{
			x -= textWidth;
		}
		if ((anchor & Graphics.BOTTOM) != 0)
		{
			y -= cellHeight;
		}
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c < 32 || c > 126)
			{
				c = '?';
			}
			g.drawRegion(strip, (c - 32) * cellWidth, 0, cellWidth, cellHeight, Sprite.TRANS_NONE,
					x + i * (cellWidth + spacing), y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
