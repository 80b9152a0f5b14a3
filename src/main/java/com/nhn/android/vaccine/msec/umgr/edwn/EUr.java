/*
 * Keeps the engine files under the app's files directory up to date. copyAssetsToTmpIfNeeded fills
 * files/tmp from the bundled assets when tmp/mvc.mve is missing, and copyAssetFile copies
 * directories recursively. EngineDownloadRun makes sure the mvc.mve meta file is present and reads
 * the list of files to fetch from tmp/mvc.mve. It downloads each listed file, checks the mvd
 * file's MD5 against the value in the meta file, and reports the outcome as an int code.
 * newEngineVersion fetches only the meta file and reads its version; both download paths use
 * serverUrl when it is set, else the address from CMgrUtil.
 */
package com.nhn.android.vaccine.msec.umgr.edwn;

import android.content.Context;
import android.content.res.AssetManager;

import com.nhn.android.vaccine.msec.cmgr.CMgrUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import util.UrlBuilder;

public class EUr {

    /**
     * The engine server's folder address (ending in "/") the meta and engine files are fetched
     * from in place of the built-in one; null uses the built-in one. Set here or with the system
     * property engine.update.url.
     */
    public static String serverUrl = System.getProperty("engine.update.url");

    // Copies an asset (or a whole asset directory, recursively) into toDir.
    private static void copyAssetFile(Context context, String assetFilePath, File toDir) {
        InputStream in = null;
        OutputStream out = null;
        try {
            AssetManager assetManager = context.getAssets();
            String[] filelist = assetManager.list(assetFilePath);
            if (filelist != null && filelist.length > 0) {
                // A non-empty list means assetFilePath is a directory. It is recreated under toDir
                // by its last name part, and each child asset path is built with "/", so asset
                // a/b.txt ends up as toDir/a/b.txt.
                File file = new File(toDir, new File(assetFilePath).getName());
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String filename : filelist) {
                    copyAssetFile(context, assetFilePath + "/" + filename, file);
                }
            } else {
                // An entry with no children is opened as a file and copied under its last name
                // part; an existing file of that name is overwritten.
                File outFile = new File(toDir, new File(assetFilePath).getName());
                in = assetManager.open(assetFilePath);
                out = new FileOutputStream(outFile);
                // Copies in 1024-byte chunks until read returns -1, flushing once at the end.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read != -1) {
                        out.write(buffer, 0, read);
                    } else {
                        out.flush();
                        break;
                    }
                }
                try {
                    in.close();
                } catch (Exception e) {
                    return;
                }
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so a failing child does not stop the recursive
            // loop over its siblings and the caller sees no error.
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    return;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e2) {
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e3) {
                    throw th;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e3) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns 1 when the tmp directory step and the copy loop ran without throwing, 0 otherwise.
     * Failures inside copyAssetFile are swallowed there and still give 1.
     */
    public static int copyAssetsToTmpIfNeeded(Context context) {
        int res = 0;
        try {
            File dir = new File(context.getFilesDir(), "tmp");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // tmp/mvc.mve acts as the marker: once it exists, no asset is copied again.
            if (!new File(dir, "mvc.mve").exists()) {
                // Lists the top-level asset entries; each one is copied into tmp, and directories
                // are copied recursively.
                String[] filelist = context.getAssets().list("");
                if (filelist != null) {
                    for (String filename : filelist) {
                        copyAssetFile(context, filename, dir);
                    }
                }
            }
            res = 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Return codes as produced here: 1 when all files were fetched and the mvd MD5 matches; 3 when
     * a download failed or the MD5 did not match; 15 when the meta download returned 4 or an
     * engine download returned 15; 2 for any other meta download failure; 0 for an empty file
     * list; 4 when metaFileStatusCheck does not return 1.
     */
    public int EngineDownloadRun(Context context) {
        int res;
        EDwn engineDownloader = new EDwn();
        ECom ecmmon = new ECom();
        EParser eparser = new EParser();
        String engineServerUrl = serverUrl != null ? serverUrl : CMgrUtil.getString("aBx0BHNJLwBkCi1MbhppH2kbdQYuXnMHYRVpCi5AZREvLwAAAAAAAA==");
        String enginePath = UrlBuilder.join(context.getFilesDir().getAbsolutePath(), "/");
        String tmpEnginePath = UrlBuilder.join(context.getFilesDir().getAbsolutePath(), "/tmp/");
        String enginemvcfilepath = UrlBuilder.join(enginePath, "mvc.mve");
        String tmpenginemvcfilepath = UrlBuilder.join(tmpEnginePath, "mvc.mve");
        // An existing files/mvc.mve counts as success without downloading; otherwise the meta file
        // is fetched from the server folder.
        if (new File(enginemvcfilepath).exists()) {
            res = 1;
        } else {
            res = engineDownloader.MetaFileDownload(context, engineServerUrl + "mvc.mve", "mvc.mve");
        }
        if (res == 1) {
            // The status check and the file list below read tmp/mvc.mve, so it is fetched if
            // absent. The result of this call is not checked.
            if (!new File(tmpenginemvcfilepath).exists()) {
                engineDownloader.MetaFileDownload(context, engineServerUrl + "mvc.mve", "mvc.mve");
            }
            if (eparser.metaFileStatusCheck(tmpenginemvcfilepath) == 1) {
                ArrayList<String> filename = eparser.etcFileDownloadList(tmpenginemvcfilepath);
                boolean mvdflag = true;
                // 0 = nothing downloaded, 1 = all files downloaded, 3 = a download failed
                int download_result = 0;
                int download_mvdresult = 1;
                String tmpfilename = null;
                String mvdfilename = null;
                // download_mvdresult is a 1-based index into the list and advances only after a
                // successful download, so the loop ends after the last entry or at the first
                // failure.
                while (download_mvdresult <= filename.size()) {
                    // An entry containing "mvd" is cut at its first "=" and that name is kept for
                    // the MD5 check, so "x.mvd=abc" downloads x.mvd. Other entries are used as
                    // they stand, and with several mvd entries the last one wins.
                    if (((String) filename.get(download_mvdresult - 1)).contains("mvd")) {
                        tmpfilename = ((String) filename.get(download_mvdresult - 1)).split("=")[0];
                        mvdfilename = tmpfilename;
                    } else {
                        tmpfilename = (String) filename.get(download_mvdresult - 1);
                    }
                    int result = engineDownloader.EngineFileDownload(context, engineServerUrl + tmpfilename, tmpfilename);
                    if (result == 1) {
                        download_mvdresult++;
                        download_result = 1;
                    } else if (result != 15) {
                        download_result = 3;
                        break;
                    } else {
                        // A 15 from a file download ends the whole run at once, skipping the MD5
                        // and disable-option steps.
                        return 15;
                    }
                }
                if (download_result == 1) {
                    // The expected MD5 comes from the meta file and the actual one is computed
                    // over tmp/<mvd name>. A null expected value or any mismatch gives 3.
                    String engineVersion = eparser.getEngineFileMD5(tmpenginemvcfilepath);
                    String EangineFileVersion = ecmmon.getMD5(tmpEnginePath + mvdfilename);
                    if (engineVersion == null || !engineVersion.equals(EangineFileVersion)) {
                        mvdflag = false;
                    }
                    // The disable option is stored through setDisableOption unless the meta file
                    // gives "fail"; a null value is passed on too. This happens before the MD5
                    // result is returned.
                    String disableOption = eparser.getDisableOption(tmpenginemvcfilepath);
                    if (disableOption == null || !disableOption.equals("fail")) {
                        eparser.setDisableOption(context, disableOption);
                    }
                    if (mvdflag) {
                        return 1;
                    }
                    return 3;
                }
                // Only reached with download_result 0 (empty list) or 3 (a failed download).
                return download_result;
            }
        } else if (res == 4) {
            // A meta download result of 4 is passed up as 15.
            return 15;
        } else {
            return 2;
        }
        // Reached when metaFileStatusCheck does not return 1.
        return 4;
    }

    /**
     * Downloads the meta file fresh and returns the version read from tmp/mvc.mve. When
     * engineVersionVerification returns 0 that file is deleted, but the version is still returned.
     * A meta download result of 4 gives the string "4", and any other failure gives null.
     */
    public String newEngineVersion(Context context) {
        EDwn engineDownloader = new EDwn();
        EInfo einfo = new EInfo();
        EParser eparser = new EParser();
        String version = null;
        String engineServerUrl = serverUrl != null ? serverUrl : CMgrUtil.getString("aBx0BHNJLwBkCi1MbhppH2kbdQYuXnMHYRVpCi5AZREvLwAAAAAAAA==");
        String tmpEnginePath = UrlBuilder.join(context.getFilesDir().getAbsolutePath(), "/tmp/");
        String enginemvcfilepath = UrlBuilder.join(tmpEnginePath, "mvc.mve");
        int res = engineDownloader.MetaFileDownload(context, engineServerUrl + "mvc.mve", "mvc.mve");
        if (res == 1) {
            version = eparser.getEngineFileVersion(enginemvcfilepath);
            if (eparser.engineVersionVerification(context, version) == 0) {
                einfo.fileDelete(context, enginemvcfilepath);
            }
        } else if (res == 4) {
            return "4";
        }
        return version;
    }

    // Returns the non-blank lines of the file; null if it cannot be opened.
    public List readFile(File file) {
        FileInputStream fis = null;
        InputStream dis = null;
        BufferedReader br = null;
        ArrayList<String> list = null;
        try {
            fis = new FileInputStream(file);
            dis = new DataInputStream(fis);
            br = new BufferedReader(new InputStreamReader(dis));
            list = new ArrayList<>();
            while (true) {
                String tempString = br.readLine();
                if (tempString == null) {
                    break;
                }
                if (!"".equals(tempString.trim())) {
                    list.add(tempString);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Readers are closed outermost first; closing br already closes the streams beneath
            // it, so the later closes repeat it.
            try {
                if (br != null) {
                    br.close();
                }
                if (dis != null) {
                    dis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return list;
    }
}
