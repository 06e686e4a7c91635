package com.renrato.gosell.ui.general.fragment;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.model.CountryPhoneCodeModel;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the country of a phone number from the dialling-code list.
 */
public class ChooseCountryCodeListDialogFragment extends DialogFragment {

    private static final List<CountryPhoneCodeModel> countryCodeLists = new ArrayList<>();

    /**
     * The list from res/raw/country_phone_codes, read once.
     */
    public static synchronized List<CountryPhoneCodeModel> getCountryCodeLists(Context context) {
        if (countryCodeLists.isEmpty()) {
            try (InputStreamReader reader = new InputStreamReader(
                    context.getResources().openRawResource(R.raw.country_phone_codes), StandardCharsets.UTF_8)) {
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
}
