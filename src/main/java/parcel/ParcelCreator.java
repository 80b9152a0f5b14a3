package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.vaccine.msec.manager.EngineParam;

/**
 * Parcelable.Creator shared by the parcelable classes; kind tells which class it creates.
 * Kind 3 is EngineParam.
 */
public class ParcelCreator implements Parcelable.Creator {
	private final int kind;

	public ParcelCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel src) {
		switch (kind) {
		case 3:
			return new EngineParam(src);
		default:
			throw new IllegalStateException("unknown parcel kind " + kind);
		}
	}

	@Override
	public Object[] newArray(int size) {
		switch (kind) {
		case 3:
			return new EngineParam[size];
		default:
			throw new IllegalStateException("unknown parcel kind " + kind);
		}
	}
}
