/*
 * Creates view models by reflection, passing one shared Application and Bundle to the model's
 * public constructor that takes exactly those two parameters, which is the shape
 * BundledAndroidViewModel subclasses expose.
 */
package com.selvaria.holopix.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BundledViewModelFactory implements ViewModelProvider.Factory {
  private final Bundle mBundle;
  private final Application mApplication;




  public BundledViewModelFactory(Application application, Bundle bundle) {
    this.mBundle = bundle;
    this.mApplication = application;
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    try {
      // getConstructor finds only public constructors whose parameter types match exactly, so a
      // model class without an (Application, Bundle) constructor fails here with
      // NoSuchMethodException.
      Constructor<T> constructor = modelClass.getConstructor(Application.class, Bundle.class);
      return constructor.newInstance(mApplication,mBundle);
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
      // Every reflection failure is rethrown unchecked with the model class named, including an
      // exception thrown inside the constructor, so create keeps its signature.
      throw new RuntimeException("Cannot create an instance of " + modelClass, e);
    }
  }

  public Bundle getBundle(){
    return mBundle;
  }

  public Application getApplication(){
    return mApplication;
  }
}
