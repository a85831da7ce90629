package io.realm;

import com.pridavo.services.models.UserVehicle;
import com.pridavo.services.models.VehicleModel;

/**
 * One getter and setter pair per persisted field of VehicleBrand; the two lists hold related
 * objects.
 */
public interface VehicleBrandRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$isPopular();
    public void realmSet$isPopular(boolean value);
    public RealmList<UserVehicle> realmGet$userVehicles();
    public void realmSet$userVehicles(RealmList<UserVehicle> value);
    public RealmList<VehicleModel> realmGet$models();
    public void realmSet$models(RealmList<VehicleModel> value);
}
