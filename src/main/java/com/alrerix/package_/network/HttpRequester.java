/*
 * Builds a form body from the request's parameters sorted by key, POSTs it to the request's URL
 * with 15-second timeouts, and logs the URL, body and reply. Any exception, from building the
 * parameters to reading the reply, becomes a returned string instead of being thrown. The stream
 * and the connection are released in every case.
 */
package com.alrerix.package_.network;

import com.alrerix.package_.log.HttpHelper;
import com.alrerix.package_.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posts a request's parameters as a url-encoded form, in key order. Returns the body of a 200
 * reply; otherwise text starting "Exception:" that RequestManager.mapErrorMessage reads.
 */
public class HttpRequester {

    public static String execute(BaseRequest request) {
        String url = request.getUrl();
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            RequestParams params = request.getParams();
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            StringBuilder body = new StringBuilder();
            for (String key : keys) {
                String value = params.get(key);
                // The & goes before every pair but the first, so keys a and b give a=1&b=2 with no
                // trailing &.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as empty, as in key=. Only values are encoded; keys go out
                // as they are.
                body.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.flush();
            String response = HttpHelper.readResponse(conn);
            Logger.logDebug("requestUrl : " + url + "\nrequestParams : " + body + "\nresponse : " + response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return "Exception:" + e;
        } finally {
            StreamCloser.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
