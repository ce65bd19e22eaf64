// Stand-in for the mapper the data binding compiler generates for the application: the merged mapper that
// DataBindingUtil uses, handing on to the app's own kr.ac.zenvodor.mobile.DataBinderMapperImpl (and through it to
// the mappers it depends on).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("kr.ac.zenvodor.mobile");
    }
}
