// Stand-in for Firebase Remote Config (outside code): one set of config values and when it was fetched.
package configdata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class ConfigContainer {
    public static final Date DEFAULT_DATE = new Date(0L);

    public final JSONObject configs;
    public final Date fetchTime;

    /** The values are copied, so later changes to configs do not reach this set. */
    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalizationMetadata) throws JSONException {
        // abtExperiments and personalizationMetadata are dropped, while the library's container
        // keeps both.
        this.configs = new JSONObject(configs.toString());
        this.fetchTime = fetchTime;
    }
}
