// Stand-in for the host payment-gateway platform (not the real host code): GBK stream helpers.
package kd.ebg.egf.common.framework.communication.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    public static void sendFully(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("GBK"));
        out.flush();
    }

    public static String readFully(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("GBK");
    }

    public static void closeOutputStreamQuietly(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
            // closing quietly
        }
    }
}
