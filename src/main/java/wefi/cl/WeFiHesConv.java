package wefi.cl;

import com.bratenor.types.Bssid;
import com.bratenor.types.MacAddress;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains static converter functions between the structures used in our Engine
 * and their Hessian versions.
 */
public class WeFiHesConv {

    // Converter functions from internal Engine data structures into Hessian version data structures

    /**
     * Get Hessian value
     *
     * @param val - Bssid value
     * @return Hessian value - byte[]
     */
    public static byte[] HessianValue(Bssid val) {
        // In every conversion method here, null input gives a null result, so callers must expect
        // null rather than an empty array.
        if (val == null)
            return null;
        byte[] v = val.Value();
        return v;
    }

    /**
     * Get Hessian value
     *
     * @param val - Ssid value
     * @return Hessian value - byte[]
     */
    public static byte[] HessianValue(Ssid val) {
        if (val == null)
            return null;
        byte[] v = val.Value();
        return v;
    }

    /**
     * Get Hessian value
     *
     * @param val - MacAddress value
     * @return Hessian value - byte[]
     */
    public static byte[] HessianValue(MacAddress val) {
        if (val == null)
            return null;
        byte[] v = val.Value();
        return v;
    }

    /**
     * Get a new array with clone of content
     *
     * @param array - the original array
     * @return - the clone
     */
    public static byte[] CloneBinary(byte[] array) {
        // Returns a new array with the same bytes, so later writes to either array leave the other
        // unchanged. An empty input gives a new empty array.
        if (array == null)
            return null;
        byte[] vec = new byte[array.length];
        for (int i = 0; i < array.length; i++)
            vec[i] = array[i];
        return vec;
    }

    /**
     * Convert a List<T> item to a Hessian array
     *
     * @param list - the list to convert
     * @return - the array
     */
    public static <T> T[] FromList(List<T> list, T[] array) {
        if (list == null)
            return null;
        // If the passed array is large enough, the list is copied into it and the slot after the
        // last element is set to null. Otherwise a new array of the passed array's runtime type is
        // returned.
        return list.toArray(array);
    }

    // Converter functions from Hessian version data structures into our Engine data structures

    /**
     * Convert a Hessian value into a BSSID
     *
     * @param value - Hessian byte array that is an encoding of a BSSID
     * @return the created Bssid
     */
    public static Bssid HessianToBssid(byte[] value) {
        if (value == null)
            return null;
        // The whole array length is passed on, and this method does no length check of its own.
        return Bssid.fromByteArray(value, value.length);
    }

    /**
     * Convert a Hessian value into a MacAddress
     *
     * @param value - Hessian byte array that is an encoding of a MAC address
     * @return the created MAC address
     */
    public static MacAddress HessianToMacAddress(byte[] value) {
        if (value == null)
            return null;
        return new MacAddress(value, value.length);
    }

    /**
     * Convert a Hessian value into an SSID
     *
     * @param value - the Hessian byte array encoding the SSID
     * @return the created SSID
     */
    public static Ssid HessianToSsid(byte[] value) {
        if (value == null)
            return null;
        return new Ssid(value, value.length);
    }

    /**
     * Get the size of an array.
     *
     * @param array - the array
     * @return - the size, or -1 for a null array
     */
    public static <T> int Size(T[] array) {
        // Returning -1 for null keeps a missing array distinct from an empty one, which returns 0.
        if (array == null)
            return -1;
        return array.length;
    }

    /**
     * Convert a Hessian array to a List<T>
     *
     * @param array - the array to convert
     * @return - the list
     */
    public static <T> ArrayList<T> ToList(T[] array) {
        if (array == null)
            return null;
        // The list itself is new and mutable, but its elements are the same objects as in the
        // array.
        ArrayList<T> list = new ArrayList<T>();
        for (T elem : array)
            list.add(elem);
        return list;
    }
}
