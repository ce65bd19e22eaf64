/*
 * Flattens a ResLogin.TermList into a Parcel and rebuilds it. The ResLogin wrapper calls the
 * static read and write for each term entry, and the CREATOR serves a term parcelled on its own.
 * Both directions share an IdentityCollection, so an entry seen twice in one parcel is written
 * once with fields and then as its key. The five strings are written and read in one fixed order.
 */
package com.eltevia.network.attend.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResLogin$TermList$$Parcelable
    implements Parcelable, ParcelWrapper<ResLogin.TermList>
{

    private ResLogin.TermList termList;
    public static final android.os.Parcelable.Creator<ResLogin$TermList$$Parcelable> CREATOR = new Creator<ResLogin$TermList$$Parcelable>() {


            public ResLogin$TermList$$Parcelable createFromParcel(Parcel parcel)
            {
                // A fresh identity map per unmarshal keeps keys scoped to this one parcel.
                return new ResLogin$TermList$$Parcelable(ResLogin$TermList$$Parcelable.read(parcel, new IdentityCollection()));
            }

            public ResLogin$TermList$$Parcelable[] newArray(int size)
            {
                return new ResLogin$TermList$$Parcelable[size];
            }

    }
;

    public ResLogin$TermList$$Parcelable(ResLogin.TermList termList)
    {
        this.termList = termList;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Marshalling the wrapper alone starts from an empty map, so the term is written with all
        // its fields.
        write(termList, parcel, flags, new IdentityCollection());
    }

    public ResLogin.TermList getParcel()
    {
        return termList;
    }

    public int describeContents()
    {
        return 0;
    }

    public static ResLogin.TermList read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known key means this term was already read in this parcel: a reserved one aborts as a
        // loop, a filled one returns the earlier object.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (ResLogin.TermList)identityMap.get(identity);
            }
        }
        // The object is held under a reserved key before its strings are read, then stored under
        // the stream's identity at the end so back-references resolve to it.
        int reservation = identityMap.reserve();
        ResLogin.TermList termList = new ResLogin.TermList();
        identityMap.put(reservation, termList);
        // Total period, domain code, domain, year term, current period: the same order write uses,
        // since any mismatch would shift values between fields.
        termList.setTotalPeriod(parcel.readString());
        termList.setDomainCd(parcel.readString());
        termList.setDomain(parcel.readString());
        termList.setYearTerm(parcel.readString());
        termList.setCurrentPeriod(parcel.readString());
        ResLogin.TermList result = termList;
        identityMap.put(identity, result);
        return result;
    }

    public static void write(ResLogin.TermList termList, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(termList);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put gives an unseen term a new key, written ahead of its fields; a repeated term is
            // written as just its existing key.
            parcel.writeInt(identityMap.put(termList));
            parcel.writeString(termList.getTotalPeriod());
            parcel.writeString(termList.getDomainCd());
            parcel.writeString(termList.getDomain());
            parcel.writeString(termList.getYearTerm());
            parcel.writeString(termList.getCurrentPeriod());
        }
    }

}
