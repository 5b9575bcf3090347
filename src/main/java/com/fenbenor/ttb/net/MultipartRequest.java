/*
 * Builds the whole multipart body in memory when Volley asks for it. Each field from the parent's
 * getParams becomes a text part, each file given to setFiles is read fully and sent as an
 * octet-stream part, and a closing boundary line ends the body. getBodyContentType names the same
 * boundary constant, so the header and the body always agree.
 */
package com.fenbenor.ttb.net;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the params as text parts and each file as a file part of a multipart/form-data body.
 */
public class MultipartRequest extends JsonParamsRequest {
    /**
     * Set once when the class loads, so every request in the process uses the same boundary.
     */
    private static final String BOUNDARY = "----ttb" + System.currentTimeMillis();
    private Map<String, File> mFiles;

    public MultipartRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public void setFiles(Map<String, File> files) {
        mFiles = files;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                writePartHeader(out, "name=\"" + entry.getKey() + "\"", null);
                out.write(entry.getValue().getBytes("UTF-8"));
                out.write("\r\n".getBytes());
            }
            if (mFiles != null) {
                for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                    File file = entry.getValue();
                    writePartHeader(out, "name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"",
                            "application/octet-stream");
                    // The file is read fully into memory; a read failure becomes the
                    // RuntimeException thrown below.
                    out.write(Files.readAllBytes(file.toPath()));
                    out.write("\r\n".getBytes());
                }
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    private void writePartHeader(ByteArrayOutputStream out, String disposition, String contentType) throws IOException {
        // Each part starts with its boundary line and disposition, then an optional Content-Type
        // line, then a blank line before the content.
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition + "\r\n").getBytes("UTF-8"));
        if (contentType != null) {
            out.write(("Content-Type: " + contentType + "\r\n").getBytes());
        }
        out.write("\r\n".getBytes());
    }
}
