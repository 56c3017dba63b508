/*
 * Keeps the content resource ids in fields that setContent and onCreate fill and that
 * onSaveInstanceState writes out. The view references exist only between onCreateView and
 * onDestroyView. Both setContent and onCreateView call bindContent, which does nothing until the
 * views exist, so whichever of the two comes second puts the content on screen.
 */
package com.jalvobex.views.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.views.R;

/**
 * Empty state of a tab: an icon, a main text and a secondary text. The content may be set before
 * or after the views exist; it is kept across recreation.
 */
public class EmptyTabFragment extends BaseFragment {

    private static final String KEY_ICON = "empty_tab_icon";
    private static final String KEY_MAIN_TEXT = "empty_tab_main_text";
    private static final String KEY_SECONDARY_TEXT = "empty_tab_secondary_text";

    /**
     * 0 stands for no content, since a valid resource id is never 0.
     */
    private int mIconRes;
    private int mMainTextRes;
    private int mSecondaryTextRes;

    private ImageView mIconView;
    private TextView mMainTextView;
    private TextView mSecondaryTextView;

    public EmptyTabFragment() {
    }

    /**
     * Sets the icon and both texts. A 0 resource leaves that part hidden.
     */
    public void setContent(@DrawableRes int icon, @StringRes int mainText, @StringRes int secondaryText) {
        mIconRes = icon;
        mMainTextRes = mainText;
        mSecondaryTextRes = secondaryText;
        bindContent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values are restored only when nothing is set yet, so content set through
        // setContent before onCreate wins.
        if (savedInstanceState != null && mIconRes == 0 && mMainTextRes == 0 && mSecondaryTextRes == 0) {
            mIconRes = savedInstanceState.getInt(KEY_ICON);
            mMainTextRes = savedInstanceState.getInt(KEY_MAIN_TEXT);
            mSecondaryTextRes = savedInstanceState.getInt(KEY_SECONDARY_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty_tab, container, false);
        mIconView = (ImageView) rootView.findViewById(R.id.imageview_empty_tab_icon);
        mMainTextView = (TextView) rootView.findViewById(R.id.textview_empty_tab_main);
        mSecondaryTextView = (TextView) rootView.findViewById(R.id.textview_empty_tab_secondary);
        bindContent();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All three ids are written even when 0, so a hidden part stays hidden after recreation.
        outState.putInt(KEY_ICON, mIconRes);
        outState.putInt(KEY_MAIN_TEXT, mMainTextRes);
        outState.putInt(KEY_SECONDARY_TEXT, mSecondaryTextRes);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that bindContent stops touching views after they are destroyed.
        mIconView = null;
        mMainTextView = null;
        mSecondaryTextView = null;
    }

    private void bindContent() {
        // Before onCreateView or after onDestroyView, the content is only stored.
        if (mIconView == null) {
            return;
        }
        if (mIconRes != 0) {
            mIconView.setImageResource(mIconRes);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
        bindText(mMainTextView, mMainTextRes);
        bindText(mSecondaryTextView, mSecondaryTextRes);
    }

    private static void bindText(TextView textView, int textRes) {
        if (textRes != 0) {
            textView.setText(textRes);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
