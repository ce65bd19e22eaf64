package com.peltetor.smartlogin.sdk.manager;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class SntpManager {

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public static SntpManager instance;

    public long timeError = 0;

    public long ntpTime = 0;
    public long elapsedAtSync = 0;

    public static long read32(byte[] buffer, int offset) {
        int i0 = buffer[offset];
        int i1 = buffer[offset + 1];
        int i2 = buffer[offset + 2];
        int i3 = buffer[offset + 3];

        i0 = ((i0 & 0x80) == 0x80) ? (i0 & 0x7F) + 128 : i0;
        i1 = ((i1 & 0x80) == 0x80) ? (i1 & 0x7F) + 128 : i1;
        i2 = ((i2 & 0x80) == 0x80) ? (i2 & 0x7F) + 128 : i2;
        i3 = ((i3 & 0x80) == 0x80) ? (i3 & 0x7F) + 128 : i3;

        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + (long) i3;
    }

    public SntpManager() {}

    public static SntpManager getInstance() {
        if (instance == null)
            instance = new SntpManager();
        return instance;
    }

    // Get TimeError.
    public long getTimeErrorWithElapsedRealTime() {
        return timeError;
    }

    // Get TimeError through Ntp Protocol.
    public final boolean requestNtpTime(String host) {
        try {

            int ntpPort = 123;
            int packetSize = 48;
            byte offsetTransmitTime = 40;
            int responseTimeOut = 4000; // ms
            long immediatelySystemClockMillis;
            long immediatelyElapsedRealtimeMillis;

            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(responseTimeOut);

                InetAddress address = InetAddress.getByName(host);
                byte[] buffer = new byte[packetSize];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, ntpPort);

                /* ***********************************************
                 * Represents a 64-bit timestamp from the NTP server.
                 * The data is represented as an unsigned 32-bit integer that indicates the number of seconds past 1900-01-01.
                 * The fractional part is represented as an unsigned 32-bit integer.
                 * ************************************************
                 */

                buffer[0] = 0x1B;
                immediatelySystemClockMillis = System.currentTimeMillis();
                immediatelyElapsedRealtimeMillis = SystemClock.elapsedRealtime();

                // (seconds since 1970) + (offset from 1900 to 1970)
                long milliSecond = (immediatelySystemClockMillis / 1000) * 1000; // dropped millisecond
                long offsetDateValue = immediatelySystemClockMillis - milliSecond;
                long milliSecondToSecond = milliSecond / 1000;
                long secondForNtp = milliSecondToSecond + 2208988800L;

                // store the most significant byte(MSB) in the leftmost byte.
                buffer[offsetTransmitTime] = (byte) (secondForNtp >> 24);
                buffer[offsetTransmitTime + 1] = (byte) (secondForNtp >> 16);
                buffer[offsetTransmitTime + 2] = (byte) (secondForNtp >> 8);
                buffer[offsetTransmitTime + 3] = (byte) (secondForNtp);

                // dropped milliseconds as a fraction of a second (2 ^^ 32)
                long offset = offsetDateValue * ((long) Math.pow(2, 32)) / 1000;

                // most significant bytes of the fraction part
                buffer[offsetTransmitTime + 4] = (byte) (offset >> 24);
                buffer[offsetTransmitTime + 5] = (byte) (offset >> 16);
                buffer[offsetTransmitTime + 6] = (byte) (offset >> 8);

                // last byte of the transmit timestamp is filled with random data
                buffer[offsetTransmitTime + 7] = (byte) (Math.random() * 255.0);

                socket.send(request);

                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                socket.receive(response);
                long responseTicks = SystemClock.elapsedRealtime();
                long responseTime = responseTicks - immediatelyElapsedRealtimeMillis + immediatelySystemClockMillis;

                /* ***************************************************************************************************
                 *
                 * Byte [10-17]: Reference Timestamp: Time when the system clock was last set or corrected, in NTP timestamp format.
                 * Byte [10-13]: seconds
                 * Byte [14-17]: fraction part
                 * Byte [C-F]: reference clock identifier
                 * Byte [18-1B]: The origin timestamp is the client local time when client sent it to server
                 * Byte [1C-1F]: The origin timestamp is the client local time when client sent it to server
                 * Byte [20-23]: Receive Timestamp: local time at which the request arrived from the client
                 * Byte [24-27]: Receive Timestamp: local time at which the request arrived from the client
                 * Byte [28-2B]: Transmit Timestamp: server local time at which reply departed the server for the client.
                 * Byte [2C-2F]: Transmit Timestamp: server local time at which reply departed the server for the client.
                 *
                 * ***************************************************************************************************/

                // origin
                long originateTime = read32(buffer, 24) - OFFSET_1900_TO_1970;
                long originFraction = read32(buffer, 28);
                long origin = originateTime * 1000 + originFraction * 1000 / 0x100000000L;

                // receive
                long receiveTime = read32(buffer, 32) - OFFSET_1900_TO_1970;
                long receiveFraction = read32(buffer, 36);
                long responseTimeX = receiveTime * 1000 + receiveFraction * 1000 / 0x100000000L;

                // transmit (= send back)
                long transmitTime = read32(buffer, 40) - OFFSET_1900_TO_1970;
                long transmitFraction = read32(buffer, 44);
                long responseTimeY = transmitTime * 1000 + transmitFraction * 1000 / 0x100000000L;

                long timeOffset = ((responseTimeX - origin) + (responseTimeY - responseTime)) / 2; // theta
                long now = responseTime + timeOffset;

                ntpTime = now;
                elapsedAtSync = responseTicks;
            }

            return true;
        } catch (Exception e) {
            Log.d("SntpClient", "request time failed: " + e);
            return false;
        }
    }

    private static final long OFFSET_1900_TO_1970 = ((365L * 70) + 17) * 24 * 60 * 60;

    public void ntpTimeGatheringInBackground(Handler h) {
        new RetrieveNTPTimeTask().doInBackground(h);
    }

    public class RetrieveNTPTimeTask {

        public void doInBackground(Handler h) {
            new Thread(() -> {
                int result = RESULT_FAILED;
                if (requestNtpTime(SecretManager.Companion.getNtpAddress())) {
                    timeError = ntpTime - elapsedAtSync;
                    result = RESULT_OK;
                }
                h.sendEmptyMessage(result);
            }).start();
        }
    }
}
