package mqtt;

/**
 * The UPNS connect options: the Paho options, and how long a ping answer is awaited.
 */
public class MqttConnectOptions extends org.eclipse.paho.client.mqttv3.MqttConnectOptions {
    private int keepAliveWait;

    public void setKeepAliveWait(int seconds) {
        keepAliveWait = seconds;
    }

    public int getKeepAliveWait() {
        return keepAliveWait;
    }
}
