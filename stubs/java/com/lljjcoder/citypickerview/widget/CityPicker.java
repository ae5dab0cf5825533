/*
 * The wheels offer only the fourteen districts of AREAS across four provinces, while the library's
 * picker reads an area list for the whole country from a data file it ships in its assets.
 */
package com.lljjcoder.citypickerview.widget;

// Stand-in for the citypickerview library (not served by any registry in a form this app can use):
// only the members this app calls, a Dialog of three NumberPicker wheels over a small built-in table.

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Bottom dialog: title bar (取消, title, 确定) over province / city / district wheels that follow each
 * other. 确定 passes province, city, district and the district code (only province and city when
 * onlyShowProvinceAndCity) to the listener, then closes.
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    // 省, 市, 区, 区代码
    private static final String[][] AREAS = {
            {"浙江省", "杭州市", "滨江区", "330108"},
            {"浙江省", "杭州市", "西湖区", "330106"},
            {"浙江省", "杭州市", "上城区", "330102"},
            {"浙江省", "宁波市", "海曙区", "330203"},
            {"浙江省", "宁波市", "江北区", "330205"},
            {"江苏省", "南京市", "玄武区", "320102"},
            {"江苏省", "南京市", "鼓楼区", "320106"},
            {"江苏省", "苏州市", "姑苏区", "320508"},
            {"广东省", "广州市", "天河区", "440106"},
            {"广东省", "广州市", "越秀区", "440104"},
            {"广东省", "深圳市", "南山区", "440305"},
            {"广东省", "深圳市", "福田区", "440304"},
            {"北京市", "北京市", "东城区", "110101"},
            {"北京市", "北京市", "海淀区", "110108"},
    };

    private final Builder b;
    private final Dialog dialog;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        b = builder;
        Context context = b.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        TextView cancel = barText("取消", Color.parseColor(b.cancelTextColor));
        TextView confirm = barText("确定", Color.parseColor(b.confirTextColor));
        bar.addView(cancel);
        bar.addView(barText(b.title, b.textColor), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(wheels);
        cityWheel = wheel(wheels);
        districtWheel = wheel(wheels);
        districtWheel.setVisibility(b.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fill(provinceWheel, column(0, null, null), b.province, b.provinceCyclic);
        fillCities(b.city);
        fillDistricts(b.district);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null);
                fillDistricts(null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String province = value(provinceWheel);
                    String city = value(cityWheel);
                    if (b.onlyShowProvinceAndCity) {
                        listener.onSelected(province, city);
                    } else {
                        String district = value(districtWheel);
                        listener.onSelected(province, city, district, code(province, city, district));
                    }
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private void fillCities(String preset) {
        fill(cityWheel, column(1, value(provinceWheel), null), preset, b.cityCyclic);
    }

    private void fillDistricts(String preset) {
        fill(districtWheel, column(2, value(provinceWheel), value(cityWheel)), preset, b.districtCyclic);
    }

    /** Replaces the wheel's items and selects preset (or the first item when it is not there). */
    private static void fill(NumberPicker wheel, String[] values, String preset, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Arrays.asList(values).indexOf(preset)));
        // setMaxValue resets wrapping, so it is set after the values
        wheel.setWrapSelectorWheel(cyclic);
    }

    private static String value(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    /** Distinct values of column col among the rows of the given province / city (null = any). */
    private static String[] column(int col, String province, String city) {
        LinkedHashSet<String> out = new LinkedHashSet<String>();
        for (String[] row : AREAS) {
            if ((province == null || row[0].equals(province)) && (city == null || row[1].equals(city))) {
                out.add(row[col]);
            }
        }
        return out.toArray(new String[out.size()]);
    }

    private static String code(String province, String city, String district) {
        for (String[] row : AREAS) {
            if (row[0].equals(province) && row[1].equals(city) && row[2].equals(district)) {
                return row[3];
            }
        }
        return "";
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(b.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
        view.setGravity(Gravity.CENTER);
        int pad = px(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * A wheel with the builder's text size and colour (the framework wheel paints them itself only
     * from API 29; before that they go to its edit field). itemPadding pads each wheel and each row,
     * and the wheel is visibleItemsCount rows high (the framework wheel always draws three rows).
     */
    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(b.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        int textPx = px(TypedValue.COMPLEX_UNIT_SP, b.textSize);
        int padPx = px(TypedValue.COMPLEX_UNIT_DIP, b.itemPadding);
        wheel.setPadding(padPx, 0, padPx, 0);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(textPx);
            wheel.setTextColor(b.textColor);
        } else {
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i) instanceof EditText) {
                    EditText edit = (EditText) wheel.getChildAt(i);
                    edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPx);
                    edit.setTextColor(b.textColor);
                }
            }
        }
        int height = (textPx + 2 * padPx) * b.visibleItemsCount;
        parent.addView(wheel, new LinearLayout.LayoutParams(0, height, 1));
        return wheel;
    }

    private int px(int unit, float value) {
        return (int) TypedValue.applyDimension(unit, value, b.context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Context context;
        private int textSize = 16;
        private String title = "选择地区";
        private String titleBackgroundColor = "#F2F2F2";
        private String confirTextColor = "#333333";
        private String cancelTextColor = "#333333";
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int visibleItemsCount = 5;
        private int itemPadding = 5;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        /** In sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Colours are "#RRGGBB" strings. */
        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** Preselected names; an unknown name selects the first item. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        /** In dp. */
        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
