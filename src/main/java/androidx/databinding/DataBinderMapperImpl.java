package androidx.databinding;

/**
 * The mapper {@link DataBindingUtil} creates by name. It merges the app module's mapper with the
 * sandbox module's; each brings in the mappers its collectDependencies lists.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.torvenix.chongya.DataBinderMapperImpl());
    addMapper(new com.torvenix.chongya.sandbox.DataBinderMapperImpl());
  }
}
