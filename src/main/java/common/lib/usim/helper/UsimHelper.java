/*
 * Drives mobile ID issuance on a USIM through the carrier's USIM manager and the IDT server.
 * checkIssuable reads the ICCID, keeps it in this helper and in IdcardConfigDataSource, and asks
 * the server whether the USIM can be issued. requestIssuance sends that ICCID in the first
 * request, gets an issue request number and creates the applet. It then loops through
 * exchangeApdu, posting each round's APDU responses and running the server's command APDUs on the
 * USIM until the server sends none, after which the card is registered. Each carrier call is
 * followed by finalize once it answers.
 */
package common.lib.usim.helper;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltevia.idcard.data.IdcardConfigDataSource;
import com.eltevia.idcard.enums.TelecomCode;
import com.eltevia.idcard.model.vo.IdcardUserData;
import com.eltevia.idcard.usim.up.IUsimManager;
import com.eltevia.idcard.usim.up.UsimManager;
import com.eltevia.idcard.usim.up.error.UsimErrorCode;
import com.eltevia.idcard.usim.up.listener.IUsimListener;
import com.eltevia.network.idcard.common.ResHeaderForMss;
import com.eltevia.network.idcard.request.ReqRegUsimCard;
import com.eltevia.network.idcard.request.ReqUsimIssue01;
import com.eltevia.network.idcard.request.ReqUsimIssue02;
import com.eltevia.network.idcard.request.ReqValidateUsim;
import com.eltevia.network.idcard.response.ResRegUsimCard;
import com.eltevia.network.idcard.response.ResUsimIssue01;
import com.eltevia.network.idcard.response.ResUsimIssue02;
import com.eltevia.network.idcard.response.ResValidateUsim;
import com.eltevia.sdk.network.protocol.IBody;
import com.eltevia.sdk.network.protocol.ResMessage;
import com.eltevia.sdk.utils.SystemUtils;
import com.eltevia.sdk.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import api.IdtApiService;
import app.AppManager;
import kr.ac.zenvodor.mobile.SNUApp;
import rx.Subscriber;

/**
 * USIM 모바일신분증 발급: 통신사 USIM 관리자(UsimManager)와 IDT 서버의 USIM 전문을 잇는다.
 * 적합성 체크(ICCID -> 서버), 발급(1차 요청번호 -> 애플릿 생성 -> 2차 APDU 주고받기 -> 카드 등록).
 */
public class UsimHelper {
    private static final String YES = "Y";

    private final Context context;
    private final UsimManager usimManager;
    private String uiccId;

    public UsimHelper(Context context) {
        this.context = context;
        // The manager is chosen by the SIM carrier's name and initialised once per helper.
        this.usimManager = UsimManager.getInstance(context, getTelecomCode().getName());
        this.usimManager.initManager();
    }

    /** SIM 의 통신사 (MCC+MNC) */
    public static TelecomCode getTelecomCode() {
        // Uses the application instance, not a passed context; a missing telephony service passes
        // null to the lookup.
        TelephonyManager tm = (TelephonyManager) SNUApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return TelecomCode.findByMncCode(tm == null ? null : tm.getSimOperator());
    }

    /** 알림 문구: 화면의 문구와 오류 코드 (메시지) */
    public static String getErrorMessage(Context context, int resId, UsimErrorCode errorCode, String msg) {
        // Example: errorCode EU6995 and msg "timeout" give "<screen text>\n(EU6995: timeout)". An
        // empty msg drops ": timeout", and a null errorCode leaves the screen text alone.
        StringBuilder sb = new StringBuilder(context.getString(resId));
        if (errorCode != null) {
            sb.append("\n(").append(errorCode.name());
            if (!TextUtils.isEmpty(msg)) {
                sb.append(": ").append(msg);
            }
            sb.append(")");
        }
        return sb.toString();
    }

    public IUsimManager getUsimManager() {
        // Can be null; checkRequiredApps, checkIssuable and requestIssuance then report EU6993.
        return usimManager.getTeleUsimManager();
    }

    /** 통신사 USIM 에이전트 앱 설치 여부 */
    public void checkRequiredApps(IUsimListener listener) {
        IUsimManager manager = getUsimManager();
        if (manager == null) {
            listener.onError(UsimErrorCode.EU6993, null);
            return;
        }
        // The install check's result reaches the listener unchanged, after the connection is
        // released.
        manager.checkInstall(released(manager, listener));
    }

    /** USIM 의 ICCID 를 읽어 서버에 발급 가능한 USIM 인지 묻는다 */
    public void checkIssuable(IdcardUserData userData, IUsimListener listener) {
        IUsimManager manager = getUsimManager();
        if (userData == null || manager == null) {
            // A missing user is reported first, as EU6996, even when the manager is also missing.
            listener.onError(userData == null ? UsimErrorCode.EU6996 : UsimErrorCode.EU6993, null);
            return;
        }
        manager.getICCID(released(manager, new IUsimListener() {
            @Override
            public void onError(UsimErrorCode errorCode, String msg) {
                listener.onError(errorCode, msg);
            }

            @Override
            public void onSuccess(String iccid) {
                // This runs after released has called finalize, so the server request below is
                // made once the carrier connection is let go; an empty ICCID stops here.
                if (TextUtils.isEmpty(iccid)) {
                    listener.onError(UsimErrorCode.EU6992, null);
                    return;
                }
                // The ICCID is stored before the server answers, so it stays saved even if
                // validation fails. requestIssuance reads this field, so it is null on a helper
                // where checkIssuable never got this far.
                uiccId = iccid;
                new IdcardConfigDataSource(context).setUsimUiccId(iccid);

                ReqValidateUsim request = new ReqValidateUsim();
                request.setSsoToken(userData.getSsoToken());
                request.setUserId(userData.getUserId());
                request.setUiccId(iccid);
                request.setMno(getTelecomCode().getMnc());
                request.setPhoneMobile(SystemUtils.getPhoneNumber(context));
                getApi().validateUsim(request).subscribe(new ServerSubscriber<ResValidateUsim>(listener) {
                    @Override
                    public void onNext(ResMessage<ResHeaderForMss, ResValidateUsim> msg) {
                        ResValidateUsim body = msg.getBody();
                        // Only "Y" means issuable, and the listener then gets the server's result
                        // code; any other value is EU6995 with the server's message.
                        if (YES.equals(body.getIsAvailable())) {
                            listener.onSuccess(body.getResCd());
                        } else {
                            listener.onError(UsimErrorCode.EU6995, body.getResMsg());
                        }
                    }
                });
            }
        }));
    }

    /** 발급: 서버의 발급 요청번호를 받고, 통신사 애플릿을 만들고, 서버가 보내는 APDU 를 USIM 에 전달한 뒤 카드를 등록한다 */
    public void requestIssuance(IdcardUserData userData, IUsimListener listener) {
        IUsimManager manager = getUsimManager();
        if (userData == null || manager == null) {
            listener.onError(userData == null ? UsimErrorCode.EU6996 : UsimErrorCode.EU6993, null);
            return;
        }
        ReqUsimIssue01 request = new ReqUsimIssue01();
        request.setSsoToken(userData.getSsoToken());
        request.setUserId(userData.getUserId());
        // Set by an earlier checkIssuable on this same helper.
        request.setUiccId(uiccId);
        request.setImei(SystemUtils.getIMEI(context));
        request.setMno(getTelecomCode().getMnc());
        request.setPhoneMobile(SystemUtils.getPhoneNumber(context));
        getApi().usimIssue01(request).subscribe(new ServerSubscriber<ResUsimIssue01>(listener) {
            @Override
            public void onNext(ResMessage<ResHeaderForMss, ResUsimIssue01> msg) {
                // This number ties the later issue02 rounds and the card registration to this
                // issuance.
                String issueReqNo = msg.getBody().getIssueReqNo();
                manager.createApplet(released(manager, new IUsimListener() {
                    @Override
                    public void onError(UsimErrorCode errorCode, String msg) {
                        listener.onError(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(String ret) {
                        // The first round starts with an empty response list, since no command
                        // APDU has run yet.
                        exchangeApdu(userData, issueReqNo, new ArrayList<>(), listener);
                    }
                }));
            }
        });
    }

    /** 2차 전문: 응답 APDU 를 보내고, 받은 명령 APDU 를 USIM 에 보낸다. 명령이 없으면 발급 결과로 끝낸다 */
    private void exchangeApdu(IdcardUserData userData, String issueReqNo, List<String> responses, IUsimListener listener) {
        ReqUsimIssue02 request = new ReqUsimIssue02();
        request.setSsoToken(userData.getSsoToken());
        request.setUserId(userData.getUserId());
        request.setIssueReqNo(issueReqNo);
        // Responses from the previous round, in the order of the commands that produced them.
        request.setApdu(responses);
        getApi().usimIssue02(request).subscribe(new ServerSubscriber<ResUsimIssue02>(listener) {
            @Override
            public void onNext(ResMessage<ResHeaderForMss, ResUsimIssue02> msg) {
                ResUsimIssue02 body = msg.getBody();
                List<String> commands = body.getApdu();
                // A round without commands ends the loop: status "Y" goes on to registration,
                // anything else is EU6995 with the status message.
                if (commands == null || commands.isEmpty()) {
                    if (YES.equals(body.getStatus())) {
                        registerCard(userData, issueReqNo, listener);
                    } else {
                        listener.onError(UsimErrorCode.EU6995, body.getStatusMsg());
                    }
                    return;
                }
                // The manager is fetched again each round and connected without released, so
                // finalize is called explicitly on both paths.
                IUsimManager manager = getUsimManager();
                manager.connect(new IUsimListener() {
                    @Override
                    public void onError(UsimErrorCode errorCode, String msg) {
                        manager.finalize();
                        listener.onError(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(String ret) {
                        // The whole batch runs before finalize; a null result means the channel
                        // did not open, which becomes EU6999.
                        List<String> results = transmit(manager, commands);
                        manager.finalize();
                        if (results == null) {
                            listener.onError(UsimErrorCode.EU6999, null);
                        } else {
                            // The next round posts this batch's responses, and the server decides
                            // whether more commands follow.
                            exchangeApdu(userData, issueReqNo, results, listener);
                        }
                    }
                });
            }
        });
    }

    /** USIM 채널을 열고 명령들을 보내 응답을 모은다 (열지 못하면 null) */
    private static List<String> transmit(IUsimManager manager, List<String> commands) {
        // Example: commands [A, B] give [response to A, response to B]; a failed open returns
        // null, not an empty list.
        if (!manager.open()) {
            return null;
        }
        List<String> results = new ArrayList<>();
        try {
            for (String command : commands) {
                results.add(manager.transmit(command));
            }
        } finally {
            // The channel is closed even when a transmit throws, but the exception itself is not
            // caught here.
            manager.close();
        }
        return results;
    }

    private void registerCard(IdcardUserData userData, String issueReqNo, IUsimListener listener) {
        ReqRegUsimCard request = new ReqRegUsimCard();
        request.setSsoToken(userData.getSsoToken());
        request.setUserId(userData.getUserId());
        request.setIssueReqNo(issueReqNo);
        getApi().regUsimCard(request).subscribe(new ServerSubscriber<ResRegUsimCard>(listener) {
            @Override
            public void onNext(ResMessage<ResHeaderForMss, ResRegUsimCard> msg) {
                // The card issue number is the final success value of requestIssuance.
                listener.onSuccess(msg.getBody().getCardIssueNo());
            }
        });
    }

    /** 통신사 작업이 끝나면 연결을 놓는다 (다음 작업이 다시 연결한다) */
    private static IUsimListener released(IUsimManager manager, IUsimListener listener) {
        return new IUsimListener() {
            @Override
            public void onError(UsimErrorCode errorCode, String msg) {
                // finalize comes before forwarding on both paths, so the next carrier step or
                // server call starts without this connection.
                manager.finalize();
                listener.onError(errorCode, msg);
            }

            @Override
            public void onSuccess(String ret) {
                manager.finalize();
                listener.onSuccess(ret);
            }
        };
    }

    /**
     * The API service is taken from the app-wide AppManager on every call.
     */
    private IdtApiService getApi() {
        return AppManager.getInstance().getIdtApiService();
    }

    /** 서버 오류는 EU6995 로 알린다 */
    private abstract static class ServerSubscriber<T extends IBody> extends Subscriber<ResMessage<ResHeaderForMss, T>> {
        private final IUsimListener listener;

        ServerSubscriber(IUsimListener listener) {
            this.listener = listener;
        }

        /**
         * Nothing to do on completion; each subclass answers the listener in onNext.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Whatever the throwable, it is logged and its message, which may be null, goes out
            // with EU6995.
            Logger.e(" ++ ERR: ", e);
            listener.onError(UsimErrorCode.EU6995, e.getMessage());
        }
    }
}
