package com.garsaza.smartshop.util;

import android.bluetooth.BluetoothDevice;

import com.garsaza.smartshop.dto.BeaconTO;

/**
 * One BLE scan result: the device, its signal, its scan record read as an iBeacon, when it was
 * seen and the synced beacon that its address matches.
 */
public class ScannedDevice {

	private final BluetoothDevice device;
	private int rssi;
	private byte[] scanRecord;
	private long lastUpdatedMs;
	/** The caller's state code for this sighting; 0 for a new one. */
	private final int estado;
	private IBeacon iBeacon;
	private BeaconTO beacon;

	public ScannedDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long now, int estado) {
		this.device = device;
		this.rssi = rssi;
		this.lastUpdatedMs = now;
		this.estado = estado;
		setScanRecord(scanRecord);
	}

	/** The iBeacon of the scan record, or null when it is no iBeacon advertisement. */
	public IBeacon getIBeacon() {
		return iBeacon;
	}

	public void setBeacon(BeaconTO beacon) {
		this.beacon = beacon;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
		setScanRecord(scanRecord);
	}

	public void setLastUpdatedMs(long lastUpdatedMs) {
		this.lastUpdatedMs = lastUpdatedMs;
	}

	public void setScanRecord(byte[] scanRecord) {
		this.scanRecord = scanRecord;
		this.iBeacon = IBeacon.fromScanData(scanRecord, rssi);
	}
}
