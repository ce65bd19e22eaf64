/*
 * 명령 APDU 하나를 응답으로 바꾼다: HCE SDK wrapper 를 초기화하고, ApduProcessor 가 고른 명령을 실행한 뒤, 응답이 SW_OK 로 끝날 때만
 * SUCCESS 로 알린다.
 */
package task;

import android.content.Context;

import com.eltevia.hcesupport.callback.ResponseCallback;
import com.eltevia.hcesupport.command.ApduCommand;

import java.util.Arrays;

import app.hce.card.ApduProcessor;
import campus.CampusRegistry;
import hce.HceSdkWrapper;
import logging.AppLog;

/** 명령 APDU 하나를 처리해 응답 APDU 를 callback 으로 보낸다 (ApduService 가 별도 thread 에서 실행) */
public class CommandTask implements Runnable {
    public static final String TAG = "CommandTask";

    private final Context context;
    private final byte[] apdu;
    private final ResponseCallback callback;

    public CommandTask(Context context, byte[] apdu, ResponseCallback callback) {
        this.context = context;
        this.apdu = apdu;
        this.callback = callback;
    }

    @Override
    public void run() {
        byte[] response;
        try {
            HceSdkWrapper.getInstance(context).initialize();
            ApduCommand command = new ApduProcessor(apdu).processCommand();
            // 처리할 명령을 찾지 못하면 명령 미지원 상태 응답을 보낸다.
            response = (command == null) ? ApduCommand.SW_INS_NOT_SUPPORTED : command.process();
        } catch (Exception e) {
            // 예외가 나면 SW_UNKNOWN 을 응답으로 삼으므로, 이때도 callback 은 호출된다.
            AppLog.logException(e);
            response = ApduCommand.SW_UNKNOWN;
        }
        // 마지막 두 바이트를 상태 워드로 보고 SW_OK 와 비교한다. 응답이 두 바이트보다 짧으면 copyOfRange 가 예외를 던진다.
        byte[] sw = Arrays.copyOfRange(response, response.length - 2, response.length);
        callback.onResponse(response, Arrays.equals(sw, ApduCommand.SW_OK)
                ? CampusRegistry.ResponseState.SUCCESS : CampusRegistry.ResponseState.FAIL);
    }
}
