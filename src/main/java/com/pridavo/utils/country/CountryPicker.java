/*
 * Builds every country's French name and ISO code once per fragment instance and shows a filtered
 * copy of that list in a RecyclerView. onCreate fills the full list and the shown list.
 * onCreateView wires an adapter and a search watcher, and both of them work on the shared shown
 * list. On each edit the watcher rebuilds shown from the full list and asks the adapter to redraw.
 * A tap on a row passes that row's pair to the listener that getInstance stored.
 */
package com.pridavo.utils.country;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridavo.databinding.CellCountryBinding;
import com.pridavo.databinding.PopupCountryPickerBinding;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Dialog listing every ISO country by its French name, filtered by the search field. A tap hands
 * the name and the two-letter code to the listener, which dismisses the dialog.
 */
public class CountryPicker extends DialogFragment {
    /**
     * Bundle key under which getInstance stores the title, which onCreateView reads back.
     */
    private static final String ARG_TITLE = "CountryPicker.ARG_TITLE";

    public interface CountryPickerListener {
        void onSelectCountry(String name, String code);
    }

    private CountryPickerListener listener;
    /**
     * Each entry is {French display name, ISO code}, sorted by name; the search filter reads this
     * list but never changes it.
     */
    private final List<String[]> countries = new ArrayList<>();
    /**
     * The rows currently displayed; the adapter takes positions and the count from it, so each
     * change must be followed by a notify call.
     */
    private final List<String[]> shown = new ArrayList<>();

    /**
     * Only the title goes into the arguments bundle; the listener is kept in a plain field.
     */
    public static CountryPicker getInstance(String title, CountryPickerListener listener) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        picker.setArguments(args);
        picker.listener = listener;
        return picker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Locale with an empty language and only a region yields that region's name, e.g. "FR"
        // displayed in French gives "France".
        for (String code : Locale.getISOCountries()) {
            countries.add(new String[]{new Locale("", code).getDisplayCountry(Locale.FRENCH), code});
        }
        // French collation puts accented names such as "Égypte" among the E names, where plain
        // String order would place them after "Z".
        final Collator collator = Collator.getInstance(Locale.FRENCH);
        Collections.sort(countries, (a, b) -> collator.compare(a[0], b[0]));
        // Before any search, every country is shown.
        shown.addAll(countries);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PopupCountryPickerBinding binding = PopupCountryPickerBinding.inflate(inflater, container, false);
        // getDialog() is null when the fragment is not shown as a dialog, so the title is only set
        // when there is one.
        if (getDialog() != null && getArguments() != null) {
            getDialog().setTitle(getArguments().getString(ARG_TITLE));
        }
        final CountryAdapter adapter = new CountryAdapter();
        binding.countryPickerRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.countryPickerRecyclerView.setAdapter(adapter);
        binding.countryPickerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercasing the query and the names with the same locale makes this a
                // case-insensitive substring match; an empty or all-space query matches every name
                // because contains("") is true.
                String query = s.toString().trim().toLowerCase(Locale.FRENCH);
                // Rebuilding from the full list each time lets a shorter query widen the results
                // again.
                shown.clear();
                for (String[] country : countries) {
                    if (country[0].toLowerCase(Locale.FRENCH).contains(query)) shown.add(country);
                }
                adapter.notifyDataSetChanged();
            }
        });
        return binding.getRoot();
    }

    private class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(CellCountryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind replaces the click listener of a recycled view, so a tap reports the
            // country now shown there.
            final String[] country = shown.get(position);
            CellCountryBinding.bind(holder.itemView).countryTitle.setText(country[0]);
            holder.itemView.setOnClickListener(v -> {
                // Without a listener a tap does nothing.
                if (listener != null) listener.onSelectCountry(country[0], country[1]);
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
