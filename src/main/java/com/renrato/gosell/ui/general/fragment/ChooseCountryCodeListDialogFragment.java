/*
 * Shows the country dialling-code list in an AlertDialog and reports the tapped row to a listener.
 * The codes are parsed once from a raw JSON resource into a static list that lives for the whole
 * process, and findCountryByCode searches that list. newInstance stores the adapter, title and
 * listener in fields rather than arguments, so onCreateDialog closes the dialog at once if it was
 * recreated without them.
 */
package com.renrato.gosell.ui.general.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.adapter.ChooseCountryPhoneCodeItemsAdapter;
import com.renrato.gosell.ui.general.model.CountryPhoneCodeModel;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the country of a phone number from the dialling-code list.
 */
public class ChooseCountryCodeListDialogFragment extends DialogFragment {

    /**
     * Shared by every instance and by the static lookups, and guarded by their synchronized
     * methods.
     */
    private static final List<CountryPhoneCodeModel> countryCodeLists = new ArrayList<>();

    /**
     * Told the chosen country; null when the list was left without a choice.
     */
    public interface OnCountryCodeSelectedListener {
        void onCountryCodeSelected(CountryPhoneCodeModel country);
    }

    private String title;
    private ChooseCountryPhoneCodeItemsAdapter adapter;
    private boolean cancelable;
    private boolean reportCancel;
    private OnCountryCodeSelectedListener listener;

    /**
     * The list from res/raw/country_phone_codes, read once.
     */
    public static synchronized List<CountryPhoneCodeModel> getCountryCodeLists(Context context) {
        // Reading happens only while the list is empty. A failed read, or a resource holding an
        // empty array, leaves it empty, so the next call tries again.
        if (countryCodeLists.isEmpty()) {
            try (InputStreamReader reader = new InputStreamReader(
                    context.getResources().openRawResource(R.raw.country_phone_codes), StandardCharsets.UTF_8)) {
                // The anonymous TypeToken keeps the element type at runtime, so Gson builds
                // CountryPhoneCodeModel objects instead of maps.
                List<CountryPhoneCodeModel> list = new Gson().fromJson(reader,
                        new TypeToken<List<CountryPhoneCodeModel>>() {
                        }.getType());
                countryCodeLists.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return countryCodeLists;
    }

    /**
     * The country of a dialling code such as "+84" from the list read so far, or null.
     */
    public static synchronized CountryPhoneCodeModel findCountryByCode(String code) {
        // Returns null for every code until getCountryCodeLists has filled the list.
        for (CountryPhoneCodeModel country : countryCodeLists) {
            if (country.getCode().equals(code)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The list shown with the adapter's rows; cancelable lets a tap outside or back close it, and
     * reportCancel then tells the listener null.
     */
    public static ChooseCountryCodeListDialogFragment newInstance(String title, ChooseCountryPhoneCodeItemsAdapter adapter,
                                                                  boolean cancelable, boolean reportCancel,
                                                                  OnCountryCodeSelectedListener listener) {
        // All settings live in fields, which the system does not restore when it recreates the
        // fragment.
        ChooseCountryCodeListDialogFragment fragment = new ChooseCountryCodeListDialogFragment();
        fragment.title = title;
        fragment.adapter = adapter;
        fragment.cancelable = cancelable;
        fragment.reportCancel = reportCancel;
        fragment.listener = listener;
        return fragment;
    }

    public ChooseCountryCodeListDialogFragment showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, ChooseCountryCodeListDialogFragment.class.getSimpleName());
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (adapter == null) {
            // recreated by the system without its arguments: nothing to show
            dismissAllowingStateLoss();
            // A plain dialog is returned because onCreateDialog must return a Dialog even when it
            // is being dismissed.
            return super.onCreateDialog(savedInstanceState);
        }
        // Fragment cancelability controls both the back key and outside taps for the dialog it
        // shows.
        setCancelable(cancelable);
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onCountryCodeSelected(adapter.getItem(position));
                // Clearing the listener stops a second tap before the dialog is gone, or a later
                // cancel, from reporting again.
                listener = null;
            }
            dismiss();
        });
        return new AlertDialog.Builder(requireContext()).setTitle(title).setView(list).create();
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs on back or an outside tap, not on dismiss(), so a row tap never reports
        // null here.
        if (reportCancel && listener != null) {
            listener.onCountryCodeSelected(null);
        }
    }
}
