/*
 * Request body holding a list of BleList entries. The field starts as an empty ArrayList, so
 * getBleList returns non-null until setBleList is given null, and toString prints the list through
 * its getter.
 */
package com.eltevia.network.attend.request;

import com.eltevia.network.attend.vo.BleList;
import com.eltevia.sdk.network.protocol.IBody;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class ReqUpdateBleData implements IBody {

    private List<BleList> bleList = new ArrayList<>();

    public List<BleList> getBleList() {
        return bleList;
    }

    public void setBleList(List<BleList> bleList) {
        this.bleList = bleList;
    }

    @Override
    public String toString() {
        return "ReqUpdateBleData(" +
                "bleList=" + getBleList() +
                ")";
    }

}
