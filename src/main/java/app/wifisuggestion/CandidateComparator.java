package app.wifisuggestion;

import app.config.ConfigBranch;

import java.util.Comparator;

/**
 * One comparator class for several orderings; kind selects the ordering. Kind 12 orders config
 * branches by path, so that a tree's root (a prefix of every other path) comes first and each
 * branch comes before its children.
 */
public final class CandidateComparator implements Comparator<Object> {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 12:
            default:
                return ((ConfigBranch) first).getPath().compareTo(((ConfigBranch) second).getPath());
        }
    }
}
