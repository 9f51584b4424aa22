/* Stand-in for the bundled push SDK (not served by any registry): the listener that keeps the cell collector's readings current. */
package cn.jpush.android.cell;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class CellStateListener extends PhoneStateListener {
	private final CellInfoCollector collector;

	CellStateListener(CellInfoCollector collector) {
		this.collector = collector;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		collector.refreshed = false;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		collector.servingRssi = signalStrength.getGsmSignalStrength();
	}
}
