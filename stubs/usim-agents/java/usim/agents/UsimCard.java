package usim.agents;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the USIM (a device part): a card that answers APDUs. It holds its ICCID (EF 2FE2) and the applets
 * installed on it. SELECT by AID answers 9000 for an installed applet and 6A82 otherwise; GlobalPlatform INSTALL
 * [for install] (80 E6 0C) creates an applet, DELETE (80 E4) removes it; READ BINARY reads the selected EF.
 */
public class UsimCard {

    private final String iccid;
    private final Map<String, String> applets = new HashMap<>();
    private boolean iccidSelected;

    /** iccid: the 19 or 20 digits */
    public UsimCard(String iccid) {
        this.iccid = iccid;
    }

    public String getIccid() {
        return iccid;
    }

    public synchronized boolean hasApplet(String aidHex) {
        return applets.containsKey(aidHex.toUpperCase());
    }

    /** installs an applet the way a carrier's OTA does; key: its access key ("" for none) */
    public synchronized void install(String aidHex, String key) {
        applets.put(aidHex.toUpperCase(), key == null ? "" : key);
    }

    public synchronized boolean delete(String aidHex) {
        return applets.remove(aidHex.toUpperCase()) != null;
    }

    /** the access key the applet was installed with, null when it is not installed */
    public synchronized String keyOf(String aidHex) {
        return applets.get(aidHex.toUpperCase());
    }

    /** the ICCID as BCD digits in order (8982... becomes 0x89 0x82 ...), padded with F */
    public byte[] iccidBcd() {
        String d = iccid.length() % 2 == 0 ? iccid : iccid + "F";
        return hex(d);
    }

    public synchronized byte[] transmit(byte[] apdu) {
        if (apdu == null || apdu.length < 4) return sw(0x67, 0x00);
        int cla = apdu[0] & 0xFC, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF;
        byte[] data = body(apdu);
        if (ins == 0xA4 && p1 == 0x04) {
            iccidSelected = false;
            String aid = hexString(data);
            return applets.containsKey(aid) ? concat(fci(data), sw(0x90, 0x00)) : sw(0x6A, 0x82);
        }
        if (ins == 0xA4) {
            iccidSelected = "2FE2".equals(hexString(data));
            return iccidSelected ? sw(0x90, 0x00) : sw(0x6A, 0x82);
        }
        if (ins == 0xB0 && cla == 0x00) {
            if (!iccidSelected) return sw(0x69, 0x86);
            byte[] swapped = iccidBcd();
            for (int i = 0; i < swapped.length; i++) swapped[i] = (byte) (((swapped[i] & 0x0F) << 4) | ((swapped[i] >> 4) & 0x0F));
            return concat(swapped, sw(0x90, 0x00));
        }
        if (ins == 0xE6 && p1 == 0x0C) {
            // INSTALL [for install]: load file AID, module AID, application AID (length-prefixed)
            int pos = 0;
            pos += 1 + (data[pos] & 0xFF);
            pos += 1 + (data[pos] & 0xFF);
            int len = data[pos] & 0xFF;
            byte[] aid = new byte[len];
            System.arraycopy(data, pos + 1, aid, 0, len);
            install(hexString(aid), "");
            return sw(0x90, 0x00);
        }
        if (ins == 0xE4) {
            // DELETE: 4F len AID
            byte[] aid = new byte[data[1] & 0xFF];
            System.arraycopy(data, 2, aid, 0, aid.length);
            return delete(hexString(aid)) ? sw(0x90, 0x00) : sw(0x6A, 0x88);
        }
        return sw(0x6D, 0x00);
    }

    private static byte[] body(byte[] apdu) {
        if (apdu.length <= 5) return new byte[0];
        int lc = Math.min(apdu[4] & 0xFF, apdu.length - 5);
        byte[] b = new byte[lc];
        System.arraycopy(apdu, 5, b, 0, lc);
        return b;
    }

    private static byte[] fci(byte[] aid) {
        byte[] r = new byte[4 + aid.length];
        r[0] = 0x6F;
        r[1] = (byte) (2 + aid.length);
        r[2] = (byte) 0x84;
        r[3] = (byte) aid.length;
        System.arraycopy(aid, 0, r, 4, aid.length);
        return r;
    }

    private static byte[] sw(int sw1, int sw2) {
        return new byte[]{(byte) sw1, (byte) sw2};
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static String hexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    public static byte[] hex(String s) {
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return r;
    }
}
