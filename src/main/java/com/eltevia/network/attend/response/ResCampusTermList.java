/*
 * Response body holding a list of terms, each with one yearTerm string, copied by Parceler through
 * getters and setters.
 */
package com.eltevia.network.attend.response;

import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
@Getter
@Setter
@ToString
public class ResCampusTermList implements IBody {

    /**
     * Starts empty, but reading a parcel written with a null list sets it to null.
     */
    private ArrayList<TermList> termList = new ArrayList<>();

    @Parcel(Parcel.Serialization.BEAN)
    @ToString
    public static class TermList {
        @Getter @Setter public String yearTerm;

        public TermList() {}
    }

}
