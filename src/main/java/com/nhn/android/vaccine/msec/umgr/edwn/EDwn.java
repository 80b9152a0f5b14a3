/*
 * Downloads a URL into a named file in a tmp directory built from the app's files directory,
 * returning an int status. Both download methods first check the name with resolveInside, then
 * open an HttpURLConnection and copy the body in 1 KB blocks only on HTTP_OK. They map every
 * exception, rejected name or close failure to one failure code, and differ only in timeouts and
 * that code: 15 for engine files, 4 for meta files.
 */
package com.nhn.android.vaccine.msec.umgr.edwn;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import util.UrlBuilder;

public class EDwn {
	public EDwn() {
	}

    /**
     * Canonicalizing resolves "..", "." and symlinks, and the trailing separator stops a sibling
     * such as tmp2 from passing the prefix test; "../x" lands beside tmp and is rejected, as is an
     * empty name, which resolves to tmp itself.
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File target = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }


    public int EngineFileDownload(Context ctx, String url, String filename) {
    	int result = 1;

        String Temp = UrlBuilder.join(ctx.getFilesDir().getAbsolutePath(), "/tmp");
        URL myFileUrl = null;
        HttpURLConnection conn = null;
        int response = 0;
        InputStream is = null;
        FileOutputStream os = null;

        try {
            File file = new File(Temp);
            if (!file.isDirectory())
                file.mkdir();
            File target = resolveInside(file, filename);
            myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            is = conn.getInputStream();
            // getInputStream has already thrown for error statuses such as 404 (a
            // FileNotFoundException, caught as IOException, giving 15), so this check only
            // separates 200 from other statuses that still yield a stream.
            response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                os = new FileOutputStream(target);
                byte[] buf = new byte[1024];
                int read;
                while ((read = is.read(buf)) != -1) {
                    os.write(buf, 0, read);
                    os.flush();
                }
            }
            // Reached when a stream opened but the status was not 200; the finally block still
            // closes is and sets result to 15, but the value returned here is already fixed as 0.
            if (is == null || os == null)
                return 0;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e1) {
            // timeouts and unknown hosts are not logged
            result = 15;
        } catch (UnknownHostException e1) {
        } catch (IOException e) {
            e.printStackTrace();
            result = 15;
        } finally {
            // the result stays 1 only when the copy completed and both streams were closed cleanly
            try {
                if (is != null && os != null) {
                    is.close();
                    os.close();
                } else {
                    if (is != null)
                        is.close();
                    // This branch also turns the malformed-URL and unknown-host paths, whose
                    // catches set no code, into 15.
                    result = 15;
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = 15;
            }
        }
        return result;
    }

    /**
     * Same steps as EngineFileDownload but with 5-second timeouts and 4 as the failure code;
     * success is still 1, and a non-200 response that yields a stream still returns 0.
     */
    public int MetaFileDownload(Context ctx, String url, String filename) {
    	int result = 1;

    	String Temp = UrlBuilder.join(ctx.getFilesDir().getAbsolutePath(), "/tmp");
        URL myFileUrl = null;
       	HttpURLConnection conn = null;
        int response = 0;
        InputStream is = null;
        FileOutputStream os = null;
        
        try {
        	File file = new File(Temp);
            if(!file.isDirectory())
            	file.mkdir();
            File target = resolveInside(file, filename);
            myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            is = conn.getInputStream();
            response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
            	os = new FileOutputStream(target);
            	byte[] buf = new byte[1024];
            	int read;
            	while ((read = is.read(buf)) != -1) {
            		os.write(buf, 0, read);
            		os.flush();
            	}
            }
            if (is == null || os == null)
            	return 0;
        } catch (MalformedURLException e) {
        	e.printStackTrace();
        } catch (SocketTimeoutException e1) {
            // timeouts and unknown hosts are not logged
            result = 4;
        } catch (UnknownHostException e1) {
        } catch (IOException e) {
        	e.printStackTrace();
        	result = 4;
        } finally {
            // the result stays 1 only when the copy completed and both streams were closed cleanly
            try {
            	if (is != null && os != null) {
            		is.close();
            		os.close();
            	} else {
            		if (is != null)
            			is.close();
            		// As in EngineFileDownload, this gives 4 for malformed URLs and unknown hosts
            		// too.
            		result = 4;
            	}
            } catch (IOException e) {
            	e.printStackTrace();
            	result = 4;
            }
        }
        return result;
    }


}
