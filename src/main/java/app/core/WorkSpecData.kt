package app.core

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OutOfQuotaPolicy
import androidx.work.OverwritingInputMerger
import androidx.work.WorkInfo
import androidx.work.WorkRequest

/**
 * A work's spec (WorkManager's work spec): what base.WorkRequestBuilder builds and copies, and what
 * InteropUtils.createInfo reads (the id and the generation). Defaults are WorkManager's.
 */
class WorkSpecData(
    @JvmField var id: String,
    @JvmField var generation: Int = 0,
    @JvmField var state: WorkInfo.State = WorkInfo.State.ENQUEUED,
    @JvmField var workerClassName: String = "",
    @JvmField var inputMergerClassName: String = OverwritingInputMerger::class.java.name,
    @JvmField var input: Data = Data.EMPTY,
    @JvmField var output: Data = Data.EMPTY,
    @JvmField var initialDelay: Long = 0,
    @JvmField var intervalDuration: Long = 0,
    @JvmField var flexDuration: Long = 0,
    @JvmField var constraints: Constraints = Constraints.NONE,
    @JvmField var runAttemptCount: Int = 0,
    @JvmField var backoffPolicy: BackoffPolicy = BackoffPolicy.EXPONENTIAL,
    @JvmField var backoffDelayDuration: Long = WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS,
    @JvmField var lastEnqueueTime: Long = -1,
    @JvmField var minimumRetentionDuration: Long = 0,
    @JvmField var scheduleRequestedAt: Long = -1,
    @JvmField var expedited: Boolean = false,
    @JvmField var outOfQuotaPolicy: OutOfQuotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST,
    @JvmField var periodCount: Int = 0,
    @JvmField var nextScheduleTimeOverride: Long = Long.MAX_VALUE,
    @JvmField var nextScheduleTimeOverrideGeneration: Int = 0,
    @JvmField var stopReason: Int = -256,
    @JvmField var traceTag: String? = null
)
