package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil loads: it merges the mappers of the app's modules, and
 * each of them adds the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.brisavik.navi.home.DataBinderMapperImpl());
    addMapper(new com.brisavik.navi.vertical.electro.DataBinderMapperImpl());
    addMapper(new com.brisavik.navi.vertical.parking.DataBinderMapperImpl());
    addMapper(new com.brisavik.navi.vertical.valet.DataBinderMapperImpl());
    addMapper(new com.brisavik.navi.vertical.composite.DataBinderMapperImpl());
  }
}
