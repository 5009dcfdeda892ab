/*
 * Carries the fields for creating a user as an Apollo GraphQL input object and writes them into a
 * request. The builder collects four required values (displayName, profilePhoto, secureFullName,
 * secureEmail), which build() checks for null, and eight optional ones kept as Input wrappers that
 * start absent. marshaller() walks the fields in declaration order, always writing the required
 * ones and writing an optional one only when it was set, possibly as an explicit null.
 * profilePhoto is written as a nested object through its own marshaller, and hashCode() folds all
 * twelve fields and is cached after the first call.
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
 * User input for Create User
 */
public final class UserCreateInput implements InputType {
  /**
   * Optional fields are Input wrappers: absent leaves the key out of the request, while a defined
   * value, null included, is sent.
   */
  private final Input<String> leiaId;

  @NotNull
  private final String displayName;

  @NotNull
  private final GcsStorageInput profilePhoto;

  private final Input<List<String>> tokens;

  @NotNull
  private final String secureFullName;

  @NotNull
  private final String secureEmail;

  private final Input<String> securePhoneNumber;

  private final Input<List<String>> deviceTokens;

  private final Input<String> android_device_name;

  private final Input<String> android_version;

  private final Input<String> ip_address;

  /**
   * Any object is accepted here; nothing in this class checks its type before it is handed to
   * writeCustom under the TIMESTAMP custom scalar.
   */
  private final Input<Object> timestamp;

  UserCreateInput(Input<String> leiaId, @NotNull String displayName,
      @NotNull GcsStorageInput profilePhoto, Input<List<String>> tokens,
      @NotNull String secureFullName, @NotNull String secureEmail,
      Input<String> securePhoneNumber, Input<List<String>> deviceTokens,
      Input<String> android_device_name, Input<String> android_version, Input<String> ip_address,
      Input<Object> timestamp) {
    this.leiaId = leiaId;
    this.displayName = displayName;
    this.profilePhoto = profilePhoto;
    this.tokens = tokens;
    this.secureFullName = secureFullName;
    this.secureEmail = secureEmail;
    this.securePhoneNumber = securePhoneNumber;
    this.deviceTokens = deviceTokens;
    this.android_device_name = android_device_name;
    this.android_version = android_version;
    this.ip_address = ip_address;
    this.timestamp = timestamp;
  }

  /**
   * Like every optional getter in this class, this unwraps the Input and returns null whether the
   * field was absent or set to null.
   */
  @Nullable
  public String leiaId() {
    return this.leiaId.value;
  }

  @NotNull
  public String displayName() {
    return this.displayName;
  }

  @NotNull
  public GcsStorageInput profilePhoto() {
    return this.profilePhoto;
  }

  @Nullable
  public List<String> tokens() {
    return this.tokens.value;
  }

  @NotNull
  public String secureFullName() {
    return this.secureFullName;
  }

  @NotNull
  public String secureEmail() {
    return this.secureEmail;
  }

  @Nullable
  public String securePhoneNumber() {
    return this.securePhoneNumber.value;
  }

  @Nullable
  public List<String> deviceTokens() {
    return this.deviceTokens.value;
  }

  @Nullable
  public String android_device_name() {
    return this.android_device_name.value;
  }

  @Nullable
  public String android_version() {
    return this.android_version.value;
  }

  @Nullable
  public String ip_address() {
    return this.ip_address.value;
  }

  @Nullable
  public Object timestamp() {
    return this.timestamp.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Testing defined rather than value means leiaId(null) sends an explicit null, whereas
        // never calling the setter leaves the key out.
        if (leiaId.defined) {
          writer.writeString("leiaId", leiaId.value);
        }
        writer.writeString("displayName", displayName);
        // The nested input is serialised by handing the writer that object's own marshaller rather
        // than writing its fields here.
        writer.writeObject("profilePhoto", profilePhoto.marshaller());
        if (tokens.defined) {
          // A defined but null list is written as null with no ListWriter; otherwise each string
          // is emitted in list order, so a list of "a" then "b" yields a two-item list and an
          // empty list writes no items.
          writer.writeList("tokens", tokens.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : tokens.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        writer.writeString("secureFullName", secureFullName);
        writer.writeString("secureEmail", secureEmail);
        if (securePhoneNumber.defined) {
          writer.writeString("securePhoneNumber", securePhoneNumber.value);
        }
        if (deviceTokens.defined) {
          // Same shape as tokens: a defined null list is sent as null, otherwise each entry is
          // written in order.
          writer.writeList("deviceTokens", deviceTokens.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : deviceTokens.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
        if (android_device_name.defined) {
          writer.writeString("android_device_name", android_device_name.value);
        }
        if (android_version.defined) {
          writer.writeString("android_version", android_version.value);
        }
        if (ip_address.defined) {
          writer.writeString("ip_address", ip_address.value);
        }
        if (timestamp.defined) {
          // A defined timestamp goes out under the TIMESTAMP custom scalar, including when its
          // value is null.
          writer.writeCustom("timestamp", com.selvaria.holopix.type.CustomType.TIMESTAMP, timestamp.value !=null ? timestamp.value : null);
        }
      }
    };
  }

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  @Override
  public int hashCode() {
    // Computed once and then returned from $hashCode on later calls, which depends on all twelve
    // fields being final.
    if (!$hashCodeMemoized) {
      // Twelve multiply-and-XOR steps, one per field in declaration order; starting from 1 the
      // first gives 1000003 ^ leiaId.hashCode(), and because order matters, swapping the values of
      // two fields changes the hash.
      int h = 1;
      h *= 1000003;
      h ^= leiaId.hashCode();
      h *= 1000003;
      h ^= displayName.hashCode();
      h *= 1000003;
      h ^= profilePhoto.hashCode();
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
      h *= 1000003;
      h ^= android_device_name.hashCode();
      h *= 1000003;
      h ^= android_version.hashCode();
      h *= 1000003;
      h ^= ip_address.hashCode();
      h *= 1000003;
      h ^= timestamp.hashCode();
      // $hashCode is stored before the volatile flag is set, so any thread that sees the flag true
      // also sees the finished hash.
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
    if (o instanceof UserCreateInput) {
      UserCreateInput that = (UserCreateInput) o;
      // Compares all twelve fields, including the Input wrappers themselves, so the same fields
      // drive both equals and hashCode.
      return this.leiaId.equals(that.leiaId)
       && this.displayName.equals(that.displayName)
       && this.profilePhoto.equals(that.profilePhoto)
       && this.tokens.equals(that.tokens)
       && this.secureFullName.equals(that.secureFullName)
       && this.secureEmail.equals(that.secureEmail)
       && this.securePhoneNumber.equals(that.securePhoneNumber)
       && this.deviceTokens.equals(that.deviceTokens)
       && this.android_device_name.equals(that.android_device_name)
       && this.android_version.equals(that.android_version)
       && this.ip_address.equals(that.ip_address)
       && this.timestamp.equals(that.timestamp);
    }
    return false;
  }

  public static final class Builder {
    /**
     * Defaults to absent so that only setters actually called put keys in the request.
     */
    private Input<String> leiaId = Input.absent();

    /**
     * Required fields start null and the setters do not check them; a missing one is caught only
     * when build() runs.
     */
    @NotNull
    private String displayName;

    @NotNull
    private GcsStorageInput profilePhoto;

    private Input<List<String>> tokens = Input.absent();

    @NotNull
    private String secureFullName;

    @NotNull
    private String secureEmail;

    private Input<String> securePhoneNumber = Input.absent();

    private Input<List<String>> deviceTokens = Input.absent();

    private Input<String> android_device_name = Input.absent();

    private Input<String> android_version = Input.absent();

    private Input<String> ip_address = Input.absent();

    private Input<Object> timestamp = Input.absent();

    Builder() {
    }

    /**
     * Plain setters wrap the argument with Input.fromNullable, so passing null marks the field as
     * sent-as-null rather than unset.
     */
    public Builder leiaId(@Nullable String leiaId) {
      this.leiaId = Input.fromNullable(leiaId);
      return this;
    }

    public Builder displayName(@NotNull String displayName) {
      this.displayName = displayName;
      return this;
    }

    public Builder profilePhoto(@NotNull GcsStorageInput profilePhoto) {
      this.profilePhoto = profilePhoto;
      return this;
    }

    public Builder tokens(@Nullable List<String> tokens) {
      this.tokens = Input.fromNullable(tokens);
      return this;
    }

    public Builder secureFullName(@NotNull String secureFullName) {
      this.secureFullName = secureFullName;
      return this;
    }

    public Builder secureEmail(@NotNull String secureEmail) {
      this.secureEmail = secureEmail;
      return this;
    }

    public Builder securePhoneNumber(@Nullable String securePhoneNumber) {
      this.securePhoneNumber = Input.fromNullable(securePhoneNumber);
      return this;
    }

    public Builder deviceTokens(@Nullable List<String> deviceTokens) {
      this.deviceTokens = Input.fromNullable(deviceTokens);
      return this;
    }

    public Builder android_device_name(@Nullable String android_device_name) {
      this.android_device_name = Input.fromNullable(android_device_name);
      return this;
    }

    public Builder android_version(@Nullable String android_version) {
      this.android_version = Input.fromNullable(android_version);
      return this;
    }

    public Builder ip_address(@Nullable String ip_address) {
      this.ip_address = Input.fromNullable(ip_address);
      return this;
    }

    public Builder timestamp(@Nullable Object timestamp) {
      this.timestamp = Input.fromNullable(timestamp);
      return this;
    }

    /**
     * The Input setters take a ready-made Input, which is the way to put a field back to
     * Input.absent() after a plain setter was called; a null Input itself is rejected at once.
     */
    public Builder leiaIdInput(@NotNull Input<String> leiaId) {
      this.leiaId = Utils.checkNotNull(leiaId, "leiaId == null");
      return this;
    }

    public Builder tokensInput(@NotNull Input<List<String>> tokens) {
      this.tokens = Utils.checkNotNull(tokens, "tokens == null");
      return this;
    }

    public Builder securePhoneNumberInput(@NotNull Input<String> securePhoneNumber) {
      this.securePhoneNumber = Utils.checkNotNull(securePhoneNumber, "securePhoneNumber == null");
      return this;
    }

    public Builder deviceTokensInput(@NotNull Input<List<String>> deviceTokens) {
      this.deviceTokens = Utils.checkNotNull(deviceTokens, "deviceTokens == null");
      return this;
    }

    public Builder android_device_nameInput(@NotNull Input<String> android_device_name) {
      this.android_device_name = Utils.checkNotNull(android_device_name, "android_device_name == null");
      return this;
    }

    public Builder android_versionInput(@NotNull Input<String> android_version) {
      this.android_version = Utils.checkNotNull(android_version, "android_version == null");
      return this;
    }

    public Builder ip_addressInput(@NotNull Input<String> ip_address) {
      this.ip_address = Utils.checkNotNull(ip_address, "ip_address == null");
      return this;
    }

    public Builder timestampInput(@NotNull Input<Object> timestamp) {
      this.timestamp = Utils.checkNotNull(timestamp, "timestamp == null");
      return this;
    }

    public UserCreateInput build() {
      // The checks run in this order, so with several required fields missing the error names
      // displayName first.
      Utils.checkNotNull(displayName, "displayName == null");
      Utils.checkNotNull(profilePhoto, "profilePhoto == null");
      Utils.checkNotNull(secureFullName, "secureFullName == null");
      Utils.checkNotNull(secureEmail, "secureEmail == null");
      // Optional Inputs pass through unchanged; they cannot be null here because they start absent
      // and the Input setters reject null.
      return new UserCreateInput(leiaId, displayName, profilePhoto, tokens, secureFullName, secureEmail, securePhoneNumber, deviceTokens, android_device_name, android_version, ip_address, timestamp);
    }
  }
}
