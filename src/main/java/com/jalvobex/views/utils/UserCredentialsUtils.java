package com.jalvobex.views.utils;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalvobex.views.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each validator sets an error on the failing field, focuses it, and returns true only when the
 * input is accepted. A valid entry does not clear an error shown earlier.
 */
public class UserCredentialsUtils
{

    private static final int PASSWORD_MIN_LENGTH = 6;

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public static boolean validEmail(String email, TextInputLayout emailLayout, Context act)
    {
        boolean cancel = false;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email))
        {
            emailLayout.setError(act.getString(R.string.error_field_required));
            cancel = true;
        }
        else if (!isEmailValid(email))
        {
            emailLayout.setError(act.getString(R.string.error_invalid_email));
            cancel = true;
        }
        else
        {
            // This is only reached when the input is valid. requestFocus runs only when cancel is
            // true, and in that case the reference is still set.
            emailLayout = null;
        }

        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            emailLayout.requestFocus();
        }
        return !cancel;
    }

    public static boolean validPassword(TextInputLayout passwordLayout, String passwordValue, Context act)
    {
        boolean cancel = false;
        if (TextUtils.isEmpty(passwordValue))
        {
            passwordLayout.setError(act.getString(R.string.error_field_required));
            cancel = true;
        }
        else if (!TextUtils.isEmpty(passwordValue) && !isPasswordValid(passwordValue))
        {
            passwordLayout.setError(act.getString(R.string.error_invalid_password));
            cancel = true;
        }
        else
        {
            passwordLayout = null;
        }

        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            passwordLayout.requestFocus();
        }
        return !cancel;
    }

    public static boolean notBlankPassword(TextInputLayout passwordLayout, String passwordValue, Context act)
    {
        boolean cancel = false;
        // Only null or zero-length input is rejected, so a password made only of spaces passes.
        if (TextUtils.isEmpty(passwordValue))
        {
            passwordLayout.setError(act.getString(R.string.error_field_required));
            cancel = true;
        }
        else
        {
            passwordLayout = null;
        }

        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            passwordLayout.requestFocus();
        }
        return !cancel;
    }

    /**
     * Only the first failing check sets an error. Focus always goes to passwordLayout, even when
     * the error is shown on repeatPasswordLayout.
     */
    public static boolean validPasswords(TextInputLayout passwordLayout, TextInputLayout repeatPasswordLayout, String passwordValue, String repeatPasswordvalue, Context act)
    {
        boolean cancel = false;

        // Check for a valid password.
        if (TextUtils.isEmpty(passwordValue))
        {
            passwordLayout.setError(act.getString(R.string.error_field_required));
            cancel = true;
        }
        else if (!TextUtils.isEmpty(passwordValue) && !isPasswordValid(passwordValue))
        {
            passwordLayout.setError(act.getString(R.string.error_invalid_password));
            cancel = true;
        }
        else if (TextUtils.isEmpty(repeatPasswordvalue))
        {
            repeatPasswordLayout.setError(act.getString(R.string.error_field_required));
            cancel = true;
        }
        else if (!TextUtils.isEmpty(repeatPasswordvalue) && !repeatPasswordvalue.equals(passwordValue))
        {
            repeatPasswordLayout.setError(act.getString(R.string.error_incorrect_repeat_password));
            cancel = true;
        }
        else
        {
            passwordLayout = null;
        }

        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            passwordLayout.requestFocus();
        }
        return !cancel;
    }

    public static boolean isValidName(String mName, EditText nameView, Context act)
    {
        boolean cancel = false;

        // Check for a valid name.
        if (TextUtils.isEmpty(mName))
        {
            nameView.setError(act.getString(R.string.error_field_required));
            cancel = true;
        }
        else
        {
            nameView = null;
        }

        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            nameView.requestFocus();
        }
        return !cancel;
    }

    private static boolean isEmailValid(String email)
    {
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private static boolean isPasswordValid(String password)
    {
        // The length is counted in chars, so "12345" is rejected and "123456" is accepted.
        return password.length() >= PASSWORD_MIN_LENGTH;
    }

    public static boolean oldNewPasswordNotTheSame(TextInputLayout oldPasswordLayout, String oldPassword, String newPassword, Context act)
    {
        boolean cancel = false;
        // The comparison is exact and case-sensitive. A null oldPassword throws here.
        if (oldPassword.equals(newPassword))
        {
            oldPasswordLayout.setError(act.getString(R.string.error_old_new_password_match));
            cancel = true;
        }
        else
        {
            oldPasswordLayout = null;
        }

        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            oldPasswordLayout.requestFocus();
        }
        return !cancel;
    }
}
