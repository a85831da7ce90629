/*
 * Lets the user pick one vehicle brand or one vehicle model from a list and hands the choice back
 * to the caller as a Uri in the result intent. Mode picks the case: Brand carries brands and Model
 * carries models, and each one also holds the document whose realm those items belong to. Both
 * Mode cases parcel their items as a list of Uris made from that realm and rebuild the objects
 * when they are read, so the document is always written and read first. onCreate takes the
 * document and mode from saved state or from the launch intent, sets up the toolbar and the list,
 * and passes both to VehicleFeatureListAdapter. onBrandSelected and onModelSelected end the
 * activity with RESULT_OK and the chosen item's Uri.
 */
package com.pridavo.vehicle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.VehicleBrand
import com.pridavo.services.models.VehicleModel
import com.pridavo.services.utils.readUriList
import com.pridavo.services.utils.writeUriList
import com.pridavo.utils.RecyclerViewDividerItemDecoration
import com.selvara.rest3.realm.UriUtils
import java.io.Serializable

class VehicleFeatureListActivity : AppCompatActivity() {
    companion object {
        private const val DOCUMENT_EXTRA = "VehicleFeatureListActivity.DOCUMENT_EXTRA"
        private const val MODE_EXTRA = "VehicleFeatureListActivity.MODE_EXTRA"

        /**
         * Uses the same keys that onCreate and onSaveInstanceState read and write.
         */
        internal fun makeIntent(from: Context, document: PridavoDocument, mode: Mode): Intent =
            Intent(from, VehicleFeatureListActivity::class.java).apply {
                putExtra(DOCUMENT_EXTRA, document)
                // Every Mode subclass is Parcelable, so mode goes in through the Parcelable
                // overload. That matches the getParcelable read in onCreate.
                putExtra(MODE_EXTRA, mode as Parcelable)
            }

        /**
         * These public constants are for callers: a request code, plus the keys under which the
         * chosen brand or model Uri comes back.
         */
        const val REQUEST_CODE_SELECTION_ACTION = 123
        const val RESPONSE_BRAND_EXTRA = "VehicleFeatureListActivity.RESPONSE_BRAND_EXTRA"
        const val RESPONSE_MODEL_EXTRA = "VehicleFeatureListActivity.RESPONSE_MODEL_EXTRA"
    }

    /**
     * The sealed class has exactly two cases. Both implement Parcelable, and this activity stores
     * and reads Mode only through that path.
     */
    sealed class Mode : Serializable {
        /**
         * The document is kept beside the brands so they can be turned into Uris against its realm
         * and back again.
         */
        data class Brand(val document: PridavoDocument, val brands: List<VehicleBrand>) : Mode(), Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Brand> {
                    override fun createFromParcel(parcel: Parcel?): Brand {
                        // Parcel is nullable in this override, and a null parcel is treated as a
                        // programming error.
                        if (parcel == null) throw AssertionError("parcel should not be null")
                        // The read order must match writeToParcel: first the document, then the
                        // Uri list.
                        val document = parcel.readParcelable<PridavoDocument>(PridavoDocument::class.java.classLoader)
                            ?: throw AssertionError("document shouldn't be null")
                        val uriBrands = parcel.readUriList()
                        // The brands are resolved in the document's realm, so the document read
                        // above must come first.
                        val brands = UriUtils.getRealmObjects<VehicleBrand>(document.realm(), uriBrands)
                        return Brand(document, brands)
                    }

                    // This creates the standard Parcelable array, with every entry starting as
                    // null.
                    override fun newArray(size: Int): Array<Brand?> = arrayOfNulls(size)
                }
            }

            /**
             * Zero declares that the parcel holds no special objects such as file descriptors.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The document is written first because createFromParcel needs its realm before it
                // can resolve the Uri list.
                out.writeParcelable(document, 0)
                // Only the brands' Uris go into the parcel, not the brand objects themselves.
                val uriBrands = UriUtils.makeUris(document.realm(), brands)
                out.writeUriList(uriBrands)
            }
        }

        /**
         * Model has the same layout as Brand but for models; each creator must stay in step with
         * its own writeToParcel.
         */
        data class Model(val document: PridavoDocument, val models: List<VehicleModel>) : Mode(), Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Model> {
                    override fun createFromParcel(parcel: Parcel?): Model {
                        if (parcel == null) throw AssertionError("parcel should not be null")
                        val document = parcel.readParcelable<PridavoDocument>(PridavoDocument::class.java.classLoader)
                            ?: throw AssertionError("document shouldn't be null")
                        // This reads the Uri list that writeToParcel wrote after the document.
                        val uriModels = parcel.readUriList()
                        val models = UriUtils.getRealmObjects<VehicleModel>(document.realm(), uriModels)
                        return Model(document, models)
                    }

                    override fun newArray(size: Int): Array<Model?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(document, 0)
                // Only the models' Uris are written, and they are built in the same realm that
                // createFromParcel will read them from.
                val uriModels = UriUtils.makeUris(document.realm(), models)
                out.writeUriList(uriModels)
            }
        }
    }

    private lateinit var document: PridavoDocument
    private lateinit var mode: Mode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_feature_list)

        // As in the launch path, saved state comes first and the intent extras are the fallback.
        val bundle = savedInstanceState ?: intent.extras ?: throw AssertionError("bundle should not be null")
        document = bundle.getParcelable(DOCUMENT_EXTRA) ?: throw AssertionError("document should not be null")
        // The mode is read back as a Parcelable and cast; a value under this key that is not a
        // Mode ends in the same AssertionError as a missing one.
        mode = (bundle.getParcelable<Parcelable>(MODE_EXTRA)) as? Mode ?: throw AssertionError("mode should not be null")

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                RecyclerViewDividerItemDecoration(
                    this,
                    R.drawable.divider,
                    R.dimen.margin_small,
                    -1
                )
            )
        // The adapter gets this activity together with the document and mode read above.
        val adapter = VehicleFeatureListAdapter(this, document, mode)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Returns the chosen brand as a Uri built in the document's realm under RESPONSE_BRAND_EXTRA,
     * then finishes at once.
     */
    fun onBrandSelected(brand: VehicleBrand) {
        val intent = Intent()
        intent.putExtra(RESPONSE_BRAND_EXTRA, UriUtils.makeUri(document.realm(), brand))
        setResult(AppCompatActivity.RESULT_OK, intent)
        finish()
    }

    /**
     * Works like onBrandSelected but for a model, under RESPONSE_MODEL_EXTRA.
     */
    fun onModelSelected(model: VehicleModel) {
        val intent = Intent()
        intent.putExtra(RESPONSE_MODEL_EXTRA, UriUtils.makeUri(document.realm(), model))
        setResult(AppCompatActivity.RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Up finishes without setting a result, so the caller sees the default canceled
            // result.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DOCUMENT_EXTRA, document)
        // The mode is saved through its own Parcelable writer, so its items are stored as Uris and
        // rebuilt by the read in onCreate.
        outState.putParcelable(MODE_EXTRA, mode as Parcelable)
    }
}
