/*
 * Sends requests to the server over HttpURLConnection and blocks until the reply has been read. An
 * instance carries one multipart/form-data POST: the constructor opens the connection and writes
 * the form fields, addFilePart appends files, and finish closes the body and reads the reply.
 * Calls must come in that order, and an instance serves one request only. The static CallService
 * instead sends a urlencoded GET or POST and joins the reply lines. Both paths read the reply
 * through readLines, which throws on any status other than 200.
 */
package com.talvazo.barikicrm.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls to the server: a simple GET or form POST that returns the response body,
 * and a multipart/form-data upload of form fields and files.
 */
public class FileUploader {

    /**
     * Multipart part headers and delimiter lines are separated with CRLF, as the multipart format
     * requires.
     */
    private static final String LINE_FEED = "\r\n";
    /**
     * Connect and read timeouts in milliseconds, 60 seconds each, used by both request paths.
     */
    private static final int TIMEOUT = 60000;

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public FileUploader(String requestURL, String charset) throws IOException {
        this(requestURL, charset, null);
    }

    /**
     * Opens a multipart POST to requestURL; each entry of params becomes a form field.
     */
    public FileUploader(String requestURL, String charset, Map<String, String> params) throws IOException {
        this.charset = charset;
        // The boundary must not occur inside any part's content. It wraps the clock time in
        // milliseconds between "===" marks, and the same value goes into the Content-Type header
        // below.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setConnectTimeout(TIMEOUT);
        httpConn.setReadTimeout(TIMEOUT);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream starts sending the request, so every request property has to
        // be set before this line.
        outputStream = httpConn.getOutputStream();
        // Autoflush on this writer fires only on println and format, not on append, so each part
        // flushes by hand. Text goes through the writer, while file bytes go straight to
        // outputStream.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addFormField(entry.getKey(), entry.getValue());
            }
        }
    }

    private void addFormField(String name, String value) {
        // Each field is one part: a delimiter line, its headers, a blank line, then the value
        // ending in CRLF.
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        // Flushing here keeps the field's text ahead of any file bytes that addFilePart later
        // writes directly to outputStream.
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The part headers must reach the stream before the raw file bytes, which bypass the
        // writer's buffer.
        writer.flush();
        // Copies the file in 4 KB blocks until read returns -1 at end of file. The input stream is
        // closed even if a write fails.
        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        outputStream.flush();
        // The CRLF after the file content ends the part before the next delimiter or the closing
        // one.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the request and returns the response lines; a status other than 200 throws.
     */
    public List<String> finish() throws IOException {
        // The closing delimiter ends with an extra "--". Closing the writer also closes the
        // connection's output stream, which must happen before the response is read.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();
        try {
            return readLines(httpConn);
        } finally {
            // The disconnect runs whether readLines returns normally or throws on a non-200
            // status.
            httpConn.disconnect();
        }
    }

    /**
     * Calls url with "GET" or "POST" and returns the response body. The params are sent as a
     * urlencoded form: the body of a POST, the query string of a GET.
     */
    public static String CallService(String url, Map<String, String> params, String method) throws IOException {
        // Builds key=value pairs joined by '&', with both sides URL-encoded as UTF-8. For example,
        // name "A B" and id "7" give name=A+B&id=7, in the map's iteration order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // Any method other than POST, compared case-insensitively, is sent as GET.
        boolean post = "POST".equalsIgnoreCase(method);
        if (!post && form.length() > 0) {
            // For GET the form becomes the query string. A url that already holds ?x=1 gets &id=7
            // appended; one without a query gets ?id=7.
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = conn.getOutputStream()) {
                    // The form body is written and its stream closed before readLines asks for the
                    // response code.
                    os.write(form.toString().getBytes("UTF-8"));
                }
            }
            StringBuilder body = new StringBuilder();
            // Lines are joined with no separator, so the reply's line breaks do not appear in the
            // returned string.
            for (String line : readLines(conn)) {
                body.append(line);
            }
            return body.toString();
        } finally {
            conn.disconnect();
        }
    }

    private static List<String> readLines(HttpURLConnection conn) throws IOException {
        // getResponseCode sends anything still pending and waits for the status line.
        int status = conn.getResponseCode();
        // Only 200 counts as success here; a 201 or 204 reply also throws.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned status " + status);
        }
        List<String> lines = new ArrayList<>();
        try (InputStream in = conn.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }
}
