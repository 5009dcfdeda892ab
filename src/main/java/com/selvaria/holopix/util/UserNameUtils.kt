package com.selvaria.holopix.util

import com.selvaria.holopix.model.Person

/**
 * A null part becomes empty, so ("Ann", null) gives "Ann " with a trailing space.
 */
fun concatenateFirstAndLastNames(firstName: String?, lastName: String?): String {
    // If firstName or lastName are empty, insert an empty string into the result
    return "${firstName ?: ""} ${lastName ?: ""}"
}

/**
 * This function will perform a best-guess at separating display names
 * into their first and last names.
 */
fun Person.assureFirstAndLastNamesAreSet() {
    // Return early if we already have any names
    if (!(this.firstName.isNullOrEmpty() && this.lastName.isNullOrEmpty())) {
        return
    }

    // If we don't have a display name either we can't generate anything
    if (this.displayName.isNullOrEmpty()) {
        return
    }

    // Our best guess at how to split a string into a first name and last name is traditionally
    // First name is first N-1 words, and last name is the last one
    val nameSplit = this.displayName!!.split(" ".toRegex()).toTypedArray()

    var firstName = this.displayName!!
    var lastName = ""
    // "Mary Ann Smith" gives first "Mary Ann" and last "Smith".
    if (nameSplit.size > 1) {
        firstName = ""
        lastName = nameSplit[nameSplit.size - 1]
        // Note: we always "roll the last word back" here
        // If we only have a single word we can't tell what to do with it so leave
        // it as-is so it defaults to the first name.
        for (wordIndex in 0 until nameSplit.size - 2) {
            firstName += nameSplit[wordIndex] + " "
        }
        firstName += nameSplit[nameSplit.size - 2]
    }

    // Both fields are overwritten, lastName with empty text for a single word.
    this.firstName = firstName
    this.lastName = lastName
}
