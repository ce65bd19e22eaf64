/*
 * Response body holding app version, force-update flag and store URL as strings, with Lombok
 * equality and toString.
 */
package com.eltevia.network.tmp.response;

import com.eltevia.sdk.network.protocol.IBody;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class ResSearchInitStatus implements IBody {
    @Getter
    @Setter
    private String appVer; // 앱버전
    /**
     * Being a String, its Lombok getter is getIsForceUpdate.
     */
    @Getter
    @Setter
    private String isForceUpdate; // 강제업데이트 여부
    @Getter
    @Setter
    private String storeUrl; // 앱스토어 URL
}
