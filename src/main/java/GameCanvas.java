/*
 * Paints the whole canvas black and ends the MIDlet through SpearCore.quit when a command fires;
 * it also holds two static flags that other code sets.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The MIDlet's screen: a plain background with an Exit command that ends the program.
 */
public class GameCanvas extends Canvas implements CommandListener {

    /**
     * HttpLoaderTest expects a text download to set this to true.
     */
    public static boolean musicSupported;
    /**
     * HttpLoaderTest expects a text download to set this to false.
     */
    public static boolean globeInfoLoaded;

    public GameCanvas(SpearCore midlet) {
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public void commandAction(Command c, Displayable d) {
        // The command is not checked, but only Exit is added, so any command quits.
        SpearCore.quit();
    }
}
