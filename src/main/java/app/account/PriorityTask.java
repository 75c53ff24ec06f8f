/*
 * Base for work items that run on one shared static TaskQueue, ordered by priority and then by
 * scheduling order. A subclass supplies run(). schedule() stamps the task with a number from a
 * static counter, starts the queue on the first schedule by any task, and enqueues the task.
 * compareTo delegates to comparePriority, so higher Priority values sort first and equal
 * priorities keep the order they were scheduled in. cancel() only sets a flag that isCancelled()
 * reports.
 */
package app.account;

import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.gamecommon.util.TaskQueue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PriorityTask implements Comparable, Runnable {
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private static TaskQueue taskQueue = new TaskQueue();
    private static AtomicBoolean started = new AtomicBoolean(false);
    private static AtomicInteger sequence = new AtomicInteger();
    private final AtomicBoolean scheduled = new AtomicBoolean(false);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final Priority priority;
    private int sequenceNumber;
    private final String name;

    protected PriorityTask(String name, Priority priority) {
        this.priority = priority;
        // An empty or null name falls back to the subclass's simple class name.
        this.name = StringUtils.isEmpty(name) ? getClass().getSimpleName() : name;
    }

    protected PriorityTask() {
        this(null, Priority.NORMAL);
    }

    private Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {

    }
    public void cancel() {
        cancelled.compareAndSet(false, true);
    }
    public boolean isCancelled() {
        return cancelled.get();
    }
    public boolean isRepeating() {
        return false;
    }
    public String getName() {
        return name;
    }

    public boolean isBlocking() {
        return false;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask)o);
    }

    public final void schedule() {
        // The scheduled flag turns repeat calls on the same instance into no-ops, so each task is
        // enqueued at most once and keeps its first sequence number.
        if(scheduled.compareAndSet(false,true)) {
            sequenceNumber = sequence.incrementAndGet();
            // The static started flag makes taskQueue.start() run once for the class, even when
            // several threads schedule their first tasks at the same time.
            if(started.compareAndSet(false,true)) {
                taskQueue.start();
            }
            taskQueue.enqueue(this);
        }
    }
    
    public int comparePriority(PriorityTask other) {
        Priority priorityA = getPriority();
        Priority priorityB = other.getPriority();
        // A null priority compares as NORMAL.
        if(priorityA == null) priorityA = Priority.NORMAL;
        if(priorityB == null) priorityB = Priority.NORMAL;
        // Example: two NORMAL tasks numbered 3 and 5 compare as 3 - 5 = -2, so the earlier one
        // comes first. HIGH (ordinal 2) against LOW (ordinal 0) gives 0 - 2 = -2, so HIGH goes
        // ahead.
        if(priorityA == priorityB) {
            return sequenceNumber - other.sequenceNumber;
        } else {
            // Higher priorities sort first (the Priority enum is in ascending priority order)
            return priorityB.ordinal() - priorityA.ordinal();
        }
    }
}
