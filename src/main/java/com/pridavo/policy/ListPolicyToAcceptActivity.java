/*
 * Shows the policies a user must accept before reaching the home screen, and records acceptance in
 * the document's Realm. makeIntent turns the policies into Realm URIs for the Intent, and onCreate
 * resolves them back to live Policy objects. It then resets each policy to not accepted and wires
 * one switch that sets acceptance on all of them together. Tapping a row opens the policy's
 * external URL or a detail screen. Submit, once isValid sees every policy accepted, sends one
 * acceptPolicy request per policy and opens the home activity after the last completion callback.
 */
package com.pridavo.policy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Policy;
import com.selvara.promises.Promise;
import com.selvara.rest3.realm.UriUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ListPolicyToAcceptActivity extends AppCompatActivity {

    /**
     * Extra and saved-state keys; makeIntent and onSaveInstanceState write under the same keys, so
     * both restore paths in onCreate read them alike.
     */
    private static final String ARG_DOCUMENT = "ListPolicyToAcceptActivity.ARG_DOCUMENT";
    private static final String ARG_POLICY_URIS = "ListPolicyToAcceptActivity.ARG_POLICY_URIS";

    private PridavoDocument document;
    /**
     * Holds Uri values, not strings; this list is what gets saved and restored, while policies is
     * re-resolved from it on every creation.
     */
    private ArrayList<Uri> policyUrisAsString;

    private Button submitButton;
    private List<Policy> policies;

    /**
     * Number of acceptPolicy requests still pending; set to the policy count at submit and
     * decremented in each completion callback.
     */
    private int cptPolicies = 0;

    /**
     * The Intent carries the document as a Parcelable and the policies only as URIs built with the
     * document's Realm; onCreate resolves them with that same Realm.
     */
    public static Intent makeIntent(Context context, PridavoDocument document, List<Policy> policies) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(policies);
        final Intent intent = new Intent(context, ListPolicyToAcceptActivity.class);
        intent.putExtra(ARG_DOCUMENT, document);
        intent.putParcelableArrayListExtra(ARG_POLICY_URIS,new ArrayList<Uri>(UriUtils.makeUris(document.realm(), policies)));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lay the content out behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_list_policy_to_accept);

        // Saved state wins over the launch Intent so a recreated activity reads what
        // onSaveInstanceState wrote; on either path a missing document or URI list fails fast in
        // checkNotNull.
        if (savedInstanceState != null) {
            this.document = savedInstanceState.getParcelable(ARG_DOCUMENT);
            this.policyUrisAsString = savedInstanceState.getParcelableArrayList(ARG_POLICY_URIS);
            Preconditions.checkNotNull(this.document);
            Preconditions.checkNotNull(this.policyUrisAsString);
        } else {
            this.document = getIntent().getParcelableExtra(ARG_DOCUMENT);
            this.policyUrisAsString = getIntent().getParcelableArrayListExtra(ARG_POLICY_URIS);
            Preconditions.checkNotNull(this.document);
            Preconditions.checkNotNull(this.policyUrisAsString);
        }

        submitButton = findViewById(R.id.list_policy_bt_submit);

        // Resolves the URIs into live Realm objects; the transactions below and in the switch
        // listener write to these same objects.
        policies = UriUtils.getRealmObjects(document.realm(), policyUrisAsString);

        // Acceptance from any earlier visit is cleared and the submit button dimmed; each write
        // runs in its own transaction because Realm only accepts changes inside one.
        for (final Policy policy : policies) {
            document.realm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    policy.setAccepted(false);
                    submitButton.setAlpha(0.3f);
                }
            });
        }

        ((TextView) findViewById(R.id.accept_all_policies_textview)).setText(getString(R.string.accept_legals));

        ((SwitchMaterial) findViewById(R.id.accept_all_policies_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {

                // Applies the switch state to every policy, one transaction each; for example,
                // switching on with three policies runs three transactions, each setting accepted
                // to true and restoring full opacity.
                for (final Policy policy : policies) {
                    document.realm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            policy.setAccepted(b);
                            submitButton.setAlpha(b ? 1.0f : 0.3f);
                        }
                    });
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_policy_recycler_view);
        PolicyToAcceptAdapter adapter = new PolicyToAcceptAdapter(policies, new PolicyToAcceptAdapter.PolicyToAcceptAdapterListener() {
            @Override
            public void onPolicySelected(Policy policy) {
                // A non-empty external URL is handed to whatever app handles ACTION_VIEW, and if
                // none exists the exception is caught and nothing happens; otherwise the policy
                // opens in PolicyDetailActivity.
                if (policy.getExternalUrl() != null && !policy.getExternalUrl().isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(policy.getExternalUrl()));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    startActivity(PolicyDetailActivity.Companion.makeIntent(ListPolicyToAcceptActivity.this, document, policy));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // -------------------
        // - Click listeners -
        // -------------------

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dimmed alpha is only visual and does not disable the button, so this check
                // is what blocks submitting before every policy is accepted.
                if (isValid()) {
                    submitValidateListPolicy();
                }
            }
        });
    }

    /**
     * super is not called, so back presses are consumed and the screen stays until submit
     * navigates away.
     */
    @Override
    public void onBackPressed() {
        // stop the back button
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys makeIntent uses, so onCreate's restore branch finds them.
        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putParcelableArrayList(ARG_POLICY_URIS, policyUrisAsString);
    }

    /**
     * Shows the progress bar, then starts one acceptPolicy request per policy without waiting
     * between them and counts completions down in cptPolicies; a null or empty list goes straight
     * home with no requests.
     */
    private void submitValidateListPolicy() {

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.activity_list_policy_detail_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        if (policies == null || policies.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            presentHomeActivity();
            return;
        }
        // Set before any request starts so no callback can reach zero early; with 3 policies the
        // count goes 3, 2, 1, 0 and only the third completion navigates.
        cptPolicies = policies.size();

        for (Policy policy : policies) {
            // The callback is registered with always, so each request is counted down whatever its
            // outcome.
            document.policyDocument().acceptPolicy(policy.getIdentifier()).always(new Promise.Always() {
                @Override
                public void onComplete() {
                    cptPolicies--;
                    if (cptPolicies == 0) {
                        presentHomeActivity();
                    }
                }
            });
        }
    }

    /**
     * Starts the home screen for this document and finishes this activity so it does not stay on
     * the back stack.
     */
    private void presentHomeActivity() {
        // Display final home activity !
        startActivity(NavigationDrawerActivity.makeIntent(ListPolicyToAcceptActivity.this, document));
        finish();
    }

    /**
     * True only when every policy is accepted; an empty list yields true.
     */
    private boolean isValid() {

        for (Policy policy : policies) {
            if (!policy.isAccepted()) {
                return false;
            }
        }
        return true;
    }
}
