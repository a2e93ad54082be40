package j5;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A fetch response: its campaigns (d). */
public class o_2 {
    public List<Object> d = new ArrayList<>();
}
