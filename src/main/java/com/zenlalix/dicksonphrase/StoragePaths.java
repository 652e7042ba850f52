/*
 * Holds the external storage root as a string, read once when the class loads.
 */
package com.zenlalix.dicksonphrase;

import android.os.Environment;

public class StoragePaths {
	public final static String externalDir = Environment.getExternalStorageDirectory().toString();
}
