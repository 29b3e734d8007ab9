/*
 * Runs the same reflective lifecycle forwarding for a FragmentActivity. Each of start, resume,
 * pause, stop and destroy calls invoker before super, and invoker rebuilds the shared table app.d
 * from this class's public @OnLifecycleEvent methods. It then calls the handler for the current
 * event, followed by any ON_ANY handler.
 */
package web.apache.sax;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyFragmentActivity extends FragmentActivity {
    /**
     * Both values are read from app.b and app.c only at class initialization, not kept in sync
     * afterwards.
     */
    public static boolean activity_changed = app.b;
    public static boolean activity_started = app.c;
    public  static Method[] method_table = null;
    public  static Bundle originalSavedInstanceState = null;

    // Finds the @OnLifecycleEvent handler for the event and invokes it, followed by any ON_ANY handler
    protected Method invoker(Lifecycle.Event event){
        Method method = null;
        Class<?> cls = getClass();

        // Only public methods, including inherited ones, are scanned. Slots are cleared first, so
        // no handler carries over from an earlier scan.
        Method[] methods = cls.getMethods();
        for(int i = 0; i < app.d.length; i++)
            app.d[i] = null;

        for( final Method m : methods )
            for( final Annotation a : m.getDeclaredAnnotations() )
                if( a instanceof OnLifecycleEvent ) {
                    OnLifecycleEvent e = (OnLifecycleEvent)a;
                    app.d[e.value().ordinal()] = m;
                }

        method = app.d[event.ordinal()];
        if(method != null){

            // ON_CREATE never runs its handler here. ON_STOP is skipped the first time while app.b
            // is false and sets app.b, after which stop handlers are invoked.
            switch(event){
                case ON_CREATE:
                    return method;
                case ON_STOP:
                    if (!app.b){
                        app.b = true;
                        return method;
                    }
            }

            try {
                // Invoked with no arguments. Handler exceptions, which arrive wrapped in
                // InvocationTargetException, are printed and swallowed, and the ON_ANY handler
                // follows only a found event handler.
                method.invoke((FragmentActivity) this);
                if( app.d[Lifecycle.Event.ON_ANY.ordinal()] != null ){
                    app.d[Lifecycle.Event.ON_ANY.ordinal()]
                            .invoke((FragmentActivity)this);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ON_CREATE is never dispatched from this override.
        Method m =  app.d[Lifecycle.Event.ON_CREATE.ordinal()];

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Marks app.b before ON_DESTROY dispatch, so later ON_STOP events run their handlers.
        app.b = true;
        invoker(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        invoker(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        invoker(Lifecycle.Event.ON_RESUME);
        super.onResume();
    }

    @Override
    protected void onStart() {
        invoker(Lifecycle.Event.ON_START);
        super.onStart();
    }

    @Override
    protected void onStop() {
        invoker(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

}
