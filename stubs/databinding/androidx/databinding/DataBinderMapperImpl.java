// Stands in for the class the data-binding compiler generates in the app's build (it is not part of any
// published artifact): the entry mapper DataBindingUtil uses, over the app's own mapper, which in turn
// names the mappers of the SDK and of the baseAdapters library.
package androidx.databinding;

/**
 * The app's mapper of layouts to bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.taldavo.android.member.DataBinderMapperImpl());
    }
}
