package uxt;

/** What the behavior manager hands out as the UXT parameters. */
public interface UxtParamsProvider {
}
