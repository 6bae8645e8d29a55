package pl.norravia.fragments;

import android.support.v4.app.DialogFragment;

/**
 * The step after posting an ad; the SMS code dialog is one of its forms.
 */
public class PaymentFragment extends DialogFragment {
}
