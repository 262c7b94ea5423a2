package androidx.databinding;

/**
 * What the data binding compiler generates in an app: DataBindingUtil instantiates this class by name and
 * asks the app's mapper, which hands on to the mappers of the other parts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new df.jky.pda.DataBinderMapperImpl());
    }
}
