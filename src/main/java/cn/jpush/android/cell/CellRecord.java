/*
 * Holds one CDMA base-station reading built by CellInfoCollector and renders it through a format
 * template set up by the static initializer; the collector keeps that text as lastJson and parses
 * it as a JSON object in getCellJson.
 */
package cn.jpush.android.cell;

public final class CellRecord {
    
    private static final String template;
    
    private int    baseStationId;
    private int    mcc;
    private int    systemId;
    private int    networkId;
    private double latitude;
    private double longitude;
    private String type;
    
    public final int getBaseStationId() {
	return baseStationId;
    }
    
    public final void setBaseStationId(int baseStationId) {
	this.baseStationId = baseStationId;
    }
    
    public final void setLatitude(double latitude) {
	this.latitude = latitude;
    }
    
    public final void setLongitude(double longitude) {
	this.longitude = longitude;
    }
    
    public final void setType(String type) {
	this.type = type;
    }
    
    public final int getMcc() {
	return mcc;
    }
    
    public final void setMcc(int mcc) {
	this.mcc = mcc;
    }
    
    public final int getSystemId() {
	return systemId;
    }
    
    public final void setSystemId(int systemId) {
	this.systemId = systemId;
    }
    
    public final int getNetworkId() {
	return networkId;
    }
    
    public final void setNetworkId(int networkId) {
	this.networkId = networkId;
    }
    
    public final String getType() {
	return type;
    }
    
    @Override
    public final String toString() {
	String s = "";
	try {
	    // Arguments go in the order base station id, mcc, network id, system id, type, latitude,
	    // longitude, so the template's placeholders must match that order and their types; a
	    // formatting failure returns the empty string.
	    s = String.format(template, baseStationId, mcc, networkId, systemId, type, latitude, longitude);
	} catch (Exception e) {
	}
	return s;
    }
    
    static {
	// Decodes the obfuscated format template.
	char[] chars = "".toCharArray();
	// Each character is XORed with a key picked by position modulo 5, e.g. position 3 uses 90, and
	// the interned result becomes the template.
	int length = chars.length;
	int pos = 0;
	do {
	    int key;
	    switch (pos % 5) {
	    case 0:
		key = 12;
		break;
	    case 1:
		key = 45;
		break;
	    case 2:
		key = 14;
		break;
	    case 3:
		key = 90;
		break;
	    default:
		key = 98;
		break;
	    }
	    chars[pos] = (char) (chars[pos] ^ key);
	    pos++;
	} while (pos < length);
	template = new String(chars).intern();
    }
}
