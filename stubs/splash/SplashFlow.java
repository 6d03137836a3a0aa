import javax.microedition.lcdui.Image;

/**
 * Stand-in for the outside splash/ad service, which cannot be had here. It always asks for the
 * splash (mode 1), shows a blank placeholder image and counts the games started in counter.
 */
public final class SplashFlow
{
	/** 1 shows the splash before the intro and before each new game; 0 skips it. */
	int mode = 1;
	Image image = Image.createImage(120, 60);
	/** Games started; GameScreen counts them up. */
	int counter;
}
