/*
 * Holds one HTTP reply as public fields plus a header list in which each added header is its own
 * single-entry map, so repeated names stay as separate entries in arrival order.
 */
package app.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.Response;

public class HttpResponse implements Response {

    public byte[] body;
    public Integer contentLength;
    public Integer statusCode;
    public String errorMessage;
    public String contentType;
    public String uploadUrl;
    public String statusText;
    public List<Map<String, String>> headers = new ArrayList();
    public Boolean success;

    /**
     * Returns the value of the earliest entry holding the key, or null. The lookup is an exact,
     * case-sensitive map match, so callers must pass names as they were stored.
     */
    public String getHeader(String key) {

        for (int i = 0; i < this.headers.size(); i++) {

            Map<String, String> header = this.headers.get(i);

            if (header.containsKey(key)) return header.get(key);
        }

        return null;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void addHeader(String key, String value) {

        Map<String, String> map = new HashMap();

        map.put(key, value);

        this.headers.add(map);
    }

    public Boolean hasHeader(String key) {

        if (this.headers.size() == 0) return false;

        for (Map<String, String> header : this.headers) {

            if (header.containsKey(key)) return true;
        }

        return false;
    }

}
