/*
 * Runs HttpLoader against a JDK HttpServer on a loopback port, started once for the class after
 * the emulator has started SpearCore. Each test clears the static HttpLoader.data, starts a load,
 * waits up to five seconds for the worker thread, then checks that shared static result, so loads
 * must not overlap. The /slow handler and two latches let the cancel test stop a download partway.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpLoaderTest {

    /**
     * Non-ASCII text, so the equality check passes only if getText decodes the bytes as UTF-8.
     */
    private static final String TEXT = "Grüße, Ελλάδα";
    /**
     * 2000 zero bytes: the handler sends the first 100, then holds back the other 1900 until the
     * cancel is done.
     */
    private static final byte[] SLOW_BODY = new byte[2000];
    /**
     * Released once the first 100 bytes are flushed, so the test cancels only after a download is
     * under way.
     */
    private static final CountDownLatch firstPartSent = new CountDownLatch(1);
    /**
     * Released by the test after cancel; the handler waits on it for at most five seconds before
     * sending the rest.
     */
    private static final CountDownLatch cancelDone = new CountDownLatch(1);
    private static HttpServer server;
    private static String base;
    private static byte[] png;

    @BeforeClass
    public static void startServer() throws Exception {
        // Must come first, because load builds each loader from SpearCore.instance.screen.
        Emulator.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        // Port 0 lets the system pick a free port, which base reads back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/text", e -> send(e, TEXT.getBytes("UTF-8")));
        server.createContext("/image", e -> send(e, png));
        // A valid response whose body is not an image, for getImage's failure case.
        server.createContext("/junk", e -> send(e, "no image".getBytes("UTF-8")));
        server.createContext("/slow", e -> {
            // Declares the full 2000 bytes, so the client expects more than it gets before the
            // cancel.
            e.sendResponseHeaders(200, SLOW_BODY.length);
            OutputStream body = e.getResponseBody();
            body.write(SLOW_BODY, 0, 100);
            body.flush();
            firstPartSent.countDown();
            try {
                cancelDone.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
            body.write(SLOW_BODY, 100, SLOW_BODY.length - 100);
            e.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static HttpLoader load(String url) {
        // Cleared first so that a failed load shows null, not an earlier test's data.
        HttpLoader.data = null;
        HttpLoader loader = new HttpLoader(SpearCore.instance.screen);
        loader.load(url);
        return loader;
    }

    private static byte[] download(String url) throws InterruptedException {
        // If the worker is still running after five seconds, whatever data holds at that moment is
        // returned.
        load(url).worker.join(5000);
        return HttpLoader.data;
    }

    @Test
    public void downloadsText() throws Exception {
        // Set to the opposite of the expected values, so the asserts prove the download changed
        // both flags.
        GameCanvas.musicSupported = false;
        GameCanvas.globeInfoLoaded = true;
        download(base + "/text");
        assertEquals(TEXT, HttpLoader.getText());
        assertTrue(GameCanvas.musicSupported);
        assertFalse(GameCanvas.globeInfoLoaded);
    }

    @Test
    public void downloadsImage() throws Exception {
        download(base + "/image");
        Image image = HttpLoader.getImage();
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        // Replaces the image bytes in the same static data.
        download(base + "/junk");
        assertThrows(IllegalArgumentException.class, HttpLoader::getImage);
    }

    @Test
    public void failedDownloadsBringNoData() throws Exception {
        // No context serves /missing, so the server answers 404 and no data is expected.
        assertNull(download(base + "/missing"));
        // A port bound and then closed is likely to refuse the connection.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        assertNull(download("http://127.0.0.1:" + closedPort + "/"));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        HttpLoader loader = load(base + "/slow");
        assertTrue(firstPartSent.await(5, TimeUnit.SECONDS));
        loader.cancel();
        // Lets the handler send the remaining bytes, which must not reach data after the cancel.
        cancelDone.countDown();
        loader.worker.join(5000);
        assertFalse(loader.worker.isAlive());
        // Data exists but is shorter than 2000 bytes, so the read stopped early.
        assertTrue(HttpLoader.data.length < SLOW_BODY.length);
    }
}
