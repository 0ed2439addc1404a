/*
 * Popup with three cascading NumberPickers for province, city and area. They are built from a JSON
 * array in assets/region.json: each province has a "name" and a "city" array, and each city has a
 * "name" and an "area" array of strings. Changing the province refills the cities and areas, and
 * changing the city refills the areas; every refill resets to the first entry. OK reports the
 * three displayed names to the listener and closes the popup; cancel only closes it.
 */
package com.norrerix.harp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.norrerix.harp.R;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 省市区选择弹窗，地区数据来自assets/region.json
 */
public class ChangeAddressPopwindow extends PopupWindow {

    /**
     * The parsed region tree, or an empty array if the asset could not be read or parsed.
     */
    private JSONArray provinces;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker areaPicker;
    private OnAddressCListener addressCListener;

    public ChangeAddressPopwindow(Context context) {
        // The last argument makes the popup focusable, so it takes input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_address, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        provincePicker = view.findViewById(R.id.address_province);
        cityPicker = view.findViewById(R.id.address_city);
        areaPicker = view.findViewById(R.id.address_area);
        try (InputStream in = context.getAssets().open("region.json")) {
            // The \A delimiter makes next() return the whole stream as one token, reading the file
            // into a single string.
            provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // Any read or parse error is swallowed and replaced with an empty array.
            provinces = new JSONArray();
        }
        fill(provincePicker, names(provinces));
        // Loads the cities and areas of the first province, which fill() has just selected.
        showCities();
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(areaPicker, areas());
            }
        });
        view.findViewById(R.id.address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.address_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressCListener != null) {
                    // Passes the displayed names, not the indexes, as they stand when OK is
                    // tapped.
                    addressCListener.onClick(selected(provincePicker), selected(cityPicker), selected(areaPicker));
                }
                dismiss();
            }
        });
    }

    /**
     * 默认选中的省市区，找不到的名称选第一项
     */
    public void setAddress(String province, String city, String area) {
        // The order matters: each level is refilled for the chosen parent before its own name is
        // looked up. For example, a province found at index 3 loads province 3's cities, then the
        // city is searched among those, then its areas.
        provincePicker.setValue(indexOf(provincePicker, province));
        showCities();
        cityPicker.setValue(indexOf(cityPicker, city));
        fill(areaPicker, areas());
        areaPicker.setValue(indexOf(areaPicker, area));
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.addressCListener = listener;
    }

    private void showCities() {
        // The picker value is used as an array index, which works because fill() always sets
        // minValue to 0.
        fill(cityPicker, names(provinces.optJSONObject(provincePicker.getValue()).optJSONArray("city")));
        fill(areaPicker, areas());
    }

    /**
     * Walks to the selected province and then the selected city by picker value and returns that
     * city's area strings in file order.
     */
    private String[] areas() {
        JSONArray cities = provinces.optJSONObject(provincePicker.getValue()).optJSONArray("city");
        JSONArray areas = cities.optJSONObject(cityPicker.getValue()).optJSONArray("area");
        String[] out = new String[areas.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = areas.optString(i);
        }
        return out;
    }

    private static String[] names(JSONArray list) {
        String[] out = new String[list.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.optJSONObject(i).optString("name");
        }
        return out;
    }

    private static void fill(NumberPicker picker, String[] values) {
        // The old labels are cleared before the range changes, and the new ones are set only after
        // max matches their count, because setDisplayedValues needs at least max − min + 1
        // entries.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Example: 5 names give the range 0..4; no names give 0..0 with no labels set.
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length > 0 ? values : null);
        picker.setValue(0);
    }

    private static int indexOf(NumberPicker picker, String name) {
        // Labels are null after fill() with an empty array, and then 0 is returned.
        String[] values = picker.getDisplayedValues();
        for (int i = 0; values != null && i < values.length; i++) {
            // Exact, case-sensitive match; a null name matches nothing.
            if (values[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static String selected(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }
}
