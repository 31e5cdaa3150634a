/*
 * Checks that starting the MIDlet in the emulator shows its canvas and that the canvas's Exit
 * command clears SpearCore.instance.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class SpearCoreTest {

    @Test
    public void startShowsTheCanvas() throws Exception {
        SpearCore midlet = Emulator.start();
        assertSame(midlet.screen, midlet.display.getCurrent());
    }

    @Test
    public void exitCommandQuits() throws Exception {
        SpearCore midlet = Emulator.start();
        // Calls the listener directly, as the emulator would when Exit is chosen; a later
        // Emulator.start then launches the MIDlet again.
        midlet.screen.commandAction(new Command("Exit", Command.EXIT, 1), midlet.screen);
        assertNull(SpearCore.instance);
    }
}
