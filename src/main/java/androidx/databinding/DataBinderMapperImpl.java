package androidx.databinding;

/**
 * The mapper that DataBindingUtil starts from. The data-binding compiler writes this class for each
 * app; it joins the app's mapper (com.caltenex.myaccount.DataBinderMapperImpl), which is looked up
 * by its package name (MergedDataBinderMapper adds ".DataBinderMapperImpl") when a binding is first asked for.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.caltenex.myaccount");
    }
}
