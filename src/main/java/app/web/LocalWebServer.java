/*
 * Runs a loopback-only HTTP server on its own thread and hands every request to WebRequestHandler.
 * The constructor picks the port first. It takes the manifest's local-server port if one can be
 * bound and is at least 1050; otherwise it draws one at random. It stores that port in
 * AppConfig.resourceIndex, where getServerUrl reads it back. startServer sets the running flag
 * before the thread starts, run then accepts and serves one connection at a time, and stopServer
 * clears the flag and closes the shared listening socket to end the loop.
 */
package app.web;

import android.content.Context;
import android.util.Log;

import app.controller.AppConfig;
import app.controller.ConfigurationHelper;
import app.core.DebugLog;
import app.core.Logger2;
import app.core.Manifest;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

import push.PushManager;

public class LocalWebServer extends Thread {

    /**
     * Written by startServer and stopServer on other threads and read by the accept loop, which is
     * why it is volatile.
     */
    private volatile boolean running = false;
    /**
     * Set by run once the socket is bound, so stopServer can close it; closing it makes a blocked
     * accept throw, which lets the loop re-check running.
     */
    private volatile ServerSocket listenSocket = null;
    private Context context = null;
    private int port = 0;
    private BasicHttpProcessor processor = null;
    private BasicHttpContext httpContext = null;
    private HttpService httpService = null;
    private HttpRequestHandlerRegistry handlerRegistry = null;
    /**
     * Port candidates split from the manifest's comma-separated local-server port value; stays
     * null when no value was read.
     */
    String[] ports = null;

 // Constructor.

    public LocalWebServer(Context context) {
        super( "AndWebServer" );
        // The context must be set before findFreePort runs, because findFreePort reads the
        // manifest assets through it.
        setContext( context );
        port = findFreePort();
        AppConfig.getInstance().resourceIndex = port;
        Log.i( "WebServer", "LW port[" + port + "]" );

        processor = new BasicHttpProcessor();
        httpContext = new BasicHttpContext();

        // Set up the HTTP protocol processor. This processor will add some
        // required headers to every response.
        processor.addInterceptor( new ResponseDate() );
        processor.addInterceptor( new ResponseServer() );
        processor.addInterceptor( new ResponseContent() );
        processor.addInterceptor( new ResponseConnControl() );

        httpService = new HttpService(
                processor, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory() );

        // Set up request handlers.
        handlerRegistry = new HttpRequestHandlerRegistry();
        // The "*" pattern sends every request path to the same handler instance.
        handlerRegistry.register( "*", new WebRequestHandler( context ) );
        httpService.setHandlerResolver( handlerRegistry );
    }

    public static String getServerUrl() {
        String mWebServerUrl = new StringBuffer().append( "http://" ).append( "127.0.0.1" ).append( ":" ).append(
                AppConfig.getInstance().resourceIndex ).toString();

        return mWebServerUrl;

    }

    public int findFreePort() {
        int port = 0;
        double portsInUse = 8950;
        // User Port Code
        int userSpecifiedPort = findPortFromManifest(context);
        // A manifest port below 1050, and the -1 "none found" result, both fall through to random
        // selection.
        if( userSpecifiedPort >= 1050 ) {
            Log.i( "User Port", "User Port : " + userSpecifiedPort );
            return userSpecifiedPort;
        }
        boolean portTaken = true;
        do {
            // nextDouble is in [0,1), so scaling by 8950 and adding 1050 truncates to a port from
            // 1050 to 9999; for example, 0.5 gives 4475 + 1050 = 5525.
            port = (int)(new Random().nextDouble() * portsInUse + 1050);

            // A port reserved by PushManager is rejected and another is drawn.
            if (PushManager.getReservedPorts().contains( port )) {
                portTaken = true;
            } else if( port >= 1050 ) {
                try {
                    portTaken = true;
                    InetAddress addr = InetAddress.getByName( "127.0.0.1" ); 
                    // A successful bind on the loopback address shows the port is free; the socket
                    // is closed at once so run can bind it later, while a failed bind leaves
                    // portTaken true and the loop draws again.
                    ServerSocket socket = new ServerSocket( port , 50, addr );
                    if (socket != null) {
                        socket.close();
                        portTaken = false;
                    }
                } catch (IOException e) {
                    Logger2.logDebug( "WebServer", "Invalid Port = " + this.port );
                }
            }
        } while (portTaken == true);
        return port;
    }

    // User Port Code
    public int findPortFromManifest(Context context ) {
        InputStream is = null;
        try {

            // Stops at the first manifest path that opens as an asset; an exception while opening
            // ends the search and leaves is null.
            for( int i = 0; i < ConfigurationHelper.ManifestPaths.paths.length; i++ ) {

                is = AssetStreams.openAsset( context, ConfigurationHelper.ManifestPaths.paths[i] );

                if( is != null ) {
                    break;
                }
            }
        } catch ( Exception e) {

        }
        if (is == null) {
            Log.e( getClass().getSimpleName(), "no manifest file found !!" );
            return -1;
        } else {
            try {
                Manifest.getInstance().parse( is );
                {
                    String localport = null;
                    if( Manifest.getInstance().json != null ) {
                        try{
                            // Reads manifest.local-server.port, so "8080, 8081" yields two
                            // candidates; if either object is absent, optJSONObject returns null,
                            // and the resulting exception is swallowed.
                            localport = Manifest.getInstance().json.optJSONObject( "manifest" ).optJSONObject( "local-server" ).optString( "port" );
                            Log.e( "object:::", Manifest.getInstance().json.optJSONObject( "manifest" ).optJSONObject( "local-server" ).toString());
                            ports = localport.split( "," );
                        }catch( Exception e )
                        {
                            
                        }
                        
                    }

                    if( ports != null ) {
                        for( int i = 0; i < ports.length; i++ ) {
                            try{
                                String port = "-1";
                                if( ports[i] != null ){
                                    port = ports[i].trim();
                                }
                                int val = Integer.parseInt( port );
                                InetAddress addr = InetAddress.getByName( "127.0.0.1" ); 
                                ServerSocket socket = new ServerSocket( val , 50, addr );
                                socket.close();
                                return val;
                            }catch (Exception e) {
                                Log.d( "WebServer", "Invalid Port = " + port );
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();

            }
        }
        // -1 means no usable manifest port, which findFreePort treats as "pick one at random".
        return -1;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void startServer() {
        // The flag is set before the thread starts, so the loop in run sees true on its first
        // check.
        running = true;
        super.start();
    }

    public synchronized void stopServer() {
        running = false;
        // Copied to a local so the null check and the close act on the same reference, even while
        // run may be publishing the socket.
        ServerSocket s = listenSocket;
        if( s != null ) {
            try {
                s.close();
            } catch (IOException e) {
                DebugLog.logError( "" + e );
            }
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            InetAddress addr = InetAddress.getByName( "127.0.0.1" ); 
            // Binds only to the loopback address with a backlog of 50, so only clients on this
            // device can connect.
            ServerSocket serverSocket = new ServerSocket( port, 50, addr );
            serverSocket.setReuseAddress( true );
            listenSocket = serverSocket;

            while (running) {
                try {

                    // Set up HTTP connection.
                    Socket socket = serverSocket.accept();
                    DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                    try {
                        conn.bind( socket, new BasicHttpParams() );
                        // Exactly one request is served per connection; the finally block then
                        // shuts the connection down and closes the socket, even when handling
                        // throws.
                        httpService.handleRequest( conn, httpContext );
                    } finally {
                        conn.shutdown();
                        socket.close();
                    }
                } catch (IOException e) {
                    // Per-connection failures, including the exception from accept when stopServer
                    // closes the socket, are logged and the loop goes on until running is false.
                    DebugLog.logError( "" + e );
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                    DebugLog.logError("" + e);
                }
            }
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.logError( "" + e );
        }
    }

}
