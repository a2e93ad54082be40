package androidx.databinding;

/**
 * The mapper that DataBindingUtil starts from. The data-binding compiler writes this class for each
 * app; it joins the app's mapper (com.caltenex.myaccount.DataBinderMapperImpl). addMapper(String)
 * would look up "<name>.DataBinderMapperImpl" (a feature module's package), so the app's own mapper
 * is added as an instance, as the compiler does.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.caltenex.myaccount.DataBinderMapperImpl());
    }
}
