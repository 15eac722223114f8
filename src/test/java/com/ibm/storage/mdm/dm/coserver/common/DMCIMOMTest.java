/*
 * Checks DMCIMOM equality. Two instances are equal when address, namespace, port and SLP
 * attributes match, whatever their primary keys. A change in any one of those four makes them
 * unequal, and so does a null on one side only, another type or null.
 */
package com.ibm.storage.mdm.dm.coserver.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DMCIMOMTest {

    private static DMCIMOM cimom() {
        // The fifth argument is the primary key; each call builds a fresh instance, so a test can
        // change one copy and compare it with another.
        return new DMCIMOM("192.0.2.1", "root/ibm", 5989, "(service-hi-name=a)", "k1");
    }

    @Test
    void equalWhenAllFieldsButThePrimaryKeyMatch() {
        DMCIMOM other = cimom();
        other.setPrimaryKey("k2");
        assertEquals(cimom(), other);
        // Two default-built instances also compare equal, so fields left unset on both sides count
        // as a match.
        assertEquals(new DMCIMOM(), new DMCIMOM());
    }

    @Test
    void eachFieldTellsTwoApart() {
        DMCIMOM a = cimom();
        DMCIMOM b = cimom();
        b.setNameSpace("interop");
        assertNotEquals(a, b);
        b = cimom();
        b.setIpAddress("192.0.2.2");
        assertNotEquals(a, b);
        b = cimom();
        b.setSlpAttributes("(service-hi-name=b)");
        assertNotEquals(a, b);
        b = cimom();
        b.setPort(5988);
        assertNotEquals(a, b);
    }

    @Test
    void nullOnOneSideOnlyOrOtherTypeIsNotEqual() {
        DMCIMOM b = cimom();
        b.setNameSpace(null);
        assertNotEquals(cimom(), b);
        assertNotEquals(b, cimom());
        b = cimom();
        b.setIpAddress(null);
        assertNotEquals(cimom(), b);
        assertNotEquals(b, cimom());
        b = cimom();
        b.setSlpAttributes(null);
        assertNotEquals(cimom(), b);
        assertNotEquals(b, cimom());
        assertFalse(cimom().equals("192.0.2.1"));
        assertFalse(cimom().equals(null));
    }
}
