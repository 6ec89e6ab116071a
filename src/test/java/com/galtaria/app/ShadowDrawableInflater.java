package com.galtaria.app;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Appcompat's TintResources is made without a class loader, so the framework takes the system
 * class loader, which on a device holds the framework's classes but under Robolectric does not
 * hold the sandbox's: drawables named by class (the ProgressBar's, among them) are loaded here
 * with the framework's own loader instead.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {
  @Implementation
  protected Drawable inflateFromClass(String className) {
    try {
      return Class.forName(className, true, Drawable.class.getClassLoader())
          .asSubclass(Drawable.class).getConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new InflateException("Class not found " + className, e);
    }
  }
}
