/*
 * Holds up to four name and bio changes for a user and writes them as GraphQL input fields. Each
 * field is an Apollo Input: the builder starts all four as absent, setters mark them defined, and
 * the marshaller writes only the defined ones, sending null for a field set to null. equals and
 * hashCode compare all four Inputs, and the hash is computed once and cached.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Input for updating a user profile.
 */
public final class UserUpdateInput implements InputType {
  private final Input<String> displayName;

  private final Input<String> firstName;

  private final Input<String> lastName;

  private final Input<String> bio;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private, so Builder is the way in, and Builder never passes a null Input.
   */
  UserUpdateInput(Input<String> displayName, Input<String> firstName, Input<String> lastName,
      Input<String> bio) {
    this.displayName = displayName;
    this.firstName = firstName;
    this.lastName = lastName;
    this.bio = bio;
  }

  /**
   * A new display name for the user
   */
  public @Nullable String displayName() {
    // Gives null both for an absent field and for one set to null; only the marshaller's defined
    // check tells them apart.
    return this.displayName.value;
  }

  /**
   * A new first name for the user
   */
  public @Nullable String firstName() {
    return this.firstName.value;
  }

  /**
   * A new last name for the user
   */
  public @Nullable String lastName() {
    return this.lastName.value;
  }

  /**
   * A new biography for the user
   */
  public @Nullable String bio() {
    return this.bio.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Reads the fields when marshal runs and writes the defined ones in the order displayName,
    // firstName, lastName, bio, leaving absent ones out; builder().bio("x").build() writes only
    // bio.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (UserUpdateInput.this.displayName.defined) {
          writer.writeString("displayName", UserUpdateInput.this.displayName.value);
        }
        if (UserUpdateInput.this.firstName.defined) {
          writer.writeString("firstName", UserUpdateInput.this.firstName.value);
        }
        if (UserUpdateInput.this.lastName.defined) {
          writer.writeString("lastName", UserUpdateInput.this.lastName.value);
        }
        if (UserUpdateInput.this.bio.defined) {
          writer.writeString("bio", UserUpdateInput.this.bio.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Same scheme as the other profile inputs: start at 1, multiply by 1000003, then XOR in each
      // Input's hash in field order; the result is cached, and the flag is set only after the
      // value is stored.
      int h = 1;
      h *= 1000003;
      h ^= displayName.hashCode();
      h *= 1000003;
      h ^= firstName.hashCode();
      h *= 1000003;
      h ^= lastName.hashCode();
      h *= 1000003;
      h ^= bio.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserUpdateInput) {
      UserUpdateInput that = (UserUpdateInput) o;
      // All four Inputs must match by Input.equals; anything that is not a UserUpdateInput, null
      // included, gives false.
      return this.displayName.equals(that.displayName)
       && this.firstName.equals(that.firstName)
       && this.lastName.equals(that.lastName)
       && this.bio.equals(that.bio);
    }
    return false;
  }

  /**
   * Each setter replaces its field's Input and returns this; build passes the current Inputs, so
   * later setter calls do not affect an input already built.
   */
  public static final class Builder {
    private Input<String> displayName = Input.absent();

    private Input<String> firstName = Input.absent();

    private Input<String> lastName = Input.absent();

    private Input<String> bio = Input.absent();

    Builder() {
    }

    /**
     * A new display name for the user
     */
    public Builder displayName(@Nullable String displayName) {
      // fromNullable marks the field defined even for null, so passing null here sends an explicit
      // null instead of omitting the field.
      this.displayName = Input.fromNullable(displayName);
      return this;
    }

    /**
     * A new first name for the user
     */
    public Builder firstName(@Nullable String firstName) {
      this.firstName = Input.fromNullable(firstName);
      return this;
    }

    /**
     * A new last name for the user
     */
    public Builder lastName(@Nullable String lastName) {
      this.lastName = Input.fromNullable(lastName);
      return this;
    }

    /**
     * A new biography for the user
     */
    public Builder bio(@Nullable String bio) {
      this.bio = Input.fromNullable(bio);
      return this;
    }

    /**
     * A new display name for the user
     */
    public Builder displayNameInput(@NotNull Input<String> displayName) {
      // Accepts a ready Input, for example Input.absent() to clear an earlier setter; a null Input
      // makes checkNotNull throw with this message.
      this.displayName = Utils.checkNotNull(displayName, "displayName == null");
      return this;
    }

    /**
     * A new first name for the user
     */
    public Builder firstNameInput(@NotNull Input<String> firstName) {
      this.firstName = Utils.checkNotNull(firstName, "firstName == null");
      return this;
    }

    /**
     * A new last name for the user
     */
    public Builder lastNameInput(@NotNull Input<String> lastName) {
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      return this;
    }

    /**
     * A new biography for the user
     */
    public Builder bioInput(@NotNull Input<String> bio) {
      this.bio = Utils.checkNotNull(bio, "bio == null");
      return this;
    }

    public UserUpdateInput build() {
      // Argument order must match the constructor, since all four parameters share one type and a
      // swap would still compile.
      return new UserUpdateInput(displayName, firstName, lastName, bio);
    }
  }
}
