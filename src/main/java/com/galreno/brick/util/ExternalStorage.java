/*
 * Builds lists of external storage mount points. getMountableList gathers candidate paths, with
 * the primary external storage first and then dev_mount entries from vold.fstab. getMountList
 * keeps only the candidates that /proc/mounts shows as mounted. getMountListExcludeInclusion then
 * drops any path nested under another one and falls back to the primary storage when nothing is
 * left. Read failures produce an empty or shortened list instead of an exception.
 */
package com.galreno.brick.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ExternalStorage {
    /**
     * Returns the canonical path only when the state is MEDIA_MOUNTED; otherwise, or if
     * canonicalization throws IOException, it returns null.
     */
    private static String getExternalStoragePath() {
        String storage = null;
        try{
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                File ext = Environment.getExternalStorageDirectory();
                storage = ext.getCanonicalPath();
            }
        }
        catch(IOException e){
        }
        return storage;
    }

    public List<String> getMountList() {
        List<String> mountList = new ArrayList<String>();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader brd = null;
        try{
            // Get mountable list to compare with mount list.
            List<String> mountable = getMountableList();

            fis = new FileInputStream("/proc/mounts");
            isr = new InputStreamReader(fis);
            brd = new BufferedReader(isr);
            String line;
            while((line = brd.readLine()) != null){
                // Splits on single spaces or commas, so "/dev/x /mnt/ext vfat rw,nosuid" gives
                // args[0] "/dev/x" as the device and args[1] "/mnt/ext" as the mount point.
                String[] args = line.split(" |,");
                // Skip a broken line
                if(2 < args.length && 0 < args[0].length() && 0 < args[1].length()){
                    // Skip tmpfs devices
                    if(true != "tmpfs".equals(args[0])){
                        // Find common paths between mounted and mountable.
                        for(String entry : mountable){
                            // Exact string match. The break stops one line from adding its path
                            // twice, but a path that appears on several lines of /proc/mounts is
                            // added once per line.
                            if(true == entry.equals(args[1])){
                                mountList.add(args[1]);
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch(FileNotFoundException fnfe){
            fnfe.printStackTrace();
            // Paths gathered before the failure are dropped, so callers get all or nothing.
            mountList.clear();
        }
        catch(IOException ioe){
            ioe.printStackTrace();
            mountList.clear();
        }
        finally{
            try{
                if(null != brd){
                    brd.close();
                }
                if(null != isr){
                    isr.close();
                }
                if(null != fis){
                    fis.close();
                }
            }
            catch(Exception e){
            }
        }
        return mountList;
    }

    public List<String> getMountListExcludeInclusion() {
        List<String> mountList = new ArrayList<String>();
        List<String> sourceList = getMountList();
        try {
            for( String mountPath : sourceList ) {
                boolean alreadyIn = false;
                for( String excludePath : sourceList ) {
                    if( false == mountPath.equals(excludePath) ) {
                        // Prefix test on raw strings: with ["/mnt/sdcard", "/mnt/sdcard/ext"] the
                        // second starts with the first and is dropped, leaving ["/mnt/sdcard"].
                        // Identical duplicates skip each other through the equals check, so both
                        // are kept.
                        if( true == mountPath.startsWith(excludePath) ) {
                            // mountPath lies under another mount path.
                            alreadyIn = true;
                            break;
                        }
                    }
                }

                if( false == alreadyIn ) {
                    mountList.add(mountPath);
                }
            }

            if( 0 >= mountList.size() ) {
                // If there is no additional external storage,
                // add a primary external storage to the mountList.
                String primaryExternal = getExternalStoragePath();
                if(null != primaryExternal){
                    mountList.add(primaryExternal);
                }
            }
        }
        catch( Exception e ) {
            // Clearing here also discards the primary-storage fallback if it was already added.
            mountList.clear();
        }
        return mountList;
    }

    private static String ROOT_MOUNTABLE_FILE = "/system/etc/vold.fstab";

    public List<String> getMountableList() {
        List<String> mountList = new ArrayList<String>();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader brd = null;
        try{
            // The primary external storage, if mounted, comes first.
            String primaryExternal = getExternalStoragePath();
            if(null != primaryExternal){
                mountList.add(primaryExternal);
            }

            // A missing fstab does not empty the result: the FileNotFoundException branch keeps
            // the primary path already added, while any other IOException clears the whole list.
            fis = new FileInputStream(ROOT_MOUNTABLE_FILE);
            isr = new InputStreamReader(fis);
            brd = new BufferedReader(isr);
            String line;
            while((line = brd.readLine()) != null){
                // Parse dev_mount entries for storage paths
                if(true == line.startsWith("dev_mount")){
                    // Splits on each single whitespace character, so "dev_mount sdcard /mnt/sdcard
                    // auto" yields arg[2] "/mnt/sdcard". A run of spaces creates empty tokens, and
                    // an empty arg[2] is skipped by the length check.
                    String[] arg = line.split("\\s");
                    if(2 < arg.length && 0 < arg[2].length()){
                        // The case-insensitive comparison keeps the primary path, already at index
                        // 0, from being listed a second time.
                        if (null == primaryExternal || !primaryExternal.equalsIgnoreCase(arg[2])) {
                            mountList.add(arg[2]);
                        }
                    }
                }
            }
        }
        catch(FileNotFoundException fnfe){
            fnfe.printStackTrace();
        }
        catch(IOException ioe){
            ioe.printStackTrace();
            mountList.clear();
        }
        finally{
            try{
                if(null != brd){
                    brd.close();
                }
                if(null != isr){
                    isr.close();
                }
                if(null != fis){
                    fis.close();
                }
            }
            catch(Exception e){
            }
        }
        return mountList;
    }
}
