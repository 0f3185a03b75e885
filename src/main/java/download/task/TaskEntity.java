package download.task;

/**
 * The engine-side entity of a {@link DownloadTask}. The record only holds it in memory; nothing is
 * called on it.
 */
public class TaskEntity {
}
