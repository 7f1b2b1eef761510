// Stand-in for the config server (not served here): the settings that SplashActivity reads, as
// entries whose "value" holds them (a null entry answers an empty value), and the wayfinder's region reply (this machine's country).
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConfigServer {

    public final JSONObject settings;
    public final List<JSONObject> entries = new ArrayList<>();

    public ConfigServer(HttpServer http, String base, String callAddress) throws Exception {
        JSONObject ids = new JSONObject().put("interstitial", "am-interstitial").put("banner", "am-banner")
                .put("nativead", "am-native").put("appopen", "am-appopen");
        JSONObject fan = new JSONObject().put("interstitial", "fan-interstitial").put("banner", "fan-banner")
                .put("nativead", "fan-native");
        settings = new JSONObject()
                .put("info_chat", new JSONArray().put(base))
                .put("info_rtc", new JSONArray().put(callAddress))
                .put("up_info", new JSONArray().put(1).put(0).put(0))
                .put("admob_Ids", ids)
                .put("key_fan_platform", fan)
                .put("diversion", 1)
                .put("reglist", new JSONArray().put(Locale.getDefault().getCountry()))
                .put("wayfinder", base + "wayfinder")
                .put("invalid", new JSONArray().put("badword").put("spamlink"));
        entries.add(settings);
        ChatServer.route(http, "/adtype", exchange -> {
            JSONArray answer = new JSONArray();
            for (JSONObject entry : entries) answer.put(new JSONObject().put("value", entry == null ? "" : entry.toString()));
            return answer;
        });
        ChatServer.route(http, "/wayfinder", exchange -> new JSONObject().put("key", Locale.getDefault().getCountry()));
    }
}
