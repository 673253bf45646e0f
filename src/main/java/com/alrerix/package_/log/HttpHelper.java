/*
 * Sends a LogRequest with HttpURLConnection and returns the reply as a string. sendByMethod picks
 * postRequest by the request's method. postRequest writes either a sorted url-encoded form or a
 * multipart body, then readResponse reads the reply. Most failures come back as text starting with
 * "Exception:" or as an empty string instead of as thrown exceptions, so callers must inspect the
 * returned text.
 */
package com.alrerix.package_.log;

import android.util.Log;

import com.alrerix.package_.network.StreamCloser;
import com.alrerix.package_.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HttpHelper {
    /**
     * These fields are public, static and non-final, and the multipart writer reads them on every
     * call, so changing one changes every later request. A part begins with "--" plus the boundary
     * and CRLF, and the body ends with "--******--" and CRLF.
     */
    public static String lineEnd = "\r\n";
    public static String boundary = "******";
    public static String boundaryPrefix = "--";

    public HttpHelper() {
    }

    public static String send(LogRequest request) {
        // Always passes mode 1, so a "POST" request goes out as a url-encoded form.
        return sendByMethod(request, 1);
    }

    /**
     * The mode picks the body format. "POST_ANTI" forces multipart, and an unknown method returns
     * "" without sending.
     */
    public static String sendByMethod(LogRequest request, int mode) {
        String method = request.getMethod();
        String response;
        if ("POST".equals(method)) {
            response = postRequest(request, mode);
        } else if ("POST_ANTI".equals(method)) {
            response = postRequest(request, 0);
        } else if ("GET".equals(method)) {
            response = doGet(request, mode);
        } else {
            response = "";
        }

        return response;
    }

    public static String postRequest(LogRequest request, int mode) {
        String url = request.getUrl();
        DataOutputStream outStream = null;
        HttpURLConnection conn = null;
        OutputStream out = null;
        String response = null;
        StringBuilder requestParams = new StringBuilder();
        HashMap<String, String> params = request.buildParams();
        // Keys are sorted so the url-encoded string is stable, e.g. {b=2, a=1} becomes "a=1&b=2".
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        boolean isFirst = true;
        Iterator<String> keyIterator = keys.iterator();

        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            String value = params.get(key);

            try {
                // Values are percent-encoded, so "a b&c" is sent as "a+b%26c", while keys go in as
                // they are. UTF-8 is always supported, so the catch below does not run.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (isFirst) {
                requestParams.append(String.format("%s=%s", key, value));
                isFirst = false;
            } else {
                requestParams.append(String.format("&%s=%s", key, value));
            }
        }

        // Logged before connecting, so the parameters show up even when the connection then fails.
        Log.i("dev-test", "cps-requestParams: " + requestParams.toString());
        try {
            conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Connect and read each time out after 15 s, whatever the mode is.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            // mode 0 sends multipart form data, any other mode a url-encoded form
            if (mode == 0) {
                StringBuilder sb;
                conn.setRequestProperty("Connection", "Keep-alive");
                // The header names the same boundary that the body uses, since both come from the
                // static fields above.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                out = conn.getOutputStream();
                outStream = new DataOutputStream(out);
                sb = new StringBuilder();
                // Multipart fetches the parameters again and walks them in HashMap order with raw,
                // unencoded values, so the sorted string built above serves only the debug log
                // here.
                HashMap<String, String> map = request.buildParams();
                Iterator<String> mapKeyIterator = map.keySet().iterator();

                while (mapKeyIterator.hasNext()) {
                    String key = mapKeyIterator.next();
                    String value = map.get(key);
                    // For key "a" and value "1" a part is "--******" and CRLF, the disposition
                    // line naming "a", the text/plain line, a blank line, then "1" and CRLF.
                    sb.append(boundaryPrefix).append(boundary).append(lineEnd);
                    sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(lineEnd);
                    sb.append("Content-Type: text/plain; charset=").append("UTF-8").append(lineEnd);
                    sb.append(lineEnd);
                    sb.append(value).append(lineEnd);
                }

                sb.append(boundaryPrefix).append(boundary).append(boundaryPrefix).append(lineEnd);
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                outStream.write(sb.toString().getBytes());
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                out = conn.getOutputStream();
                outStream = new DataOutputStream(out);
                outStream.write(requestParams.toString().getBytes());
            }

            // Flushed before readResponse, whose getResponseCode call completes the request and
            // waits for the reply.
            outStream.flush();
            response = readResponse(conn);
            Logger.logDebug("requestUrl : " + url + "\n" + "requestParams : " + requestParams.toString() + "\n" + "response : " + response);
        } catch (ProtocolException e) {
            e.printStackTrace();
            response = "Exception:" + "没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            response = "Exception:" + "URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            response = "Exception:" + e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            response = "Exception:" + e.getLocalizedMessage();
        } finally {
            StreamCloser.closeQuietly(out);
            StreamCloser.closeQuietly(outStream);
            if (conn != null) {
                // Disconnecting after the streams are closed releases the connection on success or
                // failure.
                conn.disconnect();
            }

        }

        return response;
    }

    public static String readResponse(HttpURLConnection conn) {
        String response = "";
        InputStream in = null;
        ByteArrayOutputStream bs = null;

        try {
            int responseCode = conn.getResponseCode();
            // Only 200 reads the body; any other code, 204 included, returns "Exception:" with the
            // code and the server's message.
            if (responseCode == 200) {
                in = conn.getInputStream();
                bs = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int length;
                // read on a non-empty buffer returns at least one byte or -1, so "> 0" stops
                // exactly at end of stream.
                while ((length = in.read(buffer)) > 0) {
                    bs.write(buffer, 0, length);
                }

                // Decoded as UTF-8 whatever charset the server declares.
                response = new String(bs.toByteArray(), "utf-8");
            } else {
                response = "Exception:" + "\n" + "响应码：" + responseCode + "\n" + "返回信息：" + conn.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike postRequest, a failure here yields "", the same as an empty 200 body.
            response = "";
        } finally {
            StreamCloser.closeQuietly(in);
            StreamCloser.closeQuietly(bs);
        }

        return response;
    }

    public static String doGet(LogRequest logRequest, int mode) {
        return null;
    }
}
