/*
 * Flattens a ResLogin into an Android Parcel and rebuilds it, wrapping the object so it can travel
 * as a Parcelable. writeToParcel and the CREATOR each start a fresh IdentityCollection and pass it
 * to the static write and read. Those pass it on to the TermList, NoticeList, AuthNumList and
 * LectureList readers and writers, so an instance already seen in the same parcel is sent as just
 * its key. read must consume values in exactly the order write emits them: an identity int, then
 * the strings, then each list as a size or -1 followed by its elements.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevia.network.attend.vo.LectureList;
import com.eltevia.network.attend.vo.LectureList$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResLogin$$Parcelable
    implements Parcelable, ParcelWrapper<ResLogin>
{

    private ResLogin resLogin;
    /**
     * Android looks up this static CREATOR by name to rebuild the wrapper; newArray only sizes an
     * empty array.
     */
    public static final android.os.Parcelable.Creator<ResLogin$$Parcelable> CREATOR = new Creator<ResLogin$$Parcelable>() {


            public ResLogin$$Parcelable createFromParcel(Parcel parcel)
            {
                // A new IdentityCollection per unmarshal keeps the keys of one parcel apart from
                // any other.
                return new ResLogin$$Parcelable(ResLogin$$Parcelable.read(parcel, new IdentityCollection()));
            }

            public ResLogin$$Parcelable[] newArray(int size)
            {
                return new ResLogin$$Parcelable[size];
            }

    }
;

    public ResLogin$$Parcelable(ResLogin resLogin)
    {
        this.resLogin = resLogin;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each marshal also starts with an empty identity map, so resLogin is not yet known there
        // and its fields are written in full.
        write(resLogin, parcel, flags, new IdentityCollection());
    }

    public ResLogin getParcel()
    {
        return resLogin;
    }

    public int describeContents()
    {
        // Zero tells Android the flattened data carries no file descriptors.
        return 0;
    }

    /**
     * Reads one ResLogin from the current parcel position, or returns the instance already rebuilt
     * under the same key.
     */
    public static ResLogin read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            // A key still marked reserved belongs to an object whose construction has not
            // finished; reaching it again is treated as a loop and aborts the read.
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                // A key that is already filled is a back-reference: the earlier instance is
                // returned and no fields follow in the stream, matching the short form in write.
                return (ResLogin)identityMap.get(identity);
            }
        }
        // Registering the new object under a reserved key before its fields are read means nested
        // reads that share identityMap take their own keys rather than reusing this one.
        int reservation = identityMap.reserve();
        ResLogin resLogin = new ResLogin();
        identityMap.put(reservation, resLogin);
        resLogin.setUnitedLoginId(parcel.readString());
        ArrayList termLists;
        // A negative size stands for a null list, which write sends as -1. For example, a termList
        // with two entries arrives as 2 followed by two TermList records, while a null one arrives
        // as just -1 and stays null here.
        int termListSize = parcel.readInt();
        if(termListSize < 0)
        {
            termLists = null;
        } else
        {
            // Capacity comes from the size just read; a size of zero gives an empty, non-null
            // list.
            termLists = new ArrayList(termListSize);
            for(int index = 0; index < termListSize; index++)
            {
                // Each element is read with the same identityMap, so an entry repeated in the list
                // comes back as the same object.
                termLists.add(ResLogin$TermList$$Parcelable.read(parcel, identityMap));
            }

        }
        resLogin.setTermList(termLists);
        ArrayList noticeLists;
        int noticeListSize = parcel.readInt();
        if(noticeListSize < 0)
        {
            noticeLists = null;
        } else
        {
            noticeLists = new ArrayList(noticeListSize);
            for(int index = 0; index < noticeListSize; index++)
            {
                noticeLists.add(ResLogin$NoticeList$$Parcelable.read(parcel, identityMap));
            }

        }
        resLogin.setNoticeList(noticeLists);
        // The scalar strings follow in a fixed sequence; swapping two of these lines without doing
        // the same in write would load values into the wrong fields.
        resLogin.setAuthType(parcel.readString());
        resLogin.setUserId(parcel.readString());
        resLogin.setAttendStatusProf(parcel.readString());
        resLogin.setReAuthTime(parcel.readString());
        resLogin.setVerifyTime(parcel.readString());
        resLogin.setCampusNm(parcel.readString());
        resLogin.setCntEarly(parcel.readString());
        resLogin.setAttendTime(parcel.readString());
        resLogin.setBleAttendYN(parcel.readString());
        resLogin.setTerm(parcel.readString());
        ArrayList authNumLists;
        int authNumListSize = parcel.readInt();
        if(authNumListSize < 0)
        {
            authNumLists = null;
        } else
        {
            authNumLists = new ArrayList(authNumListSize);
            for(int index = 0; index < authNumListSize; index++)
            {
                authNumLists.add(ResAttendStatusRefresh$AuthNumList$$Parcelable.read(parcel, identityMap));
            }

        }
        resLogin.setAuthNumList(authNumLists);
        resLogin.setDay(parcel.readString());
        resLogin.setClassSort(parcel.readString());
        resLogin.setCntAbsence(parcel.readString());
        resLogin.setNextLectureId(parcel.readString());
        resLogin.setProfNm(parcel.readString());
        resLogin.setCntLate(parcel.readString());
        resLogin.setCntAttend(parcel.readString());
        resLogin.setVerifyYN(parcel.readString());
        resLogin.setLectureId(parcel.readString());
        resLogin.setInCollegeStatus(parcel.readString());
        resLogin.setFireTrainingYN(parcel.readString());
        resLogin.setAttendTimeProf(parcel.readString());
        resLogin.setCntUnknown(parcel.readString());
        resLogin.setAttendStatus(parcel.readString());
        ArrayList lectureLists;
        int lectureListSize = parcel.readInt();
        if(lectureListSize < 0)
        {
            lectureLists = null;
        } else
        {
            lectureLists = new ArrayList(lectureListSize);
            for(int index = 0; index < lectureListSize; index++)
            {
                lectureLists.add(LectureList$$Parcelable.read(parcel, identityMap));
            }

        }
        resLogin.setTodayLectureList(lectureLists);
        resLogin.setReAuthYN(parcel.readString());
        resLogin.setVerifyType(parcel.readString());
        ResLogin result = resLogin;
        // Stored under the identity read at the top, so later back-references in this parcel
        // resolve to this instance.
        identityMap.put(identity, result);
        return result;
    }

    /**
     * Emits only the key when resLogin was already written in this parcel; otherwise emits a new
     * key and then every field in the order read expects.
     */
    public static void write(ResLogin resLogin, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(resLogin);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put assigns the key that read will see as identity; it goes out before the fields so
            // read can register the instance first.
            parcel.writeInt(identityMap.put(resLogin));
            parcel.writeString(resLogin.getUnitedLoginId());
            // A null list is marked with -1 instead of a size, and read turns it back into null;
            // termList and noticeList start empty in ResLogin, so for them -1 appears only after a
            // null was set.
            if(resLogin.getTermList() == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(resLogin.getTermList().size());
                ResLogin.TermList termList;
                // The element write sits in the for-update clause, so it runs after the body
                // fetches each element, giving one element write per entry in iteration order.
                for(Iterator iterator1 = resLogin.getTermList().iterator(); iterator1.hasNext(); ResLogin$TermList$$Parcelable.write(termList, parcel, flags, identityMap))
                {
                    termList = (ResLogin.TermList)iterator1.next();
                }

            }
            if(resLogin.getNoticeList() == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(resLogin.getNoticeList().size());
                ResLogin.NoticeList noticeList;
                for(Iterator iterator2 = resLogin.getNoticeList().iterator(); iterator2.hasNext(); ResLogin$NoticeList$$Parcelable.write(noticeList, parcel, flags, identityMap))
                {
                    noticeList = (ResLogin.NoticeList)iterator2.next();
                }

            }
            parcel.writeString(resLogin.getAuthType());
            parcel.writeString(resLogin.getUserId());
            parcel.writeString(resLogin.getAttendStatusProf());
            parcel.writeString(resLogin.getReAuthTime());
            parcel.writeString(resLogin.getVerifyTime());
            parcel.writeString(resLogin.getCampusNm());
            parcel.writeString(resLogin.getCntEarly());
            parcel.writeString(resLogin.getAttendTime());
            parcel.writeString(resLogin.getBleAttendYN());
            parcel.writeString(resLogin.getTerm());
            if(resLogin.getAuthNumList() == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(resLogin.getAuthNumList().size());
                ResAttendStatusRefresh.AuthNumList authNumList;
                // Elements go through the AuthNumList writer of ResAttendStatusRefresh, again with
                // the shared identityMap.
                for(Iterator iterator3 = resLogin.getAuthNumList().iterator(); iterator3.hasNext(); ResAttendStatusRefresh$AuthNumList$$Parcelable.write(authNumList, parcel, flags, identityMap))
                {
                    authNumList = (ResAttendStatusRefresh.AuthNumList)iterator3.next();
                }

            }
            parcel.writeString(resLogin.getDay());
            parcel.writeString(resLogin.getClassSort());
            parcel.writeString(resLogin.getCntAbsence());
            parcel.writeString(resLogin.getNextLectureId());
            parcel.writeString(resLogin.getProfNm());
            parcel.writeString(resLogin.getCntLate());
            parcel.writeString(resLogin.getCntAttend());
            parcel.writeString(resLogin.getVerifyYN());
            parcel.writeString(resLogin.getLectureId());
            parcel.writeString(resLogin.getInCollegeStatus());
            parcel.writeString(resLogin.getFireTrainingYN());
            parcel.writeString(resLogin.getAttendTimeProf());
            parcel.writeString(resLogin.getCntUnknown());
            parcel.writeString(resLogin.getAttendStatus());
            if(resLogin.getTodayLectureList() == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(resLogin.getTodayLectureList().size());
                LectureList lectureList;
                for(Iterator iterator4 = resLogin.getTodayLectureList().iterator(); iterator4.hasNext(); LectureList$$Parcelable.write(lectureList, parcel, flags, identityMap))
                {
                    lectureList = (LectureList)iterator4.next();
                }

            }
            parcel.writeString(resLogin.getReAuthYN());
            parcel.writeString(resLogin.getVerifyType());
        }
    }

}
