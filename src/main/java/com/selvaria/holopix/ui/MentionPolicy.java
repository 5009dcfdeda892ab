package com.selvaria.holopix.ui;

import com.otaliastudios.autocomplete.CharPolicy;

/**
 * Query policy of @mentions: a query starts at the mention character and runs to the cursor.
 * {@link CharPolicy#getQueryRange} gives the range of the query being typed.
 */
public class MentionPolicy extends CharPolicy {
    public MentionPolicy(char character) {
        super(character);
    }
}
