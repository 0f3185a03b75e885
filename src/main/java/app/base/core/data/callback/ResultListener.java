package app.base.core.data.callback;

/** A one-method callback handing back a result. */
public interface ResultListener<T> {
    void onResult(T result);
}
