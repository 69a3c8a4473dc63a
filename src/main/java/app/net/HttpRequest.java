/*
 * Performs a blocking HTTPS GET. The params map becomes a URL-encoded query appended to the base
 * url, the headers collected by addHeader are set on the connection, and the whole UTF-8 body is
 * read into a string. execute returns the status code and body as an HttpResponse, and its finally
 * block closes the stream and disconnects even when an exception escapes.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import logging.AppLogHub;

import threading.ThreadChecker;

public class HttpRequest {
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        headers = new HashMap<>();
    }

    /**
     * Joins entries as key=value with '&' in the map's iteration order. Values are URL-encoded as
     * UTF-8, a null value becomes empty, and keys are used as they are; for example, a="x y",
     * b=null gives a=x+y&b=.
     */
    private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();

        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        // An empty map yields an empty string, which appendQuery treats as nothing to add.
        if (!iter.hasNext()) {
            return "";
        }
        Map.Entry<String, String> param = iter.next();
        result.append(param.getKey());
        result.append("=");
        result.append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
        while (iter.hasNext()) {
            param = iter.next();
            result.append("&");
            result.append(param.getKey());
            result.append("=");
            result.append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
        }
        return result.toString();
    }

    /**
     * With no '?', the query follows a new '?'. With one, it is joined by '&' unless the url
     * already ends in '&'; for example, path?x=1 plus a=2 gives path?x=1&a=2.
     */
    private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String queryStr = buildQuery(params);
        if (queryStr.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            return url + (url.endsWith("&") ? queryStr : "&" + queryStr);
        }
        return url + "?" + queryStr;
    }

    /**
     * Reads up to 8192 characters per call until the reader returns -1, then returns everything
     * gathered.
     */
    private String readStream(InputStream inputStream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] rawBuffer = new char[8192];
        StringBuilder builder = new StringBuilder();
        while (true) {
            int readSize = reader.read(rawBuffer);
            if (readSize == -1)
                return builder.toString();
            builder.append(rawBuffer, 0, readSize);
        }
    }

    public HttpResponse execute() throws IOException {

        ThreadChecker.check();

        InputStream inputStream = null;
        String response = null;
        int responseCode = 0;

        HttpsURLConnection connection = null;
        try {
            String requestUrl = appendQuery(url, params);
            AppLogHub.getInstance().info("GET Request URL: " + requestUrl);

            // The cast requires the url to open an HTTPS connection; connect and read each time
            // out after 10 seconds.
            connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.connect();
            responseCode = connection.getResponseCode();

            // For a status of 400 or more, getInputStream throws, so execute ends with that
            // IOException instead of returning the code.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                response = readStream(inputStream);
            }
        } finally {
            if (inputStream != null)
                inputStream.close();
            if (connection != null)
                connection.disconnect();
        }

        return new HttpResponse(responseCode, response);
    }

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier value.
     */
    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
