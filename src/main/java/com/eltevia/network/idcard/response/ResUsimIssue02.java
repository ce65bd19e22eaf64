package com.eltevia.network.idcard.response;

import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <pre>
 * ResUsimIssue02
 *  모바일신분증 2차 수신정보를 정의함.
 *
 */
@Getter
@Setter
@ToString
public class ResUsimIssue02 implements IBody {
    private String issueReqNo;   // 모바일신분증요청번호
    private String status;       // 모바일신분증 발급 결과(Y : 성공, N : 실패)
    private String statusMsg;    // 모바일신분증 발급 결과 메세지
    private List<String> apdu = new ArrayList<String>();   // 유심컨트롤 명령 apdu
}
