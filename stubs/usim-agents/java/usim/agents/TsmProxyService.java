/*
 * Answers each startRequest synchronously, calling the registered listener's onRequestStopped
 * before the method returns. The app key is the part of tsm_agent after its last ';', or the whole
 * string when there is none. One selectResponse and one channelOpen flag are shared by all
 * registered clients. The UICC and agent state methods return fixed "usable" codes. Of the device
 * identity requests, only the SIM serial number gets an answer; the others call onError with
 * "9999".
 */
package usim.agents;

import android.os.RemoteException;

import com.priralio.tsmproxy.ITsmClientService;
import com.priralio.tsmproxy.ITsmClientServiceListener;
import com.priralio.usimlib.TsmClient;
import com.priralio.usimlib.TsmRequest;
import com.priralio.usimlib.TsmResponse;

import org.json.JSONException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LG U+'s TSM proxy app (com.priralio.tsmproxy/.TsmClientService) and the TSM behind it, bound
 * in-process through Robolectric's service binding. A registered client is told that the SE service is ready;
 * requests from an app key the TSM knows are carried out on the USIM: issueApplet / deleteApplet for an applet the
 * key may use, registerPerso for an installed applet, uiccId answers the ICCID. The answer's errorCode is "0000"
 * when done. Channels open by SELECT on the USIM.
 */
public class TsmProxyService extends ITsmClientService.Stub {

    public static final String PACKAGE = "com.priralio.tsmproxy";
    public static final String CLASS = "com.priralio.tsmproxy.TsmClientService";

    private final UsimCard card;
    private final Map<String, Set<String>> appKeys = new HashMap<>();
    private final Map<Integer, ITsmClientServiceListener> clients = new HashMap<>();
    private byte[] selectResponse;
    private boolean channelOpen;

    public TsmProxyService(UsimCard card) {
        this.card = card;
    }

    public TsmProxyService register(String appKey, String... aids) {
        Set<String> set = new HashSet<>();
        for (String a : aids) set.add(a.toUpperCase());
        appKeys.put(appKey, set);
        return this;
    }

    @Override
    public int registerClient(ITsmClientServiceListener listener) throws RemoteException {
        int id = clients.size() + 1;
        clients.put(id, listener);
        listener.onSEServiceConnected();
        return id;
    }

    @Override
    public void unregisterClient(int regId) {
        clients.remove(regId);
    }

    @Override
    public void setServerType(int regId, int type) {
    }

    @Override
    public void setServerAddr(int regId, String addr) {
    }

    @Override
    public void startRequest(int regId, TsmRequest req) throws RemoteException {
        TsmResponse res = new TsmResponse();
        try {
            String type = req.getString("reqType");
            res.put("reqType", type);
            String agent = req.optString("tsm_agent");
            Set<String> aids = appKeys.get(agent.substring(agent.lastIndexOf(';') + 1));
            String aid = req.optString("aid").toUpperCase();
            String code = "0000";
            if (aids == null) {
                code = "1001";
            } else if (type.equals("issueApplet")) {
                if (aids.contains(aid)) card.install(aid, ""); else code = "1002";
            } else if (type.equals("deleteApplet")) {
                if (!aids.contains(aid) || !card.delete(aid)) code = "1003";
            } else if (type.equals("registerPerso")) {
                if (!card.hasApplet(aid)) code = "1004";
            } else if (type.equals("uiccId")) {
                res.put("uiccid", card.getIccid());
            } else {
                code = "9999";
            }
            res.put("errorCode", code);
            res.put("errorMsg", code.equals("0000") ? "Success" : "refused");
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        ITsmClientServiceListener l = clients.get(regId);
        if (l != null) l.onRequestStopped(res);
    }

    @Override
    public void stopRequest(int regId) {
    }

    @Override
    public boolean openChannel(int regId, byte[] aid, int p2) {
        selectResponse = card.transmit(UsimCard.concat(new byte[]{0x01, (byte) 0xA4, 0x04, (byte) p2, (byte) aid.length}, aid));
        int n = selectResponse.length;
        channelOpen = selectResponse[n - 2] == (byte) 0x90 && selectResponse[n - 1] == 0x00;
        return channelOpen;
    }

    @Override
    public void closeChannel(int regId) {
        channelOpen = false;
    }

    @Override
    public byte[] getSelectResponse(int regId) {
        return selectResponse;
    }

    @Override
    public byte[] transmitApdu(int regId, byte[] cmd) {
        return channelOpen ? card.transmit(cmd) : null;
    }

    @Override
    public int getUICCState() {
        return TsmClient.UICC_STATE_CODE_USABLE;
    }

    @Override
    public int requestAgentState(int regId, String ctn) {
        return TsmClient.STATE_CODE_USABLE;
    }

    @Override
    public int requestAgentStateWithUI(int regId, String ctn) {
        return TsmClient.STATE_CODE_USABLE;
    }

    @Override
    public void requestDeviceId(int regId, String key) throws RemoteException {
        clients.get(regId).onError("9999", "not supported", "deviceId");
    }

    @Override
    public void requestImei(int regId, String key) throws RemoteException {
        clients.get(regId).onError("9999", "not supported", "imei");
    }

    @Override
    public void requestMeid(int regId, String key) throws RemoteException {
        clients.get(regId).onError("9999", "not supported", "meid");
    }

    @Override
    public void requestSerial(int regId, String key) throws RemoteException {
        clients.get(regId).onError("9999", "not supported", "serial");
    }

    @Override
    public void requestSimSerialNumber(int regId, String key) throws RemoteException {
        clients.get(regId).onRequestSimSerialNumber(card.getIccid());
    }

    @Override
    public void requestSubscriberId(int regId, String key) throws RemoteException {
        clients.get(regId).onError("9999", "not supported", "subscriberId");
    }
}
