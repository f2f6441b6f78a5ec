/*
 * Queues runnables for the thread that built it, using that thread's looper message queue.
 */
package com.nd.hilauncherdev.launcher.model.binding;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue {
	LinkedList pendingRunnables = new LinkedList();
	private MessageQueue messageQueue = Looper.myQueue();
	private IdleQueueHandler handler = new IdleQueueHandler(this);

	public void enqueue(Runnable runnable) {
		synchronized (this.pendingRunnables) {
			pendingRunnables.add(runnable);
			// Only the add that makes the list non-empty starts processing; later tasks wait for
			// the handler to reach them.
			if (pendingRunnables.size() == 1)
				processQueue();
		}
	}
	
	void processQueue() {
		// An IdleRunnable at the head waits until the message queue goes idle; any other runnable
		// is posted as an immediate message.
		if (pendingRunnables.size() > 0)
			if (pendingRunnables.getFirst() instanceof IdleRunnable)
				messageQueue.addIdleHandler(handler);
			else
				handler.sendEmptyMessage(1);
	}
}
