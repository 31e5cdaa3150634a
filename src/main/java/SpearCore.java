/*
 * Entry point of the application. It creates a GameCanvas and shows it whenever the application
 * starts.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SpearCore extends MIDlet {

    public static SpearCore instance;
    public GameCanvas screen;
    public Display display;

    public SpearCore() {
        instance = this;
        screen = new GameCanvas(this);
        display = Display.getDisplay(this);
    }

    public void startApp() {
        if (screen != null) {
            display.setCurrent(screen);
        }

    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quit() {
        // The static instance lets quit be called from anywhere. It tells the platform the
        // application is destroyed and then drops the reference.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
