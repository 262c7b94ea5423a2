/*
 * Holds the single check box of the invoice-choice list item, which sits under a LinearLayout
 * root. Each inflate method produces the layout's view tree and passes it to bind, which finds the
 * check box by ID and throws an exception naming that ID if it is absent.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemChoiceInvoiceInformationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    /**
     * Private, so the only way to get an instance is through bind, after the check box has been
     * found.
     */
    private LocationItemChoiceInvoiceInformationBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationItemChoiceInvoiceInformationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since the root is then added with
     * parent.addView.
     */
    @NonNull
    public static LocationItemChoiceInvoiceInformationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.location_item_choice_invoice_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocationItemChoiceInvoiceInformationBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Unlike the box-info binding, id is assigned only when a lookup fails, so it is never
        // written on the success path.
        missingId: {
            CheckBox checkBox = rootView.findViewById(R.id.checkBox);
            if (checkBox == null) {
                id = R.id.checkBox;
                break missingId;
            }

            return new LocationItemChoiceInvoiceInformationBinding((LinearLayout) rootView,
                    checkBox);
        }
        // Reached only through the break above; the readable resource name goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
