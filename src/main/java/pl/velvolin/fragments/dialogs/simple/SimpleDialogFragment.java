/*
 * Stores the whole Builder as a Parcelable argument, so a recreated fragment rebuilds the same
 * dialog. onCreate reads the target request code and whether the dialog can be cancelled.
 * onCreateDialog adds only the parts that are set. Each button or a cancel goes through
 * getListener, which prefers the target fragment to the activity and passes requestCode along.
 */
package pl.velvolin.fragments.dialogs.simple;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A dialog with a title, a message and up to two buttons, set up by its {@link Builder}. The
 * positive button sends the first event, the negative one the second, cancelling the third;
 * this class passes them to the target fragment or the activity when it is a
 * {@link SimpleDialogListener}.
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * The target request code, 0 when no target was set. It goes with every listener call.
     */
    protected int requestCode;

    private static SimpleDialogFragment newInstance(Builder builder) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("builder", builder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getTargetRequestCode();
        // setCancelable(false) blocks the back press and outside touches, so onCancel and the
        // third event can't happen.
        setCancelable(getBuilder().cancelable);
    }

    private Builder getBuilder() {
        return getArguments().getParcelable("builder");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Builder builder = getBuilder();
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // 0 means unset for title and message, since 0 is never a valid resource id.
        if (builder.title != 0) {
            dialog.setTitle(builder.title);
        }
        if (builder.message != 0) {
            dialog.setMessage(builder.message);
        }
        // Buttons are Integer so that null means no button; a set value is a string resource id.
        if (builder.positiveButton != null) {
            dialog.setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    sendFirstEvent();
                }
            });
        }
        if (builder.negativeButton != null) {
            dialog.setNegativeButton(builder.negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    sendSecondEvent();
                }
            });
        }
        return dialog.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Button clicks dismiss rather than cancel, so one answer sends at most one of the three
        // events.
        super.onCancel(dialog);
        sendThirdEvent();
    }

    public void sendFirstEvent() {
        SimpleDialogListener listener = getListener();
        if (listener != null) {
            listener.onPositiveClicked(requestCode);
        }
    }

    public void sendSecondEvent() {
        SimpleDialogListener listener = getListener();
        if (listener != null) {
            listener.onNegativeClicked(requestCode);
        }
    }

    public void sendThirdEvent() {
        SimpleDialogListener listener = getListener();
        if (listener != null) {
            listener.onCancelled(requestCode);
        }
    }

    private SimpleDialogListener getListener() {
        // The target fragment wins over the activity. If neither implements the interface, the
        // answer is dropped.
        if (getTargetFragment() instanceof SimpleDialogListener) {
            return (SimpleDialogListener) getTargetFragment();
        }
        if (getActivity() instanceof SimpleDialogListener) {
            return (SimpleDialogListener) getActivity();
        }
        return null;
    }

    /**
     * Only the fields written in writeToParcel survive. The Parcel constructor must read them back
     * in the same order: title, message, the two buttons, then cancelable.
     */
    public static class Builder implements Parcelable {
        private int title;
        private int message;
        private Integer positiveButton;
        private Integer negativeButton;
        /**
         * True by default, so a dialog can be cancelled unless it is told otherwise.
         */
        private boolean cancelable = true;

        public Builder() {
        }

        protected Builder(Parcel in) {
            title = in.readInt();
            message = in.readInt();
            // readValue keeps null, so an absent button stays absent after the round trip.
            positiveButton = (Integer) in.readValue(Integer.class.getClassLoader());
            negativeButton = (Integer) in.readValue(Integer.class.getClassLoader());
            // Stored as one byte, 1 for true and 0 for false.
            cancelable = in.readByte() != 0;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(Integer positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public Builder setNegativeButton(Integer negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SimpleDialogFragment build() {
            return SimpleDialogFragment.newInstance(this);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(title);
            dest.writeInt(message);
            dest.writeValue(positiveButton);
            dest.writeValue(negativeButton);
            dest.writeByte((byte) (cancelable ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
