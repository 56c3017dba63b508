package com.jalvobex.views.fragments;

import android.support.v4.app.Fragment;

/**
 * Common base of the library's fragments. Hosts receive it in their onFragmentReady callbacks.
 */
public class BaseFragment extends Fragment {
}
