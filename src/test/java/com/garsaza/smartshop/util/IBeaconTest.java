/*
 * Tests IBeacon.fromScanData, which parses a raw advertisement plus the RSSI the scan reported.
 * The record helper builds a 62-byte advertisement that the BackgroundTest scans reuse. The tests
 * check the parsed fields, the distance estimate, and which records are rejected.
 */
package com.garsaza.smartshop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The iBeacon advertisement rules. */
public class IBeaconTest {

    /** Flags, then Apple's iBeacon manufacturer data: UUID, major 100, minor 1, power -59. */
    public static byte[] record(int major, int minor, int power) {
        // The head is 30 bytes: 9 for the flags and manufacturer prefix, 16 for the UUID, then
        // major and minor as two big-endian bytes each, then power. For example major 300 becomes
        // 0x01, 0x2C. The rest of the 62 bytes stays zero.
        byte[] record = new byte[62];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                (byte) 0xB9, 0x40, 0x7F, 0x30, (byte) 0xF5, (byte) 0xF8, 0x46, 0x6E,
                (byte) 0xAF, (byte) 0xF9, 0x25, 0x55, 0x6B, 0x57, (byte) 0xFE, 0x6D,
                (byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, (byte) power};
        System.arraycopy(head, 0, record, 0, head.length);
        return record;
    }

    @Test
    public void readsUuidMajorMinorAndPower() {
        IBeacon beacon = IBeacon.fromScanData(record(300, 7, -59), -65);

        assertEquals("b9407f30-f5f8-466e-aff9-25556b57fe6d", beacon.getProximityUuid());
        assertEquals(300, beacon.getMajor());
        assertEquals(7, beacon.getMinor());
        assertEquals(-59, beacon.getTxPower());
        assertEquals(-65, beacon.getRssi());
    }

    @Test
    public void accuracyGrowsAsRssiFallsAndSetsProximity() {
        IBeacon cerca = IBeacon.fromScanData(record(1, 1, -59), -40);
        // When the RSSI equals the power byte, -59, the estimate is about one metre (within 0.02)
        // and the proximity is near. Stronger -40 is immediate, and weaker -90 is far.
        IBeacon unMetro = IBeacon.fromScanData(record(1, 1, -59), -59);
        IBeacon lejos = IBeacon.fromScanData(record(1, 1, -59), -90);

        assertTrue(cerca.getAccuracy() < unMetro.getAccuracy());
        assertTrue(unMetro.getAccuracy() < lejos.getAccuracy());
        assertEquals(1.0, unMetro.getAccuracy(), 0.02);
        assertEquals(IBeacon.PROXIMITY_IMMEDIATE, cerca.getProximity());
        assertEquals(IBeacon.PROXIMITY_NEAR, unMetro.getProximity());
        assertEquals(IBeacon.PROXIMITY_FAR, lejos.getProximity());
    }

    @Test
    public void otherAdvertisementsAreNoIBeacon() {
        byte[] otroFabricante = record(1, 1, -59);
        // Byte 5 is the first byte of the manufacturer id. Changing it gives another
        // manufacturer's data. The second record is cut off at 12 bytes, inside the UUID, and the
        // third is 62 bytes of zeros. Each is rejected with null.
        otroFabricante[5] = 0x06;
        byte[] cortado = new byte[12];
        System.arraycopy(record(1, 1, -59), 0, cortado, 0, 12);

        assertNull(IBeacon.fromScanData(otroFabricante, -60));
        assertNull(IBeacon.fromScanData(cortado, -60));
        assertNull(IBeacon.fromScanData(new byte[62], -60));
    }
}
