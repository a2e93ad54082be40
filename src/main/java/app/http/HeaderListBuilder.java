package app.http;

import java.util.ArrayList;
import java.util.List;

/** Request headers being built, as a flat list of names and values. */
public final class HeaderListBuilder {
    public final List<Object> namesAndValues = new ArrayList<>(20);
}
