package shared;

/** Marks a class whose behaviour a kind selects. */
public interface TaggedType {
}
