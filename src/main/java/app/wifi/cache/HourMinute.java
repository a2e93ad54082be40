package app.wifi.cache;

/** A time of day of a cache file's schedule: hour 0-23 and minute 0-59. */
public final class HourMinute {
    public byte hour;
    public byte minute;

    @Override
    public String toString() {
        return (hour < 10 ? "0" : "") + hour + (minute < 10 ? ":0" : ":") + minute;
    }
}
