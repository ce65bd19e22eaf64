/*
 * Wraps Paho's synchronous client so that every broker error comes out as a PushException carrying
 * Paho's reason code. connect stores the options it is given, adding the provider's socket factory
 * for ssl URLs, and reconnect reuses them, so reconnect relies on an earlier connect. Incoming
 * messages reach the callback set through setCallback. publish sends answers to "ack/<client id>"
 * at QoS 1, not retained. disconnect also closes the client, and Paho does not allow a closed
 * client to be reused.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import socket.SocketFactoryProvider;

/**
 * The UPNS connection to the broker, over the Paho MQTT client: it subscribes to the device's PSID and
 * publishes the device's answers to "ack/<client id>".
 */
public class MqttClient {
    private final org.eclipse.paho.client.mqttv3.MqttClient client;
    private final SocketFactoryProvider socketFactoryProvider;
    private final String serverUrl;
    private MqttConnectOptions options;

    public MqttClient(String serverUrl, String clientId, SocketFactoryProvider socketFactoryProvider) throws PushException {
        this(serverUrl, clientId, socketFactoryProvider, false);
    }

    public MqttClient(String serverUrl, String clientId, SocketFactoryProvider socketFactoryProvider, boolean manualAck) throws PushException {
        this.serverUrl = serverUrl;
        this.socketFactoryProvider = socketFactoryProvider;
        try {
            // With MemoryPersistence, in-flight QoS 1 and 2 state is kept only in memory, so it is
            // lost with the process.
            client = new org.eclipse.paho.client.mqttv3.MqttClient(serverUrl, clientId, new MemoryPersistence());
            // When manualAck is true, received messages are left for the caller to acknowledge;
            // the three-argument constructor passes false.
            client.setManualAcks(manualAck);
        } catch (MqttException e) {
            throw new PushException(e.getReasonCode(), e);
        }
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public void connect(MqttConnectOptions options) throws PushException {
        this.options = options;
        // Only URLs starting with "ssl" get the provider's TLS factory, and it is set on the
        // caller's own options object; other URLs keep Paho's default socket.
        if (serverUrl.startsWith("ssl")) {
            options.setSocketFactory(socketFactoryProvider.getSocketFactory());
        }
        try {
            client.connect(options);
        } catch (MqttException e) {
            throw new PushException(e.getReasonCode(), e);
        }
    }

    public void reconnect() throws PushException {
        try {
            // Does nothing while connected; otherwise it connects again with the options from the
            // last connect call.
            if (!client.isConnected()) client.connect(options);
        } catch (MqttException e) {
            throw new PushException(e.getReasonCode(), e);
        }
    }

    public void subscribe(String topic, int qos) throws PushException {
        try {
            client.subscribe(topic, qos);
        } catch (MqttException e) {
            throw new PushException(e.getReasonCode(), e);
        }
    }

    public void publish(String message) throws PushException {
        try {
            client.publish("ack/" + client.getClientId(), message.getBytes("UTF-8"), 1, false);
        } catch (MqttException e) {
            throw new PushException(e.getReasonCode(), e);
        } catch (java.io.UnsupportedEncodingException e) {
            // A failed encoding has no broker reason code, so 0 is used.
            throw new PushException(0, e);
        }
    }

    public void disconnect(long quiesceTimeout) throws PushException {
        try {
            // The disconnect runs only while connected, but close runs in either case.
            if (client.isConnected()) client.disconnect(quiesceTimeout);
            client.close();
        } catch (MqttException e) {
            throw new PushException(e.getReasonCode(), e);
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }
}
