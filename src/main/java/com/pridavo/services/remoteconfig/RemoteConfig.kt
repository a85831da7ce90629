/*
 * A singleton that wraps Firebase Remote Config and exposes maintenance flags and messages for the
 * app and for several named services, plus drought and update texts. Call init once before reading
 * any property, because every getter reads the lateinit remoteConfig and throws if it has not been
 * assigned. init applies the fetch settings and in-app defaults, then fetches and activates remote
 * values. When that finishes it notifies every still-reachable registered listener, which then
 * re-reads the getters.
 */
package com.pridavo.services.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.slf4j.LoggerFactory
import java.lang.ref.WeakReference

class RemoteConfig private constructor() {

    interface OnUpdateMaintenanceListener {
        fun onUpdateMaintenance()
    }

    /**
     * Listeners are held through WeakReference, so registering does not keep a listener alive;
     * entries whose listener has been collected are skipped when notifying.
     */
    private val onUpdateMaintenanceListeners: MutableList<WeakReference<OnUpdateMaintenanceListener>> = mutableListOf()

    /**
     * Assigned only in init.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig

    private val KEY_MAINTENANCE_MODE: String = "maintenance_mode"
    private val KEY_MAINTENANCE_MODE_DESCRIPTION: String = "maintenance_mode_description"


    private val KEY_MAINTENANCE_FACEBOOK: String = "facebook"
    private val KEY_MAINTENANCE_FACEBOOK_DESCRIPTION: String = "facebook_description"

    private val KEY_MAINTENANCE_GOOGLE: String = "google"
    private val KEY_MAINTENANCE_GOOGLE_DESCRIPTION: String = "google_description"

    private val KEY_MAINTENANCE_CARTADIS: String = "cartadis"
    private val KEY_MAINTENANCE_CARTADIS_DESCRIPTION: String = "cartadis_description"

    private val KEY_MAINTENANCE_MANGOPAY: String = "mangopay"
    private val KEY_MAINTENANCE_MANGOPAY_DESCRIPTION: String = "mangopay_description"

    private val KEY_MAINTENANCE_PAYLINE: String = "payline"
    private val KEY_MAINTENANCE_PAYLINE_DESCRIPTION: String = "payline_description"

    private val KEY_DROUGHT_TITLE: String = "drought_title"
    private val KEY_DROUGHT_DESCRIPTION: String = "drought_description"


    /**
     * Each flag defaults to false and each text to an empty string, so getters return these until
     * a fetch activates other values. The keys are read while this map is built, so they must stay
     * declared above it.
     */
    private val DEFAULTS: HashMap<String, Any> = hashMapOf(
        KEY_MAINTENANCE_MODE to false,
        KEY_MAINTENANCE_MODE_DESCRIPTION to "",

        KEY_MAINTENANCE_FACEBOOK to false,
        KEY_MAINTENANCE_FACEBOOK_DESCRIPTION to "",

        KEY_MAINTENANCE_GOOGLE to false,
        KEY_MAINTENANCE_GOOGLE_DESCRIPTION to "",

        KEY_MAINTENANCE_CARTADIS to false,
        KEY_MAINTENANCE_CARTADIS_DESCRIPTION to "",

        KEY_MAINTENANCE_MANGOPAY to false,
        KEY_MAINTENANCE_MANGOPAY_DESCRIPTION to "",

        KEY_MAINTENANCE_PAYLINE to false,
        KEY_MAINTENANCE_PAYLINE_DESCRIPTION to "",

        KEY_DROUGHT_TITLE to "",
        KEY_DROUGHT_DESCRIPTION to ""
    )

    /**
     * The JVM creates the holder object on first access, so the one RemoteConfig is built the
     * first time instance is read.
     */
    private object SingletonHolder {
        var instance = RemoteConfig()
    }

    companion object {

        private val logger = LoggerFactory.getLogger(RemoteConfig::class.java)

        val instance: RemoteConfig
            /**
             * The JvmName lets Java call instance(), and getInstance() below gives Java a static
             * form of the same accessor.
             */
            @JvmName("instance") get() {
                return SingletonHolder.instance
            }

        @JvmStatic
        fun getInstance() = instance
    }

    val isMaintenanceMode: Boolean
        get() {
            return remoteConfig.getBoolean(KEY_MAINTENANCE_MODE)
        }

    val maintenanceModeText: String
        get() {
            return remoteConfig.getString(KEY_MAINTENANCE_MODE_DESCRIPTION)
        }

    val isMaintenanceFacebook: Boolean
        get() {
            return remoteConfig.getBoolean(KEY_MAINTENANCE_FACEBOOK)
        }

    val maintenanceFacebookText: String
        get() {
            return remoteConfig.getString(KEY_MAINTENANCE_FACEBOOK_DESCRIPTION)
        }

    val isMaintenanceGoogle: Boolean
        get() {
            return remoteConfig.getBoolean(KEY_MAINTENANCE_GOOGLE)
        }

    val maintenanceGoogleText: String
        get() {
            return remoteConfig.getString(KEY_MAINTENANCE_GOOGLE_DESCRIPTION)
        }

    val isMaintenanceCartadis: Boolean
        get() {
            return remoteConfig.getBoolean(KEY_MAINTENANCE_CARTADIS)
        }

    val maintenanceCartadisText: String
        get() {
            return remoteConfig.getString(KEY_MAINTENANCE_CARTADIS_DESCRIPTION)
        }

    val isMaintenanceMangopay: Boolean
        get() {
            return remoteConfig.getBoolean(KEY_MAINTENANCE_MANGOPAY)
        }

    val maintenanceMangopayText: String
        get() {
            return remoteConfig.getString(KEY_MAINTENANCE_MANGOPAY_DESCRIPTION)
        }

    val isMaintenancePayline: Boolean
        get() {
            return remoteConfig.getBoolean(KEY_MAINTENANCE_PAYLINE)
        }

    val maintenancePaylineText: String
        get() {
            return remoteConfig.getString(KEY_MAINTENANCE_PAYLINE_DESCRIPTION)
        }

    val droughtTitleText: String
        get() {
            return remoteConfig.getString(KEY_DROUGHT_TITLE)
        }

    val droughtDescriptionText: String
        get() {
            return remoteConfig.getString(KEY_DROUGHT_DESCRIPTION)
        }

    fun init(env: String) {
        remoteConfig = Firebase.remoteConfig

        val configSettings = remoteConfigSettings {
            // For example, env "prod" allows a new fetch at most every 3600 seconds, while any
            // other value such as "dev" allows one every 20 seconds.
            minimumFetchIntervalInSeconds = when (env) {
                "prod" -> 3600L
                else -> 20L
            }
        }

        // The settings and defaults calls return tasks that are not waited on before
        // fetchAndActivate starts.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(DEFAULTS)

        // addOnCompleteListener runs on success and on failure alike, so listeners are notified
        // either way. After a failure the getters still return the last activated or default
        // values.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                onUpdateMaintenance()
            }
    }

    private fun onUpdateMaintenance() {
        // Iterating a copy lets a listener add or remove listeners during its callback without
        // modifying the list being looped over.
        ArrayList(onUpdateMaintenanceListeners).forEach { onUpdateMaintenanceListener ->
            onUpdateMaintenanceListener.get()?.onUpdateMaintenance()
        }
    }

    fun addOnUpdateMaintenanceListener(onUpdateMaintenanceListener: OnUpdateMaintenanceListener) {
        onUpdateMaintenanceListeners.add(WeakReference(onUpdateMaintenanceListener))
    }

    fun removeOnUpdateMaintenanceListener(onUpdateMaintenanceListener: OnUpdateMaintenanceListener) {

        // Matches by identity and removes only the first matching entry, so a listener added twice
        // stays registered once. An unregistered listener leaves the list unchanged.
        onUpdateMaintenanceListeners.firstOrNull {
            it.get() === onUpdateMaintenanceListener
        }?.let {
            onUpdateMaintenanceListeners.remove(it)
        }
    }



    /**
     * These two keys are not in DEFAULTS, so until a fetch supplies them the getters below return
     * the library's own string default.
     */
    private val KEY_UPDATE_MODE: String = "maj_mode"
    private val KEY_UPDATE_DESCRIPTION: String = "maj_description"

    val updateMode: String
        get() {
            return remoteConfig.getString(KEY_UPDATE_MODE)
        }

    val updateModeText: String
        get() {
            return remoteConfig.getString(KEY_UPDATE_DESCRIPTION)
        }
}
