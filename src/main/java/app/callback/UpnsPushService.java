/*
 * Routes each push-service request for a UPNS setup to the inherited executeAction with a payload
 * and a fixed integer action code, including the two server requests, which send a null payload.
 * Registration state lives in the UPNS_PSID preference and decides between action 1 and action 2,
 * while the registration check compares the stored value under key "0" with a DateCalculator
 * cutoff. updatePushServiceDate only logs here. Unregistering builds the account from stored
 * preferences, sends action 3, then disconnects UPNSJobService.
 */
package app.callback;

import android.content.Context;

import app.push.AccountInfo;
import app.push.AppLogger;
import app.push.PersonalInfo;
import app.push.PushRegistration;

import pushutil.DateCalculator;
import prefs.PushPrefs;

import m.client.push.library.service.UPNSJobService;

import org.json.JSONObject;

import push.PushHandler;

public abstract class UpnsPushService extends PushRegistrar {
    private static final String TAG3 = "g";

    public UpnsPushService() {
    }

    @Override
    public void requestServerInfo(Context context) {
        // No payload goes with these two requests, so the action code alone tells executeAction
        // what to send.
        this.executeAction(context, null, 16);
    }

    @Override
    public void requestServerConfig(Context context) {
        this.executeAction(context, null, 9);
    }

    @Override
    public void initBadgeNo(Context context, JSONObject jsonObj) {
        this.executeAction(context, jsonObj, 14);
    }

    @Override
    public void registerGroup(Context context, String data) {
        this.executeAction(context, data, 10);
    }

    @Override
    public void unregisterGroup(Context context, String registrationId) {
        this.executeAction(context, registrationId, 11);
    }

    @Override
    public void appAlive(Context context, JSONObject jsonObj) {
        this.executeAction(context, jsonObj, 15);
    }

    @Override
    public void registerUser(Context context, AccountInfo accountInfo) {
        this.executeAction(context, accountInfo, 4);
    }

    @Override
    public void registerServiceAndUser(Context context, AccountInfo accountInfo) {
        this.executeAction(context, accountInfo, 13);
    }

    @Override
    public void sendMessage(Context context, PersonalInfo personalInfo) {
        this.executeAction(context, personalInfo, 8);
    }

    @Override
    public void updatePushServiceDate(Context context, AccountInfo accountInfo) {
        AppLogger.debug(TAG3, "[updatePushServiceDate] Not supported UPNS.");
    }

    @Override
    public void registerPushService(Context context, AccountInfo accountInfo) {
        // Three paths on the saved UPNS_PSID: empty sends action 1 as is, a match with the
        // account's psid sends action 1 with the saved id as previousPsid, and a different id
        // sends action 2 with the saved id as previousPsid.
        String psid = PushPrefs.getString("UPNS_PSID", context);
        if (psid.equals("")) {
            this.executeAction(context, accountInfo, 1);
            AppLogger.debug(TAG3, "[registService] REGISTER_PUSHSERVICE 1");
        } else if (psid.equals(accountInfo.getPsid())) {
            // These values only reach the log below; action 1 is sent whatever they are, but a
            // non-numeric stored date under "0" still makes parseInt throw.
            int chkDate = PushPrefs.getInt("1", context, 1);
            String localUpdateDate = PushPrefs.getStringOrDefault("0", context, "0");
            DateCalculator checkTime = new DateCalculator();
            int serverUpdateDate = Integer.parseInt(localUpdateDate);
            String diffDay = checkTime.getOffsetDate(chkDate * -1, "");
            int i = Integer.parseInt(diffDay);
            AppLogger.debug(TAG3, "[registService] localUpdateDate:" + localUpdateDate + ", chkDate:" + i);
            accountInfo.setPreviousPsid(psid);
            accountInfo.setPsid(accountInfo.getPsid());
            this.executeAction(context, accountInfo, 1);
            AppLogger.debug(TAG3, "[registService] REGISTER_PUSHSERVICE 6");
        } else {
            accountInfo.setPreviousPsid(psid);
            accountInfo.setPsid(accountInfo.getPsid());
            this.executeAction(context, accountInfo, 2);
            AppLogger.debug(TAG3, "[registService] UPDATE_PUSHSERVICE 2");
        }

    }

    @Override
    public void checkRegisteredService(Context context, AccountInfo accountInfo) {
        // The window is read from pref "2" (default 2) and negated so getOffsetDate looks back
        // that far.
        int e = PushPrefs.getInt("2", context, 2);
        String localUpdateDate = PushPrefs.getStringOrDefault("0", context, "0");
        DateCalculator diffDay = new DateCalculator();
        int serverUpdateDate = Integer.parseInt(localUpdateDate);
        int checkDate = Integer.parseInt(diffDay.getOffsetDate(e * -1, ""));

        // Action 0 runs when nothing is recorded ("0") or the stored value falls before the
        // cutoff. Example: window 2, cutoff 104, stored 103 triggers it, stored 104 or more does
        // nothing.
        if ("0".equals(localUpdateDate) || serverUpdateDate < checkDate) {
            this.executeAction(context, accountInfo, 0);
            AppLogger.debug(TAG3, "[checkOnService] CHECK_ON_PUSHSERVICE 79");
        }
    }

    @Override
    public void readConfirm(Context context, PushRegistration pushReg) {
        this.executeAction(context, pushReg, 7);
    }

    @Override
    public void unregisterUser(Context context, AccountInfo accountInfo) {
        this.executeAction(context, accountInfo, 5);
    }

    @Override
    public void receiveConfirm(Context context, PushRegistration pushReg) {
        this.executeAction(context, pushReg, 6);
    }

    @Override
    public void unregisterPushService(Context context) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAppId(PushPrefs.getAppId(context));
        accountInfo.setDeviceId(PushPrefs.getString("DEVICE_ID", context));
        // Push type is taken from the push config's user id, and the cuid is read from the CUID
        // pref with "GUEST" as its fallback.
        accountInfo.setPushType(PushHandler.getInstance().getPushConfig(context).getUserId());
        accountInfo.setCuid(PushPrefs.getStringOrDefault("CUID", context, "GUEST"));
        accountInfo.setPsid(PushPrefs.getString("UPNS_PSID", context));
        this.executeAction(context, accountInfo, 3);
        AppLogger.debug(TAG3, "[unRegistService]");

        // The disconnect happens after action 3 has been handed to executeAction; a PushException
        // is only printed, so the method still returns normally.
        try {
            UPNSJobService.disconnect();
        } catch (mqtt.PushException e) {
            e.printStackTrace();
        }

    }
}
