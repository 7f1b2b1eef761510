package common.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A JSON request that sends its getParams() as the JSON body: a plain JsonObjectRequest sends only
 * its body object, so params given by getParams() would never reach the server.
 */
public class JsonParamsRequest extends JsonObjectRequest {

    public JsonParamsRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body object is null because getBody builds the body from getParams() instead.
        super(method, url, null, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        try {
            // String params become string values, e.g. {uuid=call-7} becomes {"uuid":"call-7"}.
            // The body is sent as UTF-8.
            return new JSONObject(getParams()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (AuthFailureError e) {
            // If the params cannot be built, the request goes out with no body.
            return null;
        }
    }
}
