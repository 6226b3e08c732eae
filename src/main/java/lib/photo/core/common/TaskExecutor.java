/*
 * Holds one shared cached thread pool that makes threads as jobs need them and reuses idle ones,
 * with no fixed upper limit.
 */
package lib.photo.core.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screens' background jobs.
 */
public class TaskExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
