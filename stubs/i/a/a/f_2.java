// Stand-in for LibMedia's local single-file HTTP server (i.a.a.f_2 in the first commit; LibMedia
// is not served): it serves files on 127.0.0.1, decrypted with the cipher it is given, so that a
// player can stream an encrypted download. One connection at a time; each answer is the whole
// file from its start. a(Cipher) sets the cipher, a() starts, a(String path) gives the address of
// a file, b() stops.
package i.a.a;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class f_2 {
    private final Set<String> files = new HashSet<>();
    private Cipher cipher;
    private ServerSocket serverSocket;

    public void a(Cipher cipher) {
        this.cipher = cipher;
    }

    public void a() throws IOException {
        serverSocket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "LocalSingleHttpServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String a(String path) throws UnsupportedEncodingException {
        files.add(path);
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(path, "UTF-8");
    }

    public void b() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException e) {
                // closed by b(), or the player hung up
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        String requestLine = reader.readLine();
        OutputStream out = socket.getOutputStream();
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String path = parts.length > 1 ? URLDecoder.decode(parts[1].substring(1), "UTF-8") : "";
        if (!files.contains(path)) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        out.write("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        // closing the stream finishes the cipher, which sets it back for the next answer
        try (InputStream in = new CipherInputStream(new FileInputStream(path), cipher)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.flush();
    }
}
