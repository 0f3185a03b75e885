/* Stand-in for the Hermes IPC library's connection listener (joke.library.hermes). */
package joke.library.hermes;

public interface HermesListener {
    void onHermesConnected(Class<? extends HermesService> service);
}
