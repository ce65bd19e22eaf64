/*
 * Flattens a ResStudentAttendHistory into an Android Parcel and rebuilds it, so the response can
 * be passed wherever Android accepts a Parcelable. The wrapper holds one instance. writeToParcel
 * and CREATOR each start a fresh IdentityCollection and hand off to the static write and read.
 * Those pass the same collection down into the ProfList, DayList and StudentList writers and
 * readers, so an object met twice is emitted once and afterwards referred to by its integer key.
 * The parcel carries no field names, so read must consume fields in exactly the order write emits
 * them.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.DayList;
import com.eltevia.network.attend.vo.DayList$$Parcelable;
import com.eltevia.network.attend.vo.ProfList;
import com.eltevia.network.attend.vo.ProfList$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResStudentAttendHistory$$Parcelable
    implements Parcelable, ParcelWrapper<ResStudentAttendHistory>
{

    private ResStudentAttendHistory resStudentAttendHistory;
    /**
     * Android looks up this static field by name when unparcelling; each createFromParcel call
     * starts an empty identity map, so shared references are only recognised within one parcel.
     */
    public final static Parcelable.Creator<ResStudentAttendHistory$$Parcelable> CREATOR = new Creator<ResStudentAttendHistory$$Parcelable>() {


        @Override
        public ResStudentAttendHistory$$Parcelable createFromParcel(Parcel parcel) {
            return new ResStudentAttendHistory$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ResStudentAttendHistory$$Parcelable[] newArray(int size) {
            return new ResStudentAttendHistory$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Wraps an existing instance for writing; the reading path builds its instance through read
     * and then wraps it here.
     */
    public ResStudentAttendHistory$$Parcelable(ResStudentAttendHistory history) {
        resStudentAttendHistory = history;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return  0 ;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(resStudentAttendHistory, parcel, flags, new IdentityCollection());
    }

    /**
     * Every object starts with an int. If the identity map already holds the object, only its
     * existing key is written and nothing else, which keeps shared references shared and stops
     * cycles from recursing forever. Otherwise put assigns a new key, that key is written, and the
     * fields follow.
     */
    public static void write(ResStudentAttendHistory history, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(history);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(history));
            parcel .writeString(history.getAttendCnt());
            // Lists are length-prefixed, with -1 marking null so read can tell null from empty
            // (0); for example, two ProfList items write 2 followed by two nested records.
            if (history.getProfList() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(history.getProfList().size());
                for (ProfList profList : history.getProfList()) {
                    ProfList$$Parcelable.write(profList, parcel, flags, identityMap);
                }
            }
            parcel .writeString(history.getEarlyCnt());
            parcel .writeString(history.getAbsenceCnt());
            if (history.getDayList() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(history.getDayList().size());
                for (DayList dayList : history.getDayList()) {
                    DayList$$Parcelable.write(dayList, parcel, flags, identityMap);
                }
            }
            if (history.getStudentList() == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(history.getStudentList().size());
                for (ResStudentAttendHistory.StudentList studentList : history.getStudentList()) {
                    ResStudentAttendHistory$StudentList$$Parcelable.write(studentList, parcel, flags, identityMap);
                }
            }
            parcel .writeString(history.getNextPageNum());
            parcel .writeString(history.getLectureNm());
            parcel .writeString(history.getLateCnt());
            parcel .writeString(history.getClassSort());
            parcel .writeString(history.getLectureId());
        }
    }

    /**
     * Mirrors write: the leading int is either a key already seen, which returns the earlier
     * instance, or a new key whose fields follow in write's order.
     */
    public static ResStudentAttendHistory read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A key that is only reserved belongs to an object still being built further up the
            // call stack; returning it would hand out a half-filled instance, so deserialization
            // stops with ParcelerRuntimeException.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((ResStudentAttendHistory) identityMap .get(identity));
        } else {
            // The new, still empty instance is put into a reserved slot before its fields are
            // read; the key taken from the parcel is mapped to it only once every field is set.
            int reservation = identityMap .reserve();
            ResStudentAttendHistory history = new ResStudentAttendHistory();
            identityMap .put(reservation, history);
            history .setAttendCnt(parcel .readString());
            int profListSize = parcel .readInt();
            ArrayList<ProfList> profList = null;
            // A negative count means write saw null, so the field is set to null rather than to
            // the class's default empty list.
            if (profListSize < 0) {
                profList = null;
            } else {
                profList = new ArrayList<ProfList>(profListSize);
                for (int index = 0; (index < profListSize); index++) {
                    profList .add(ProfList$$Parcelable.read(parcel, identityMap));
                }
            }
            history .setProfList(profList);
            history .setEarlyCnt(parcel .readString());
            history .setAbsenceCnt(parcel .readString());
            int dayListSize = parcel .readInt();
            ArrayList<DayList> dayList = null;
            if (dayListSize < 0) {
                dayList = null;
            } else {
                dayList = new ArrayList<DayList>(dayListSize);
                for (int index = 0; (index < dayListSize); index++) {
                    dayList .add(DayList$$Parcelable.read(parcel, identityMap));
                }
            }
            history .setDayList(dayList);
            int studentListSize = parcel .readInt();
            ArrayList<ResStudentAttendHistory.StudentList> studentList = null;
            if (studentListSize < 0) {
                studentList = null;
            } else {
                studentList = new ArrayList<ResStudentAttendHistory.StudentList>(studentListSize);
                for (int index = 0; (index < studentListSize); index++) {
                    studentList .add(ResStudentAttendHistory$StudentList$$Parcelable.read(parcel, identityMap));
                }
            }
            history .setStudentList(studentList);
            history .setNextPageNum(parcel .readString());
            history .setLectureNm(parcel .readString());
            history .setLateCnt(parcel .readString());
            history .setClassSort(parcel .readString());
            history .setLectureId(parcel .readString());
            // Registers the finished instance under the key write assigned, so later references to
            // that key in this parcel resolve to this same object.
            identityMap .put(identity, history);
            return history;
        }
    }

    /**
     * Returns the wrapped instance, either the one passed to the constructor or the one rebuilt by
     * CREATOR.
     */
    @Override
    public ResStudentAttendHistory getParcel() {
        return resStudentAttendHistory;
    }

}
