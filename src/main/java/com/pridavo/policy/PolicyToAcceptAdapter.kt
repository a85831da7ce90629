/*
 * Binds each Policy of a fixed list to a CellPolicyBinding row showing its title and forwards row
 * taps to the listener.
 */
package com.pridavo.policy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.databinding.CellPolicyBinding
import com.pridavo.services.models.Policy

/**
 * Lists the policies still to accept by title; a tap hands the policy to the listener.
 */
class PolicyToAcceptAdapter(private val policies: List<Policy>,
                            private val listener: PolicyToAcceptAdapterListener)
    : RecyclerView.Adapter<PolicyToAcceptAdapter.ViewHolder>() {

    /**
     * Implemented by the screen that shows the list; it receives the Policy of the tapped row.
     */
    interface PolicyToAcceptAdapterListener {
        fun onPolicySelected(policy: Policy)
    }

    /**
     * Keeps the row's binding so onBindViewHolder can reach the title view without a lookup.
     */
    class ViewHolder(val binding: CellPolicyBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CellPolicyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = policies.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val policy = policies[position]
        holder.binding.policyTitleTextView.text = policy.title
        // The click listener is set again on every bind and captures this position's policy, so a
        // recycled row reports the policy it now shows.
        holder.itemView.setOnClickListener { listener.onPolicySelected(policy) }
    }
}
