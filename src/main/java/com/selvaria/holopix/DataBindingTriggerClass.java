package com.selvaria.holopix;

import androidx.databinding.BindingBuildInfo;

/**
 * This is an empty class that triggers Data Binding to generate the binding classes.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
