package names;

/** A class named by its package and its relative name. */
public final class ClassIdentifier {
    public final String packageFqName;
    public final String relativeName;

    public ClassIdentifier(String packageFqName, String relativeName) {
        this.packageFqName = packageFqName;
        this.relativeName = relativeName;
    }

}
