package io.realm;

import com.pridavo.services.models.UserVehicle;
import com.pridavo.services.models.VehicleBrand;

/**
 * One getter and setter pair per persisted field of VehicleModel; userVehicles and brand hold
 * related objects.
 */
public interface VehicleModelRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$isPopular();
    public void realmSet$isPopular(boolean value);
    public RealmList<UserVehicle> realmGet$userVehicles();
    public void realmSet$userVehicles(RealmList<UserVehicle> value);
    public VehicleBrand realmGet$brand();
    public void realmSet$brand(VehicleBrand value);
}
