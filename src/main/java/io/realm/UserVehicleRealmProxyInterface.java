package io.realm;

import com.pridavo.services.models.User;
import com.pridavo.services.models.VehicleModel;

/**
 * One getter and setter pair per persisted field of UserVehicle; user and model hold related
 * objects.
 */
public interface UserVehicleRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$registration();
    public void realmSet$registration(String value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public VehicleModel realmGet$model();
    public void realmSet$model(VehicleModel value);
}
