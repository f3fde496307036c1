/*
 * Two static lookups that a scan needs first: whether the package manager reports the Bluetooth LE
 * feature, and the system BluetoothManager cast from getSystemService.
 */
package com.garsaza.smartshop.util;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Bluetooth LE helpers of the beacon scanner.
 */
public class BleUtil {

	public static boolean isBLESupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public static BluetoothManager getManager(Context context) {
		return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	}
}
