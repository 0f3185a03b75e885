package download.task;

/**
 * The running handler of a {@link DownloadTask}. The record only holds it in memory; nothing is
 * called on it.
 */
public class TaskHandler {
}
