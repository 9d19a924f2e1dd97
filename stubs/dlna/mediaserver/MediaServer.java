/*
 * Stand-in for a DLNA media server on the phone's network (a server this machine lacks): a jUPnP
 * MediaServer:1 device whose ContentDirectory browses a folder of audio files for real, announced
 * over SSDP and answering over HTTP (descriptors, actions and the files themselves) on the
 * loopback interface, 127.0.0.1, only. The tests and the start run it; stop() says goodbye, so
 * the app sees the server go away.
 */
package dlna.mediaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.message.Connection;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.connectionmanager.ConnectionManagerService;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.HttpExchangeUpnpStream;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.spi.StreamServerConfiguration;

/**
 * Unlike a server elsewhere on the network, start builds the device, its services and its HTTP
 * server inside this process, and stop shuts down the whole jUPnP service, not only this device.
 */
public class MediaServer {

    /** The audio files that the stand-in serves (relative to the project's folder). */
    public static final File MUSIC = new File("stubs/dlna/mediaserver/music");

    static final String MEDIA_PATH = "/media/";

    private final UpnpService mUpnpService;
    private final LocalDevice mDevice;

    private MediaServer(String aName, final File aFolder) throws Exception {
        mUpnpService = new UpnpServiceImpl(new LoopbackConfiguration(aFolder));
        mUpnpService.startup();
        final String theMediaUrl = "http://127.0.0.1:" + getPort() + MEDIA_PATH;
        AnnotationLocalServiceBinder theBinder = new AnnotationLocalServiceBinder();
        LocalService<AbstractContentDirectoryService> theDirectory = theBinder.read(AbstractContentDirectoryService.class);
        theDirectory.setManager(new DefaultServiceManager<AbstractContentDirectoryService>(theDirectory, null) {
            @Override
            protected AbstractContentDirectoryService createServiceInstance() {
                return new FolderContentDirectory(aFolder, theMediaUrl);
            }
        });
        LocalService<ConnectionManagerService> theConnections = theBinder.read(ConnectionManagerService.class);
        theConnections.setManager(new DefaultServiceManager<ConnectionManagerService>(theConnections, ConnectionManagerService.class));
        // The UDN is a name-based UUID of the friendly name, so the same name gives the same
        // device identity on every start.
        mDevice = new LocalDevice(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(aName.getBytes(StandardCharsets.UTF_8)))),
                new UDADeviceType("MediaServer", 1),
                new DeviceDetails(aName, new ManufacturerDetails("stand-in"), new ModelDetails("Folder media server")),
                new LocalService[] {theDirectory, theConnections});
        mUpnpService.getRegistry().addDevice(mDevice);
    }

    /** Starts a media server with this friendly name over the folder and announces it. */
    public static MediaServer start(String aName, File aFolder) throws Exception {
        return new MediaServer(aName, aFolder);
    }

    public String getUdn() {
        return mDevice.getIdentity().getUdn().toString();
    }

    /** The HTTP port of descriptors, actions and files. */
    public int getPort() throws Exception {
        return mUpnpService.getRouter().getActiveStreamServers(InetAddress.getByName("127.0.0.1")).get(0).getPort();
    }

    /** Says goodbye on the network and stops. */
    public void stop() {
        mUpnpService.shutdown();
    }

    /** jUPnP on 127.0.0.1 alone, with an HTTP server of the JDK's own. */
    private static class LoopbackConfiguration extends DefaultUpnpServiceConfiguration {

        private final File mFolder;

        LoopbackConfiguration(File aFolder) {
            super(0, 0, false);
            mFolder = aFolder;
        }

        @Override
        protected NetworkAddressFactory createNetworkAddressFactory(int aStreamPort, int aResponsePort) {
            return new NetworkAddressFactoryImpl(aStreamPort, aResponsePort) {
                @Override
                protected boolean isUsableNetworkInterface(NetworkInterface anInterface) throws Exception {
                    return anInterface.isUp() && anInterface.isLoopback();
                }

                @Override
                protected boolean isUsableAddress(NetworkInterface anInterface, InetAddress anAddress) {
                    return anAddress instanceof Inet4Address && anAddress.isLoopbackAddress();
                }
            };
        }

        /** Announces itself again every second, so that a missed announcement is made good. */
        @Override
        public int getAliveIntervalMillis() {
            return 1000;
        }

        @Override
        public StreamServer createStreamServer(NetworkAddressFactory aFactory) {
            return new HttpStreamServer(mFolder);
        }
    }

    /** UPnP requests go to jUPnP; paths under /media/ get the folder's files. */
    private static class HttpStreamServer implements StreamServer<StreamServerConfiguration> {

        private final File mFolder;
        private final ExecutorService mExecutor = Executors.newCachedThreadPool();
        private HttpServer mServer;

        HttpStreamServer(File aFolder) {
            mFolder = aFolder;
        }

        @Override
        public void init(InetAddress anAddress, final Router aRouter) throws InitializationException {
            try {
                mServer = HttpServer.create(new InetSocketAddress(anAddress, 0), 0);
            } catch (IOException e) {
                throw new InitializationException("HTTP server: " + e, e);
            }
            mServer.setExecutor(mExecutor);
            mServer.createContext("/", anExchange -> new HttpExchangeUpnpStream(aRouter.getProtocolFactory(), anExchange) {
                @Override
                protected Connection createConnection() {
                    return new Connection() {
                        public boolean isOpen() {
                            return true;
                        }

                        public InetAddress getRemoteAddress() {
                            return anExchange.getRemoteAddress().getAddress();
                        }

                        public InetAddress getLocalAddress() {
                            return anExchange.getLocalAddress().getAddress();
                        }
                    };
                }
            }.run());
            mServer.createContext(MEDIA_PATH, this::sendFile);
        }

        private void sendFile(HttpExchange anExchange) throws IOException {
            // Range request headers are not looked at: a file that is found is always sent whole
            // with status 200, and anything else under /media/ gets 404 with no body.
            File theFile = new File(mFolder, anExchange.getRequestURI().getPath().substring(MEDIA_PATH.length()));
            if (!theFile.isFile()) {
                anExchange.sendResponseHeaders(404, -1);
            } else {
                anExchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(theFile.getName()));
                anExchange.sendResponseHeaders(200, theFile.length());
                try (OutputStream theOut = anExchange.getResponseBody()) {
                    Files.copy(theFile.toPath(), theOut);
                }
            }
            anExchange.close();
        }

        @Override
        public int getPort() {
            return mServer.getAddress().getPort();
        }

        @Override
        public void run() {
            mServer.start();
        }

        @Override
        public void stop() {
            mServer.stop(0);
            mExecutor.shutdownNow();
        }

        @Override
        public StreamServerConfiguration getConfiguration() {
            return this::getPort;
        }
    }
}
