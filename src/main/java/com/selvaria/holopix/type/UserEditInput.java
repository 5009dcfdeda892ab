/*
 * Holds an optional set of profile changes for a user and turns them into GraphQL input fields.
 * Each field is an Apollo Input that records both a value and whether it was set. The builder, the
 * getters and the marshaller share one rule: a field never set stays absent and is left out, while
 * a field set to null is sent as an explicit null. Build an instance through builder(), then hand
 * it on as an InputType; marshaller() writes the fields, and equals and hashCode compare all
 * twelve Inputs.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Input for editing a user profile.
 */
public final class UserEditInput implements InputType {
  /**
   * Every field is final and set once by the constructor; when built through Builder none is null,
   * because the builder starts each at Input.absent() and rejects a null Input.
   */
  private final Input<String> displayName;

  private final Input<String> firstName;

  private final Input<String> lastName;

  private final Input<String> bio;

  /**
   * Photo fields hold a nested GcsStorageInput, which the marshaller writes through that object's
   * own marshaller.
   */
  private final Input<GcsStorageInput> profilePhoto;

  private final Input<GcsStorageInput> coverPhoto;

  private final Input<GcsStorageInput> coverPhotoQuad;

  /**
   * List fields are stored as the Input holding them; the marshaller reads the list only when it
   * writes.
   */
  private final Input<List<String>> tokens;

  private final Input<String> secureFullName;

  private final Input<String> secureEmail;

  private final Input<String> securePhoneNumber;

  private final Input<List<String>> deviceTokens;

  /**
   * Cached result of hashCode, meaningful only once $hashCodeMemoized is true.
   */
  private transient volatile int $hashCode;

  /**
   * Set after $hashCode is stored; both are volatile, so a thread that reads true here also sees
   * the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private, so outside code goes through Builder; the arguments are stored as given, with
   * no null checks here.
   */
  UserEditInput(Input<String> displayName, Input<String> firstName, Input<String> lastName,
      Input<String> bio, Input<GcsStorageInput> profilePhoto, Input<GcsStorageInput> coverPhoto,
      Input<GcsStorageInput> coverPhotoQuad, Input<List<String>> tokens,
      Input<String> secureFullName, Input<String> secureEmail, Input<String> securePhoneNumber,
      Input<List<String>> deviceTokens) {
    this.displayName = displayName;
    this.firstName = firstName;
    this.lastName = lastName;
    this.bio = bio;
    this.profilePhoto = profilePhoto;
    this.coverPhoto = coverPhoto;
    this.coverPhotoQuad = coverPhotoQuad;
    this.tokens = tokens;
    this.secureFullName = secureFullName;
    this.secureEmail = secureEmail;
    this.securePhoneNumber = securePhoneNumber;
    this.deviceTokens = deviceTokens;
  }

  /**
   * The display name associated with a user.
   */
  public @Nullable String displayName() {
    // The getter cannot tell an absent field from one set to null: both give null here, and only
    // the marshaller's defined check separates them.
    return this.displayName.value;
  }

  /**
   * A users First Name
   */
  public @Nullable String firstName() {
    return this.firstName.value;
  }

  /**
   * The user's Last Name
   */
  public @Nullable String lastName() {
    return this.lastName.value;
  }

  /**
   * A short bio of the user
   */
  public @Nullable String bio() {
    return this.bio.value;
  }

  /**
   * The profile photo associated with the user.
   */
  public @Nullable GcsStorageInput profilePhoto() {
    return this.profilePhoto.value;
  }

  /**
   * Holopix Cover photo
   */
  public @Nullable GcsStorageInput coverPhoto() {
    return this.coverPhoto.value;
  }

  /**
   * Holopix Quad Cover photo
   */
  public @Nullable GcsStorageInput coverPhotoQuad() {
    return this.coverPhotoQuad.value;
  }

  /**
   * The set of tokens
   */
  public @Nullable List<String> tokens() {
    return this.tokens.value;
  }

  /**
   * The full name associated with a user.
   */
  public @Nullable String secureFullName() {
    return this.secureFullName.value;
  }

  /**
   * The Email associated with a user.
   */
  public @Nullable String secureEmail() {
    return this.secureEmail.value;
  }

  /**
   * The phone number associated with a user.
   */
  public @Nullable String securePhoneNumber() {
    return this.securePhoneNumber.value;
  }

  /**
   * The list of device tokens associated with the user
   */
  public @Nullable List<String> deviceTokens() {
    return this.deviceTokens.value;
  }

  /**
   * A new Builder has every field absent, so building it unchanged yields an input that writes no
   * fields at all.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Returns a fresh marshaller that reads this object's fields when marshal runs, not when the
    // marshaller is created.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Only defined fields are written, in this fixed order, and a defined field with a null
        // value is written as null. Example: builder().bio(null).build() writes bio as null, while
        // a builder that never called bio writes no bio field.
        if (UserEditInput.this.displayName.defined) {
          writer.writeString("displayName", UserEditInput.this.displayName.value);
        }
        if (UserEditInput.this.firstName.defined) {
          writer.writeString("firstName", UserEditInput.this.firstName.value);
        }
        if (UserEditInput.this.lastName.defined) {
          writer.writeString("lastName", UserEditInput.this.lastName.value);
        }
        if (UserEditInput.this.bio.defined) {
          writer.writeString("bio", UserEditInput.this.bio.value);
        }
        if (UserEditInput.this.profilePhoto.defined) {
          // A set photo is written as a nested object through its own marshaller; a defined but
          // null photo is written as null.
          writer.writeObject("profilePhoto", UserEditInput.this.profilePhoto.value != null ? UserEditInput.this.profilePhoto.value.marshaller() : null);
        }
        if (UserEditInput.this.coverPhoto.defined) {
          writer.writeObject("coverPhoto", UserEditInput.this.coverPhoto.value != null ? UserEditInput.this.coverPhoto.value.marshaller() : null);
        }
        if (UserEditInput.this.coverPhotoQuad.defined) {
          writer.writeObject("coverPhotoQuad", UserEditInput.this.coverPhotoQuad.value != null ? UserEditInput.this.coverPhotoQuad.value.marshaller() : null);
        }
        if (UserEditInput.this.tokens.defined) {
          // A defined null list is written as null; otherwise the ListWriter walks the list when
          // the writer asks for its items, writing each entry as a string, so an empty list writes
          // an empty list.
          writer.writeList("tokens", UserEditInput.this.tokens.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter writer) throws IOException {
              for (String $item : UserEditInput.this.tokens.value) {
                writer.writeString($item);
              }
            }
          } : null);
        }
        if (UserEditInput.this.secureFullName.defined) {
          writer.writeString("secureFullName", UserEditInput.this.secureFullName.value);
        }
        if (UserEditInput.this.secureEmail.defined) {
          writer.writeString("secureEmail", UserEditInput.this.secureEmail.value);
        }
        if (UserEditInput.this.securePhoneNumber.defined) {
          writer.writeString("securePhoneNumber", UserEditInput.this.securePhoneNumber.value);
        }
        if (UserEditInput.this.deviceTokens.defined) {
          // Same pattern as tokens: a null list is written as null, otherwise each string item is
          // written in list order.
          writer.writeList("deviceTokens", UserEditInput.this.deviceTokens.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter writer) throws IOException {
              for (String $item : UserEditInput.this.deviceTokens.value) {
                writer.writeString($item);
              }
            }
          } : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed on the first call and cached; later calls skip straight to returning $hashCode.
    if (!$hashCodeMemoized) {
      // Each step multiplies by 1000003 and XORs in the next field's hash, so field order changes
      // the result. Example: h starts at 1, becomes 1000003 after the first multiply, then 1000003
      // ^ displayName.hashCode(); int overflow in later multiplies just wraps.
      int h = 1;
      h *= 1000003;
      h ^= displayName.hashCode();
      h *= 1000003;
      h ^= firstName.hashCode();
      h *= 1000003;
      h ^= lastName.hashCode();
      h *= 1000003;
      h ^= bio.hashCode();
      h *= 1000003;
      h ^= profilePhoto.hashCode();
      h *= 1000003;
      h ^= coverPhoto.hashCode();
      h *= 1000003;
      h ^= coverPhotoQuad.hashCode();
      h *= 1000003;
      h ^= tokens.hashCode();
      h *= 1000003;
      h ^= secureFullName.hashCode();
      h *= 1000003;
      h ^= secureEmail.hashCode();
      h *= 1000003;
      h ^= securePhoneNumber.hashCode();
      h *= 1000003;
      h ^= deviceTokens.hashCode();
      // The hash is stored before the flag is set, so a reader that sees the flag true reads a
      // finished hash.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut; otherwise all twelve Inputs must match by Input.equals, and anything that
    // is not a UserEditInput, null included, gives false.
    if (o == this) {
      return true;
    }
    if (o instanceof UserEditInput) {
      UserEditInput that = (UserEditInput) o;
      return this.displayName.equals(that.displayName)
       && this.firstName.equals(that.firstName)
       && this.lastName.equals(that.lastName)
       && this.bio.equals(that.bio)
       && this.profilePhoto.equals(that.profilePhoto)
       && this.coverPhoto.equals(that.coverPhoto)
       && this.coverPhotoQuad.equals(that.coverPhotoQuad)
       && this.tokens.equals(that.tokens)
       && this.secureFullName.equals(that.secureFullName)
       && this.secureEmail.equals(that.secureEmail)
       && this.securePhoneNumber.equals(that.securePhoneNumber)
       && this.deviceTokens.equals(that.deviceTokens);
    }
    return false;
  }

  /**
   * Collects one Input per field; each setter replaces the earlier Input for its field and returns
   * this for chaining. build passes the current Inputs, so setter calls made afterwards do not
   * change an input already built.
   */
  public static final class Builder {
    /**
     * Every field starts absent, which the marshaller skips, so only fields touched by a setter
     * are sent.
     */
    private Input<String> displayName = Input.absent();

    private Input<String> firstName = Input.absent();

    private Input<String> lastName = Input.absent();

    private Input<String> bio = Input.absent();

    private Input<GcsStorageInput> profilePhoto = Input.absent();

    private Input<GcsStorageInput> coverPhoto = Input.absent();

    private Input<GcsStorageInput> coverPhotoQuad = Input.absent();

    private Input<List<String>> tokens = Input.absent();

    private Input<String> secureFullName = Input.absent();

    private Input<String> secureEmail = Input.absent();

    private Input<String> securePhoneNumber = Input.absent();

    private Input<List<String>> deviceTokens = Input.absent();

    Builder() {
    }

    /**
     * The display name associated with a user.
     */
    public Builder displayName(@Nullable String displayName) {
      // fromNullable marks the field defined even when the value is null, so passing null sends an
      // explicit null rather than leaving the field out.
      this.displayName = Input.fromNullable(displayName);
      return this;
    }

    /**
     * A users First Name
     */
    public Builder firstName(@Nullable String firstName) {
      this.firstName = Input.fromNullable(firstName);
      return this;
    }

    /**
     * The user's Last Name
     */
    public Builder lastName(@Nullable String lastName) {
      this.lastName = Input.fromNullable(lastName);
      return this;
    }

    /**
     * A short bio of the user
     */
    public Builder bio(@Nullable String bio) {
      this.bio = Input.fromNullable(bio);
      return this;
    }

    /**
     * The profile photo associated with the user.
     */
    public Builder profilePhoto(@Nullable GcsStorageInput profilePhoto) {
      this.profilePhoto = Input.fromNullable(profilePhoto);
      return this;
    }

    /**
     * Holopix Cover photo
     */
    public Builder coverPhoto(@Nullable GcsStorageInput coverPhoto) {
      this.coverPhoto = Input.fromNullable(coverPhoto);
      return this;
    }

    /**
     * Holopix Quad Cover photo
     */
    public Builder coverPhotoQuad(@Nullable GcsStorageInput coverPhotoQuad) {
      this.coverPhotoQuad = Input.fromNullable(coverPhotoQuad);
      return this;
    }

    /**
     * The set of tokens
     */
    public Builder tokens(@Nullable List<String> tokens) {
      this.tokens = Input.fromNullable(tokens);
      return this;
    }

    /**
     * The full name associated with a user.
     */
    public Builder secureFullName(@Nullable String secureFullName) {
      this.secureFullName = Input.fromNullable(secureFullName);
      return this;
    }

    /**
     * The Email associated with a user.
     */
    public Builder secureEmail(@Nullable String secureEmail) {
      this.secureEmail = Input.fromNullable(secureEmail);
      return this;
    }

    /**
     * The phone number associated with a user.
     */
    public Builder securePhoneNumber(@Nullable String securePhoneNumber) {
      this.securePhoneNumber = Input.fromNullable(securePhoneNumber);
      return this;
    }

    /**
     * The list of device tokens associated with the user
     */
    public Builder deviceTokens(@Nullable List<String> deviceTokens) {
      this.deviceTokens = Input.fromNullable(deviceTokens);
      return this;
    }

    /**
     * The display name associated with a user.
     */
    public Builder displayNameInput(@NotNull Input<String> displayName) {
      // Takes an Input as is, which lets a caller pass Input.absent() to undo an earlier setter; a
      // null Input makes checkNotNull throw with this message.
      this.displayName = Utils.checkNotNull(displayName, "displayName == null");
      return this;
    }

    /**
     * A users First Name
     */
    public Builder firstNameInput(@NotNull Input<String> firstName) {
      this.firstName = Utils.checkNotNull(firstName, "firstName == null");
      return this;
    }

    /**
     * The user's Last Name
     */
    public Builder lastNameInput(@NotNull Input<String> lastName) {
      this.lastName = Utils.checkNotNull(lastName, "lastName == null");
      return this;
    }

    /**
     * A short bio of the user
     */
    public Builder bioInput(@NotNull Input<String> bio) {
      this.bio = Utils.checkNotNull(bio, "bio == null");
      return this;
    }

    /**
     * The profile photo associated with the user.
     */
    public Builder profilePhotoInput(@NotNull Input<GcsStorageInput> profilePhoto) {
      this.profilePhoto = Utils.checkNotNull(profilePhoto, "profilePhoto == null");
      return this;
    }

    /**
     * Holopix Cover photo
     */
    public Builder coverPhotoInput(@NotNull Input<GcsStorageInput> coverPhoto) {
      this.coverPhoto = Utils.checkNotNull(coverPhoto, "coverPhoto == null");
      return this;
    }

    /**
     * Holopix Quad Cover photo
     */
    public Builder coverPhotoQuadInput(@NotNull Input<GcsStorageInput> coverPhotoQuad) {
      this.coverPhotoQuad = Utils.checkNotNull(coverPhotoQuad, "coverPhotoQuad == null");
      return this;
    }

    /**
     * The set of tokens
     */
    public Builder tokensInput(@NotNull Input<List<String>> tokens) {
      this.tokens = Utils.checkNotNull(tokens, "tokens == null");
      return this;
    }

    /**
     * The full name associated with a user.
     */
    public Builder secureFullNameInput(@NotNull Input<String> secureFullName) {
      this.secureFullName = Utils.checkNotNull(secureFullName, "secureFullName == null");
      return this;
    }

    /**
     * The Email associated with a user.
     */
    public Builder secureEmailInput(@NotNull Input<String> secureEmail) {
      this.secureEmail = Utils.checkNotNull(secureEmail, "secureEmail == null");
      return this;
    }

    /**
     * The phone number associated with a user.
     */
    public Builder securePhoneNumberInput(@NotNull Input<String> securePhoneNumber) {
      this.securePhoneNumber = Utils.checkNotNull(securePhoneNumber, "securePhoneNumber == null");
      return this;
    }

    /**
     * The list of device tokens associated with the user
     */
    public Builder deviceTokensInput(@NotNull Input<List<String>> deviceTokens) {
      this.deviceTokens = Utils.checkNotNull(deviceTokens, "deviceTokens == null");
      return this;
    }

    /**
     * Arguments must follow the constructor's parameter order; several share the type
     * Input<String>, so a swap would still compile but send values under the wrong names.
     */
    public UserEditInput build() {
      return new UserEditInput(displayName, firstName, lastName, bio, profilePhoto, coverPhoto, coverPhotoQuad, tokens, secureFullName, secureEmail, securePhoneNumber, deviceTokens);
    }
  }
}
