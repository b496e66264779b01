/*
 * Binds a connecting screen of a progress spinner and an image to a ConnectingScreenLiveData
 * model, coloring the spinner and setting the image's icon from the model's current
 * ConnectingData. The constructor maps the three tagged views, then invalidateAll marks everything
 * dirty and schedules a rebind. setModel, or setVariable with the connectingData id, registers the
 * model for LiveData observation under local field 0. Each value change then comes back through
 * onFieldChange, sets the model bit and causes another executeBindings pass that reads the value
 * again.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.internal.visit.viewmodel.ConnectingScreenLiveData;
import com.taldavo.sdk.internal.visit.options.ConnectingData;
import com.taldavo.sdk.internal.visitconsole.view.ConnectingProgressBar;

public class ConnectingImageBinding extends ConnectingProgressBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;

    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;
        VIEW_IDS = null;
    }

    /**
     * Bit 0x1 marks a model change and 0x2 a full rebind; -1 starts with every bit set.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;

    public ConnectingImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: 0 the root RelativeLayout, 1 the progress bar and 2 the
        // image, cast in that order below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private ConnectingImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which is the model.
        super(bindingComponent, root, 1
                , (ConnectingProgressBar) bindings[1]
                , (ImageView) bindings[2]
        );
        this.progressBar.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @java.lang.Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @java.lang.Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.connectingData == variableId) {
            setModel((ConnectingScreenLiveData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable ConnectingScreenLiveData model) {
        // Moves the LiveData observation under field 0 to the new model, or drops it for null;
        // values are delivered only while a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.connectingData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((ConnectingScreenLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onModelChanged(ConnectingScreenLiveData model, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change arriving mid-pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConnectingScreenLiveData model = this.model;
        int modelPrimaryState = 0;
        int modelPrimaryState1 = 0;
        ConnectingData modelGetValue = null;

        // 0x3 covers a model change or a full rebind. With a null model or null value both ids
        // stay 0 and are still applied, so after setModel(null) the pass ends with
        // setImageResource(0).
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelGetValue = model.getValue();
            }
            if (modelGetValue != null) {
                modelPrimaryState = modelGetValue.getColorResId();
                modelPrimaryState1 = modelGetValue.getIconResId();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ConnectingProgressBar.setSpinnerColor(this.progressBar, modelPrimaryState);
            this.image.setImageResource(modelPrimaryState1);
        }
    }
}
