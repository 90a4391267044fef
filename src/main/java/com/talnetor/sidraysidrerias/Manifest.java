/*
 * Holds the maps-receive permission name as a compile-time string constant.
 */
package com.talnetor.sidraysidrerias;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "package.name.permission.MAPS_RECEIVE";
	}
}
