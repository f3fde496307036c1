/*
 * Lets ksoap2 treat a list of beacon counts as one object whose properties are its elements, in
 * list order.
 */
package com.garsaza.smartshop.dto;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

@SuppressWarnings("serial")
public class ListaConteoBeacon extends Vector<ConteoBeaconTO>
		implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void setProperty(int index, Object value) {
		// Ignores index and appends; a value that is not a ConteoBeaconTO throws
		// ClassCastException.
		this.add(ConteoBeaconTO.class.cast(value));
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every element gets this same name and type.
		info.name = "ConteoBeaconTO";
		info.type = ConteoBeaconTO.class;
	}

}
