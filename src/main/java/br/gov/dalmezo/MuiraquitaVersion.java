/*
 * Returns the package's manifest implementation version, or null when the package or version is
 * unavailable.
 */
package br.gov.dalmezo;

public final class MuiraquitaVersion {
	
	public static String getVersion () {
		Package pack = MuiraquitaVersion.class.getPackage();
		return pack != null ? pack.getImplementationVersion() : null;
	}

}
