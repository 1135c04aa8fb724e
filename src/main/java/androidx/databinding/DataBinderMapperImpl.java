package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, which the data-binding compiler writes for
 * each app: it merges the app's own mapper (and, through it, the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.dw.mobile.DataBinderMapperImpl());
  }
}
