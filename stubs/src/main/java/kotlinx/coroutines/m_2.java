package kotlinx.coroutines;

/** The app's obfuscated name for a suspended call's continuation (not a kotlinx.coroutines class): K resumes it with a value. */
public interface m_2<T> {
    void K(T value);
}
