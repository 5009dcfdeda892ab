/*
 * Person stored as a Room entity in the offline_user table; it adds no fields.
 */
package com.selvaria.holopix.profile.entities;

import androidx.room.Entity;

import com.selvaria.holopix.model.Person;

@Entity(tableName = "offline_user")
public class OfflineUser extends Person {
}
