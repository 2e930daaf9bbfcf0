package com.galdenix.bee.mobilepos.event;

/**
 * Carries the queue name typed in DialogQueue to the screen that saves the queue.
 */
public class QueueSavedEvent {

	private String queueName;

	public QueueSavedEvent(String queueName) {
		this.queueName = queueName;
	}

	public String getQueueName() {
		return queueName;
	}
}
