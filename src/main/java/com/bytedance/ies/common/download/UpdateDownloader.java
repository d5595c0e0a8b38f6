/*
 * Downloads a URL into a local file over HttpURLConnection, making up to four attempts and
 * resuming with a Range header after a mid-stream read error. Progress goes to the owning
 * UpdateHelper through onStart and onProgress. Every cancel, failure or success is logged through
 * the singleton UpdateHelper's listener. Another thread may call cancel, which is checked before
 * and after connecting and after each written chunk. The caller gets the last exception through an
 * optional one-element array.
 */
package com.bytedance.ies.common.download;

import android.content.Context;
import android.util.Log;

import com.ss.android.common.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDownloader {
    /**
     * Counts attempts, not failures: each pass of the retry loop uses one, so at most four
     * requests are made.
     */
    private static final int MAX_RETRY = 4;
    /**
     * 50 MiB, i.e. 52,428,800 bytes; the check is strictly greater, so a file of exactly this size
     * is accepted.
     */
    private static final long MAX_APK_SIZE = 50 * 1024 * 1024;

    final UpdateHelper helper;
    final Context context;
    /**
     * Volatile so a cancel from another thread is seen by the download loop without locking.
     */
    volatile boolean canceled;

    public UpdateDownloader(UpdateHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
        this.canceled = false;
    }

    /**
     * Only sets the flag; a blocked connect or read is not interrupted, so the download stops at
     * its next check and is reported as canceled 1, 2 or 3.
     */
    public void cancel() {
        canceled = true;
    }

    /*
     * return true if download succ
     */
    boolean download(String url, String file, boolean resume, Exception[] exception) {
        long start = System.currentTimeMillis();
        Exception httpException = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            // bytesRead lives outside the retry loop, so a new attempt knows how much this call
            // already wrote and asks only for the rest.
            int bytesRead = 0;
            byte[] buf = new byte[4096];
            InputStream is = null;
            // contentLength stays 0 until headers are read, becomes -1 for a Transfer-Encoding
            // response and otherwise holds Content-Length; only a positive value is checked
            // against bytesRead at the end.
            int contentLength = 0;
            boolean succ = false;
            File tmpFile = new File(file);
            // Opened in append mode, so new bytes go after whatever the file already holds; if the
            // path cannot be opened, the outer catch reports position:7.
            fos = new FileOutputStream(tmpFile, true);
            int retry = 0;
            retryLoop:
            while (retry < MAX_RETRY) {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);

                // This cancel check runs before the request is sent and breaks before retry is
                // incremented.
                if (canceled) {
                    JSONObject params = new JSONObject();
                    params.put("reason", "canceled 1");
                    params.put("download_time", System.currentTimeMillis() - start);
                    reportFailure("update_failed", 0, params);
                    break;
                }

                retry++;
                // resume from the bytes already written
                if (bytesRead > 0) {
                    // Example: if an earlier attempt wrote 8192 bytes, the header is bytes=8192-
                    // and the server must answer 206.
                    conn.addRequestProperty("Range", "bytes=" + bytesRead + "-");
                }

                int responseCode = 0;
                try {
                    responseCode = conn.getResponseCode();
                } catch (IOException e) {
                    httpException = e;
                    // A connect failure with no network ends the download; with the network
                    // present, the attempt is dropped and the next one starts, using up one of the
                    // four.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        JSONObject params = new JSONObject();
                        params.put("reason", "position:1 network not available " + e.getMessage());
                        params.put("download_time", System.currentTimeMillis() - start);
                        reportFailure("update_failed", 0, params);
                        break;
                    }
                    conn.disconnect();
                    continue;
                } catch (Exception e) {
                    httpException = e;
                    JSONObject params = new JSONObject();
                    params.put("reason", "position:2 " + httpException.getMessage());
                    params.put("download_time", System.currentTimeMillis() - start);
                    reportFailure("update_failed", 0, params);
                    break;
                }

                if (canceled) {
                    JSONObject params = new JSONObject();
                    params.put("reason", "canceled 2");
                    params.put("download_time", System.currentTimeMillis() - start);
                    reportFailure("update_failed", 0, params);
                    break;
                }

                // A fresh request must return 200 and a resumed one 206; a 200 to a Range request
                // would resend the file from byte 0, so either mismatch stops the download.
                if ((bytesRead == 0 && responseCode != 200) || (bytesRead > 0 && responseCode != 206)) {
                    Log.w("UpdateDownloader", "download failed with code " + responseCode);
                    JSONObject params = new JSONObject();
                    params.put("reason", "download failed with code");
                    params.put("download_time", System.currentTimeMillis() - start);
                    reportFailure("update_failed", 0, params);
                    break;
                }

                if (bytesRead == 0) {
                    String contentEncoding = conn.getHeaderField("Transfer-Encoding");
                    String strContentLength = null;
                    if (contentEncoding == null) {
                        strContentLength = conn.getHeaderField("Content-Length");
                        if (strContentLength != null) {
                            // A non-numeric Content-Length throws NumberFormatException, which
                            // falls through to the outer catch.
                            contentLength = Integer.parseInt(strContentLength);
                        }
                    } else {
                        contentLength = -1;
                    }

                    // Gives up when there is neither a Content-Length nor chunked encoding, e.g. a
                    // response with only Transfer-Encoding: gzip; chunked responses go on with
                    // length -1.
                    if (strContentLength == null && (contentEncoding == null || !contentEncoding.equalsIgnoreCase("chunked"))) {
                        Log.w("UpdateDownloader", "can not know content length, give up");
                        JSONObject params = new JSONObject();
                        params.put("reason", "can not know content length, give up");
                        params.put("download_time", System.currentTimeMillis() - start);
                        reportFailure("update_failed", 0, params);
                        break;
                    }

                    // onStart runs whenever an attempt begins with bytesRead still 0, so a retry
                    // before any data was read calls it again.
                    helper.onStart(contentLength, "", resume);
                }

                try {
                    is = conn.getInputStream();
                } catch (IOException e) {
                    httpException = e;
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        JSONObject params = new JSONObject();
                        params.put("reason", "position:3 network not available " + e.getMessage());
                        params.put("download_time", System.currentTimeMillis() - start);
                        reportFailure("update_failed", 0, params);
                        break;
                    }
                    Log.d("UpdateDownloader", "IOException when getting enttity for " + url + ": " + httpException);
                    conn.disconnect();
                    continue;
                }

                // Copies the body in 4096-byte chunks until end of stream, writing each chunk
                // before checking size and cancel and then reporting progress.
                while (true) {
                    int read = 0;
                    try {
                        read = is.read(buf);
                    } catch (IOException e) {
                        httpException = e;
                        JSONObject params = new JSONObject();
                        params.put("reason", "position:4 " + httpException.getMessage());
                        params.put("download_time", System.currentTimeMillis() - start);
                        reportFailure("update_failed", 0, params);
                        Log.d("UpdateDownloader", "read failed");
                        try {
                            is.close();
                        } catch (Exception e2) {
                            JSONObject closeParams = new JSONObject();
                            closeParams.put("reason", "position:6 " + e2.getMessage());
                            closeParams.put("download_time", System.currentTimeMillis() - start);
                            reportFailure("update_failed", 0, closeParams);
                        }
                        conn.disconnect();
                        // A read error reports position:4, closes the stream and starts the next
                        // attempt, which resumes from bytesRead via the Range header.
                        continue retryLoop;
                    }
                    if (read == -1) {
                        // A length mismatch at end of stream fails the download; with length -1 or
                        // 0, any size is accepted.
                        if (contentLength > 0 && contentLength != bytesRead) {
                            JSONObject params = new JSONObject();
                            params.put("reason", "mismatch");
                            params.put("download_time", System.currentTimeMillis() - start);
                            reportFailure("update_failed", 0, params);
                            succ = false;
                            Log.w("UpdateDownloader", "content length mismatch");
                        } else {
                            succ = true;
                        }
                        conn.disconnect();
                        // End of stream always ends the whole loop, success or not, so no retry
                        // follows a mismatch.
                        break retryLoop;
                    } else {
                        bytesRead += read;
                        try {
                            fos.write(buf, 0, read);
                        } catch (Exception e3) {
                            httpException = e3;
                            JSONObject params = new JSONObject();
                            params.put("reason", "position:5 " + httpException.getMessage());
                            params.put("download_time", System.currentTimeMillis() - start);
                            reportFailure("update_failed", 0, params);
                            Log.w("UpdateDownloader", "can not write data: " + httpException);
                            conn.disconnect();
                            break retryLoop;
                        }

                        // bytesRead already includes the chunk just written, so the file can pass
                        // the cap by up to one chunk before it is deleted.
                        if (bytesRead > MAX_APK_SIZE) {
                            JSONObject params = new JSONObject();
                            params.put("reason", "exceed max_apk_size");
                            params.put("download_time", System.currentTimeMillis() - start);
                            reportFailure("update_failed", 0, params);
                            Log.w("UpdateDownloader", "exceed max_apk_size: " + bytesRead);
                            conn.disconnect();
                            break retryLoop;
                        }

                        if (canceled) {
                            JSONObject params = new JSONObject();
                            params.put("reason", "canceled 3");
                            params.put("download_time", System.currentTimeMillis() - start);
                            reportFailure("update_failed", 0, params);
                            conn.disconnect();
                            break retryLoop;
                        }

                        helper.onProgress(bytesRead, contentLength);
                    }
                }
            }

            // Closing here and setting fos to null keeps the finally block from closing it a
            // second time.
            fos.close();
            fos = null;

            if (succ) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("download_time", System.currentTimeMillis() - start);
                    // Success is logged under the same event name as failures and is told apart by
                    // status 1 instead of 0.
                    reportFailure("update_failed", 1, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any unsuccessful end of the loop, including cancel and running out of attempts,
                // deletes the whole file, not just this call's bytes.
                tmpFile.delete();
            }
            return succ;
        } catch (Exception e) {
            httpException = e;
            try {
                JSONObject params = new JSONObject();
                params.put("reason", "position:7 " + httpException.getMessage());
                params.put("download_time", System.currentTimeMillis() - start);
                reportFailure("update_failed", 0, params);
            } catch (JSONException exception1) {
                exception1.printStackTrace();
            }
            Log.w("UpdateDownloader", "download exception: " + httpException);
            return false;
        } finally {
            // The array gets the last exception recorded by any attempt, so it can be set even
            // when a later attempt succeeded and true is returned.
            if (exception != null && exception.length > 0 && httpException != null) {
                exception[0] = httpException;
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Looks up the listener through UpdateHelper.getInstance() rather than the helper field and
     * does nothing when none is set; download passes 0 for failure and 1 for success.
     */
    private void reportFailure(String failType, int status, JSONObject params) {
        if (UpdateHelper.getInstance().getListener() != null) {
            UpdateHelper.getInstance().getListener().logStatus(failType, status, params);
        }
    }
}
