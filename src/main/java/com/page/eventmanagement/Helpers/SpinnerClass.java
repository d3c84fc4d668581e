/*
 * Builds a string ArrayAdapter for a spinner from one of four sources and keeps a map from item ID
 * to display name for later lookups. getAdapter() must run first, because it fills both names and
 * spinnerMap, and setItem() reads the adapter it creates. The other methods translate between a
 * selected name, its ID and its adapter position.
 */
package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.page.eventmanagement.Models.CountryModel;
import com.page.eventmanagement.Models.DropdownModel;
import com.page.eventmanagement.Models.LanguageModel;
import com.page.eventmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpinnerClass {
    private Context context;
    private List<DropdownModel> eventTopics;
    private List<DropdownModel> dropdownModels;
    private List<LanguageModel> languages;
    private List<CountryModel> countries;
    private HashMap<Integer, String> spinnerMap;
    private ArrayList<String> names;
    private boolean isEventTopic = false, isLanguage = false, isCountry = false;
    private ArrayAdapter<String> adapter;

    public SpinnerClass(Context context, List<DropdownModel> eventTopics, List<DropdownModel> dropdownModels, List<LanguageModel> languages) {
        this.context = context;
        this.eventTopics = eventTopics;
        this.dropdownModels = dropdownModels;
        this.languages = languages;
        this.spinnerMap = new HashMap<>();
        this.names = new ArrayList<>();

    }

    public SpinnerClass(Context context, List<CountryModel> countries) {
        this.context = context;
        this.countries = countries;
        this.spinnerMap = new HashMap<>();
        this.names = new ArrayList<>();

    }

    /**
     * Flags are checked in the order event topic, language, country; the first true one wins, and
     * all false selects Constants.PREFIXES. Event topics come from the constructor list, while
     * languages, countries and prefixes come from the global Constants lists. names and spinnerMap
     * are never cleared, so a second call appends the entries again.
     */
    public ArrayAdapter<String> getAdapter(boolean isEventTopic, boolean isLanguage, boolean isCountry) {
        this.isEventTopic = isEventTopic;
        this.isLanguage = isLanguage;
        this.isCountry = isCountry;


        if (isEventTopic == true) {
            for (int i = 0; i < eventTopics.size(); i++) {
                // A repeated ID overwrites the earlier map entry, while names keeps both copies.
                spinnerMap.put(eventTopics.get(i).getId(), eventTopics.get(i).getName());
                names.add(eventTopics.get(i).getName());

            }

        } else if (isLanguage == true) {

            for (int i = 0; i < Constants.LANGUAGES.size(); i++) {
                spinnerMap.put(Constants.LANGUAGES.get(i).getPkLanguageId(), Constants.LANGUAGES.get(i).getName());
                names.add(Constants.LANGUAGES.get(i).getName());
            }

        } else if (isCountry == true) {
            for (int i = 0; i < Constants.COUNTRIES.size(); i++) {
                // Country labels join the phone prefix and the name with a space; for example,
                // prefix P and name N give "P N". The same label goes into the map, so lookups by
                // label match.
                spinnerMap.put(Constants.COUNTRIES.get(i).getId(), Constants.COUNTRIES.get(i).getPhonePrefix() + " " + Constants.COUNTRIES.get(i).getName());
                names.add(Constants.COUNTRIES.get(i).getPhonePrefix() + " " + Constants.COUNTRIES.get(i).getName());
            }

        } else {
            for (int i = 0; i < Constants.PREFIXES.size(); i++) {
                spinnerMap.put(Constants.PREFIXES.get(i).getId(), Constants.PREFIXES.get(i).getName());
                names.add(Constants.PREFIXES.get(i).getName());
            }
        }

        adapter = new ArrayAdapter<String>(context, R.layout.spinner_list_item, names) {
            @Override
            public boolean isEnabled(int position) {


                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The first row gets gray text on a gray background as a hint; every other row
                // gets black text.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setBackgroundColor(context.getColor(R.color.lightGray));
                    tv.setTextColor(context.getColor(R.color.lightGray));

                } else {
                    tv.setTextColor(context.getColor(R.color.black));
                }
                return view;
            }
        };

        return adapter;
    }

    /**
     * Returns the adapter position of the entry whose label equals name, or 0 when name is null or
     * not found, which is also the hint row's position. HashMap order doesn't matter here, because
     * getPosition returns the first list index for that label.
     */
    public int setItem(String name) {
        int position = 0;

        for (Map.Entry<Integer, String> m : spinnerMap.entrySet()) {
            if (name != null && name.equals(m.getValue())) {
                position = adapter.getPosition(m.getValue());
                break;
            }
        }
        return position;
    }

    /**
     * Returns "" for a null or unknown ID.
     */
    public String getNameById(Integer id) {
        String name = "";
        for (Map.Entry<Integer, String> m : spinnerMap.entrySet()) {
            if (id != null && id.equals(m.getKey())) {

                name = m.getValue();
                break;
            }
        }

        return name;
    }

    /**
     * Returns 0 when no label matches, including for a null name; with duplicate labels, the ID
     * returned depends on HashMap iteration order.
     */
    public Integer getItemId(String name) {
        Integer id = 0;

        for (Map.Entry<Integer, String> m : spinnerMap.entrySet()) {
            if (m.getValue().equals(name)) {
                id = m.getKey();
                break;
            }
        }
        return id;
    }


}
