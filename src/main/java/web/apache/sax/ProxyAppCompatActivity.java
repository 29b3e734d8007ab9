/*
 * Forwards this activity's lifecycle callbacks, through reflection, to its own public methods
 * annotated with @OnLifecycleEvent. The start, resume, pause, stop and destroy overrides call
 * invoker before the superclass method. invoker indexes the annotated methods by event ordinal in
 * the shared array app.d, and the flag app.b decides whether stop handlers run.
 */
package web.apache.sax;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyAppCompatActivity extends AppCompatActivity {

    /**
     * Copied once from app.b and app.c when the class initializes, so later changes to those flags
     * are not reflected here.
     */
    public static boolean activity_changed = app.b;
    public static boolean activity_started = app.c;

    public  static Method[] method_table = null;
    public  static Bundle originalSavedInstanceState = null;

    // Finds the @OnLifecycleEvent handler for the event and invokes it, followed by any ON_ANY handler
    protected Method invoker(Lifecycle.Event event){
        Method method = null;
        Class<?> cls = getClass();

        // getMethods sees public methods only, inherited ones included. The table is rebuilt on
        // every call, and if two methods name one event, the last one seen wins.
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
            // ON_CREATE handlers are returned without running. An ON_STOP handler is skipped once
            // while app.b is false, which sets app.b; after that it runs.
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
                // Handlers get no arguments, so a handler declaring parameters makes invoke throw
                // an uncaught IllegalArgumentException. ON_ANY runs only after a found handler,
                // and exceptions inside handlers are printed, not rethrown.
                method.invoke((AppCompatActivity) this);
                if( app.d[Lifecycle.Event.ON_ANY.ordinal()] != null ){
                    app.d[Lifecycle.Event.ON_ANY.ordinal()]
                            .invoke((AppCompatActivity)this);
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
        Method m =  app.d[Lifecycle.Event.ON_CREATE.ordinal()];

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Setting the flag before dispatch stops later invoker calls from skipping ON_STOP
        // handlers.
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
