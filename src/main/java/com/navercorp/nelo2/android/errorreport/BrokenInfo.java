/*
 * Carries a crash across to the dialog as a Parcelable: writeToParcel flattens each field in a
 * fixed order and the Parcel constructor reads them back in that same order, with CREATOR as the
 * entry Android uses to rebuild an instance. The Throwable, the enums and the Boolean flags go
 * through Java serialization, while the resource ids and the file size go as plain ints.
 */
package com.navercorp.nelo2.android.errorreport;

import android.os.Parcel;
import android.os.Parcelable;

import com.navercorp.nelo2.android.CrashReportMode;
import com.navercorp.nelo2.android.NeloSendMode;
import com.navercorp.nelo2.android.NeloSessionMode;

/**
 * What CrashHandler hands to CrashReportDialog: the crash and the settings the dialog's process
 * needs to report it the same way (dialog texts, modes, enable, debug, file size).
 */
public class BrokenInfo implements Parcelable {
    /**
     * Written by serialization, so any extra fields of a custom exception, and of its causes, must
     * be serializable too.
     */
    private Throwable throwable;
    /**
     * Android resource ids for the dialog's icon, title and text; 0 when never set.
     */
    private int resDialogIcon;
    private int resDialogTitle;
    private int resDialogText;
    private CrashReportMode crashReportMode;
    private NeloSendMode neloSendMode;
    /**
     * Boxed so null can mean not set; writeSerializable and readSerializable carry null through
     * unchanged.
     */
    private Boolean neloEnable;
    private Boolean neloDebug;
    /**
     * Passed as a plain int, so 0 when never set.
     */
    private int maxFileSize;
    private NeloSessionMode sendInitLog;

    public BrokenInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
     * the other shifts every later value, for example reading an int where a serialized enum lies.
     */
    protected BrokenInfo(Parcel in) {
        throwable = (Throwable) in.readSerializable();
        resDialogIcon = in.readInt();
        resDialogTitle = in.readInt();
        resDialogText = in.readInt();
        crashReportMode = (CrashReportMode) in.readSerializable();
        neloSendMode = (NeloSendMode) in.readSerializable();
        neloEnable = (Boolean) in.readSerializable();
        neloDebug = (Boolean) in.readSerializable();
        maxFileSize = in.readInt();
        sendInitLog = (NeloSessionMode) in.readSerializable();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, such as an
     * Intent extra.
     */
    public static final Creator<BrokenInfo> CREATOR = new Creator<BrokenInfo>() {
        @Override
        public BrokenInfo createFromParcel(Parcel in) {
            return new BrokenInfo(in);
        }

        @Override
        public BrokenInfo[] newArray(int size) {
            // Used when a typed array of BrokenInfo is read from a parcel; the slots start null.
            return new BrokenInfo[size];
        }
    };

    /**
     * flags are ignored; the order here is the contract the Parcel constructor follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(throwable);
        dest.writeInt(resDialogIcon);
        dest.writeInt(resDialogTitle);
        dest.writeInt(resDialogText);
        dest.writeSerializable(crashReportMode);
        dest.writeSerializable(neloSendMode);
        dest.writeSerializable(neloEnable);
        dest.writeSerializable(neloDebug);
        dest.writeInt(maxFileSize);
        dest.writeSerializable(sendInitLog);
    }

    @Override
    public int describeContents() {
        // Zero, as the parcel holds no file descriptors.
        return 0;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getResDialogIcon() {
        return resDialogIcon;
    }

    public void setResDialogIcon(int resDialogIcon) {
        this.resDialogIcon = resDialogIcon;
    }

    public int getResDialogTitle() {
        return resDialogTitle;
    }

    public void setResDialogTitle(int resDialogTitle) {
        this.resDialogTitle = resDialogTitle;
    }

    public int getResDialogText() {
        return resDialogText;
    }

    public void setResDialogText(int resDialogText) {
        this.resDialogText = resDialogText;
    }

    public CrashReportMode getCrashReportMode() {
        return crashReportMode;
    }

    public void setCrashReportMode(CrashReportMode crashReportMode) {
        this.crashReportMode = crashReportMode;
    }

    public NeloSendMode getNeloSendMode() {
        return neloSendMode;
    }

    public void setNeloSendMode(NeloSendMode neloSendMode) {
        this.neloSendMode = neloSendMode;
    }

    public Boolean getNeloEnable() {
        return neloEnable;
    }

    public void setNeloEnable(Boolean neloEnable) {
        this.neloEnable = neloEnable;
    }

    public Boolean getNeloDebug() {
        return neloDebug;
    }

    public void setNeloDebug(Boolean neloDebug) {
        this.neloDebug = neloDebug;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public NeloSessionMode getSendInitLog() {
        return sendInitLog;
    }

    public void setSendInitLog(NeloSessionMode sendInitLog) {
        this.sendInitLog = sendInitLog;
    }
}
