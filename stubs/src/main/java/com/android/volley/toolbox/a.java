package com.android.volley.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's raw HTTP response under an obfuscated library name (not one of Volley's classes):
 * status a, headers b, content length c and body stream d; the network also uses one as its
 * buffer pool.
 */
public class a {
    public int a;
    public List<Object> b = new ArrayList<>();
    public int c;
    public Object d;
}
