// Stand-in for Mixpanel's MixpanelAPI (com.mixpanel.android.mpmetrics, before 7.x): analytics is an
// outside service, so events and profile updates go nowhere. One instance per project token keeps
// what a caller reads back: its distinct id, the people profile it is given and the opt-out choice.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {

    public interface People {
        void identify(String distinctId);

        void set(String propertyName, Object value);

        void trackCharge(double amount, JSONObject properties);
    }

    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    /**
     * Each process start gets a new random id here, while the Mixpanel library keeps the distinct
     * id in shared preferences across restarts.
     */
    private String distinctId = UUID.randomUUID().toString();
    private final Map<String, String> aliases = new HashMap<>();
    private boolean optedOut;
    private final PeopleImpl people = new PeopleImpl();

    private MixpanelAPI() {
    }

    public static MixpanelAPI getInstance(Context context, String token) {
        synchronized (instances) {
            MixpanelAPI api = instances.get(token);
            if (api == null) instances.put(token, api = new MixpanelAPI());
            return api;
        }
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void alias(String alias, String original) {
        aliases.put(alias, original != null ? original : distinctId);
    }

    /**
     * Events are dropped here, while Mixpanel queues them and sends them to its servers.
     */
    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void flush() {
    }

    public synchronized void optInTracking(String distinctId) {
        optedOut = false;
        if (distinctId != null) this.distinctId = distinctId;
    }

    public synchronized void optOutTracking() {
        optedOut = true;
    }

    public People getPeople() {
        return people;
    }

    private static final class PeopleImpl implements People {

        private String distinctId;
        private final Map<String, Object> properties = new HashMap<>();

        @Override
        public synchronized void identify(String distinctId) {
            this.distinctId = distinctId;
        }

        @Override
        public synchronized void set(String propertyName, Object value) {
            properties.put(propertyName, value);
        }

        @Override
        public void trackCharge(double amount, JSONObject properties) {
        }
    }
}
