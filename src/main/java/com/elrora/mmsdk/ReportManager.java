/*
 * Sends text reports over HTTP through a shared Volley request queue and keeps unsent ones in a
 * ReportStore on disk. New messages that arrive within 3000 ms of the last send are saved instead
 * of sent. Each send records lastSendTime. A successful send deletes the stored file it came from
 * and then sends the next stored report. A failed direct send saves its message for a later try.
 * The url field is shared by every request, and submitReport replaces it.
 */
package com.elrora.mmsdk;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

final class ReportManager {
    /**
     * Null until the first sendReport, and while it is null no message is held back.
     */
    Date lastSendTime;
    Context context;
    String url;
    ReportStore store =null;

    ReportManager(Context context) {
        this.context = context;
        this.url = ReportConfig.REPORT_URL;
        this.store = new ReportStore(this.context);
    }

    /**
     * A message is saved if the last send was at most 3000 ms ago. Otherwise it is sent directly
     * only when the store is empty; if not, it is saved behind the older reports and the oldest
     * one is sent first. Example: last send 2500 ms ago, so it is saved; 4000 ms ago with two
     * files stored, so it becomes the third file and the oldest is sent.
     */
    private void submitReport(final String message, final String url) {
        // Later requests use this url too, including the chained sends of stored reports.
        this.url = url;
        boolean bQueueReport = false;
        if (lastSendTime != null) {
            long interval = new Date().getTime() - lastSendTime.getTime();
            bQueueReport = interval <= 3000;
        }
        if (bQueueReport) {
            store.save(message);
        } else {
            if (store.isEmpty()) {
                sendReport(message, null);
            } else {
                store.save(message);
                sendOldestReport();
            }
        }
    }

    // True when a report was sent within the last three seconds.
    final Boolean isRecentlySent(){
        boolean bReturn = false;
        if (lastSendTime != null) {
            long interval = new Date().getTime() - lastSendTime.getTime();
            bReturn = (interval <= 3000);
        }
        return bReturn;
    }

    /**
     * Makes the same save-or-send decision as submitReport but keeps the current url.
     */
    private void queueReport(final String message) {
        boolean bQueueReport = false;
        if (lastSendTime != null) {
            long interval = new Date().getTime() - lastSendTime.getTime();
            bQueueReport = interval <= 3000;
        }
        if (bQueueReport) {
            store.save(message);
        } else {
            if (store.isEmpty()) {
                sendReport(message, null);
            } else {
                store.save(message);
               sendOldestReport();
            }
        }
    }

    /**
     * When GZIP_REPORTS is set, messages at or above the platform's minimum gzip size are
     * compressed and tagged with gzip content encoding, and smaller ones stay raw. Example: a
     * minimum of 256 and a 100-byte message give plain bytes. Any exception is logged and null is
     * returned.
     */
    private HttpEntity buildEntity(final String message) {
        HttpEntity entity = null;
        if (ReportConfig.GZIP_REPORTS) {
            try {
                final byte[] messageBytes = message.getBytes();
                if (messageBytes.length < AndroidHttpClient
                        .getMinGzipSize(context.getContentResolver()))
                    entity = new ByteArrayEntity(messageBytes);
                else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    GZIPOutputStream gzos = new GZIPOutputStream(baos);

                    gzos.write(messageBytes);
                    // Closing writes the gzip trailer; reading baos before this would give an
                    // incomplete stream.
                    gzos.close();

                    entity = new ByteArrayEntity(baos.toByteArray());
                    ((AbstractHttpEntity) entity)
                            .setContentEncoding("gzip");
                }
            } catch (IOException ex) {
                ErrorLogger.log(ex);
            }
        } else {
            try {
                entity = new StringEntity(message);
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.log(e);
            }
        }

        return entity;
    }

    /**
     * Works like the gzip branch of buildEntity, but always applies the size check and passes
     * IOException to the caller instead of logging it.
     */
    private AbstractHttpEntity buildBody(final String message)
            throws IOException {
        AbstractHttpEntity body;
        final byte[] messageBytes = message.getBytes();

        if (messageBytes.length < AndroidHttpClient
                .getMinGzipSize(context.getContentResolver()))
            body = new ByteArrayEntity(messageBytes);
        else {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final GZIPOutputStream outputStream = new GZIPOutputStream(out);
            outputStream.write(messageBytes);
            outputStream.close();
            body = new ByteArrayEntity(out.toByteArray());
            body.setContentEncoding("gzip");
        }

        return body;
    }

    final void flushStored() {
        boolean bQueueReport = false;
        if (lastSendTime != null) {
            long interval = new Date().getTime() - lastSendTime.getTime();
            bQueueReport = interval <= 3000;
        }
        // Does nothing while inside the 3000 ms window, so a flush cannot start a send too soon
        // after the last one.
        if (!bQueueReport) {
            store.trim();
            sendOldestReport();
        }
    }

    /**
     * The file path goes along with the content so that a successful response can delete the file.
     * A file that can't be read is logged and left in place.
     */
    final void sendOldestReport() {
        File oldest = store.getOldestReport();
        if (oldest != null) {
            String oldestContent;

            try {
                oldestContent = readFile(oldest);
                if (oldestContent != null) {
                    this.sendReport(oldestContent, oldest.getAbsolutePath());
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    final void sendReport(final String content, final String path) {
        // Set before the request is queued, so the 3000 ms window counts from when the send
        // starts, not from when the response arrives.
        lastSendTime = new Date();

        RequestQueueHolder.getInstance().add(new ReportRequest(
                url, content,
                new Response.Listener() {

                    private void onSuccess() {
                        removeSentReport(path);
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Direct sends pass a null path, so nothing is deleted, but a success
                        // still starts draining the store.
                        removeSentReport(path);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A stored report (path set) stays on disk for a later retry, while a direct
                // message is saved here so it is kept.
                onSendFailed(path, content);
            }
        }));
    }


    /**
     * Returns null for a null file or one whose stream cannot be opened. Errors after opening are
     * logged, and whatever was read so far is returned.
     */
    private static String readFile(final File file) throws IOException {
        FileInputStream stream = null;
        String content = null;
        if (file != null) {
            Writer writer = new StringWriter();

            // At least one char, so an empty file still reaches end of stream.
            char[] buffer = new char[Math.max(1, (int) file.length())];
            try {
                try {
                    stream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ErrorLogger.log(e);
                    return content;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ErrorLogger.log(ex);
                    return content;
                }
                // Decodes with the platform default charset, the same one getBytes used when the
                // messages were encoded.
                Reader reader = new BufferedReader(new InputStreamReader(
                        stream));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
                reader.close();

            } catch (Exception ex) {
                ErrorLogger.log(ex);
            } finally {
                if (stream != null)
                    stream.close();
            }
            content = writer.toString();
        }

        return content;
    }
    private void removeSentReport(String path) {
        if (path != null) {
            File report = new File(path);
            if (report.exists()) {
                report.delete();
            }
        }

        // Send more if there are.
        if (!store.isEmpty()) {
            // Will call onResponse again if sent.
            this.sendOldestReport();
            // Runs after the next send has only been queued, not after it has finished.
            store.trim();
        }
    }

    private void onSendFailed(String path,
                                 String content) {
        if (path == null) {
            store.save(content);
        }
        store.trim();
    }
}
