package androidx.databinding;

/**
 * Written by the data-binding compiler per app: the mapper DataBindingUtil instantiates, adding the
 * app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new lgt.call.DataBinderMapperImpl());
  }
}
