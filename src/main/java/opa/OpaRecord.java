package opa;

/**
 * One network record of an OPA cache file: the network's kind and name, where it was seen
 * (latitude, longitude), its signal, frequency and connection type, when (timestamp) and for how
 * long (durationInSeconds). Copies are handed out, so that the cache file's list stays its own.
 */
public final class OpaRecord
{
    public final int type;
    public final String name;
    public final double latitude;
    public final double longitude;
    public final int signal;
    public final int frequency;
    public final int connectionType;
    public final long timestamp;
    public final int durationInSeconds;

    public OpaRecord(int type, String name, double latitude, double longitude, int signal, int frequency,
            int connectionType, long timestamp, int durationInSeconds)
    {
        this.type = type;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.signal = signal;
        this.frequency = frequency;
        this.connectionType = connectionType;
        this.timestamp = timestamp;
        this.durationInSeconds = durationInSeconds;
    }
}
