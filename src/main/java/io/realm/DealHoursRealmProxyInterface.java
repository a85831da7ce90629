package io.realm;

import com.pridavo.services.models.Station;

/**
 * One getter and setter pair per persisted field of DealHours; station holds a Station object.
 */
public interface DealHoursRealmProxyInterface {
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    public Station realmGet$station();
    public void realmSet$station(Station value);
    public String realmGet$dayOfWeekSlug();
    public void realmSet$dayOfWeekSlug(String value);
    public String realmGet$startHour();
    public void realmSet$startHour(String value);
    public String realmGet$endHour();
    public void realmSet$endHour(String value);
}
