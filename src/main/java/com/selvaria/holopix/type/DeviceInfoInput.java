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
 * Device Information, used for reporting issues so that we know what the
 * client state it when things go wrong.
 */
public final class DeviceInfoInput implements InputType {
  /**
   * accountName is the only required field: build() rejects a null one and the marshaller always
   * writes it. Every other field is wrapped in Input, so a field that was never set can be left
   * out of the request entirely.
   */
  private final @NotNull String accountName;

  private final Input<Boolean> isBetaUser;

  private final Input<String> osVersion;

  private final Input<String> androidVersion;

  private final Input<String> hwVersion;

  private final Input<String> manufacturer;

  private final Input<String> model;

  private final Input<String> internetConnectionType;

  private final Input<String> availableStorageSpace;

  private final Input<String> leiaPixVersion;

  private final Input<String> leiaPlayerVersion;

  private final Input<String> leiaLoftVersion;

  /**
   * Cached hash. No lock is taken because every field it reads is final, so threads that race here
   * compute and store the same value. transient keeps the cache out of any serialized form.
   */
  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode has been stored. Both fields are volatile, so a reader that sees true
   * also sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private, so instances come from Builder.build(). That path checks accountName and
   * never passes a null Input, which lets the accessors, equals and hashCode dereference every
   * Input field without a null check.
   */
  DeviceInfoInput(@NotNull String accountName, Input<Boolean> isBetaUser, Input<String> osVersion,
      Input<String> androidVersion, Input<String> hwVersion, Input<String> manufacturer,
      Input<String> model, Input<String> internetConnectionType,
      Input<String> availableStorageSpace, Input<String> leiaPixVersion,
      Input<String> leiaPlayerVersion, Input<String> leiaLoftVersion) {
    this.accountName = accountName;
    this.isBetaUser = isBetaUser;
    this.osVersion = osVersion;
    this.androidVersion = androidVersion;
    this.hwVersion = hwVersion;
    this.manufacturer = manufacturer;
    this.model = model;
    this.internetConnectionType = internetConnectionType;
    this.availableStorageSpace = availableStorageSpace;
    this.leiaPixVersion = leiaPixVersion;
    this.leiaPlayerVersion = leiaPlayerVersion;
    this.leiaLoftVersion = leiaLoftVersion;
  }

  public @NotNull String accountName() {
    return this.accountName;
  }

  /**
   * This is the beta-ness of the user.
   */
  public @Nullable Boolean isBetaUser() {
    // Returns null both when the field was never set and when it was set to null. Only the
    // marshaller tells these two cases apart, through the defined flag.
    return this.isBetaUser.value;
  }

  /**
   * This is the OS version as displayed in the device manager.  (i.e. 9.0.1),  or 1.2.3
   */
  public @Nullable String osVersion() {
    return this.osVersion.value;
  }

  /**
   * This is the OS version as a platform string.  (i.e. Pie, M, L)
   */
  public @Nullable String androidVersion() {
    return this.androidVersion.value;
  }

  /**
   * This is the low level hardware version.  This is typically the {@code Build.SERIAL}, which is
   * a build string.
   */
  public @Nullable String hwVersion() {
    return this.hwVersion.value;
  }

  /**
   * This is the manufacturer of the device.  This is typically the {@code Build.MANUFACTURER}.
   */
  public @Nullable String manufacturer() {
    return this.manufacturer.value;
  }

  /**
   * This is the device marketing name.  This is typically the {@code Build.MODEL}.
   */
  public @Nullable String model() {
    return this.model.value;
  }

  public @Nullable String internetConnectionType() {
    return this.internetConnectionType.value;
  }

  public @Nullable String availableStorageSpace() {
    return this.availableStorageSpace.value;
  }

  /**
   * Version of the application as per the persistent configuration.
   */
  public @Nullable String leiaPixVersion() {
    return this.leiaPixVersion.value;
  }

  /**
   * Version of the application as per the persistent configuration.
   */
  public @Nullable String leiaPlayerVersion() {
    return this.leiaPlayerVersion.value;
  }

  /**
   * Version of the application as per the persistent configuration.
   */
  public @Nullable String leiaLoftVersion() {
    return this.leiaLoftVersion.value;
  }

  /**
   * Each call returns a fresh builder with every optional field absent.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Required field, so it is written with no defined check.
        writer.writeString("accountName", DeviceInfoInput.this.accountName);
        // Optional fields are written only when defined. A field set to null through the plain
        // setter is still defined and goes out as an explicit null. An absent field does not
        // appear at all.
        if (DeviceInfoInput.this.isBetaUser.defined) {
          writer.writeBoolean("isBetaUser", DeviceInfoInput.this.isBetaUser.value);
        }
        if (DeviceInfoInput.this.osVersion.defined) {
          writer.writeString("osVersion", DeviceInfoInput.this.osVersion.value);
        }
        if (DeviceInfoInput.this.androidVersion.defined) {
          writer.writeString("androidVersion", DeviceInfoInput.this.androidVersion.value);
        }
        if (DeviceInfoInput.this.hwVersion.defined) {
          writer.writeString("hwVersion", DeviceInfoInput.this.hwVersion.value);
        }
        if (DeviceInfoInput.this.manufacturer.defined) {
          writer.writeString("manufacturer", DeviceInfoInput.this.manufacturer.value);
        }
        if (DeviceInfoInput.this.model.defined) {
          writer.writeString("model", DeviceInfoInput.this.model.value);
        }
        if (DeviceInfoInput.this.internetConnectionType.defined) {
          writer.writeString("internetConnectionType", DeviceInfoInput.this.internetConnectionType.value);
        }
        if (DeviceInfoInput.this.availableStorageSpace.defined) {
          writer.writeString("availableStorageSpace", DeviceInfoInput.this.availableStorageSpace.value);
        }
        if (DeviceInfoInput.this.leiaPixVersion.defined) {
          writer.writeString("leiaPixVersion", DeviceInfoInput.this.leiaPixVersion.value);
        }
        if (DeviceInfoInput.this.leiaPlayerVersion.defined) {
          writer.writeString("leiaPlayerVersion", DeviceInfoInput.this.leiaPlayerVersion.value);
        }
        if (DeviceInfoInput.this.leiaLoftVersion.defined) {
          writer.writeString("leiaLoftVersion", DeviceInfoInput.this.leiaLoftVersion.value);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Fields are mixed in the same order that equals compares them. Any field added to equals must
    // also be added here, or equal objects could hash differently. First step: h = 1 * 1000003 =
    // 1000003, then XOR with accountName's hash. Later multiplications overflow and wrap, as int
    // arithmetic allows.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= accountName.hashCode();
      h *= 1000003;
      h ^= isBetaUser.hashCode();
      h *= 1000003;
      h ^= osVersion.hashCode();
      h *= 1000003;
      h ^= androidVersion.hashCode();
      h *= 1000003;
      h ^= hwVersion.hashCode();
      h *= 1000003;
      h ^= manufacturer.hashCode();
      h *= 1000003;
      h ^= model.hashCode();
      h *= 1000003;
      h ^= internetConnectionType.hashCode();
      h *= 1000003;
      h ^= availableStorageSpace.hashCode();
      h *= 1000003;
      h ^= leiaPixVersion.hashCode();
      h *= 1000003;
      h ^= leiaPlayerVersion.hashCode();
      h *= 1000003;
      h ^= leiaLoftVersion.hashCode();
      // The hash must be written before the flag. With these two lines swapped, another thread
      // could see the flag as true while $hashCode still reads 0.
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
    // DeviceInfoInput is final, so only another DeviceInfoInput can match. A null argument fails
    // this test and returns false.
    if (o instanceof DeviceInfoInput) {
      DeviceInfoInput that = (DeviceInfoInput) o;
      // accountName is dereferenced directly; it cannot be null because build() checked it.
      return this.accountName.equals(that.accountName)
       && this.isBetaUser.equals(that.isBetaUser)
       && this.osVersion.equals(that.osVersion)
       && this.androidVersion.equals(that.androidVersion)
       && this.hwVersion.equals(that.hwVersion)
       && this.manufacturer.equals(that.manufacturer)
       && this.model.equals(that.model)
       && this.internetConnectionType.equals(that.internetConnectionType)
       && this.availableStorageSpace.equals(that.availableStorageSpace)
       && this.leiaPixVersion.equals(that.leiaPixVersion)
       && this.leiaPlayerVersion.equals(that.leiaPlayerVersion)
       && this.leiaLoftVersion.equals(that.leiaLoftVersion);
    }
    return false;
  }

  public static final class Builder {
    /**
     * Starts null, and build() throws until accountName(...) has been given a non-null value.
     */
    private @NotNull String accountName;

    /**
     * Optional fields default to absent, so each one stays out of the request unless a setter is
     * called.
     */
    private Input<Boolean> isBetaUser = Input.absent();

    private Input<String> osVersion = Input.absent();

    private Input<String> androidVersion = Input.absent();

    private Input<String> hwVersion = Input.absent();

    private Input<String> manufacturer = Input.absent();

    private Input<String> model = Input.absent();

    private Input<String> internetConnectionType = Input.absent();

    private Input<String> availableStorageSpace = Input.absent();

    private Input<String> leiaPixVersion = Input.absent();

    private Input<String> leiaPlayerVersion = Input.absent();

    private Input<String> leiaLoftVersion = Input.absent();

    Builder() {
    }

    public Builder accountName(@NotNull String accountName) {
      this.accountName = accountName;
      return this;
    }

    /**
     * This is the beta-ness of the user.
     */
    public Builder isBetaUser(@Nullable Boolean isBetaUser) {
      // fromNullable marks the field defined even for null, so passing null sends an explicit null
      // instead of omitting the field. The same holds for every plain optional setter below.
      this.isBetaUser = Input.fromNullable(isBetaUser);
      return this;
    }

    /**
     * This is the OS version as displayed in the device manager.  (i.e. 9.0.1),  or 1.2.3
     */
    public Builder osVersion(@Nullable String osVersion) {
      this.osVersion = Input.fromNullable(osVersion);
      return this;
    }

    /**
     * This is the OS version as a platform string.  (i.e. Pie, M, L)
     */
    public Builder androidVersion(@Nullable String androidVersion) {
      this.androidVersion = Input.fromNullable(androidVersion);
      return this;
    }

    /**
     * This is the low level hardware version.  This is typically the {@code Build.SERIAL}, which is
     * a build string.
     */
    public Builder hwVersion(@Nullable String hwVersion) {
      this.hwVersion = Input.fromNullable(hwVersion);
      return this;
    }

    /**
     * This is the manufacturer of the device.  This is typically the {@code Build.MANUFACTURER}.
     */
    public Builder manufacturer(@Nullable String manufacturer) {
      this.manufacturer = Input.fromNullable(manufacturer);
      return this;
    }

    /**
     * This is the device marketing name.  This is typically the {@code Build.MODEL}.
     */
    public Builder model(@Nullable String model) {
      this.model = Input.fromNullable(model);
      return this;
    }

    public Builder internetConnectionType(@Nullable String internetConnectionType) {
      this.internetConnectionType = Input.fromNullable(internetConnectionType);
      return this;
    }

    public Builder availableStorageSpace(@Nullable String availableStorageSpace) {
      this.availableStorageSpace = Input.fromNullable(availableStorageSpace);
      return this;
    }

    /**
     * Version of the application as per the persistent configuration.
     */
    public Builder leiaPixVersion(@Nullable String leiaPixVersion) {
      this.leiaPixVersion = Input.fromNullable(leiaPixVersion);
      return this;
    }

    /**
     * Version of the application as per the persistent configuration.
     */
    public Builder leiaPlayerVersion(@Nullable String leiaPlayerVersion) {
      this.leiaPlayerVersion = Input.fromNullable(leiaPlayerVersion);
      return this;
    }

    /**
     * Version of the application as per the persistent configuration.
     */
    public Builder leiaLoftVersion(@Nullable String leiaLoftVersion) {
      this.leiaLoftVersion = Input.fromNullable(leiaLoftVersion);
      return this;
    }

    /**
     * This is the beta-ness of the user.
     */
    public Builder isBetaUserInput(@NotNull Input<Boolean> isBetaUser) {
      // The Input-taking setters accept Input.absent() to return a field to unset. A null Input is
      // rejected here, so a built object never holds one.
      this.isBetaUser = Utils.checkNotNull(isBetaUser, "isBetaUser == null");
      return this;
    }

    /**
     * This is the OS version as displayed in the device manager.  (i.e. 9.0.1),  or 1.2.3
     */
    public Builder osVersionInput(@NotNull Input<String> osVersion) {
      this.osVersion = Utils.checkNotNull(osVersion, "osVersion == null");
      return this;
    }

    /**
     * This is the OS version as a platform string.  (i.e. Pie, M, L)
     */
    public Builder androidVersionInput(@NotNull Input<String> androidVersion) {
      this.androidVersion = Utils.checkNotNull(androidVersion, "androidVersion == null");
      return this;
    }

    /**
     * This is the low level hardware version.  This is typically the {@code Build.SERIAL}, which is
     * a build string.
     */
    public Builder hwVersionInput(@NotNull Input<String> hwVersion) {
      this.hwVersion = Utils.checkNotNull(hwVersion, "hwVersion == null");
      return this;
    }

    /**
     * This is the manufacturer of the device.  This is typically the {@code Build.MANUFACTURER}.
     */
    public Builder manufacturerInput(@NotNull Input<String> manufacturer) {
      this.manufacturer = Utils.checkNotNull(manufacturer, "manufacturer == null");
      return this;
    }

    /**
     * This is the device marketing name.  This is typically the {@code Build.MODEL}.
     */
    public Builder modelInput(@NotNull Input<String> model) {
      this.model = Utils.checkNotNull(model, "model == null");
      return this;
    }

    public Builder internetConnectionTypeInput(
        @NotNull Input<String> internetConnectionType) {
      this.internetConnectionType = Utils.checkNotNull(internetConnectionType, "internetConnectionType == null");
      return this;
    }

    public Builder availableStorageSpaceInput(
        @NotNull Input<String> availableStorageSpace) {
      this.availableStorageSpace = Utils.checkNotNull(availableStorageSpace, "availableStorageSpace == null");
      return this;
    }

    /**
     * Version of the application as per the persistent configuration.
     */
    public Builder leiaPixVersionInput(@NotNull Input<String> leiaPixVersion) {
      this.leiaPixVersion = Utils.checkNotNull(leiaPixVersion, "leiaPixVersion == null");
      return this;
    }

    /**
     * Version of the application as per the persistent configuration.
     */
    public Builder leiaPlayerVersionInput(@NotNull Input<String> leiaPlayerVersion) {
      this.leiaPlayerVersion = Utils.checkNotNull(leiaPlayerVersion, "leiaPlayerVersion == null");
      return this;
    }

    /**
     * Version of the application as per the persistent configuration.
     */
    public Builder leiaLoftVersionInput(@NotNull Input<String> leiaLoftVersion) {
      this.leiaLoftVersion = Utils.checkNotNull(leiaLoftVersion, "leiaLoftVersion == null");
      return this;
    }

    /**
     * Only accountName needs checking, because the optional fields already hold non-null Input
     * values. The builder is not reset, so it can be reused, and each build() takes its current
     * state.
     */
    public DeviceInfoInput build() {
      Utils.checkNotNull(accountName, "accountName == null");
      return new DeviceInfoInput(accountName, isBetaUser, osVersion, androidVersion, hwVersion, manufacturer, model, internetConnectionType, availableStorageSpace, leiaPixVersion, leiaPlayerVersion, leiaLoftVersion);
    }
  }
}
