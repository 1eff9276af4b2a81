/*
 * Starts a fake UDP DNS server on port 53 of the address in the elmeto.dns.server1 property before
 * the tests and closes it after them. The server thread answers each query and bumps a shared
 * counter. The tests read that counter before and after a lookup to tell whether a query reached
 * this server at all.
 */
package cn.elmeto.client;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HttpDns asks the UDP servers that elmeto.dns.server1/2 name (loopback in the tests), then the
 * system resolver. A fake DNS server on server1 knows one name.
 */
public class HttpDnsTest {
    private static DatagramSocket dns;
    /**
     * Shared between the server thread and the test thread, hence atomic; it counts every datagram
     * received, whether or not it gets an answer.
     */
    private static final AtomicInteger queries = new AtomicInteger();

    @BeforeClass
    public static void startDns() throws Exception {
        dns = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(System.getProperty("elmeto.dns.server1")), 53));
        Thread thread = new Thread(() -> {
            // One buffer serves every query, so the reply must be copied out of it before the next
            // receive overwrites it.
            byte[] buf = new byte[512];
            while (!dns.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    dns.receive(packet);
                    queries.incrementAndGet();
                    int len = packet.getLength();
                    // Reads the bytes between the 12-byte header and the last four bytes of the
                    // query as Latin-1 text. A query for game.test contains "game" and gets an
                    // answer; one for localhost does not.
                    boolean known = new String(buf, 12, len - 16, "ISO-8859-1").contains("game");
                    // the question, then for a known name one A record pointing at the question's name
                    byte[] reply = Arrays.copyOf(buf, len + (known ? 16 : 0));
                    // The reply reuses the query bytes and, for a known name, grows by the 16
                    // answer bytes copied in below. Byte 7 is 1 exactly when that answer is
                    // present.
                    reply[2] = (byte) 0x81;
                    reply[3] = (byte) 0x80;
                    reply[7] = (byte) (known ? 1 : 0);
                    if (known) {
                        byte[] answer = {(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 127, 0, 0, 9};
                        System.arraycopy(answer, 0, reply, len, 16);
                    }
                    dns.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                } catch (Exception e) {
                    // closed
                }
            }
        });
        // As a daemon thread, a receive still blocked here cannot keep the JVM alive after the
        // tests.
        thread.setDaemon(true);
        thread.start();
    }

    @AfterClass
    public static void stopDns() {
        // Closing the socket makes the blocked receive throw. The catch swallows the error, and
        // the loop ends because the socket now reports closed.
        dns.close();
    }

    @Test
    public void ipLiteralNeedsNoQuery() throws Exception {
        // An IP literal must resolve without a single datagram reaching the fake server.
        int before = queries.get();
        assertEquals(InetAddress.getByName("127.0.0.1"), HttpDns.getInstance(null).lookup("127.0.0.1").get(0));
        assertEquals(before, queries.get());
    }

    @Test
    public void nameGoesThroughTheChainThenTheSystem() throws Exception {
        assertEquals("127.0.0.9", HttpDns.getInstance(null).lookup("game.test").get(0).getHostAddress());
        // Counting starts here, so the game.test query above is not counted. localhost must reach
        // this server exactly once, get no answer, and still come back as 127.0.0.1.
        int before = queries.get();
        assertEquals("127.0.0.1", HttpDns.getInstance(null).lookup("localhost").get(0).getHostAddress());
        assertEquals(before + 1, queries.get());
    }
}
