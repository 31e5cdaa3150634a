import org.microemu.app.Headless;

/**
 * Starts SpearCore in MicroEmulator's Headless mode, once for as long as the MIDlet runs.
 */
final class Emulator {

    static SpearCore start() throws InterruptedException {
        if (SpearCore.instance == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SpearCore"});
        }
        SpearCore midlet = SpearCore.instance;
        // startApp runs on the emulator's thread.
        for (int i = 0; i < 100 && midlet.display.getCurrent() != midlet.screen; i++) {
            Thread.sleep(50);
        }
        return midlet;
    }
}
