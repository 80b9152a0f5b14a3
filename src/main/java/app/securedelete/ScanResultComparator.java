package app.securedelete;

import android.net.wifi.ScanResult;

import java.text.Collator;
import java.util.Comparator;

import jp.quatenex.lineantivirus.android.dto.SDeleteItem;

/**
 * Kind 0 orders secure-delete rows by name in the device's language; kind 1 orders Wi-Fi scan
 * results strongest first, then by SSID.
 */
public final class ScanResultComparator implements Comparator<Object>
{
	public final int kind;

	public ScanResultComparator(int kind)
	{
		this.kind = kind;
	}

	@Override
	public int compare(Object first, Object second)
	{
		if (kind == 1)
		{
			ScanResult a = (ScanResult) first;
			ScanResult b = (ScanResult) second;
			if (a.level != b.level)
			{
				return b.level - a.level;
			}
			return a.SSID.compareToIgnoreCase(b.SSID);
		}
		return Collator.getInstance().compare(((SDeleteItem) first).name, ((SDeleteItem) second).name);
	}
}
