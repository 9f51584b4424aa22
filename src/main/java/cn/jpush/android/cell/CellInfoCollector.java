/*
 * Reads the device's current cell location through TelephonyManager and reports it as serving and
 * neighbouring GSM cell ids, CDMA base-station readings, and a JSON array. refreshCellInfo fills
 * the shared fields (cid, lac, mcc, mnc, CDMA ids and coordinates) and sets refreshed, and each
 * getter calls it lazily while that flag is false. The constructor registers a CellStateListener
 * only when the permission check passes; otherwise telephonyManager stays null and queries yield
 * zeros, empty arrays or null. getCellJson combines the neighbour ids, the cached fields and, on
 * CDMA, the record from getCellInfoString.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jpush.android.net.DeviceUtil;

public final class CellInfoCollector {
    
    /**
     * Filled by the static initializer; entries serve as the permission and system service names,
     * reflective getter names, a record type and JSON keys.
     */
    private static final String[] keys;
    
    private TelephonyManager   telephonyManager;
    private PhoneStateListener listener;
    
    /**
     * Paired with the serving cell id in getNeighbourCellIds; not assigned in this class, and
     * package-private like refreshed so other code in the package can set it.
     */
    int    servingRssi;
    
    /**
     * While false, each getter calls refreshCellInfo before reading; refreshCellInfo and
     * getCellInfoString set it to true.
     */
    boolean        refreshed;
    private int    cid;
    private int    mnc;
    private int    lac;
    private int    mcc;
    
    private boolean isGsm;
    private boolean hasCdma;
    
    private int    baseStationId;
    private int    systemId;
    private int    networkId;
    private double latitude;
    private double longitude;
    private String lastJson;
    
    /**
     * Gains one CellRecord per successful CdmaCellLocation read in refreshCellInfo or
     * getCellInfoString and is never cleared here.
     */
    private ArrayList cells = new ArrayList();
    
    public CellInfoCollector(Context context) {
	
	// Both the manager and the listener are created only when DeviceUtil.hasPermission accepts
	// keys[7]; registration asks for cell location and signal strength callbacks.
	if (DeviceUtil.hasPermission(context, keys[7])) {
	    listener = new CellStateListener(this);
	    telephonyManager = (TelephonyManager) context.getSystemService(keys[6]);
	    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION
		    | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
	}
    }
    
    private int getCellId() {
	if (refreshed == false) {
	    refreshCellInfo();
	}
	return cid;
    }
    
    private void refreshCellInfo() {
	
	// The GSM fields are reset first so a failed or partial read reports zero instead of stale
	// values; the CDMA fields are not reset and keep their last values.
	isGsm = false;
	hasCdma = false;
	cid = 0;
	lac = 0;
	mcc = 0;
	mnc = 0;
	
	// without the permission there is no telephony manager, and so no location
	CellLocation location = telephonyManager == null ? null : telephonyManager.getCellLocation();
	if (location != null) {
	    GsmCellLocation gsmLocation;
	    int gsmCid;
	    
	    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
		    && location instanceof GsmCellLocation) {
		isGsm = true;
		gsmLocation = (GsmCellLocation) location;
		gsmCid = gsmLocation.getCid();
		// A cell id is kept only when positive and not 65535; otherwise cid and lac stay 0, which
		// getNeighbourCellIds treats as no cell.
		if (gsmCid > 0 && gsmCid != 65535) {
		    cid = gsmCid;
		    lac = gsmLocation.getLac();
		}
	    }
	    
	    // Any exception in the operator or CDMA reads is swallowed, leaving fields already set in
	    // place and still marking the data refreshed.
	    try {
		
		String networkOperator = telephonyManager.getNetworkOperator();
		int length = networkOperator.length();
		
		// A five-character operator code splits into three MCC digits and two MNC digits, e.g.
		// "12345" gives mcc 123 and mnc 45; other lengths leave both at 0.
		if (length == 5) {
		    mcc = Integer.parseInt(networkOperator.substring(0, 3));
		    mnc = Integer.parseInt(networkOperator.substring(3, length));
		}
		
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
		    if (location instanceof CdmaCellLocation) {
			CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
			
			if (cdmaLocation != null) {
			    // Base-station coordinates come in quarter seconds of arc, so dividing by 14400
			    // (3600 × 4) gives degrees, e.g. 576000 becomes 40.0.
			    latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
			    longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
			    systemId = cdmaLocation.getSystemId();
			    baseStationId = cdmaLocation.getBaseStationId();
			    networkId = cdmaLocation.getNetworkId();
			    CellRecord record = new CellRecord();
			    record.setBaseStationId(baseStationId);
			    record.setNetworkId(networkId);
			    record.setSystemId(systemId);
			    record.setLatitude(latitude);
			    record.setLongitude(longitude);
			    // The MCC is parsed again regardless of the operator string's length; a string
			    // shorter than three characters throws and the catch ends the read.
			    record.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
			    record.setType(keys[3]);
			    cells.add(record);
			    lastJson = record.toString();
			    
			    hasCdma = true;
			}
		    } else {
			// Other CDMA location classes are read through reflection.
			Class currentClass = location.getClass();
			// On this path no CellRecord is added and lastJson is unchanged, though hasCdma is
			// still set.
			Method getBaseStationId = currentClass.getMethod(keys[2],
			        new Class[0]);
			Method getSystemId = currentClass.getMethod(keys[4], new Class[0]);
			Method getNetworkId = currentClass
			        .getMethod(keys[1], new Class[0]);
			baseStationId = ((Integer) getBaseStationId.invoke(location,
			        new Object[0])).intValue();
			systemId = ((Integer) getSystemId.invoke(location, new Object[0]))
			        .intValue();
			networkId = ((Integer) getNetworkId.invoke(location, new Object[0]))
			        .intValue();
			
			Method getLatitude = currentClass.getMethod(keys[5], new Class[0]);
			Method getLongitude = currentClass.getMethod(keys[0], new Class[0]);
			latitude = ((Integer) getLatitude.invoke(location, new Object[0])).intValue() / 14400.0D;
			longitude = ((Integer) getLongitude.invoke(location, new Object[0]))
			        .intValue() / 14400.0D;
			
			hasCdma = true;
		    }
		}
		
	    } catch (Exception ex) {
	    }
	}
	// read until the listener reports a new location
	refreshed = true;
    }
    
    /**
     * Returns the live list, so callers see records added later.
     */
    public final ArrayList getCells() {
	return cells;
    }
    
    public final int getBaseStationIdValue() {
	if (refreshed == false) refreshCellInfo();
	return baseStationId;
    }
    
    /**
     * Reads the location afresh on each call, bypassing the cache, but marks it refreshed on CDMA
     * phones; only a CdmaCellLocation yields text, anything else returns null, and mcc and mnc are
     * updated without the reset refreshCellInfo does.
     */
    public final String getCellInfoString() {
	if (telephonyManager == null) return null;
	CellLocation location = telephonyManager.getCellLocation();
	
	try {
	    
	    String networkOperator = telephonyManager.getNetworkOperator();
	    int length = networkOperator.length();
	    
	    if (length == 5) {
		mcc = Integer.parseInt(networkOperator.substring(0, 3));
		mnc = Integer.parseInt(networkOperator.substring(3, length));
	    }
	    
	    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
		
		if (refreshed == false) refreshed = true;
		
		if (location instanceof CdmaCellLocation) {
		    CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
		    
		    if (cdmaLocation != null) {
			latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
			longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
			systemId = cdmaLocation.getSystemId();
			baseStationId = cdmaLocation.getBaseStationId();
			networkId = cdmaLocation.getNetworkId();
			CellRecord record = new CellRecord();
			record.setBaseStationId(baseStationId);
			record.setNetworkId(networkId);
			record.setSystemId(systemId);
			record.setLatitude(latitude);
			record.setLongitude(longitude);
			record.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
			record.setType(keys[3]);
			cells.add(record);
			lastJson = record.toString();
			return lastJson;
		    }
		}
	    }
	} catch (Exception ex) {
	}
	return null;
    }
    
    /**
     * Builds up to three JSON objects, one per id/strength pair; on CDMA phones with a readable
     * record the array is replaced by that single record.
     */
    public final JSONArray getCellJson() {
	JSONArray array = new JSONArray();
	int[] ids = getNeighbourCellIds();
	
	// getNeighbourCellIds has already refreshed through getCellId, so these checks only rerun
	// refreshCellInfo if the flag was cleared in between.
	if (refreshed == false) {
	    refreshCellInfo();
	}
	
	double lacf = lac;
	
	if (refreshed == false) refreshCellInfo();
	
	int mccInt = mcc;
	
	if (refreshed == false) refreshCellInfo();
	
	int mncInt = mnc;
	
	// With no neighbours (a one-element array) or no cell at all, the serving cid is paired with a
	// strength of -60.
	if (ids == null || ids.length < 2) {
	    ids = new int[] { cid, -60 };
	}
	
	for (int i = 0; i < ids.length; i += 2) {
	    
	    // i steps 0, 2, 4, so at most the serving cell and two neighbours are written.
	    if (i > 4) break;
	    
	    int dbm = 0;
	    
	    int asu = ids[i + 1]; // the cell's signal strength
	    
	    // Values 0..31 map to dBm as -113 + 2 × value, e.g. 10 gives -93; anything else, including
	    // the -60 fallback, leaves dbm at 0.
	    if (asu >= 0 && asu <= 31) {
		dbm = -113 + asu * 2;
	    }
	    
	    try {
		JSONObject json = new JSONObject();
		
		json.put(keys[8], ids[i]);
		json.put(keys[9], lacf);
		json.put(keys[13], mccInt);
		json.put(keys[12], mncInt);
		json.put(keys[10], dbm);
		json.put(keys[11], 0);
		array.put(json);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	
	// hasCellInfo is true only after a CDMA read, so GSM results stay as built above.
	if (hasCellInfo()) {
	    try {
		JSONObject jsonRecord = new JSONObject(getCellInfoString());
		array = new JSONArray().put(jsonRecord);
	    } catch (Exception e) { // null or unparsable: no record
	    }
	}
	return array;
    }
    
    public final int[] getNeighbourCellIds() {
	
	// A zero cid also covers the case without a TelephonyManager, so the lookup below never runs
	// on a null manager.
	if (getCellId() == 0) return new int[0];
	
	List neighbors = telephonyManager.getNeighboringCellInfo();
	if (neighbors == null || neighbors.size() == 0)
	    return new int[] { getCellId() };
	// Holds cid/strength pairs, serving cell first; sized for all neighbours and trimmed after
	// invalid ids are skipped, e.g. three neighbours with one id of 65535 give 8 slots trimmed to
	// 6.
	int[] result = new int[2 * neighbors.size() + 2];
	result[0] = getCellId();
	result[1] = servingRssi;
	int idx = 2;
	Iterator neighTowerIterator = neighbors.iterator();
	while (neighTowerIterator.hasNext()) {
	    NeighboringCellInfo neighbor = (NeighboringCellInfo) neighTowerIterator.next();
	    int neighborCid = neighbor.getCid();
	    if (neighborCid <= 0 || neighborCid == 65535)
		continue;
	    result[idx++] = neighborCid;
	    result[idx++] = neighbor.getRssi();
	}
	int[] ret_val = new int[idx];
	System.arraycopy(result, 0, ret_val, 0, idx);
	return ret_val;
    }
    
    public final boolean hasCellInfo() {
	if (refreshed == false) {
	    refreshCellInfo();
	}
	return hasCdma;
    }
    
    public final boolean isGsmNetwork() {
	if (refreshed == false) {
	    refreshCellInfo();
	}
	return isGsm;
    }
    
    public final float getSignalScore() {
	// Both paths return the same constant; on GSM without CDMA data the neighbour lookup runs
	// first, refreshing the cached fields if needed.
	if (hasCellInfo() || !isGsmNetwork()) return 1.0653532E9F;
	
	getNeighbourCellIds();
	return 1.0653532E9F;
    }
    
    static {
	// Decodes the obfuscated string table.
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	// Each entry's characters are XORed with one of five values chosen by position modulo 5
	// (position 6 uses 7), and the interned result is stored at the same index before keys is
	// assigned.
	String[] decoded = new String[encoded.length];
	for (int index = 0; index < encoded.length; index++) {
	    char[] charArray = encoded[index].toCharArray();
	    int charLength = charArray.length;
	    int xorNum = 0;
	    do {
		int y;
		switch (xorNum % 5) {
		case 0:
			y = 89;
			break;
			
		case 1:
			y = 7;
			break;
			
		case 2:
			y = 32;
			break;
			
		case 3:
			y = 103;
			break;
			
		default:
			y = 14;
			break;
		}
		charArray[xorNum] = (char) (charArray[xorNum] ^ y);
		xorNum++;
	    } while (xorNum < charLength);
	    decoded[index] = new String(charArray).intern();
	}
	keys = decoded;
    }
}
