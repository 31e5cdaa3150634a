/*
 * Downloads the body of a URL on a background thread and keeps it in static fields. getText
 * decodes those bytes as UTF-8 and getImage builds an Image from them. load stores the URL, clears
 * the cancelled flag and starts a thread that runs run. run reads the response one byte at a time
 * and assigns data only after the read loop ends. It then closes the stream, connection and
 * buffer.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class HttpLoader extends Thread {

    public static String url = "";
    public static HttpConnection connection = null;
    private InputStream input = null;
    Thread worker = null;
    /**
     * Shared stop flag: cancel sets it, and run also sets it itself once data arrives or an
     * exception occurs, which ends its retry loop.
     */
    public static boolean cancelled = false;
    public static Image image;
    public static byte[] data;
    public static ByteArrayOutputStream buffer;
    public static String text;

    public HttpLoader(GameCanvas screen) {
    }

    public final void load(String url) {
        HttpLoader.url = url;
        cancelled = false;
        // The worker thread runs this object's run method, not a separate task.
        worker = new Thread(this);
        worker.start();
    }

    public final void cancel() {
        if (worker != null && worker.isAlive()) {
            // run checks this flag before each byte is written, so a cancel keeps whatever was
            // read so far in data.
            cancelled = true;
            yield();
        }
    }

    public static String getText() {
        if (data != null) {
            try {
                // If decoding fails, the previous value of text is returned unchanged.
                text = new String(data, "UTF-8");
                System.out.println("data is not  null!!!!");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            return text;
        }
        System.out.println("getstring");
        return null;
    }

    public static Image getImage() {
        if (data != null) {
            // The whole array is used as the image source, from offset 0 to data.length.
            image = Image.createImage(data, 0, data.length);
            return image;
        }
        return null;
    }

    public final void run() {
        // The loop repeats the request only while nothing has set cancelled and no non-OK response
        // has broken out.
        while (!cancelled) {
            try {
                connection = (HttpConnection) Connector.open(url);
                final int responseCode = connection.getResponseCode();
                if (responseCode == HttpConnection.HTTP_OK) {
                    input = connection.openInputStream();
                    int b;
                    buffer = new ByteArrayOutputStream();
                    while ((b = input.read()) != -1) {
                        if (cancelled) {
                            break;
                        }
                        buffer.write(b);
                    }
                    data = buffer.toByteArray();
                    if (data == null) {
                        System.out.println("shit!!!!");
                    }

                } else {
                    System.out.println("Http wrong!!!!");
                    // A non-OK response ends the loop and goes on to the closing steps below.
                    break;
                }
            } catch (Exception ioe) {
                cancelled = true;
                System.out.println("ioexception" + ioe);
                System.out.println("ioexception" + ioe);
            }
            // A successful read ends the loop here, because toByteArray always returns an array.
            if (data != null) {
                cancelled = true;
            }
            // When data has arrived and GameCanvas.musicSupported is false, the flags are flipped:
            // globeInfoLoaded becomes false and musicSupported becomes true.
            if (data != null && !GameCanvas.musicSupported) {
                GameCanvas.globeInfoLoaded = false;
                GameCanvas.musicSupported = true;
            }

        }
        // Each close has its own try, so one failure does not skip the rest. For example, when the
        // stream was never opened, the NullPointerException is caught and the connection is still
        // closed.
        try {
            input.close();
        } catch (Exception e) {
        }
        try {
            connection.close();
        } catch (Exception e) {
            System.out.println("close is wrong" + e);
        }

        try {
            buffer.close();
        } catch (Exception e) {
        }

        input = null;
        connection = null;
        buffer = null;
    }
}
