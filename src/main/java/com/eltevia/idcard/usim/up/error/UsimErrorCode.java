/*
 * Enumerates the error codes that USIM operations report through the listener's onError callback,
 * each constant holding one string of the form code, comma, short message. The numeric blocks
 * group the failures: EU99xx for KT, EU89xx for SKT, EU79xx for LGT, and EU69xx for general
 * failures such as a missing server, user data or ICCID. toString is the only member that reads
 * the stored string.
 */
package com.eltevia.idcard.usim.up.error;

public enum UsimErrorCode {
    /**
     * The text before the first comma repeats the constant's own name, so splitting on the first
     * comma separates the code from its message.
     */
    EU9999("EU9999,KT Initialize Error"),
    EU9998("EU9998,KT Olleh usim manager need update"),
    EU9997("EU9997,KT Olleh usim manager not installed"),
    EU9996("EU9996,KT applicationKey EMPTY"),
    EU9995("EU9995,KT Rooting Device"),
    EU9994("EU9994,KT UFIN GetHandle"),
    EU9993("EU9993,KT UFIN Open"),
    EU9992("EU9992,KT UFIN Select"),
    EU9991("EU9991,KT UFIN SD Create"),
    EU9990("EU9990,KT UFIN SetApplet Data"),
    EU9989("EU9989,KT UFIN Transmit Error"),
    EU9980("EU9980,KT get uicc error"),
    EU8999("EU8999,SKT Initialize Disconnected"),
    EU8998("EU8998,SKT not Installed."),
    EU8997("EU8997,SKT mPerso null."),
    EU8996("EU8996,SKT mPerso api error."),
    EU8995("EU8995,SKT getFirstPersoStatus error."),
    EU8994("EU8994,SKT getFirstPersoStatus not PERSONALIZED."),
    EU8993("EU8993,SKT requestIssueApplet error."),
    EU8992("EU8992,SKT mSEIO api error."),
    EU8991("EU8991,SKT mSEIO transmit error."),
    EU8990("EU8990,SKT mSEIO connect error."),
    EU8989("EU8989,SKT mSEIO null."),
    EU8988("EU8988,SKT mSEIO disconnect error."),
    EU8987("EU8987,SKT mPerso requestDeleteApplet error."),
    EU8986("EU8986,SKT nfcAuth error."),
    EU8985("EU8985,SKT postSecondPersoResult error."),
    EU8984("EU8984,SKT getFirstPersoStatus INSTALLED."),
    EU8980("EU8980,SKT get uicc error"),
    EU7999("EU7999,LGT Agent not installed"),
    EU7998("EU7998,LGT TsmClient connect fail"),
    EU7997("EU7997,LGT TsmClient mno check fail"),
    EU7996("EU7996,LGT Select"),
    EU7995("EU7995,LGT Delete"),
    EU7994("EU7994,LGT issueApplet"),
    EU7993("EU7993,LGT requestRegisterPerso"),
    EU7992("EU7992,LGT IsSEServiceConnected,fail"),
    EU7991("EU7991,LGT mChannel null fail"),
    EU7990("EU7990,LGT transmit fail"),
    EU7989("EU7989,LGT openlogical fail"),
    EU7988("EU7988,LGT Initialize error"),
    EU7987("EU7987,LGT get uicc error"),
    /**
     * Messages in this general block start with a space after the comma, unlike the carrier
     * blocks, so a split on the comma leaves a leading space on the message.
     */
    EU6999("EU6999, open fail"),
    EU6998("EU6998, Not found api server"),
    EU6997("EU6997, You need to install required apps to use usim issuance"),
    EU6996("EU6996, User Data is null."),
    EU6995("EU6995, Server error"),
    EU6994("EU6994, Invalide telecom"),
    EU6993("EU6993, Usim manager is null."),
    EU6992("EU6992, empty iccid");
    /**
     * Combined code-and-message text, assigned once by the constructor and read only by toString.
     */
    private String code;
    UsimErrorCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Example: EU6992 renders as UsimErrorCode{code='EU6992, empty iccid'}, so logged output
        // carries both the code and its message.
        return "UsimErrorCode{" +
                "code='" + code + '\'' +
                '}';
    }
}
