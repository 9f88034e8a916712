package app.tasks;

import app.ui.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs the jobs given to it one at a time, in order, on the executor it wraps. */
public final class ScopedRunnable implements Executor {
    public final Executor executor;
    private final ArrayDeque<Runnable> jobs = new ArrayDeque<>();
    private Runnable active;

    public ScopedRunnable(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable job) {
        jobs.add(new DispatchRunnable(this, 5, job));
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        active = jobs.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
