package com.garsaza.smartshop.util;

/**
 * An iBeacon advertisement: manufacturer data of Apple (company 0x004C) with type 0x02 and length
 * 0x15, holding a 16-byte UUID, the major and minor numbers and the power measured at one metre.
 */
public class IBeacon {

	public static final int PROXIMITY_UNKNOWN = 0;
	public static final int PROXIMITY_IMMEDIATE = 1;
	public static final int PROXIMITY_NEAR = 2;
	public static final int PROXIMITY_FAR = 3;

	private final String uuid;
	private final int major;
	private final int minor;
	private final int txPower;
	private final int rssi;

	private IBeacon(String uuid, int major, int minor, int txPower, int rssi) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.txPower = txPower;
		this.rssi = rssi;
	}

	/** The iBeacon in a BLE scan record, or null when it holds none. */
	public static IBeacon fromScanData(byte[] scanRecord, int rssi) {
		int i = 0;
		while (scanRecord != null && i < scanRecord.length && scanRecord[i] != 0) {
			int length = scanRecord[i] & 0xFF;
			int start = i + 2;
			if (i + length >= scanRecord.length) {
				return null;
			}
			if ((scanRecord[i + 1] & 0xFF) == 0xFF && length >= 26 && (scanRecord[start] & 0xFF) == 0x4C
					&& scanRecord[start + 1] == 0x00 && scanRecord[start + 2] == 0x02 && scanRecord[start + 3] == 0x15) {
				StringBuilder hex = new StringBuilder();
				for (int b = start + 4; b < start + 20; b++) {
					hex.append(String.format("%02x", scanRecord[b] & 0xFF));
				}
				String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
						+ hex.substring(16, 20) + "-" + hex.substring(20);
				int major = ((scanRecord[start + 20] & 0xFF) << 8) | (scanRecord[start + 21] & 0xFF);
				int minor = ((scanRecord[start + 22] & 0xFF) << 8) | (scanRecord[start + 23] & 0xFF);
				return new IBeacon(uuid, major, minor, scanRecord[start + 24], rssi);
			}
			i += length + 1;
		}
		return null;
	}

	public String getProximityUuid() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getTxPower() {
		return txPower;
	}

	public int getRssi() {
		return rssi;
	}

	/** Estimated distance in metres, from the received and the measured power. */
	public double getAccuracy() {
		if (rssi == 0 || txPower == 0) {
			return -1.0;
		}
		double ratio = rssi * 1.0 / txPower;
		if (ratio < 1.0) {
			return Math.pow(ratio, 10);
		}
		return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
	}

	public int getProximity() {
		double accuracy = getAccuracy();
		if (accuracy < 0) {
			return PROXIMITY_UNKNOWN;
		}
		if (accuracy < 0.5) {
			return PROXIMITY_IMMEDIATE;
		}
		return accuracy <= 4.0 ? PROXIMITY_NEAR : PROXIMITY_FAR;
	}
}
