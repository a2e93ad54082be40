package com.bratenor.util.infra;

/**
 * 
 * PoolExecutor.
 * Defines the executors (thread pools) and the number of threads each one uses.
 * 
 */
public enum PoolExecutor {
	
	ENGINE_CORE(1),
	GLOBAL_TASKS(1),
	SDK_TASKS(1),
	HES_CLIENT(1),
	LOW_PRIORITY(1),
	CROSS(2),
	LOOPER(0), // Looper thread execution (associated with 0 threads)
	OFFLOAD(1);
	
	/**
	 * Fixed per constant: CROSS is the only pool with two threads, and LOOPER has none.
	 */
	final private int numberOfThreads;

	private PoolExecutor(int numberOfThreads) {
		this.numberOfThreads = numberOfThreads;
	}
	
	public int getNumberOfThreads() {
		return numberOfThreads;
	}
}
