package binding;

/** Something that binds its values to its views when asked. */
public interface Bindable {
    void bind();
}
