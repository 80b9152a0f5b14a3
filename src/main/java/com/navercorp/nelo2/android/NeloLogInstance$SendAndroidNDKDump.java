/*
 * Sends a native crash dump file on a background thread. doInBackground takes exactly one
 * SendNDKDumpParams and trims, in place, every line before the first one starting with MDMP. It
 * then reads the remaining bytes and passes them to NeloLogInstance.androidNDKCrash, which queues
 * a FATAL event, and calls flush so the queue goes out at once. The file may then be deleted, and
 * onPostExecute passes the Boolean outcome to the callback taken from the params.
 */
package com.navercorp.nelo2.android;

import android.os.AsyncTask;
import android.util.Log;

import com.navercorp.nelo2.android.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class NeloLogInstance$SendAndroidNDKDump extends AsyncTask<SendNDKDumpParams, Void, Boolean> {
    final NeloLogInstance instance;

    private File ndkDUmpFile = null;
    private NeloSendNDKDumpCallback callback = null;
    private boolean delete = false;

    public NeloLogInstance$SendAndroidNDKDump(NeloLogInstance instance){
        super();
        this.instance = instance;
    }

    @Override
    protected Boolean doInBackground(SendNDKDumpParams... params) {
        try {

            if (params == null || params.length != 1) {
                Log.e("[NELO2] NeloLog", "[SendAndroidNDKDump] SendAndroidNDKDump : parameter length is not 1");
                // Returning here leaves callback null, so onPostExecute notifies nobody.
                return null;
            }

            ndkDUmpFile = params[0].getDumpFile();
            callback = params[0].getNeloSendNDKDumpCallback();
            delete = params[0].isDelete();

            // Its result is not checked, so a file with no MDMP line is read and sent unchanged.
            checkAndroidNdkDump(ndkDUmpFile);

            byte[] ndkDumpByteArray = IOUtils.readFileToByteArray(ndkDUmpFile);

            if (ndkDumpByteArray.length > 0) {
                // The Boolean returned here is ignored; the task's result depends only on a
                // non-empty read and the optional delete.
                instance.androidNDKCrash(params[0], instance.getSessionID(), ndkDumpByteArray);

                instance.flush();

                if (delete) {
                    if (ndkDUmpFile.delete()) {
                        Log.d("[NELO2] NeloLog", "[SendAndroidNDKDump] delete : [" + ndkDUmpFile + "]  success");
                    } else {
                        Log.e("[NELO2] NeloLog", "[SendAndroidNDKDump] delete : [" + ndkDUmpFile + "]  failed");
                        // The event was already queued and flushed, yet a failed delete reports
                        // false to the callback.
                        return false;
                    }
                }

                return true;
            } else {
                Log.w("[NELO2] NeloLog", "[SendAndroidNDKDump] > [" + ndkDUmpFile + "] read size :  0");
                return false;
            }
        } catch (Exception e) {
            Log.e("[NELO2] NeloLog", "[SendAndroidNDKDump] Exception occur > " + e.toString() + " / " + e.getMessage());
            // Any exception along this path is reported to the callback as false.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.afterSendNDKDump(result);
        }
        super.onPostExecute(result);
    }

    /**
     * Looks for the first line longer than four characters whose first four characters are MDMP in
     * any case. On a hit it trims the file so that this line comes first, and it returns whether
     * such a line was found.
     */
    private boolean checkAndroidNdkDump(File ndkDumpFile) {

        BufferedReader reader = null;
        FileReader fr = null;
        int count = 0;
        int position = 0;

        try {
            fr = new FileReader(ndkDumpFile);
            reader = new BufferedReader(fr);

            String currentLine;

            while ((currentLine = reader.readLine()) != null) {
                count++;
                if (currentLine.length() > 4) {
                    if (currentLine.substring(0, 4).equalsIgnoreCase("MDMP")) {
                        System.out.println("Line number : " + count);
                        position = count;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            System.out.println(e);
            // A read error counts as not found, so the file is left untouched.
            position = 0;

        }finally {
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(fr);
        }

        if (position > 0) {
            Log.d("[NELO2] NeloLog", "[checkAndroidNdkDump] find MDMP Line number : " + position);
            removeNthLine(ndkDumpFile, position);
            return true;
        } else {
            Log.d("[NELO2] NeloLog", "[checkAndroidNdkDump] can not find MDMP Line number : " + count);
            return false;
        }

    }

    private void removeNthLine(File dumpFile, int line) {

        RandomAccessFile fw = null;
        try {
            fw = new RandomAccessFile(dumpFile, "rw");

            if (line < 2) {
                Log.d("[NELO2] NeloLog", "[removeNthLine] No data to delete");
                return;
            }

            int curLine = 1;
            // Reads line - 1 lines, which leaves the pointer at the start of the target line; a
            // shorter file just stops at its end.
            while (curLine < line && fw.readLine() != null) {
                curLine++;
            }

            long deletePos = fw.getFilePointer();
            long move = 0;
            Log.d("[NELO2] NeloLog", "[removeNthLine] deletePos : " + deletePos);

            byte[] buff = new byte[4096];
            int numRead;
            // Each chunk is read at deletePos and written at move, then both offsets advance by
            // its size. The write offset always trails the read offset, so unread bytes are never
            // overwritten.
            while (-1 != (numRead = fw.read(buff))) {
                fw.seek(move);
                fw.write(buff, 0, numRead);
                deletePos += numRead;
                fw.seek(deletePos);
                move += numRead;
            }
            // Cuts off the stale tail left by the shift; move now equals the number of bytes kept.
            fw.setLength(move);
        } catch (IOException ex) {
            Log.e("[NELO2] NeloLog", "[removeNthLine] error occur : ", ex);
        } finally {
            IOUtils.closeQuietly(fw);
        }
    }
}
