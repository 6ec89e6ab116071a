package com.galtaria.app;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Appcompat's TintResources is made with the Resources constructor that takes the JVM's system
 * class loader, which under Robolectric holds the uninstrumented framework: drawables named by
 * class (a ProgressBar's) are loaded through the sandbox's class loader instead.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {
  @RealObject DrawableInflater real;

  @Implementation
  protected void __constructor__(Resources res, ClassLoader classLoader) {
    Shadow.invokeConstructor(DrawableInflater.class, real, ClassParameter.from(Resources.class, res),
        ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
  }
}
