/*
 * Holds references to the views of the quality-check registration item, a LinearLayout root with
 * twenty-five required descendants: sixteen TextViews, a check box, an image, a button, two radio
 * groups and four radio buttons. Each inflate method builds the tree from the layout and calls
 * bind. bind finds each descendant by ID, in the order the fields are declared, and returns the
 * holder only when all of them are found. If one is missing, the build stops and an exception
 * names its ID.
 */
package jky.df.pda.goodslocation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jky.df.pda.goodslocation.R;

public final class LocationItemDoQcRegBinding implements ViewBinding {
    /**
     * Same object as mainItem; this is the view getRoot returns.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView barcode;

    @NonNull
    public final CheckBox batchCB;

    @NonNull
    public final TextView doQcCountTv;

    @NonNull
    public final TextView expireTime;

    @NonNull
    public final TextView factory;

    @NonNull
    public final TextView goodsNo;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView madeTime;

    /**
     * Not searched by ID: bind casts the root to LinearLayout and stores it here, between madeTime
     * and name in the lookup sequence.
     */
    @NonNull
    public final LinearLayout mainItem;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView needQcCount;

    @NonNull
    public final TextView pihao;

    @NonNull
    public final TextView pzwh;

    /**
     * qcAll and qcPart, like qcResultOk and qcResultNg, are found from the root by their own IDs
     * rather than through qcModeRg or qcResultRg. If an ID repeats in the layout, findViewById
     * returns the first match.
     */
    @NonNull
    public final RadioButton qcAll;

    @NonNull
    public final Button qcItem;

    @NonNull
    public final RadioGroup qcModeRg;

    @NonNull
    public final TextView qcNg;

    @NonNull
    public final TextView qcOk;

    @NonNull
    public final RadioButton qcPart;

    @NonNull
    public final RadioButton qcResultNg;

    @NonNull
    public final RadioButton qcResultOk;

    @NonNull
    public final RadioGroup qcResultRg;

    @NonNull
    public final TextView spec;

    @NonNull
    public final TextView unQualifyReason;

    @NonNull
    public final TextView unit;

    @NonNull
    public final TextView vendor;

    /**
     * Twenty-seven positional parameters, sixteen of them TextView, so a reordering that swaps two
     * text fields still compiles; keep the order identical to the call at the end of bind.
     */
    private LocationItemDoQcRegBinding(@NonNull LinearLayout rootView, @NonNull TextView barcode,
            @NonNull CheckBox batchCB, @NonNull TextView doQcCountTv,
            @NonNull TextView expireTime, @NonNull TextView factory, @NonNull TextView goodsNo,
            @NonNull ImageView image, @NonNull TextView madeTime, @NonNull LinearLayout mainItem,
            @NonNull TextView name, @NonNull TextView needQcCount, @NonNull TextView pihao,
            @NonNull TextView pzwh, @NonNull RadioButton qcAll, @NonNull Button qcItem,
            @NonNull RadioGroup qcModeRg, @NonNull TextView qcNg, @NonNull TextView qcOk,
            @NonNull RadioButton qcPart, @NonNull RadioButton qcResultNg,
            @NonNull RadioButton qcResultOk, @NonNull RadioGroup qcResultRg,
            @NonNull TextView spec, @NonNull TextView unQualifyReason, @NonNull TextView unit,
            @NonNull TextView vendor) {
        this.rootView = rootView;
        this.barcode = barcode;
        this.batchCB = batchCB;
        this.doQcCountTv = doQcCountTv;
        this.expireTime = expireTime;
        this.factory = factory;
        this.goodsNo = goodsNo;
        this.image = image;
        this.madeTime = madeTime;
        this.mainItem = mainItem;
        this.name = name;
        this.needQcCount = needQcCount;
        this.pihao = pihao;
        this.pzwh = pzwh;
        this.qcAll = qcAll;
        this.qcItem = qcItem;
        this.qcModeRg = qcModeRg;
        this.qcNg = qcNg;
        this.qcOk = qcOk;
        this.qcPart = qcPart;
        this.qcResultNg = qcResultNg;
        this.qcResultOk = qcResultOk;
        this.qcResultRg = qcResultRg;
        this.spec = spec;
        this.unQualifyReason = unQualifyReason;
        this.unit = unit;
        this.vendor = vendor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root gets no layout parameters until the caller
     * adds it to a container.
     */
    @NonNull
    public static LocationItemDoQcRegBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, since the root is
     * then added through parent.addView.
     */
    @NonNull
    public static LocationItemDoQcRegBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so bind always receives the item's own
        // LinearLayout rather than the parent; parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.location_item_do_qc_reg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findViewById result is assigned to a typed local, so a view of the wrong class under a
     * matching ID throws a ClassCastException instead of being returned. For example, a plain
     * TextView under qcItem would fail at that assignment, because it is not a Button.
     */
    @NonNull
    public static LocationItemDoQcRegBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The first failed lookup wins: if both pzwh and vendor are absent, the message names
        // pzwh, because the search never reaches vendor.
        missingId: {
            TextView barcode = rootView.findViewById(R.id.barcode);
            if (barcode == null) {
                id = R.id.barcode;
                break missingId;
            }

            CheckBox batchCB = rootView.findViewById(R.id.batchCB);
            if (batchCB == null) {
                id = R.id.batchCB;
                break missingId;
            }

            TextView doQcCountTv = rootView.findViewById(R.id.doQcCountTv);
            if (doQcCountTv == null) {
                id = R.id.doQcCountTv;
                break missingId;
            }

            TextView expireTime = rootView.findViewById(R.id.expireTime);
            if (expireTime == null) {
                id = R.id.expireTime;
                break missingId;
            }

            TextView factory = rootView.findViewById(R.id.factory);
            if (factory == null) {
                id = R.id.factory;
                break missingId;
            }

            TextView goodsNo = rootView.findViewById(R.id.goodsNo);
            if (goodsNo == null) {
                id = R.id.goodsNo;
                break missingId;
            }

            ImageView image = rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
                break missingId;
            }

            TextView madeTime = rootView.findViewById(R.id.madeTime);
            if (madeTime == null) {
                id = R.id.madeTime;
                break missingId;
            }

            // This step has no null check and cannot break out; it fails only with a
            // ClassCastException when the root is not a LinearLayout.
            LinearLayout mainItem = (LinearLayout) rootView;

            TextView name = rootView.findViewById(R.id.name);
            if (name == null) {
                id = R.id.name;
                break missingId;
            }

            TextView needQcCount = rootView.findViewById(R.id.needQcCount);
            if (needQcCount == null) {
                id = R.id.needQcCount;
                break missingId;
            }

            TextView pihao = rootView.findViewById(R.id.pihao);
            if (pihao == null) {
                id = R.id.pihao;
                break missingId;
            }

            TextView pzwh = rootView.findViewById(R.id.pzwh);
            if (pzwh == null) {
                id = R.id.pzwh;
                break missingId;
            }

            RadioButton qcAll = rootView.findViewById(R.id.qcAll);
            if (qcAll == null) {
                id = R.id.qcAll;
                break missingId;
            }

            Button qcItem = rootView.findViewById(R.id.qcItem);
            if (qcItem == null) {
                id = R.id.qcItem;
                break missingId;
            }

            RadioGroup qcModeRg = rootView.findViewById(R.id.qcModeRg);
            if (qcModeRg == null) {
                id = R.id.qcModeRg;
                break missingId;
            }

            TextView qcNg = rootView.findViewById(R.id.qcNg);
            if (qcNg == null) {
                id = R.id.qcNg;
                break missingId;
            }

            TextView qcOk = rootView.findViewById(R.id.qcOk);
            if (qcOk == null) {
                id = R.id.qcOk;
                break missingId;
            }

            RadioButton qcPart = rootView.findViewById(R.id.qcPart);
            if (qcPart == null) {
                id = R.id.qcPart;
                break missingId;
            }

            RadioButton qcResultNg = rootView.findViewById(R.id.qcResultNg);
            if (qcResultNg == null) {
                id = R.id.qcResultNg;
                break missingId;
            }

            RadioButton qcResultOk = rootView.findViewById(R.id.qcResultOk);
            if (qcResultOk == null) {
                id = R.id.qcResultOk;
                break missingId;
            }

            // qcResultRg is searched after both result buttons, so a missing group is reported
            // only once qcResultNg and qcResultOk have been found.
            RadioGroup qcResultRg = rootView.findViewById(R.id.qcResultRg);
            if (qcResultRg == null) {
                id = R.id.qcResultRg;
                break missingId;
            }

            TextView spec = rootView.findViewById(R.id.spec);
            if (spec == null) {
                id = R.id.spec;
                break missingId;
            }

            TextView unQualifyReason = rootView.findViewById(R.id.unQualifyReason);
            if (unQualifyReason == null) {
                id = R.id.unQualifyReason;
                break missingId;
            }

            TextView unit = rootView.findViewById(R.id.unit);
            if (unit == null) {
                id = R.id.unit;
                break missingId;
            }

            TextView vendor = rootView.findViewById(R.id.vendor);
            if (vendor == null) {
                id = R.id.vendor;
                break missingId;
            }

            // The root is cast again here for the private root field, so rootView and mainItem
            // refer to the same object.
            return new LocationItemDoQcRegBinding((LinearLayout) rootView, barcode, batchCB,
                    doQcCountTv, expireTime, factory, goodsNo, image, madeTime, mainItem, name,
                    needQcCount, pihao, pzwh, qcAll, qcItem, qcModeRg, qcNg, qcOk, qcPart,
                    qcResultNg, qcResultOk, qcResultRg, spec, unQualifyReason, unit, vendor);
        }
        // id holds the value set just before the break, and getResourceName turns it into a
        // package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on this path; callers get a NullPointerException instead of a
        // half-filled holder.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
