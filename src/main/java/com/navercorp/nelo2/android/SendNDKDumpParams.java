/*
 * A mutable holder filled through setters before an NDK dump upload; nothing is checked here, so
 * every field stays null or false until it is set.
 */
package com.navercorp.nelo2.android;

import java.io.File;

/**
 * What one NDK dump upload needs: the texts of the event, the dump file, whether to delete it
 * afterwards and whom to tell.
 */
public class SendNDKDumpParams {
    private String errorCode;
    private String errorMessage;
    private String errorLocation;
    /**
     * The dump file to upload; no existence check happens here.
     */
    private File dumpFile;
    /**
     * When true the dump file is deleted after the upload; the default false keeps it.
     */
    private boolean delete;
    /**
     * Optional listener, left null unless setNeloSendNDKDumpCallback is called.
     */
    private NeloSendNDKDumpCallback callback;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorLocation() {
        return errorLocation;
    }

    public void setErrorLocation(String errorLocation) {
        this.errorLocation = errorLocation;
    }

    public File getDumpFile() {
        return dumpFile;
    }

    public void setDumpFile(File dumpFile) {
        this.dumpFile = dumpFile;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public NeloSendNDKDumpCallback getNeloSendNDKDumpCallback() {
        return callback;
    }

    public void setNeloSendNDKDumpCallback(NeloSendNDKDumpCallback callback) {
        this.callback = callback;
    }
}
