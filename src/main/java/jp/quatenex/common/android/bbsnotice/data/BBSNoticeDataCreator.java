/*
 * Parcelable creator that rebuilds a BBSNoticeData through its Parcel constructor and makes typed
 * arrays of the requested size.
 */
package jp.quatenex.common.android.bbsnotice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BBSNoticeData from a Parcel.
 */
class BBSNoticeDataCreator implements Parcelable.Creator<BBSNoticeData> {
	public BBSNoticeData createFromParcel(Parcel source) {
		return new BBSNoticeData(source);
	}

	public BBSNoticeData[] newArray(int size) {
		return new BBSNoticeData[size];
	}
}
