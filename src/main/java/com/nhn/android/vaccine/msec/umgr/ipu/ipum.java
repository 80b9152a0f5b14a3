/*
 * Keeps the inst.mve pattern file in the app's files directory in step with the server copy, and
 * loads or unloads it through Ildr. IPUPatternDownload drives the flow: IPUFileCheck asks the
 * server for the file and IPUFileDownLoad stores it as tmpIPU/inst_tmp.mve.
 * compareIPUSequenceNumber or verifyGCDNmveFile then judges the number before the first "/" on its
 * first line, and moveTmpIPUToFiles renames it over files/inst.mve. A non-200 answer removes the
 * local file and unloads it. Each step reports its result as a small int code.
 */
package com.nhn.android.vaccine.msec.umgr.ipu;

import android.content.Context;

import com.navercorp.nelo2.android.util.IOUtils;
import com.nhn.android.vaccine.msec.cmgr.CMgrUtil;
import com.nhn.android.vaccine.msec.smgr.ildr.Ildr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import util.UrlBuilder;

public class ipum {

    // Returns 0 once the whole file was downloaded and both streams closed, 1 when the server did not answer 200, 3 otherwise.
    private int IPUFileDownLoad(String tmpIPUPath, String destPath, String targetUrl) {
        HttpURLConnection con;
        byte[] buf = new byte[1024];
        int ret = 3;
        boolean complete = false;
        // Any file at destPath is removed first, so no copy from an earlier call remains there.
        File file = new File(destPath);
        if (file.isFile()) {
            file.delete();
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            File tmpDir = new File(tmpIPUPath);
            // mkdir creates only the last path level.
            if (!tmpDir.isDirectory()) {
                tmpDir.mkdir();
            }
            con = (HttpURLConnection) new URL(targetUrl).openConnection();
            // Connecting and reading each time out after 5 seconds; a SocketTimeoutException is
            // swallowed and leaves ret at 3.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            is = con.getInputStream();
            // Only a 200 answer is written out. Each chunk is flushed as it is written, and
            // complete is set once read returns -1.
            if (con.getResponseCode() == 200) {
                os = new FileOutputStream(destPath);
                while (true) {
                    int readlen = is.read(buf);
                    if (readlen == -1) {
                        break;
                    }
                    os.write(buf, 0, readlen);
                    os.flush();
                }
                complete = true;
            }
            // With no output stream (the answer was not 200), the input is closed and 1 is
            // returned at once.
            if (is == null || os == null) {
                IOUtils.closeQuietly(is);
                return 1;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e2) {
        } catch (UnknownHostException e3) {
        } catch (IOException e4) {
            e4.printStackTrace();
        } catch (Throwable th) {
            if (is != null) {
                if (os != null) {
                    try {
                        is.close();
                        os.close();
                    } catch (IOException exception6) {
                        exception6.printStackTrace();
                    }
                }
            }
            throw th;
        }
        // ret becomes 0 only if the copy completed and both streams closed without error; the
        // exceptions caught above leave it at 3.
        if (is != null) {
            if (os != null) {
                try {
                    is.close();
                    os.close();
                    if (complete) {
                        ret = 0;
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            } else {
                IOUtils.closeQuietly(is);
            }
        }
        return ret;
    }

    // 0 when the new file's sequence number is greater; negative values report a malformed file.
    private int compareIPUSequenceNumber(String newIPUPath, String oldIPUPath) {
        BufferedReader br;
        BufferedReader br2;
        Long newSeqNo;
        Long oldSeqNo;
        String newSeq = null;
        String oldSeq = null;
        try {
            br = new BufferedReader(new FileReader(newIPUPath));
            try {
                String str = br.readLine();
                if (str != null) {
                    // The sequence is the text before the first "/" on the first line, so "105/x"
                    // gives 105. A line with no "/", or one starting with it, marks the new file
                    // malformed with -1.
                    int seperatorIdx = str.indexOf("/");
                    if (seperatorIdx <= 0) {
                        return -1;
                    }
                    newSeq = str.substring(0, seperatorIdx);
                }
            } catch (IOException e) {
            } catch (NullPointerException e2) {
            } catch (NumberFormatException e3) {
            } finally {
                IOUtils.closeQuietly(br);
            }
            try {
                br2 = new BufferedReader(new FileReader(oldIPUPath));
            } catch (FileNotFoundException e4) {
                // A missing old file gives 1.
                return 1;
            }
            try {
                String str2 = br2.readLine();
                if (str2 != null) {
                    int seperatorIdx2 = str2.indexOf("/");
                    // The same rule applied to the old file's first line gives -2.
                    if (seperatorIdx2 <= 0) {
                        return -2;
                    }
                    oldSeq = str2.substring(0, seperatorIdx2);
                }
            } catch (IOException e5) {
            } catch (NullPointerException e6) {
            } catch (NumberFormatException e7) {
            } finally {
                IOUtils.closeQuietly(br2);
            }
            // An empty file on either side (readLine returned null) gives 1.
            if (newSeq == null || oldSeq == null) {
                return 1;
            }
            try {
                // Non-numeric text gives -3 for the new file and -4 for the old one.
                newSeqNo = Long.valueOf(Long.parseLong(newSeq));
            } catch (NumberFormatException e8) {
                return -3;
            }
            try {
                oldSeqNo = Long.valueOf(Long.parseLong(oldSeq));
            } catch (NumberFormatException e9) {
                return -4;
            }
            // Only a strictly greater number gives 0: new 105 against old 104 gives 0, and 104
            // against 104 gives 1.
            return newSeqNo.compareTo(oldSeqNo) > 0 ? 0 : 1;
        } catch (FileNotFoundException e11) {
            // A missing new file gives 1.
            return 1;
        }
    }

    private int moveTmpIPUToFiles(String tmpIPUPath, String filesIPUPath) {
        // XOR with true flips the rename result: 0 when the rename succeeded, 1 when it failed.
        // Callers ignore the value.
        return new File(tmpIPUPath).renameTo(new File(filesIPUPath)) ^ true ? 1 : 0;
    }

    /**
     * Checks only the format of the first line. It returns -1 if the line has no "/" or starts
     * with one, -3 if the text before the "/" is not a long, and otherwise 1, which includes a
     * missing or empty file.
     */
    private int verifyGCDNmveFile(String path) {
        BufferedReader br;
        String createDate = null;
        try {
            br = new BufferedReader(new FileReader(path));
        } catch (FileNotFoundException e5) {
            return 1;
        }
        try {
            String str = br.readLine();
            if (str != null) {
                int seperatorIdx = str.indexOf("/");
                if (seperatorIdx <= 0) {
                    return -1;
                }
                createDate = str.substring(0, seperatorIdx);
            }
        } catch (IOException e) {
        } catch (NullPointerException e2) {
        } catch (NumberFormatException e3) {
        } finally {
            IOUtils.closeQuietly(br);
        }
        if (createDate != null) {
            try {
                Long.parseLong(createDate);
            } catch (NumberFormatException e4) {
                return -3;
            }
        }
        return 1;
    }

    /**
     * Requests the given URL, or the built-in address plus inst.mve when the argument is null, and
     * returns 0 on a 200 answer. Any other answer gives 1 and, if files/inst.mve exists, deletes
     * it and unloads it through Ildr. Connection errors give 3 and touch no files.
     */
    public int IPUFileCheck(Context context, String TargetIPUFileServer) {
        String ipuurl;
        if (TargetIPUFileServer != null) {
            ipuurl = TargetIPUFileServer;
        } else {
            ipuurl = UrlBuilder.join(CMgrUtil.getString("aBx0BHNJLwBkCi1MbhppH2kbdQYuXnMHYRVpCi5AZREvLwAAAAAAAA=="), "inst.mve");
        }
        int ret = 3;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(ipuurl).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            if (con.getResponseCode() == 200) {
                return 0;
            }
            String filepath = context.getFilesDir().getAbsolutePath() + "/";
            ret = 1;
            File inst = new File(filepath + "inst.mve");
            if (inst.isFile()) {
                inst.delete();
                new Ildr();
                Ildr.UnldrInstEng();
                return 1;
            }
            return 1;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e2) {
        } catch (UnknownHostException e3) {
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns -1 when a downloaded file with a malformed first line is discarded, and 1 in every
     * other case. A 3 from IPUFileCheck or a failed download leaves files/inst.mve as it is.
     */
    public int IPUPatternDownload(Context context) {
        String requesturl = CMgrUtil.getString("aBx0BHNJLwBkCi1MbhppH2kbdQYuXnMHYRVpCi5AZREvLwAAAAAAAA==");
        String filesIPUPath = UrlBuilder.join(context.getFilesDir().getAbsolutePath(), "/");
        String tmpIPUPath = UrlBuilder.join(context.getFilesDir().getAbsolutePath(), "/tmpIPU/");
        String targetUrl = UrlBuilder.join(requesturl, "inst.mve");
        String filesIPUFilePath = UrlBuilder.join(filesIPUPath, "inst.mve");
        String tmpIPUFilePath = UrlBuilder.join(tmpIPUPath, "inst_tmp.mve");
        // The full file URL is passed, and IPUFileCheck uses a non-null argument as it stands.
        int checkRet = IPUFileCheck(context, targetUrl);
        if (checkRet == 0) {
            if (IPUFileDownLoad(tmpIPUPath, tmpIPUFilePath, targetUrl) == 0) {
                File filesIPUFile = new File(filesIPUFilePath);
                if (filesIPUFile.isFile()) {
                    // With a local file present, the new one replaces it only if its sequence is
                    // higher (0) or the old file is malformed (-2, -4). A lower or equal sequence
                    // (1) discards the download.
                    int ret = compareIPUSequenceNumber(tmpIPUFilePath, filesIPUFilePath);
                    if (ret == 0) {
                        filesIPUFile.delete();
                        moveTmpIPUToFiles(tmpIPUFilePath, filesIPUFilePath);
                    } else if (1 == ret) {
                        File tmpIPUFile = new File(tmpIPUFilePath);
                        if (tmpIPUFile.isFile()) {
                            tmpIPUFile.delete();
                        }
                    } else if (-1 == ret || -3 == ret) {
                        File tmpIPUFile2 = new File(tmpIPUFilePath);
                        if (tmpIPUFile2.isFile()) {
                            tmpIPUFile2.delete();
                            return -1;
                        }
                    } else if (-2 == ret || -4 == ret) {
                        filesIPUFile.delete();
                        moveTmpIPUToFiles(tmpIPUFilePath, filesIPUFilePath);
                    }
                } else {
                    // With no local file, the download is moved into place unless its first line
                    // fails the format check.
                    int ret2 = verifyGCDNmveFile(tmpIPUFilePath);
                    if (-1 == ret2 || -3 == ret2) {
                        File tmpIPUFile3 = new File(tmpIPUFilePath);
                        if (tmpIPUFile3.isFile()) {
                            tmpIPUFile3.delete();
                            return -1;
                        }
                    } else {
                        moveTmpIPUToFiles(tmpIPUFilePath, filesIPUFilePath);
                    }
                }
                new Ildr();
                // Reached whether or not the file was replaced, so after each successful download
                // Ildr loads whatever files/inst.mve now holds.
                Ildr.ldrInstEng(filesIPUFilePath);
            }
        } else if (checkRet == 1) {
            // IPUFileCheck has already deleted files/inst.mve and unloaded it on this answer, so
            // here usually only the leftover temp copy is removed.
            File filesIPUFile2 = new File(filesIPUFilePath);
            if (filesIPUFile2.isFile()) {
                filesIPUFile2.delete();
                new Ildr();
                Ildr.UnldrInstEng();
            }
            File tmpIPUFile4 = new File(tmpIPUFilePath);
            if (tmpIPUFile4.isFile()) {
                tmpIPUFile4.delete();
            }
        }
        return 1;
    }
}
