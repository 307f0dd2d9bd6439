/*
 * Guards a single shared slot, owner.eglOwner, with this object's monitor. tryAcquire takes the
 * slot when it is free or already held by the caller, while release and finish clear it only for
 * the current holder, and each call wakes waiting threads with notifyAll.
 */
package unnamed;

/**
 * Locking class that guards work, giving only the current holder of the lock
 * permission to continue. This is used by {@code GLRenderThread}.
 */
class WorkerLock {

	final GLRenderThread owner;

	WorkerLock(GLRenderThread owner) {
		this.owner = owner;
	}

	/**
	 * Marks the given thread as requested to exit and releases the lock if
	 * that thread holds it.
	 * 
	 * @param worker
	 *            the thread finishing the work
	 */
	public synchronized void finish(GLRenderThread worker) {
		// The exit flag is set before the ownership check, so the worker is told to exit even when
		// it does not hold the lock.
		worker.exitRequested = true;
		if (owner.eglOwner == worker) {
			owner.eglOwner = null;
		}
		notifyAll();
	}

	/**
	 * Acquires this lock for the given thread. If this lock is currently
	 * held by another thread, nothing is done and the method immediately
	 * returns false.
	 * 
	 * @param worker
	 *            the thread acquiring the lock
	 * @return {@code true} if the thread was successfully acquired,
	 *         {@code false} if the lock cannot be acquired at this time
	 */
	public synchronized boolean tryAcquire(GLRenderThread worker) {
		// Calling again as the current holder still returns true, so repeated acquires by the
		// holder succeed.
		boolean result = owner.eglOwner == worker
				|| owner.eglOwner == null;

		if (result) {
			owner.eglOwner = worker;
			notifyAll();
		}

		return result;
	}

	/**
	 * Releases the lock if the given thread holds it
	 * 
	 * @param worker
	 *            the thread releasing the lock
	 */
	public synchronized void release(GLRenderThread worker) {
		if (owner.eglOwner == worker) {
			owner.eglOwner = null;
		}
		// notifyAll runs even when nothing was released.
		notifyAll();
	}
}
