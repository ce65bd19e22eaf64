/*
 * Holds one ticket record, either decoded from a fixed 93-byte layout or restored from a Parcel.
 * getParsingTicketObject slices the raw bytes by fixed offsets and logs each step as it goes. It
 * turns the text fields into strings, with defaults for empty number, name and place. It unpacks
 * the date and ticket ID into digit strings and stores the raw byte blocks through setters that
 * copy into fixed-size arrays. writeToParcel and readFromParcel carry the same fields in the same
 * order, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.cysanix.smarttouch.sem.tools.dao.mtouch;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.cymetor.utils.BinaryUtil;
import kr.co.cymetor.utils.LOG;
import kr.co.cymetor.utils.Util;

/********************************************************************************
 * 
 * 티켓 클래스
 * 
 ********************************************************************************
 */
public class MobileTouchTicket implements Parcelable
{
    protected byte m_byPartnerID;                                                   // 파트너 ID
    protected byte m_byAffiliateID;                                                 // 제휴사 ID
    /**
     * This array is always 10 bytes, because setFranchiseID and the Parcel read both fill it in
     * place, so its length must stay 10.
     */
    protected byte m_baFranchiseID[] = new byte[10];                                // 가맹점 ID
    protected String m_strTicketNumber;                                             // 티켓 일련번호
    protected String m_strTicketName;                                               // 티켓 이름
    protected String m_strPlace;                                                    // 장소
    /**
     * Parsed from a ten-character yyMMddHHmm string; it stays null until set.
     */
    protected Date m_oTicketDate;                                                   // 티켓 날짜
    protected byte m_byTicketValue;                                                 // 티켓 수량
    /**
     * Fixed at 8 bytes and filled in place, like the franchise ID.
     */
    protected byte m_baSeatNumber[] = new byte [8];                                 // 좌석 번호
    /**
     * Holds the 16-character text unpacked from record bytes 76 to 83.
     */
    protected String m_strTicketID;                                                 // 티켓 키
    /**
     * Fixed at 8 bytes; setAuthCode copies into it, and the Parcel read expects an 8-byte array.
     */
    protected byte m_baAuthCode[] = new byte[8];                                    // 인증코드
    protected byte m_byStatus;                                                      // 티켓 상태

    //-------------------------------------------------------------------------------------------
    public MobileTouchTicket()
    {
    }

    public MobileTouchTicket(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Must mirror writeToParcel field for field. The three readByteArray calls need arrays of 10,
     * 8 and 8 bytes in the parcel, matching the fixed buffers.
     */
    private void readFromParcel(Parcel in)
    {
        m_byPartnerID = in.readByte();
        m_byAffiliateID = in.readByte();

        in.readByteArray( m_baFranchiseID );
        m_strTicketNumber = in.readString();
        m_strTicketName = in.readString();
        m_strPlace = in.readString();
        // The long written by writeToParcel is turned back into a Date whatever its value.
        m_oTicketDate = new Date(in.readLong());
        
        m_byTicketValue = in.readByte();
        in.readByteArray( m_baSeatNumber );
        
        m_strTicketID = in.readString();
        
        in.readByteArray( m_baAuthCode );
        m_byStatus = in.readByte();
    }

    /**
     * Decodes a raw record by fixed offsets: [0] partner, [1] affiliate, [2..11] franchise ID,
     * [12..17] ticket number, [18..57] name, [58..61] place, [62..66] date, [67] quantity,
     * [68..75] seat, [76..83] ticket ID, [84..91] auth code and [92] status, so a full record is
     * 93 bytes. Any exception, including a read past the end of a shorter array, is caught and
     * makes the result null.
     */
    public static MobileTouchTicket getParsingTicketObject( byte[] baTicketData )
    {
        LOG.info( ">> getParsingTicketObject()" );
        LOG.info( "++ baMembershipData : [%s]", Util.byteArrayToHexString(baTicketData) );
        
        // 객체를 생성한다 .....
        MobileTouchTicket oTicketObject = new MobileTouchTicket();
        try
        {
            // A leading 0xFF byte is rejected the same way as null or empty input, so the method
            // returns null.
            if( baTicketData == null || baTicketData.length == 0 || baTicketData[0] == (byte) 0xFF )
                throw new Exception( "##### invaild baTicketData #####" );

            byte[] baTmpBuf;

            // 파트너사 정보를 얻어낸다 .....
            oTicketObject.setPartnerID( baTicketData[0] );
            LOG.info( "PartnerID : " + oTicketObject.getPartnerID() );

            // 제휴사 정보를 얻어낸다 .....
            oTicketObject.setAffiliateID( baTicketData[1] );
            LOG.info( "AffiliateID : " + oTicketObject.getAffiliateID() );

            /*
             * 가맹점 ID !!!! Ticket FranChiseID
             */
            baTmpBuf = new byte[ 10 ]; // 가맹점 ID 버퍼를 초기화한다 ...
            // Copies bytes 2 to 11; a record shorter than 12 bytes throws here, and the method
            // then returns null.
            System.arraycopy( baTicketData, 2, baTmpBuf, 0, 10 ); // 원본 저장하기

            // Franchise ID 저장
            oTicketObject.setFranchiseID( baTmpBuf );
            // The franchise ID is kept as raw bytes, with no default for an empty value.
            Util.DumpPacket( "franchiseID", oTicketObject.getFranchiseID(), oTicketObject.getFranchiseID().length );

            /*
             * 티켓 일련번호 !!!! Ticket Number
             */
            baTmpBuf = new byte[ 6 ]; // 티켓 일련번호 버퍼를 초기화한다 ...
            // The ticket number occupies bytes 12 to 17.
            System.arraycopy( baTicketData, 12, baTmpBuf, 0, 6 ); // 원본 저장하기

            // 티켓 일련번호가 없을 경우 '000000' 으로 정의한다.
            if( Util.STRLEN( baTmpBuf ) == 0 )
                oTicketObject.setTicketNumber( "000000" );
            else
            {
                // The length is what remains after trailing NUL bytes are trimmed from the 6
                // bytes, and the string uses the platform default charset.
                int nTicketNumber= Util.TrimRight( baTmpBuf, 0, '\0', 6 );
                oTicketObject.setTicketNumber( new String( baTmpBuf, 0, nTicketNumber ) );
            }

            // TicketNumber 덤프
            Util.DumpPacket( "ticketNumber", baTmpBuf, 6 );
            LOG.info( "Ticket Number : " + oTicketObject.getTicketNumber() );

            /*
             * 티켓 이름 !!!! Ticket Title
             */
            baTmpBuf = new byte[ 40 ]; // 티켓 이름 버퍼를 초기화한다 ...
            // The ticket name occupies bytes 18 to 57.
            System.arraycopy( baTicketData, 18, baTmpBuf, 0, 40 ); // 원본 저장하기

            // 티켓 이름이 없을 경우 'Mobile Touch Ticket' 으로 정의한다.
            if( Util.STRLEN( baTmpBuf ) == 0 )
                oTicketObject.setTicketName( "Mobile Touch Ticket" );
            else
            {
                try
                {
                    // The name is trimmed of trailing NUL bytes and decoded as KSC5601, the Korean
                    // charset. If that charset were unavailable, the name would stay null and
                    // parsing would go on.
                    int nTicketName= Util.TrimRight( baTmpBuf, 0, '\0', 40 );
                    oTicketObject.setTicketName( new String( baTmpBuf, 0, nTicketName, "KSC5601" ) );
                }
                catch( UnsupportedEncodingException e )
                {
                    e.printStackTrace();
                }
            }
            // Ticket Title 덤프
            Util.DumpPacket( "ticketTitle", baTmpBuf, 40 );
            LOG.info( "Ticket Title : " + oTicketObject.getTicketName() );

            /*
             * 티켓 장소 !!!! Place
             */
            baTmpBuf = new byte[ 4 ]; // 티켓 장소 버퍼를 초기화한다 ...
            // The place occupies bytes 58 to 61.
            System.arraycopy( baTicketData, 58, baTmpBuf, 0, 4 ); // 원본 저장하기

            // 티켓 장소가 없을 경우 'Ticket Place' 으로 정의한다.
            if( Util.STRLEN( baTmpBuf ) == 0 )
                oTicketObject.setPlace( "Ticket Place" );
            else
            {
                try
                {
                    // Applies the same NUL trimming and KSC5601 decoding as the name, here to the
                    // 4-byte place field.
                    int nTicketName= Util.TrimRight( baTmpBuf, 0, '\0', 4 );
                    oTicketObject.setPlace( new String( baTmpBuf, 0, nTicketName, "KSC5601" ) );
                }
                catch( UnsupportedEncodingException e )
                {
                    e.printStackTrace();
                }
            }
            // Ticket Place 덤프
            Util.DumpPacket( "ticketPlace", baTmpBuf, 4 );
            LOG.info( "Ticket Place : " + oTicketObject.getPlace() );

            /* 
             * 티켓 날짜 
             */
            byte[] byteDate = new byte[5]; 
            // Five packed bytes unpack into ten characters, which are exactly the ten digits the
            // yyMMddHHmm pattern below expects.
            byte[] UnPackData = new byte[ 10 ]; // 원본 데이터를 2배 크기로 잡는다 .....
            
            // The pattern takes two digits each for year, month, day, hour and minute.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm");

            // BCD 로 된 날짜를 풀어낸다
            System.arraycopy( baTicketData, 62, byteDate, 0, 5 );
            Util.UnPackData(UnPackData, 0, byteDate, 0, 5);
            String startDate = new String(UnPackData);
            
            try
            {
                // A string that does not parse is only printed, and the ticket date is left unset.
                oTicketObject.setTicketDate( simpleDateFormat.parse(startDate) );
            }
            catch( ParseException e )
            {
                e.printStackTrace();
            }
            
            // 날짜 데이터 덤프
            Util.DumpPacket( "expireDate(BCD)", byteDate, 5 );
            Util.DumpPacket( "startDateData(Unpack)", UnPackData, 5 );
            LOG.info( "startDate : " + oTicketObject.getTicketDate().toLocaleString() );
            
            /* 
             * 티켓 수량
             */
            oTicketObject.setTicketValue( baTicketData[67] );
            LOG.info( "ticket Value : " + oTicketObject.getTicketValue() );
            
            /*
             * 좌석 번호 !!!! Seat Number
             */
            baTmpBuf = new byte[ 8 ]; // 좌석 번호 버퍼를 초기화한다 ...
            // Seat bytes 68 to 75 are stored raw; unlike the text fields, they get no default when
            // empty.
            System.arraycopy( baTicketData, 68, baTmpBuf, 0, 8 ); // 원본 저장하기

            // 좌석번호 데이터가 없는경우 정의 하지 않는다.
            // Seat Number 저장
            oTicketObject.setSeatNumber( baTmpBuf );
            Util.DumpPacket( "seat Number", oTicketObject.getSeatNumber(), oTicketObject.getSeatNumber().length );

            /* 
             * 티켓 아이디
             */
            baTmpBuf = new byte[ 8 ];
            // Unpacking doubles the length, so the 8-byte ticket ID becomes a 16-character string.
            byte[] UnPackData2 = new byte[ 8 * 2 ]; // 원본 데이터를 2배 크기로 잡는다 .....
            
            // ticket ID
            System.arraycopy( baTicketData, 76, baTmpBuf, 0, 8 );
            Util.UnPackData( UnPackData2, 0, baTmpBuf, 0, 8 );

            // TicketID 저장
            oTicketObject.setTicketID( new String( UnPackData2 ) );
            
            // ticket ID 덤프
            Util.DumpPacket( "ticketID(BCD)", baTmpBuf, 8 );
            Util.DumpPacket( "ticketID(Unpack)", UnPackData2, 8 );
            LOG.info( "ticketID : " + oTicketObject.getTicketID() );
            
            /* 
             * 인증코드
             */
            baTmpBuf = new byte[ 8 ];
            // Auth code bytes 84 to 91 are kept as raw bytes.
            System.arraycopy( baTicketData, 84, baTmpBuf, 0, 8 ); // 원본 저장하기
            oTicketObject.setAuthCode( baTmpBuf );
            
            Util.DumpPacket( "auth Number", oTicketObject.getAuthCode(), oTicketObject.getAuthCode().length );
            
            /*
             * 티켓 상태 
             */
            oTicketObject.setStatus( baTicketData[92] );
            LOG.info( "ticket Status : " + oTicketObject.getStatus() );
        }
        catch( Exception e )
        {
            LOG.error( e );
            // Drops the partly filled object, so a caller never receives a half-decoded ticket.
            oTicketObject = null;
        }

        return oTicketObject;
    }

    @Override
    public int describeContents()
    {
        LOG.info( ">> describeContents()" );
        // Returning 0 declares no file descriptors in the parcel contents.
        return 0;
    }

    //-------------------------------------------------------------------------------------------
    public void dumpToLogcat()
    {
        LOG.info( "===========================================" );
        LOG.info( " MobileTouchTicket (" + m_strTicketID + ")" );
        LOG.info( "===========================================" );

        LOG.info( " m_byPartnerID(HEX) : 0x" + Util.getHexChar( m_byPartnerID ) );
        LOG.info( " m_byAffiliateID(HEX) : 0x" + Util.getHexChar( m_byAffiliateID ) );
        LOG.info( " m_baFranchiseID(HEX) : " + Util.getHexString( m_baFranchiseID ) );
        LOG.info( " m_strTicketNumber : " + m_strTicketNumber );
        LOG.info( " m_strTicketName : " + m_strTicketName );
        LOG.info( " m_strPlace : " + m_strPlace );
        LOG.info( " m_oTicketDate : " + m_oTicketDate.toLocaleString() );
        LOG.info( " m_byTicketValue : 0x" + BinaryUtil.toHexString( m_byTicketValue ) );
        LOG.info( " m_baSeatNumber : " + BinaryUtil.toHexString( m_baSeatNumber ) );
        LOG.info( " m_strTicketID : " + m_strTicketID );
        LOG.info( " m_baAuthCode : " + BinaryUtil.toHexString( m_baAuthCode ) );
        LOG.info( " m_byStatus : 0x" + BinaryUtil.toHexString( m_byStatus ) );

        LOG.info( "===========================================" );
    }

    //-------------------------------------------------------------------------------------------
    public byte getAffiliateID()
    {
        return m_byAffiliateID;
    }
    
    //-------------------------------------------------------------------------------------------
    public byte[] getAuthCode()
    {
        // Returns the internal 8-byte array itself, so changes made by the caller alter this
        // ticket.
        return m_baAuthCode;
    }

    //-------------------------------------------------------------------------------------------
    public byte[] getFranchiseID()
    {
        // Returns the internal 10-byte array itself, not a copy.
        return m_baFranchiseID;
    }

    //-------------------------------------------------------------------------------------------
    public byte getPartnerID()
    {
        return m_byPartnerID;
    }

    //-------------------------------------------------------------------------------------------
    public String getPlace()
    {
        return m_strPlace;
    }
    
    //-------------------------------------------------------------------------------------------
    public byte[] getSeatNumber()
    {
        // Returns the internal 8-byte array itself, not a copy.
        return m_baSeatNumber;
    }
    
    //-------------------------------------------------------------------------------------------
    public byte getStatus()
    {
        return m_byStatus;
    }
    
    //-------------------------------------------------------------------------------------------
    public Date getTicketDate()
    {
        return m_oTicketDate;
    }
    
    
    //-------------------------------------------------------------------------------------------
    public String getTicketID()
    {
        return m_strTicketID;
    }

    //-------------------------------------------------------------------------------------------
    public String getTicketName()
    {
        return m_strTicketName;
    }

    //-------------------------------------------------------------------------------------------
    public String getTicketNumber()
    {
        return m_strTicketNumber;
    }
    
    //-------------------------------------------------------------------------------------------
    public byte getTicketValue()
    {
        return m_byTicketValue;
    }

    //-------------------------------------------------------------------------------------------
    public void setAffiliateID( byte byAffiliateID )
    {
        m_byAffiliateID = byAffiliateID;
    }

    //-------------------------------------------------------------------------------------------
    public void setAuthCode( byte[] baAuthCode )
    {
        // Copies exactly 8 bytes into the existing buffer; a shorter argument throws, and extra
        // bytes are ignored.
        System.arraycopy( baAuthCode, 0, this.m_baAuthCode, 0, 8 );
    }

    //-------------------------------------------------------------------------------------------
    public void setFranchiseID( byte[] baFranchiseID )
    {
        // Copies exactly 10 bytes into the existing buffer; a shorter argument throws.
        System.arraycopy( baFranchiseID, 0, this.m_baFranchiseID, 0, 10 );
    }

    //-------------------------------------------------------------------------------------------
    public void setPartnerID( byte byPartnerID )
    {
        m_byPartnerID = byPartnerID;
    }

    //-------------------------------------------------------------------------------------------
    public void setPlace( String strPlace )
    {
        this.m_strPlace = strPlace;
    }
    
    //-------------------------------------------------------------------------------------------
    public void setSeatNumber( byte[] baSeatNumber )
    {
        // Copies exactly 8 bytes into the existing buffer; a shorter argument throws.
        System.arraycopy( baSeatNumber, 0, this.m_baSeatNumber, 0, 8 );
    }
    
    //-------------------------------------------------------------------------------------------
    public void setStatus( byte byStatus )
    {
        this.m_byStatus = byStatus;
    }

    //-------------------------------------------------------------------------------------------
    public void setTicketDate( Date oTicketDate )
    {
        this.m_oTicketDate = oTicketDate;
    }
    
    //-------------------------------------------------------------------------------------------
    public void setTicketID( String TicketID )
    {
        m_strTicketID = TicketID;
    }

    //-------------------------------------------------------------------------------------------
    public void setTicketName( String strTicketName )
    {
        this.m_strTicketName = strTicketName;
    }

    //-------------------------------------------------------------------------------------------
    public void setTicketNumber( String strTicketNumber )
    {
        this.m_strTicketNumber = strTicketNumber;
    }
    
    //-------------------------------------------------------------------------------------------
    public void setTicketValue( byte byTicketValue )
    {
        
        this.m_byTicketValue = byTicketValue;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The field order here defines the parcel layout, and readFromParcel reads in this same
        // order.
        dest.writeByte( m_byPartnerID );
        dest.writeByte( m_byAffiliateID );
        
        dest.writeByteArray( m_baFranchiseID );
        dest.writeString( m_strTicketNumber );
        dest.writeString( m_strTicketName );
        dest.writeString( m_strPlace );
        // The date is sent as milliseconds since the epoch and rebuilt with new Date in
        // readFromParcel.
        dest.writeLong( m_oTicketDate.getTime() );
        dest.writeByte( m_byTicketValue );
        dest.writeByteArray( m_baSeatNumber );
        dest.writeString( m_strTicketID );
        
        dest.writeByteArray( m_baAuthCode );
        dest.writeByte( m_byStatus );
    }
    

    /**
     * Android reads this static field to rebuild tickets from a Parcel through the Parcel
     * constructor; newArray creates typed arrays of them.
     */
    public static final Parcelable.Creator<MobileTouchTicket> CREATOR = new Parcelable.Creator<MobileTouchTicket>() {
        @Override
        public MobileTouchTicket createFromParcel(Parcel in) {
            return new MobileTouchTicket( in );
        }
        
        @Override
        public MobileTouchTicket[] newArray(int size) {
            return new MobileTouchTicket[size];
        }
    };
}
