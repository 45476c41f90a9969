/*
 * Checks HttpPageFetcher against a local HTTP server that lives only inside this test. The URL
 * that toHttpUrl builds from the address file's location leads post to /register, since only that
 * context replies "done". post returns the reply's first line, and getBody then holds the
 * remaining lines joined by "\n". The server is stopped in finally, so a failed assertion does not
 * leave the port bound.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpPageFetcherTest {

    /**
     * The registration and key requests first read the service address from a text file, then
     * post their form there: the first reply line is the status, the rest the body.
     */
    @Test
    public void postsToTheAddressReadFromTheAddressFile() throws Exception {
        // Port 0 lets the system pick a free port, so base is read from the started server's
        // actual address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/regURL.txt", (HttpExchange ex) -> reply(ex, base + "/register\n"));
        server.createContext("/register", (HttpExchange ex) -> {
            InputStream in = ex.getRequestBody();
            // The "\A" delimiter makes the whole body one token, and decoding turns %C3%AB into ë
            // and + into a space, so the echoed form is the decoded text.
            String form = URLDecoder.decode(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            // The lines end in CRLF, but getBody is expected as "serial 12\nname=Zoë
            // M&wantsMail=1", with "\n" between lines and no trailing break.
            reply(ex, "done\r\nserial 12\r\n" + form + "\r\n");
        });
        server.start();
        try {
            HttpPageFetcher fetcher = new HttpPageFetcher();
            URL url = fetcher.toHttpUrl(base + "/regURL.txt");
            assertEquals("done", fetcher.post(url, "name=Zo%C3%AB+M&wantsMail=1"));
            assertEquals("serial 12\nname=Zoë M&wantsMail=1", fetcher.getBody());
        } finally {
            server.stop(0);
        }
    }

    /**
     * The Content-Length sent is the UTF-8 byte count, which differs from the character count once
     * the echoed form contains ë.
     */
    private static void reply(HttpExchange ex, String text) throws java.io.IOException {
        byte[] data = text.getBytes("UTF-8");
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
