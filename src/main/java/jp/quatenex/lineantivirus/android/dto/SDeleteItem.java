package jp.quatenex.lineantivirus.android.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the secure-delete list. type 0 is the parent-folder row, 1 a folder, 2 to 7 a file
 * by kind (2 other, 3 archive, 4 image, 5 audio, 6 video, 7 document). It travels to the delete
 * screens as a Parcelable.
 */
public class SDeleteItem implements Parcelable {
	public int type;
	public String name;
	public String path;
	public long size;
	public boolean checked;

	public SDeleteItem() {
	}

	protected SDeleteItem(Parcel in) {
		type = in.readInt();
		name = in.readString();
		path = in.readString();
		size = in.readLong();
		checked = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(path);
		dest.writeLong(size);
		dest.writeInt(checked ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SDeleteItem> CREATOR = new Creator<SDeleteItem>() {
		@Override
		public SDeleteItem createFromParcel(Parcel in) {
			return new SDeleteItem(in);
		}

		@Override
		public SDeleteItem[] newArray(int size) {
			return new SDeleteItem[size];
		}
	};
}
