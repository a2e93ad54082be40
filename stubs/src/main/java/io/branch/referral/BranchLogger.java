package io.branch.referral;

/**
 * Stand-in for the Branch SDK's logger types (the Branch library served on Maven Central, 5.2.0,
 * has no BranchLogger). Holds only the log levels that the app's analytics.BranchLogger and
 * presentation.App read.
 */
public final class BranchLogger {

    private BranchLogger() {
    }

    /** Log levels, from the fewest messages to the most. */
    public enum BranchLogLevel {
        ERROR(1),
        WARN(2),
        INFO(3),
        DEBUG(4),
        VERBOSE(5);

        private final int level;

        BranchLogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
