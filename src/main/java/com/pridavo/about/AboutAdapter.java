/*
 * Shows a list of About entries as text rows with a leading icon and reports row taps to one
 * optional listener. The adapter keeps its own copy of the entries. setItems replaces that copy
 * wholesale and then asks for a full redraw. Only the row at index 1 also gets a trailing
 * disclosure indicator.
 */
package com.pridavo.about;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridavo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(com.pridavo.app.R.id.cell_about_text_view);
        }
    }

    private List<About> abouts;
    private AboutAdapterListener listener;

    public AboutAdapter(Collection<About> aboutCollection, AboutAdapterListener listener) {
        // Copies the collection, so later changes to the caller's list reach the rows only through
        // setItems.
        abouts = new ArrayList<>(aboutCollection);
        this.listener = listener;
    }

    public void setListener(AboutAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_about, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final About item = abouts.get(position);
        holder.textView.setText(item.getTitle());
        // The indicator is chosen by position, not by item content; with the order AboutFragment
        // uses, index 1 is the legal notice row.
        if (position == 1) {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(item.getIconId(), 0, R.drawable.disclosure_indicator_icon, 0);
        } else {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(item.getIconId(), 0, 0, 0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set later with setListener also applies
                // to rows already bound, and a null listener makes taps do nothing.
                if (listener != null) {
                    listener.onAboutAdapterSelected(item);
                }
            }
        });
    }

    public void setItems(List<About> aboutList) {
        abouts.clear();
        abouts.addAll(aboutList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return abouts.size();
    }



   interface AboutAdapterListener {
        void onAboutAdapterSelected(About about);
    }
}
