/*
 * Moves a LectureList through an Android Parcel. Its strings are written one after another.
 * profList and periodList are each written as an int count followed by every element through the
 * ProfList and PeriodList wrappers. All nested calls share the lecture's IdentityCollection, so an
 * element that appears more than once in one write is stored once and read back as a single shared
 * instance. read must consume values in exactly the order write produced them, list counts
 * included. The CREATOR and writeToParcel each start a fresh collection, so ids only have meaning
 * within one parcel operation.
 */
package com.eltevia.network.attend.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class LectureList$$Parcelable
    implements Parcelable, ParcelWrapper<LectureList>
{

    private LectureList lectureList;

    public static final android.os.Parcelable.Creator<LectureList$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LectureList$$Parcelable>() {


        public LectureList$$Parcelable createFromParcel(Parcel parcel)
        {
            return new LectureList$$Parcelable(LectureList$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LectureList$$Parcelable[] newArray(int i)
        {
            return new LectureList$$Parcelable[i];
        }
    }
;

    public LectureList getParcel()
    {
        return lectureList;
    }

    public LectureList$$Parcelable(LectureList lectureList1)
    {
        lectureList = lectureList1;
    }

    public static LectureList read(Parcel parcel, IdentityCollection identityMap)
    {
        int i = parcel.readInt();
        // A repeated id returns the lecture already built in this pass; an id that is only
        // reserved means a loop, and reading aborts.
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (LectureList)identityMap.get(i);
            }
        }
        // The empty lecture fills the reserved slot before any field is read, and is stored under
        // the parcel's own id once all fields are set.
        int j = identityMap.reserve();
        LectureList lectureList1 = new LectureList();
        identityMap.put(j, lectureList1);
        lectureList1.setAttendStartTime(parcel.readString());
        lectureList1.setClasses(parcel.readString());
        lectureList1.setLectureNm(parcel.readString());
        lectureList1.setCampusNm(parcel.readString());
        lectureList1.setAbsenceStartTime(parcel.readString());
        lectureList1.setBuildingNm(parcel.readString());
        lectureList1.setTotalPeriod(parcel.readString());
        lectureList1.setDayOfWeek(parcel.readString());
        lectureList1.setDomainCd(parcel.readString());
        lectureList1.setLectureProcStatus(parcel.readString());
        lectureList1.setTerm(parcel.readString());
        // This is the count for periodList. -1 restores null, replacing the empty list that
        // LectureList starts with. 0 gives an empty list, and for 2 the loop reads two PeriodList
        // records.
        int k = parcel.readInt();
        ArrayList arraylist = null;
        java.util.ArrayList arraylist1;
        int l;
        if (k < 0)
        {
            arraylist1 = null;
        } else
        {
            ArrayList arraylist2 = new ArrayList(k);
            int i1 = 0;
            // arraylist2 is copied into arraylist1 on every pass, including the last one where i1
            // equals k, so arraylist1 holds the filled list when the loop breaks.
            do
            {
                arraylist1 = arraylist2;
                if (i1 >= k)
                {
                    break;
                }
                // Because identityMap is shared, a PeriodList already read earlier in this parcel
                // comes back as the same object.
                arraylist2.add(PeriodList$$Parcelable.read(parcel, identityMap));
                i1++;
            } while (true);
        }
        lectureList1.setPeriodList(arraylist1);
        lectureList1.setClassSort(parcel.readString());
        lectureList1.setCurrentPeriod(parcel.readString());
        lectureList1.setDisplayCurrentPeriod(parcel.readString());
        lectureList1.setCurrentPeriodStart(parcel.readString());
        lectureList1.setRoomNm(parcel.readString());
        lectureList1.setCancelSeq(parcel.readString());
        // profList uses the same count rule. k is reused as the loop index because the periodList
        // count is no longer needed, and arraylist stays null when l is negative.
        l = parcel.readInt();
        if (l >= 0)
        {
            arraylist = new ArrayList(l);
            for (k = 0; k < l; k++)
            {
                arraylist.add(ProfList$$Parcelable.read(parcel, identityMap));
            }

        }
        lectureList1.setProfList(arraylist);
        lectureList1.setMakeupYN(parcel.readString());
        lectureList1.setLectureId(parcel.readString());
        lectureList1.setPracClass(parcel.readString());
        lectureList1.setLateStartTime(parcel.readString());
        lectureList1.setSubjectNum(parcel.readString());
        lectureList1.setDomain(parcel.readString());
        lectureList1.setDisplayTotalPeriod(parcel.readString());
        lectureList1.setStartDate(parcel.readString());
        identityMap.put(i, lectureList1);
        return lectureList1;
    }

    public static void write(LectureList lectureList1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // A lecture already written with this collection is sent as its id alone, with no fields
        // or lists.
        int j = identityMap.getKey(lectureList1);
        if (j != -1)
        {
            parcel.writeInt(j);
            return;
        }
        parcel.writeInt(identityMap.put(lectureList1));
        parcel.writeString(lectureList1.getAttendStartTime());
        parcel.writeString(lectureList1.getClasses());
        parcel.writeString(lectureList1.getLectureNm());
        parcel.writeString(lectureList1.getCampusNm());
        parcel.writeString(lectureList1.getAbsenceStartTime());
        parcel.writeString(lectureList1.getBuildingNm());
        parcel.writeString(lectureList1.getTotalPeriod());
        parcel.writeString(lectureList1.getDayOfWeek());
        parcel.writeString(lectureList1.getDomainCd());
        parcel.writeString(lectureList1.getLectureProcStatus());
        parcel.writeString(lectureList1.getTerm());
        // A null list is written as -1 and an empty one as 0, which is how read tells the two
        // apart.
        if (lectureList1.getPeriodList() == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(lectureList1.getPeriodList().size());
            PeriodList periodlist;
            // Each pass takes the next element in the loop body and the update clause then writes
            // it, so elements follow the size in iteration order.
            for (Iterator iterator = lectureList1.getPeriodList().iterator(); iterator.hasNext(); PeriodList$$Parcelable.write(periodlist, parcel, i, identityMap))
            {
                periodlist = (PeriodList)iterator.next();
            }

        }
        parcel.writeString(lectureList1.getClassSort());
        parcel.writeString(lectureList1.getCurrentPeriod());
        parcel.writeString(lectureList1.getDisplayCurrentPeriod());
        parcel.writeString(lectureList1.getCurrentPeriodStart());
        parcel.writeString(lectureList1.getRoomNm());
        parcel.writeString(lectureList1.getCancelSeq());
        // profList uses the same scheme and is written after cancelSeq, so read finds its count at
        // the matching position.
        if (lectureList1.getProfList() == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(lectureList1.getProfList().size());
            ProfList proflist;
            for (Iterator iterator1 = lectureList1.getProfList().iterator(); iterator1.hasNext(); ProfList$$Parcelable.write(proflist, parcel, i, identityMap))
            {
                proflist = (ProfList)iterator1.next();
            }

        }
        parcel.writeString(lectureList1.getMakeupYN());
        parcel.writeString(lectureList1.getLectureId());
        parcel.writeString(lectureList1.getPracClass());
        parcel.writeString(lectureList1.getLateStartTime());
        parcel.writeString(lectureList1.getSubjectNum());
        parcel.writeString(lectureList1.getDomain());
        parcel.writeString(lectureList1.getDisplayTotalPeriod());
        parcel.writeString(lectureList1.getStartDate());
    }

    public int describeContents()
    {

        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(lectureList, parcel, i, new IdentityCollection());
    }



}
