/*
 * Holds seven string fields and two nested lists of DomainList and QuickLink entries. Lombok
 * supplies the getters, setters and toString. Parceler's BEAN mode moves each field through those
 * accessors, which the matching $$Parcelable classes call.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ResInitStatus implements IBody {

    private String appVer;
    private String appUrl;
    private String isForceUpdate;
    private String bleScanPeriod;
    private String noticTitle;
    private String noticeMsg;
    private String pushAuthkey;
    /**
     * The lists start empty rather than null, but a parcel that carried a null list replaces them
     * with null through the setters.
     */
    private List<DomainList> domainList = new ArrayList<>();
    private List<QuickLink> quickLinkList = new ArrayList<>();

    @Getter
    @Setter
    @Parcel(Parcel.Serialization.BEAN)
    @ToString
    public static class DomainList {
        private String domainCd;
        private String domainNm;
    }

    @Getter
    @Setter
    @Parcel(Parcel.Serialization.BEAN)
    @ToString
    public static class QuickLink {
        private String title;
        private String packageName;
    }
}
