/*
 * Presents an About dialog with two actions, reporting a bug by email and opening the legal notice
 * screen, plus a version line. The document it needs comes in through the newInstance arguments
 * and is written back to saved state, so onCreate can recover it either way. onCreateView builds
 * the list with an empty adapter, and onActivityCreated then fills it, which relies on the adapter
 * and view already existing. Taps are routed by comparing each entry's Uri against the two
 * constants.
 */
package com.pridavo.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.R;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.utils.popup.PopupCustomView;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends DialogFragment {

    public static AboutFragment newInstance(PridavoDocument document) {
        // A null document throws here instead of being stored in the arguments.
        Preconditions.checkNotNull(document);

        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        args.putParcelable(ARG_DOCUMENT, document);
        fragment.setArguments(args);
        return fragment;
    }

    public static final String TAG = "AboutFragment";
    private static final String ARG_DOCUMENT = "AboutFragment.ARG_DOCUMENT";

    /**
     * These Uris only tag entries; in this file they are compared with equals and never opened.
     */
    private static final Uri ITEM_REPORT_BUG = Uri.parse("AboutFragment.ITEM_REPORT_BUG");
    private static final Uri ITEM_LEGAL_NOTICE = Uri.parse("AboutFragment.ITEM_LEGAL_NOTICE");

    private PridavoDocument document;
    private AboutAdapter adapter;
    private List<About> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the document comes from the bundle that onSaveInstanceState wrote,
        // under the same key used for the arguments.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        document = args.getParcelable(ARG_DOCUMENT);

        Preconditions.checkNotNull(document);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_DOCUMENT, document);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.about_recycler_view);
        adapter = new AboutAdapter(items, new AboutAdapter.AboutAdapterListener() {
            @Override
            public void onAboutAdapterSelected(About about) {
                if (about.getUri().equals(ITEM_REPORT_BUG)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with bare mailto: data limits the handlers to email apps; the
                    // address and subject travel as extras.
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_contact)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_bug_email_subject));
                    try {
                        startActivity(emailIntent);
                    } catch (ActivityNotFoundException ex) {
                        PopupCustomView.Companion.newInstance(
                                getString(R.string.no_email_client_title),
                                getString(R.string.no_email_client_desc),
                                getString(R.string.common_ok))
                                .show(requireActivity().getSupportFragmentManager(), "ErrorClient");
                    }
                } else if (about.getUri().equals(ITEM_LEGAL_NOTICE)) {
                    startActivity(AboutLegalActivity.Companion.makeIntent(requireContext(), document));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clearing first keeps the list at exactly two entries if this runs again.
        items.clear();
        items.add(new About(ITEM_REPORT_BUG, getString(R.string.about_report_us_a_bug), R.drawable.icn_help));
        items.add(new About(ITEM_LEGAL_NOTICE, getString(R.string.about_legals), R.drawable.icn_legal));

        // The adapter copied items when it was built, so this replaces the adapter's own list
        // rather than sharing this one.
        adapter.setItems(items);

        TextView versionTextView = getView().findViewById(R.id.about_text_view);
        // The version string is fixed in code and inserted into the version_build_prod format.
        versionTextView.setText(getString(R.string.version_build_prod, "1.38.4"));
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsController.getInstance().trackDisplay(this, "About");
    }

    @Override
    public void onDestroy() {
        AnalyticsController.getInstance().destroy(this);
        super.onDestroy();
    }
}
