/*
 * Shows the legal policies of a PridavoDocument as a tappable list. The document comes in through
 * the fragment arguments set by newInstance. onViewCreated then finds the views, and setupUI wires
 * the adapter and starts loading the policies, showing the progress bar until the load completes.
 * Tapping a row resolves its URI back to a stored object and opens either the policy's external
 * URL or a PolicyDetailActivity.
 */
package com.pridavo.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.policy.PolicyDetailActivity
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Policy
import com.selvara.rest3.realm.UriUtils
import io.realm.RealmObject

class AboutLegalFragment : Fragment() {
    private var adapter: AboutLegalAdapter? = null
    private val items: ArrayList<About> = arrayListOf()
    private lateinit var recyclerView: RecyclerView
    private lateinit var textView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var document: PridavoDocument

    companion object {
        const val ARG_DOCUMENT = "document"

        /**
         * Stores the document in the arguments so that it survives fragment recreation and is read
         * back in onCreate.
         */
        fun newInstance(document: PridavoDocument): AboutLegalFragment {
            val fragment = AboutLegalFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_DOCUMENT, document)
            }

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read before a restored state bundle. A missing document is treated as a
        // programming error.
        document = (arguments ?: savedInstanceState ?: throw AssertionError("should not be null"))
                .getParcelable(ARG_DOCUMENT) ?: throw AssertionError("should not be null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be an AppCompatActivity, or this cast throws.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.about_legals))
        recyclerView = view.findViewById(R.id.about_recycler_view)
        textView = view.findViewById(R.id.about_text_view)
        progressBar = view.findViewById(R.id.about_progress_bar)
        setupUI()
    }

    private fun setupUI() {
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        // The tap callback looks up the row's object by its URI in the document's realm. Only a
        // Policy is handled; any other type is ignored.
        adapter = AboutLegalAdapter(requireContext(), arrayListOf()) { item: About ->
            val document = this@AboutLegalFragment.document
            val obj = UriUtils.getRealmObject(document.realm(), item.uri) as RealmObject
            if (obj is Policy) {
                val externalUrl = obj.externalUrl
                // A policy with a non-empty external URL opens in whatever app handles
                // ACTION_VIEW; if no app does, the ActivityNotFoundException is swallowed and
                // nothing happens. Otherwise the policy is shown in-app.
                if (!externalUrl.isNullOrEmpty()) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(obj.externalUrl)
                        }
                        this@AboutLegalFragment.startActivity(intent)
                    } catch (ignored: ActivityNotFoundException) {
                    }
                } else {
                    this@AboutLegalFragment.startActivity(
                            PolicyDetailActivity.makeIntent(
                                    this@AboutLegalFragment.requireActivity(), document, obj))
                }
            }
        }
        recyclerView.adapter = adapter

        //Load
        items.clear()
        progressBar.visibility = View.VISIBLE
        // Each returned policy becomes one row with the legal icon, keyed by a URI made from the
        // policy, so three policies give three rows.
        document.policyDocument().listAboutPolicies()
                .then { policies ->
                    for (policy in policies) {
                        items.add(
                                About(
                                        uri = UriUtils.makeUri(document.realm(), policy),
                                        title = policy.title,
                                        iconId = R.drawable.icn_legal))
                    }
                    // Not null here, because the adapter is assigned earlier in this method,
                    // before the load starts.
                    adapter!!.setItems(items)
                }
                .always {
                    progressBar.visibility = View.INVISIBLE
                }
        // Hidden right away rather than after the load.
        textView.visibility = View.GONE
    }
}
