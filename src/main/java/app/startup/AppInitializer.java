/*
 * Runs Initializer classes named in a meta-data Bundle, building each one's dependencies first and
 * creating each class's result once. One process-wide instance holds the application context and a
 * map from class to created result. discoverInitializers collects the classes and calls initialize
 * on each one. initialize recurses depth-first through dependencies(), sharing one set of classes
 * still in progress so that cycles can be detected.
 */
package app.startup;

import a6.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import app.mellario.tv.R;

import com.bumptech.glide.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
  public static volatile AppInitializer sInstance;
  public static final Object LOCK = new Object();
  public final HashSet discoveredInitializers;
  public final HashMap createdInstances;
  public final Context appContext;

  /**
   * This is double-checked locking on a volatile field. The context from the first call is kept,
   * and contexts passed in later calls are ignored.
   */
  public static AppInitializer getInstance(Context context) {
    if (sInstance == null) {
      synchronized (LOCK) {
        if (sInstance == null) {
          sInstance = new AppInitializer(context);
        }
      }
    }
    return sInstance;
  }

  public AppInitializer(Context context) {
    appContext = context.getApplicationContext();
    discoveredInitializers = new HashSet();
    createdInstances = new HashMap();
  }

  // Meta-data keys whose value is the startup marker name Initializer classes to run.
  public final void discoverInitializers(Bundle metadata) {
    String startup = appContext.getString(R.string.androidx_startup);
    if (metadata != null) {
      try {
        HashSet initializing = new HashSet();
        for (String key : metadata.keySet()) {
          String value = metadata.getString(key, null);
          if (startup.equals(value)) {
            // A key that names no class makes Class.forName throw, which surfaces as a
            // StartupException. Classes that don't implement Initializer are skipped.
            Class clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz)) {
              discoveredInitializers.add(clazz);
            }
          }
        }
        for (Class type : (HashSet<Class>) discoveredInitializers) {
          initialize(type, initializing);
        }
      } catch (ClassNotFoundException e) {
        throw new StartupException(e);
      }
    }
  }

  public final Object initialize(Class component, HashSet initializing) {
    HashMap createdInstances = this.createdInstances;
    boolean tracingEnabled = e_2.o();
    try {
      if (tracingEnabled) {
        e_2.d(component.getSimpleName());
      }
      // Example: A depends on B and B depends on A. initialize(A) marks A and recurses into B,
      // which finds A still marked and throws. The catch inside the call for B wraps that
      // exception, so the caller gets a StartupException.
      if (initializing.contains(component)) {
        throw new IllegalStateException(
            String.format("Cannot initialize %s. Cycle detected.", component.getName()));
      }
      Object result;
      if (!createdInstances.containsKey(component)) {
        initializing.add(component);
        try {
          Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
          List dependencies = initializer.dependencies();
          if (!dependencies.isEmpty()) {
            Iterator iterator = dependencies.iterator();
            while (iterator.hasNext()) {
              Class dependency = (Class) iterator.next();
              if (!createdInstances.containsKey(dependency)) {
                initialize(dependency, initializing);
              }
            }
          }
          // create receives only the application context, not the dependencies' results. The class
          // is unmarked and cached only when create succeeds.
          result = initializer.create(appContext);
          initializing.remove(component);
          createdInstances.put(component, result);
        } catch (Throwable throwable) {
          throw new StartupException(throwable);
        }
      } else {
        result = createdInstances.get(component);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }
}
