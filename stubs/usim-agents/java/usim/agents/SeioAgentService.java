package usim.agents;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.cysanix.smarttouch.sem.GlobalRepository;

import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for SK's "SEIO Agent" app (com.cysanix.seio), bound in-process through Robolectric's service binding.
 * SEIOService answers GlobalRepository's transactions: AUTH (service id, package: the components and applets SK
 * granted that service id, and the ICCID) and the USIM's OPEN / TRANSMIT / CLOSE. UCPService answers
 * UCPTelephony's call "reqColdBootByEFRefresh": it sets the access rule (ARA-M) for the package, so that the
 * platform gives the app carrier privileges, and answers 1.
 */
public class SeioAgentService extends Binder {

    public static final String PACKAGE = "com.cysanix.seio";
    public static final String CLASS = GlobalRepository.SEIO_SERVICE;
    public static final String UCP_CLASS = "com.cysanix.seio.UCPService";

    private final UsimCard card;
    private final Map<String, String[][]> grants = new HashMap<>();
    private final ShadowTelephonyManager telephony;
    private boolean open;

    /** telephony: the device's telephony, whose carrier privileges the access rule opens */
    public SeioAgentService(UsimCard card, ShadowTelephonyManager telephony) {
        this.card = card;
        this.telephony = telephony;
    }

    /** SK grants the service id these components and applets */
    public SeioAgentService grant(String stId, List<String> components, List<String> aids) {
        grants.put(stId, new String[][]{components.toArray(new String[0]), aids.toArray(new String[0])});
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == GlobalRepository.AUTH) {
            String[][] g = grants.get(data.readString());
            if (g == null) {
                reply.writeInt(0);
                reply.writeInt(-20);
            } else {
                reply.writeInt(1);
                reply.writeStringArray(g[0]);
                reply.writeStringArray(g[1]);
                reply.writeString(card.getIccid());
            }
            return true;
        }
        data.readString();
        if (code == GlobalRepository.OPEN) {
            open = true;
            reply.writeInt(1);
        } else if (code == GlobalRepository.TRANSMIT) {
            byte[] apdu = data.createByteArray();
            reply.writeByteArray(open ? card.transmit(apdu) : null);
        } else if (code == GlobalRepository.CLOSE) {
            open = false;
        } else {
            return false;
        }
        return true;
    }

    /** UCPService of the agent */
    public IBinder ucpService() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                String call = data.readString();
                if (!"reqColdBootByEFRefresh".equals(call)) return false;
                data.readString();
                String pkg = data.readString();
                telephony.setHasCarrierPrivileges(pkg != null);
                reply.writeInt(1);
                reply.setDataPosition(0);
                return true;
            }
        };
    }
}
