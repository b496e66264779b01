// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry serves here: the base of the generated DataBinderMapperImpl classes.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id to the binding class generated for it.
 */
public abstract class DataBinderMapper {

    /**
     * Returns the binding for the root view of the given layout, or null when the layout is not one of this mapper's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * Returns the binding for the root views of a merge layout, or null when the layout is not one of this mapper's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * Returns the layout id for a layout tag ("layout/name_0"), or 0.
     */
    public abstract int getLayoutId(String tag);

    /**
     * Returns the name of a BR id.
     */
    public abstract String convertBrIdToString(int id);

    /**
     * Returns the mappers of the libraries this one depends on.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
