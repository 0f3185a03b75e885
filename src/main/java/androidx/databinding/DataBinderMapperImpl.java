package androidx.databinding;

/**
 * The mapper {@link DataBindingUtil} creates by name. It merges the app module's mapper with the
 * sandbox and gamekiller modules'; each brings in the mappers its collectDependencies lists.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.torvenix.chongya.DataBinderMapperImpl());
    addMapper(new com.torvenix.chongya.sandbox.DataBinderMapperImpl());
    addMapper(new com.market.gamekiller.DataBinderMapperImpl());
  }
}
