package cn.luhaoming.libraries.magic;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava 2. Events posted from a background thread are delivered on the main thread;
 * sticky events are kept per type until removed.
 */
public class RxBus {

    private static volatile RxBus defaultInstance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Serialized so onNext from several threads cannot overlap.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    /**
     * One sticky event per exact class; a newer one replaces the older.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) defaultInstance = new RxBus();
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        if (event == null) return;
        // On the main thread subscribers run before post returns; from other threads delivery is
        // queued and happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) bus.onNext(event);
        else MAIN.post(() -> bus.onNext(event));
    }

    public void postSticky(Object event) {
        if (event == null) return;
        // Stored before posting, so a subscriber arriving between the two still gets the event.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /** Emits the kept sticky event of this type first (if any), then the following ones. */
    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        // ofType also passes subclasses, but sticky lookup below uses the exact class only.
        Observable<T> observable = bus.ofType(eventType);
        // Read when the observable is built, not when it is subscribed; later sticky posts arrive
        // as normal events.
        Object event = stickyEvents.get(eventType);
        return event == null ? observable : observable.startWith(eventType.cast(event));
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        // Returns the removed event, or null when none was kept.
        return eventType.cast(stickyEvents.remove(eventType));
    }

    public static void unsubscribe(Disposable disposable) {
        // Null and already-disposed subscriptions are ignored.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
