package com.norvevik.mobileaccesscore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process message names handed to every subscriber on the service's handler, in the order
 * they subscribed.
 */
public class EventBus
{
    private final List<TaskRunner.ResultCallback2> subscribers = new CopyOnWriteArrayList<>();
    private final OpenpathForegroundService service;

    public EventBus(OpenpathForegroundService service)
    {
        this.service = service;
    }

    public void subscribe(TaskRunner.ResultCallback2 callback)
    {
        subscribers.add(callback);
    }

    public void publish(final String message)
    {
        for (final TaskRunner.ResultCallback2 subscriber : subscribers)
            service.handler.post(() -> subscriber.onResult(message));
    }
}
