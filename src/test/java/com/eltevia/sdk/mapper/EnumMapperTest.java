package com.eltevia.sdk.mapper;

import static org.junit.Assert.assertEquals;

import com.eltevia.idcard.enums.CheckPhoneNum;

import java.util.List;

import org.junit.Test;

public class EnumMapperTest {

    /** The overload that takes its element type from its return type gives each constant's name and code. */
    @Test
    public void genericValuesHoldEachConstant() {
        List<EnumMapperValue> values = EnumMapper.toGenericEnumValues(CheckPhoneNum.class);
        assertEquals(3, values.size());
        assertEquals("DIFF", values.get(1).getName());
        assertEquals("EMPTY", values.get(2).getCode());
    }
}
