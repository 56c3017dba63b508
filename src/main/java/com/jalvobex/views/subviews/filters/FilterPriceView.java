package com.jalvobex.views.subviews.filters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.filter.PriceFilter;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.FilterChangeListener;
import com.jalvobex.views.subviews.RangeBarView;
import com.jalvobex.views.subviews.rangebar.CustomRangeBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The bar is set up with a tick interval of max/50, but a pin's price is worked out from its index
 * and max through the coefficient table. The table holds 51 entries from 0.0 to 1.0, growing in
 * smaller steps in its lower part than in its upper part.
 */
public class FilterPriceView extends RangeBarView {

    //coefficient values applied for every step selected in seekbar
    private double[] coefficients = {
            0.0, 0.006666666667, 0.01333333333, 0.02, 0.02666666667, 0.03333333333, 0.04,
            0.04666666667, 0.05333333333, 0.06, 0.06666666667, 0.07333333333, 0.08,
            0.08666666667, 0.09333333333, 0.1, 0.1066666667, 0.1133333333, 0.12, 0.1266666667,
            0.1333333333, 0.15, 0.1666666667, 0.1833333333, 0.2, 0.2166666667, 0.2333333333,
            0.25, 0.2666666667, 0.2833333333, 0.3, 0.3166666667, 0.3333333333, 0.3666666667,
            0.4, 0.4333333333, 0.4666666667, 0.5, 0.5333333333, 0.5666666667, 0.6,
            0.6333333333, 0.6666666667, 0.7, 0.7333333333, 0.7666666667, 0.8, 0.8333333333,
            0.8666666667, 0.9333333333, 1.0
    };

    private int divider = 1;
    private PriceFilter mPriceFilter;
    private final int dividerWhenMaxValueExceeded = 1000;
    private Country mCountry;

    public FilterPriceView(final ViewGroup rootView, PriceFilter priceFilter, Country country, final FilterChangeListener listener) {
        super(rootView, R.layout.filter_price, listener, R.layout.filter_price, true);

        mCountry = country;

        mMinTextView = (TextView) mView.findViewById(R.id.price_min_value);
        mMaxTextView = (TextView) mView.findViewById(R.id.price_max_value);
        mSeekBar = (CustomRangeBar) mView.findViewById(R.id.price_range_bar);
        mCustomPriceCheckbox = (CheckBox) mView.findViewById(R.id.price_custom_checkout);
        mMinCustomPriceEditTextView = (EditText) mView.findViewById(R.id.price_min_edittext);
        mMaxCustomPriceEditTextView = (EditText) mView.findViewById(R.id.price_max_edittext);

        setListenerEventActionUp(mSeekBar, listener);

        // Every bar value goes through Integer.valueOf, which throws once a value exceeds
        // Integer.MAX_VALUE. Dividing by 1000 keeps the bar within int, e.g. a max of
        // 5,000,000,000 becomes a bar end of 5,000,000.
        if (priceFilter.getMax() != null && priceFilter.getMax() > Integer.MAX_VALUE)
            divider = dividerWhenMaxValueExceeded;  //if max value is very big, divide by this value the min and max in seekbar

        // Runs before the checkbox listener and text watchers are attached, so filling the views
        // here fires neither of them. Later calls from outside do fire them, and those notify the
        // listener again.
        setFilterViewValues(rootView.getContext(), priceFilter);

        //check if the range bar will be or won't be shown.
        mCustomPriceCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mMinTextView.setEnabled(false);
                    mMinTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.grey));
                    mMaxTextView.setEnabled(false);
                    mMaxTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.grey));
                    mSeekBar.setEnabled(false);
                    // Spreads the pins over every tick, so the disabled bar covers the whole range
                    // while prices are typed.
                    mSeekBar.setRangePinsByIndices(0, mSeekBar.getTickCount() - 1);
                    listener.onFilterChanged();

                    LinearLayout linearLayout = ((LinearLayout) mView.findViewById(R.id.price_container_linearlayout));
                    linearLayout.setVisibility(View.VISIBLE);

                    mMinCustomPriceEditTextView.setEnabled(true);
                    mMaxCustomPriceEditTextView.setEnabled(true);
                } else {
                    mMinTextView.setEnabled(true);
                    mMinTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.black));
                    mMaxTextView.setEnabled(true);
                    mMaxTextView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.black));
                    mSeekBar.setEnabled(true);

                    mMinCustomPriceEditTextView.setText(null);
                    mMaxCustomPriceEditTextView.setText(null);

                    // Recomputes minSel, maxSel and both labels from the current pin positions,
                    // since the custom fields had set them.
                    onRangeChangeListener(mSeekBar, mSeekBar.getLeftIndex(), mSeekBar.getRightIndex(),
                            String.valueOf(Math.round(mSeekBar.getTickStart())), String.valueOf(Math.round(mSeekBar.getTickEnd())));

                    listener.onFilterChanged();

                    LinearLayout linearLayout = ((LinearLayout) mView.findViewById(R.id.price_container_linearlayout));
                    linearLayout.setVisibility(View.GONE);

                    mMinCustomPriceEditTextView.setEnabled(false);
                    mMaxCustomPriceEditTextView.setEnabled(false);

                    //move the focus away from the edittexts
                    unsetFocus();
                }
            }
        });

        //filter price of minimum controller
        mMinCustomPriceEditTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    // The field must hold digits that fit in a long, or parseLong throws. Clearing
                    // it sets minSel back to null.
                    mPriceFilter.setMinSel(Long.parseLong(charSequence.toString()));
                } else {
                    mPriceFilter.setMinSel(null);
                }

                listener.onFilterChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //filter price of maximun controller
        mMaxCustomPriceEditTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    // Same rule as the min field: digits that fit in a long, and empty text sets
                    // maxSel to null.
                    mPriceFilter.setMaxSel(Long.parseLong(charSequence.toString()));
                } else {
                    mPriceFilter.setMaxSel(null);
                }
                listener.onFilterChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Format a number with the country's locale.
     */
    private String getNumberWithFormat(CharSequence number) {
        // The country locale must have at least two characters. Only the first two are used, as a
        // language, so any region part has no effect on formatting.
        String language = mCountry.getLocale().substring(0, 2);
        return NumberFormat.getNumberInstance(new Locale(language)).format(Double.valueOf(number.toString()));
    }

    /**
     * Set the filter's view values.
     *
     * @param pPriceFilter price values to validate on range bar
     */
    public void setFilterViewValues(Context context, PriceFilter pPriceFilter) {

        mPriceFilter = pPriceFilter;

        //check if min or max selected is null, or the min or max selected is one of the steps set in the rangebar
        if (pPriceFilter.getMinSel() == null && pPriceFilter.getMaxSel() == null
                || isRangeBarStep(pPriceFilter.getMinSel(), pPriceFilter.getMax())
                && isRangeBarStep(pPriceFilter.getMaxSel(), pPriceFilter.getMax())
                ) {
            //no custom option (checkbox) will be show and range bar is shown.
            //also to calculate range bar we must validate that min and max selected are within the bounds
            if (pPriceFilter.getMaxSel() != null) {
                if (pPriceFilter.getMaxSel() > pPriceFilter.getMax())
                    pPriceFilter.setMaxSel(pPriceFilter.getMax());
            }

            if (pPriceFilter.getMinSel() != null) {
                if (pPriceFilter.getMinSel() < pPriceFilter.getMin())
                    pPriceFilter.setMinSel(pPriceFilter.getMin());
            }

            // Arguments are bar min, bar max, left pin, right pin and tick interval. The interval
            // is a 50th of the scaled max, so a max of 500000 gives ticks every 10000.
            setUpFilter(Integer.valueOf(pPriceFilter.getMin().toString()),
                    Integer.valueOf(Long.toString(pPriceFilter.getMax() / divider)),
                    Integer.valueOf((Long.toString(pPriceFilter.getMinSel() != null ? pPriceFilter.getMinSel() / divider : pPriceFilter.getMinDef() / divider))),
                    Integer.valueOf(Long.toString((pPriceFilter.getMaxSel() != null ? pPriceFilter.getMaxSel() / divider : pPriceFilter.getMaxDef() / divider))),
                    Integer.valueOf(String.valueOf(pPriceFilter.getMax() / (50 * divider)))
            );

            onRangeChangeListener(mSeekBar, mSeekBar.getLeftIndex(), mSeekBar.getRightIndex(),
                    String.valueOf(Math.round(mSeekBar.getTickStart())), String.valueOf(Math.round(mSeekBar.getTickEnd())));

            LinearLayout linearLayout = ((LinearLayout) mView.findViewById(R.id.price_container_linearlayout));

            linearLayout.setVisibility(View.GONE);
            mCustomPriceCheckbox.setChecked(false);

        } else {
            //range bar won't be shown and show de custom view (edittext from, and edittext to, and a checkbox)
            //also disable the range half textview
            mMinTextView.setEnabled(false);
            mMaxTextView.setEnabled(false);
            if (context != null) {
                mMinTextView.setTextColor(ContextCompat.getColor(context, R.color.grey));
                mMaxTextView.setTextColor(ContextCompat.getColor(context, R.color.grey));
            }
            mSeekBar.setEnabled(false);

            //set up the range bar spanning the whole range from min to max
            setUpFilter(Integer.valueOf(pPriceFilter.getMin().toString()),
                    Integer.valueOf(Long.toString(pPriceFilter.getMax() / divider)),
                    Integer.valueOf(pPriceFilter.getMin().toString()),
                    Integer.valueOf(Long.toString(pPriceFilter.getMax() / divider)),
                    Integer.valueOf(String.valueOf(pPriceFilter.getMax() / (50 * divider))));

            mMinTextView.setText(pPriceFilter.getMin().toString());
            mMaxTextView.setText(pPriceFilter.getMax().toString());

            LinearLayout linearLayout = ((LinearLayout) mView.findViewById(R.id.price_container_linearlayout));
            linearLayout.setVisibility(View.VISIBLE);
            // If the box was unchecked, this fires its listener, which pins the bar to the full
            // range and notifies. The setText calls below fire the text watchers, which store
            // minSel and maxSel again.
            mCustomPriceCheckbox.setChecked(true);
            mMinCustomPriceEditTextView.setEnabled(true);
            mMaxCustomPriceEditTextView.setEnabled(true);

            mMinCustomPriceEditTextView.setText(pPriceFilter.getMinSel() != null ? pPriceFilter.getMinSel().toString() : "");
            mMaxCustomPriceEditTextView.setText(pPriceFilter.getMaxSel() != null ? pPriceFilter.getMaxSel().toString() : "");

            //move the focus away from the edittexts
            unsetFocus();

        }
    }

    /**
     * Unset the focus in the edittexts.
     */
    private void unsetFocus() {
        // Moving focus to this view takes it off the price fields.
        View pView = mView.findViewById(R.id.price_view_unfocus);
        pView.requestFocus();
    }

    /**
     * Checks whether the price is one of the range bar steps for the given max value.
     */
    private boolean isRangeBarStep(Long pPrice, Long pMax) {
        for (int i = 0; i < coefficients.length; i++) {
            // Step price before calculateRounded, e.g. max 300000 at coefficient 0.02 gives 6000.
            Long price = Math.round((double) pMax * Math.abs(coefficients[i]));

            Long rounded = calculateRounded(price, pMax);

            // Long is unboxed here, so this compares values, not references.
            if (rounded == (pPrice != null ? pPrice.longValue() : 0))
                return true;

        }
        return false;
    }


    /**
     * To make best visualization of price filter maxSelected cannot be off the boudns of the range. If that is not true reset the value
     */
    private void validateMaxSelectedValue(PriceFilter pPriceFilter) {
        // A missing or above-max selection snaps to max.
        if (pPriceFilter.getMaxSel() == null || pPriceFilter.getMaxSel() > pPriceFilter.getMax())
            pPriceFilter.setMaxSel(pPriceFilter.getMax());
    }

    /**
     * To make best visualization of price filter miSelected cannot be off the bounds of the range. If that is not true reset the value
     */
    private void validateMinSelectedValue(PriceFilter pPriceFilter) {
        // A missing or above-max selection resets to 0, not to min.
        if (pPriceFilter.getMinSel() == null || pPriceFilter.getMinSel() > pPriceFilter.getMax())
            pPriceFilter.setMinSel(0L);
    }

    /**
     * Get the price formatted and with currency symbol
     *
     * @return String
     */
    private String getPriceFormattedWithCurrency(Long pPrice) {

        String more = "";
        // The "+ " prefix marks a price equal to max, e.g. a max of 500000 shows as "+ 500000"
        // before the symbol.
        if (pPrice.equals(mPriceFilter.getMax()))
            more = "+ ";

        String price;
        if (mCountry.getCurrencyFormatter() == null) {
            String currencySymbol;
            if (TextUtils.isEmpty(mCountry.getCurrencySymbol()))
                currencySymbol = "";
            else
                currencySymbol = mCountry.getCurrencySymbol();
            // The symbol is appended with no separator, e.g. 150000 is followed directly by the
            // symbol.
            price = more + pPrice.toString() + currencySymbol;

        } else {
            // As in getNumberWithFormat, only the first two characters of the locale are used, as
            // a language.
            String language = mCountry.getLocale().substring(0, 2);
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(new Locale(language));
            // The country pattern replaces the locale's default pattern. The locale still supplies
            // the grouping and decimal symbols.
            format.applyPattern(mCountry.getCurrencyFormatter());
            price = more + format.format(pPrice);
        }

        return price;
    }

    //listener of the price rage bar that indicates the left index and the right index
    //the index value isn't the represented value, to return the value we must do a calculation
    //with the coeffiecient and the max value


    @Override
    public void onRangeChangeListener(CustomRangeBar rangeBar, int leftIndex, int rightIndex, String left, String right) {
        super.onRangeChangeListener(rangeBar, leftIndex, rightIndex, left, right);

        int leftNumber = Integer.parseInt(left); // get the min number from range bar
        int rightNumber = Integer.parseInt(right); // get the max number from range bar

        //check if the values are in the borders of min and the max price
        boolean isWithinBounds = leftNumber >= mPriceFilter.getMin() && leftNumber <= mPriceFilter.getMax() / divider
                && rightNumber >= mPriceFilter.getMin() && rightNumber <= mPriceFilter.getMax() / divider;

        if (isWithinBounds) {
            // The shown price comes from the pin index and max, not from the tick text in left and
            // right. The tick values only decide whether the pins are in bounds.
            mMinTextView.setText(getPriceFormattedWithCurrency(applyProgressionCoefficient(leftIndex, mPriceFilter.getMax())));
            mPriceFilter.setMinSel(applyProgressionCoefficient(leftIndex, mPriceFilter.getMax()));
            mMaxTextView.setText(getPriceFormattedWithCurrency(applyProgressionCoefficient(rightIndex, mPriceFilter.getMax())));
            mPriceFilter.setMaxSel(applyProgressionCoefficient(rightIndex, mPriceFilter.getMax()));
        } else {
            // Only the out-of-bounds side is clamped. A left pin above max sets the max label and
            // maxSel, and the other selection keeps its earlier value.
            if (leftNumber < mPriceFilter.getMin()) {
                mMinTextView.setText(getPriceFormattedWithCurrency(mPriceFilter.getMin()));
                mPriceFilter.setMinSel(mPriceFilter.getMin());
            } else if (leftNumber > mPriceFilter.getMax() / divider) {
                mMaxTextView.setText(getPriceFormattedWithCurrency(mPriceFilter.getMax()));
                mPriceFilter.setMaxSel(mPriceFilter.getMax());
            }

            if (rightNumber < mPriceFilter.getMin()) {
                mMinTextView.setText(getPriceFormattedWithCurrency(mPriceFilter.getMin()));
                mPriceFilter.setMinSel(mPriceFilter.getMin());
            } else if (rightNumber > mPriceFilter.getMax() / divider) {
                mMaxTextView.setText(getPriceFormattedWithCurrency(mPriceFilter.getMax()));
                mPriceFilter.setMaxSel(mPriceFilter.getMax());
            }
        }
    }

    @Override
    public double getCoefficientPerStep(int index) {
        // Indices past the table's last entry (50) return 1.0, which is the full max.
        return index >= coefficients.length ? 1 : coefficients[index];
    }
}
