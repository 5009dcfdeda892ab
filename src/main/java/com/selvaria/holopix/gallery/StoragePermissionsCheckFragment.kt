/*
 * Acts as a routing step in navigation: on creation it checks whether the external-storage read
 * and write permissions are granted, then navigates straight to the gallery if they are, or to a
 * permission-request destination otherwise.
 */
package com.selvaria.holopix.gallery

import android.Manifest
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import com.selvaria.holopix.BaseFragment
import com.selvaria.holopix.util.PermissionUtils

class StoragePermissionsCheckFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navController = NavHostFragment.findNavController(this)

        val action = if (!PermissionUtils.hasPermissions(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            StoragePermissionsCheckFragmentDirections.actionDestinationPermissionCheckerToDestinationPermissionFragment()
        } else {
            StoragePermissionsCheckFragmentDirections.actionDestinationPermissionCheckerToDestinationGallery()
        }

        // savedInstanceState is never checked, so this routing runs on every onCreate, including
        // recreation.
        navController.navigate(action)
    }
}
