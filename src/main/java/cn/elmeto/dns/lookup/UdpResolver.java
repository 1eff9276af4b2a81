/*
 * Sends one DNS question for an A record over a connected UDP socket and parses the reply by hand.
 * resolve builds the query with a random 16-bit id, waits up to ResolveOptions.DEFAULT's timeout
 * for one datagram, and parseAnswer checks the id before walking the question and answer sections
 * to collect IPv4 addresses.
 */
package cn.elmeto.dns.lookup;

import cn.elmeto.dns.ResolveOptions;
import cn.elmeto.dns.Resolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A plain DNS A query over UDP to one server, with a short timeout.
 */
public final class UdpResolver implements Resolver {
    private static final int PORT = 53;
    private final InetAddress server;

    public UdpResolver(InetAddress server) {
        this.server = server;
    }

    @Override
    public String[] resolve(String host) throws IOException {
        int id = new Random().nextInt(0x10000);
        byte[] query = buildQuery(id, host);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(ResolveOptions.DEFAULT.timeoutMillis);
            socket.connect(server, PORT);
            socket.send(new DatagramPacket(query, query.length));
            byte[] buffer = new byte[1500];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            // With no reply in time this throws SocketTimeoutException, an IOException, so
            // MultiResolver moves on to its next resolver.
            socket.receive(reply);
            return parseAnswer(id, buffer, reply.getLength());
        }
    }

    private static byte[] buildQuery(int id, String host) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // header: id, flags (recursion desired), 1 question, no other records
        out.write(id >> 8);
        out.write(id);
        out.write(0x01);
        out.write(0x00);
        out.write(0);
        out.write(1);
        for (int i = 0; i < 6; i++) {
            out.write(0);
        }
        // Each dot-separated label is written as a length byte then its bytes, e.g. "a.bc" gives 1
        // 'a' 2 'b' 'c', ended by the zero byte below.
        for (String label : host.split("\\.")) {
            byte[] bytes = label.getBytes();
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        // type A, class IN
        out.write(0);
        out.write(1);
        out.write(0);
        out.write(1);
        return out.toByteArray();
    }

    private static String[] parseAnswer(int id, byte[] data, int length) throws IOException {
        // The header is 12 bytes: id, flags, then the question, answer, authority and additional
        // counts at offsets 4, 6, 8 and 10.
        if (length < 12 || u16(data, 0) != id) {
            throw new IOException("bad dns reply");
        }
        int questions = u16(data, 4);
        int answers = u16(data, 6);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            // Each question is a name followed by a 2-byte type and 2-byte class, hence the +4.
            pos = skipName(data, pos) + 4;
        }
        List<String> ips = new ArrayList<>();
        for (int i = 0; i < answers && pos < length; i++) {
            pos = skipName(data, pos);
            int type = u16(data, pos);
            // After the name come type (2), class (2) and TTL (4), so rdLength sits at pos+8 and
            // the record data starts at pos+10.
            int rdLength = u16(data, pos + 8);
            pos += 10;
            // Only type 1 records with 4 data bytes become addresses; others, such as aliases, are
            // stepped over by rdLength.
            if (type == 1 && rdLength == 4) {
                ips.add((data[pos] & 0xff) + "." + (data[pos + 1] & 0xff) + "."
                        + (data[pos + 2] & 0xff) + "." + (data[pos + 3] & 0xff));
            }
            pos += rdLength;
        }
        return ips.toArray(new String[0]);
    }

    private static int skipName(byte[] data, int pos) {
        while (true) {
            int len = data[pos] & 0xff;
            if (len == 0) {
                return pos + 1;
            }
            // Both top bits set mark a 2-byte compression pointer, which ends the name here
            // without being followed.
            if ((len & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += len + 1;
        }
    }

    private static int u16(byte[] data, int pos) {
        return ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
    }
}
