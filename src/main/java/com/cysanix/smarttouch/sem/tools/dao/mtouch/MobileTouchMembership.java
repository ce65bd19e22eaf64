/*
 * Holds one membership card record, built in one of two ways. getParsingMembershipObject decodes a
 * fixed-offset byte record (a partner byte, an affiliate byte, a 20-byte Track2 block, a status
 * byte and a 20-byte name) and stores each piece through the setters. The Parcel constructor
 * restores the fields in the same order that writeToParcel writes them. The Track2 block is kept
 * raw and is also unpacked into text that yields the member number, expiry and CVC. dumpToLogcat
 * prints the fields but masks the Track2 block, the number and the CVC.
 */
package com.cysanix.smarttouch.sem.tools.dao.mtouch;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/********************************************************************************
 * 
 * 멤버십 클래스
 * 
 ********************************************************************************
 */
public class MobileTouchMembership implements Parcelable
{
    //-------------------------------------------------------------------------------------------
    protected byte m_byPartnerID;
    protected byte m_byAffiliateID;
    /**
     * This array is always 20 bytes, because setTrack2Data and the Parcel read both fill it in
     * place rather than replacing it, so its length must stay 20.
     */
    protected byte[] m_baTrack2Data = new byte[ 20 ];
    protected byte m_byMemStatus;
    protected String m_strMemName;
    protected String m_strMemNumber;
    protected Date m_oExpireDate;
    protected String m_strMemCVC;

    //-------------------------------------------------------------------------------------------
    public MobileTouchMembership()
    {
    }

    public MobileTouchMembership( Parcel in )
    {
        readFromParcel(in);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other shifts every later value. readByteArray fills the existing 20-byte buffer,
     * so the parcel must carry an array of that same length.
     */
    private void readFromParcel(Parcel in)
    {
        LOG.info( ">> readFromParcel()" );
        LOG.info( "++ in : [%s]", in );
        
        m_byPartnerID = in.readByte();
        m_byAffiliateID = in.readByte();

        in.readByteArray( m_baTrack2Data );
        m_byMemStatus = in.readByte();
        m_strMemName = in.readString();
        m_strMemNumber = in.readString();
        long lExpireDate = in.readLong();
        // Zero is the marker writeToParcel uses for a missing expiry, so it maps back to null
        // rather than to a Date at time zero.
        m_oExpireDate = lExpireDate == 0 ? null : new Date(lExpireDate);
        m_strMemCVC = in.readString();
    }

    /**
     * Decodes a raw record by fixed offsets: [0] partner, [1] affiliate, [2..21] Track2, [22]
     * status and [23..42] name, so a full record needs 43 bytes. It returns null on null, empty or
     * 0xFF-led input, or when a read runs past the end, because each such failure lands in the
     * outer catch. If the Track2 text does not split into two parts, it still returns an object,
     * but only partner, affiliate and Track2 are set.
     */
    public static MobileTouchMembership getParsingMembershipObject( byte[] baMembershipData )
    {
        LOG.info( ">> getParsingMembershipObject()" );
        // 원본 데이터에는 카드번호와 CVC 가 들어 있으므로 길이만 남긴다.
        LOG.info( "++ baMembershipData length : [%s]", baMembershipData == null ? 0 : baMembershipData.length );
        
        // 객체를 생성한다 .....
        MobileTouchMembership oMembershipObject = new MobileTouchMembership();
        try
        {
            // A leading 0xFF byte is treated as no record, the same as null or zero-length input.
            if( baMembershipData == null || baMembershipData.length == 0 || baMembershipData[0] == (byte) 0xFF )
                throw new Exception( "##### invaild baMembershipData #####" );

            byte[] baTmpBuf;

            // 파트너사 정보를 얻어낸다 .....
            oMembershipObject.setPartnerID( baMembershipData[0] );

            // 제휴사 정보를 얻어낸다 .....
            oMembershipObject.setAffiliateID( baMembershipData[1] );

            /*
             * 멤버십 Track2 정보 !!!! 카드p2p 스펙에는 20byte, 데이터는 Hex 값이지만 16진수로 계산하여 카드번호, 유효기간, CVC ( 20자리 Chracter ) 를 셋팅해준다.
             */
            baTmpBuf = new byte[ 20 ];
            // Copies bytes 2 to 21; an array shorter than 22 bytes throws here, and the method
            // then returns null.
            System.arraycopy( baMembershipData, 2, baTmpBuf, 0, 20 ); // 원본 저장하기
            oMembershipObject.setTrack2Data( baTmpBuf );

            // Unpacking writes two output bytes per input byte, so the 20 Track2 bytes need a
            // 40-byte buffer, which is then read as a string.
            byte[] UnPackData = new byte[ 20 * 2 ]; // 원본 데이터를 2배 크기로 잡는다 .....
            Util.UnPackData( UnPackData, 0, baTmpBuf, 0, 20 );
            String strData = new String( UnPackData );

            // Track 데이터를 구분자 d 로 구분할 카드번호 / 유효기간 / CVC 값으로 구분할 수 있다.
            String[] saResData = strData.split( "d" );
            // Exactly one 'd' separator is required. The first part becomes the member number. The
            // second part must hold at least 7 characters: the first four are parsed as the yyMM
            // expiry and the next three are kept as the CVC. A shorter second part makes substring
            // throw, which nulls the whole result.
            if( saResData.length == 2 )
            {
                // 멤버쉽 유효기간, CVC 등 정보를 분리하여 저장한다.
                oMembershipObject.setMemNumber( saResData[0] ); // 카드번호
                String strDateFmt = saResData[1].substring( 0, 4 ); // 유효기간(YYMM)
                String strCVC = saResData[1].substring( 4, 7 ); // CVC

                // Date 형태의 유효기간 '년' 정보를 풀어서 저장한다.
                SimpleDateFormat dateFormat = new SimpleDateFormat( "yyMM" );
                // A bad expiry is only logged; the expiry stays null while the CVC, status and
                // name are still set.
                try
                {
                    oMembershipObject.setExpireDate( dateFormat.parse( strDateFmt ) );
                }
                catch( Exception e )
                {
                    LOG.error( e );
                }

                oMembershipObject.setMemCVC( strCVC );

                /* 멤버십 상태 */
                oMembershipObject.setMembershipStatus( baMembershipData[22] );

                /* 멤버십 이름 */
                baTmpBuf = new byte[ 20 ]; // 멤버십 명을 초기화한다 ...
                // The name field sits at bytes 23 to 42 of the record.
                System.arraycopy( baMembershipData, 23, baTmpBuf, 0, 20 ); // 원본 저장하기

                // 멤버십 이름이 없을 경우 'SmartPay 멤버십' 으로 정의한다.
                if( Util.STRLEN( baTmpBuf ) == 0 )
                    oMembershipObject.setMemebershipName( "SmartPay 멤버십" );
                else
                {
                    try
                    {
                        // The name length is what remains after trailing spaces are trimmed from
                        // the 20 bytes, and the string uses the platform default charset.
                        int nMembershipNameLen = Util.TrimRight( baTmpBuf, 0, ' ', 20 );
                        oMembershipObject.setMemebershipName( new String( baTmpBuf, 0, nMembershipNameLen ) );
                    }
                    catch( Exception e )
                    {
                        LOG.error( e );
                    }
                }
            }
        }
        catch( Exception e )
        {
            LOG.error( e );
            // Any failure discards the partly filled object, so callers get null instead of a
            // half-decoded record.
            oMembershipObject = null;
        }

        return oMembershipObject;
    }

    @Override
    public int describeContents()
    {
        LOG.info( ">> describeContents()" );
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    //-------------------------------------------------------------------------------------------
    public void dumpToLogcat()
    {
        LOG.info( "===========================================" );
        LOG.info( " MobileTouchMembership" );
        LOG.info( "===========================================" );

        LOG.info( " m_byPartnerID(HEX) : 0x" + Util.getHexChar( m_byPartnerID ) );
        LOG.info( " m_byAffiliateID(HEX) : 0x" + Util.getHexChar( m_byAffiliateID ) );
        // Track2 데이터와 CVC 는 민감 정보이므로 로그에 남기지 않는다.
        LOG.info( " m_baTrack2Data(HEX) : ****" );
        LOG.info( " m_byMemStatus(HEX) : 0x" + Util.getHexChar( m_byMemStatus ) );

        LOG.info( " m_strMemName : " + m_strMemName );
        LOG.info( " m_strMemNumber(MemNumber) : ****" );
        // The expiry is null when it was never set or failed to parse, hence the null check before
        // formatting.
        LOG.info( " m_oExpireDate(ExpireDate) : " + ( m_oExpireDate == null ? null : m_oExpireDate.toLocaleString() ) );
        LOG.info( " m_strMemCVC(CVC) : ***" );

        LOG.info( "===========================================" );
    }

    //-------------------------------------------------------------------------------------------
    public byte getAffiliateID()
    {
        return m_byAffiliateID;
    }

    //-------------------------------------------------------------------------------------------
    public Date getExpireDate()
    {
        return m_oExpireDate;
    }

    //-------------------------------------------------------------------------------------------
    public String getMemCVC()
    {
        return m_strMemCVC;
    }

    //-------------------------------------------------------------------------------------------
    public String getMemNumber()
    {
        return m_strMemNumber;
    }

    //-------------------------------------------------------------------------------------------
    public byte getMembershipStatus()
    {
        return m_byMemStatus;
    }

    //-------------------------------------------------------------------------------------------
    public String getMemebershipName()
    {
        return m_strMemName;
    }

    //-------------------------------------------------------------------------------------------
    public byte getPartnerID()
    {
        return m_byPartnerID;
    }

    //-------------------------------------------------------------------------------------------
    public byte[] getTrack2Data()
    {
        // Returns the internal 20-byte buffer itself, so changes made by the caller alter this
        // object.
        return m_baTrack2Data;
    }

    //-------------------------------------------------------------------------------------------
    public void setAffiliateID( byte byAffiliateID )
    {
        m_byAffiliateID = byAffiliateID;
    }

    //-------------------------------------------------------------------------------------------
    public void setExpireDate( Date oExpireDate )
    {
        m_oExpireDate = oExpireDate;
    }

    //-------------------------------------------------------------------------------------------
    public void setMemCVC( String strMemCVC )
    {
        m_strMemCVC = strMemCVC;
    }

    //-------------------------------------------------------------------------------------------
    public void setMemNumber( String strMemNumber )
    {
        m_strMemNumber = strMemNumber;
    }

    //-------------------------------------------------------------------------------------------
    public void setMembershipStatus( byte byStatus )
    {
        m_byMemStatus = byStatus;
    }

    //-------------------------------------------------------------------------------------------
    public void setMemebershipName( String strMembershipName )
    {
        m_strMemName = strMembershipName;
    }

    //-------------------------------------------------------------------------------------------
    public void setPartnerID( byte byPartnerID )
    {
        m_byPartnerID = byPartnerID;
    }

    //-------------------------------------------------------------------------------------------
    public void setTrack2Data( byte[] Track2Data )
    {
        // Copies exactly 20 bytes into the existing buffer; an argument shorter than 20 throws,
        // and any extra bytes are ignored.
        System.arraycopy( Track2Data, 0, m_baTrack2Data, 0, 20 ); // 원본 저장하기
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        LOG.info( ">> writeToParcel()" );
        LOG.info( "++ dest : [%s]", dest );
        LOG.info( "++ flags : [%s]", flags );
        
        dest.writeByte( m_byPartnerID );
        dest.writeByte( m_byAffiliateID );
        dest.writeByteArray( m_baTrack2Data );
        dest.writeByte( m_byMemStatus );
        dest.writeString( m_strMemName );
        dest.writeString( m_strMemNumber );
        // Zero stands for a missing expiry, matching the check in readFromParcel.
        dest.writeLong( m_oExpireDate == null ? 0 : m_oExpireDate.getTime() );
        dest.writeString( m_strMemCVC );
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel through the Parcel
     * constructor; newArray creates typed arrays of them.
     */
    public static final Parcelable.Creator<MobileTouchMembership> CREATOR = new Parcelable.Creator<MobileTouchMembership>() {
        @Override
        public MobileTouchMembership createFromParcel(Parcel in) {
            return new MobileTouchMembership( in );
        }
        
        @Override
        public MobileTouchMembership[] newArray(int size) {
            return new MobileTouchMembership[size];
        }
    };
}
