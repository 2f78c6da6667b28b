// Stand-in for the host payment-gateway platform (not the real host code): opens TCP connections to the system properties bank.host (default localhost) and bank.port.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ConnectionFactory {
    public static ConnectionFactory getInstanceAutoInit() {
        return new ConnectionFactory();
    }

    public IConnection createExchangeConnection() {
        return new IConnection() {
            private Socket socket;

            @Override
            public void openConnection() throws IOException {
                socket = new Socket(System.getProperty("bank.host", "localhost"),
                        Integer.parseInt(System.getProperty("bank.port")));
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                return socket.getOutputStream();
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return socket.getInputStream();
            }
        };
    }
}
