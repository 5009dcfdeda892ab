/*
 * Base AndroidViewModel that keeps the Bundle given to its constructor, so subclasses made through
 * a two-argument reflective factory can read their arguments later.
 */
package com.selvaria.holopix.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public abstract class BundledAndroidViewModel extends AndroidViewModel {

  private final Bundle mBundle;

  public BundledAndroidViewModel(@NonNull Application application, Bundle bundle) {
    super(application);
    this.mBundle = bundle;
  }

  public Bundle getBundle(){
    return mBundle;
  }
}
