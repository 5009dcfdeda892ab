/*
 * Describes one stored object as a GraphQL input: a required storage type and URL plus an optional
 * storage URI and operation. A Builder collects the values, build() rejects a missing type or URL,
 * and marshaller() turns enums into their raw strings and leaves out any optional field never set.
 * Because nothing changes after construction, equals and the cached hashCode can depend on every
 * field.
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
 * Container for a piece of data that's in GCS that we need to track.
 */
public final class GcsStorageInput implements InputType {
  private final @NotNull GcsStorageType type;

  private final @NotNull String url;

  private final Input<String> storageUri;

  /**
   * Stays absent, and so unsent, unless one of the Builder's op setters is called.
   */
  private final Input<InputOpType> op;

  /**
   * Holds the cached hash; meaningful only once the flag below is true.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  GcsStorageInput(@NotNull GcsStorageType type, @NotNull String url, Input<String> storageUri,
      Input<InputOpType> op) {
    this.type = type;
    this.url = url;
    this.storageUri = storageUri;
    this.op = op;
  }

  /**
   * Type of file collection.
   */
  public @NotNull GcsStorageType type() {
    return this.type;
  }

  /**
   * GCS URL to the object.  Public or signed
   */
  public @NotNull String url() {
    return this.url;
  }

  public @Nullable String storageUri() {
    return this.storageUri.value;
  }

  /**
   * Used for mutation type.
   */
  public @Nullable InputOpType op() {
    return this.op.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Enums travel as their raw strings; type is required, so it is written on every call.
        writer.writeString("type", GcsStorageInput.this.type.rawValue());
        writer.writeString("url", GcsStorageInput.this.url);
        // An undefined optional field is skipped entirely, so the server sees it as not provided
        // rather than null.
        if (GcsStorageInput.this.storageUri.defined) {
          writer.writeString("storageUri", GcsStorageInput.this.storageUri.value);
        }
        if (GcsStorageInput.this.op.defined) {
          // A defined but null op is written as an explicit null; otherwise its raw string is
          // sent.
          writer.writeString("op", GcsStorageInput.this.op.value != null ? GcsStorageInput.this.op.value.rawValue() : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Folds fields in a fixed order, multiplying by 1000003 and then XOR-ing, so the same values
    // in different fields give a different hash; computed once since all fields are final.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= type.hashCode();
      h *= 1000003;
      h ^= url.hashCode();
      h *= 1000003;
      h ^= storageUri.hashCode();
      h *= 1000003;
      h ^= op.hashCode();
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
    if (o instanceof GcsStorageInput) {
      GcsStorageInput that = (GcsStorageInput) o;
      // The Input fields are compared as wrappers, not as unwrapped values.
      return this.type.equals(that.type)
       && this.url.equals(that.url)
       && this.storageUri.equals(that.storageUri)
       && this.op.equals(that.op);
    }
    return false;
  }

  public static final class Builder {
    private @NotNull GcsStorageType type;

    private @NotNull String url;

    private Input<String> storageUri = Input.absent();

    private Input<InputOpType> op = Input.absent();

    Builder() {
    }

    /**
     * Type of file collection.
     */
    public Builder type(@NotNull GcsStorageType type) {
      this.type = type;
      return this;
    }

    /**
     * GCS URL to the object.  Public or signed
     */
    public Builder url(@NotNull String url) {
      this.url = url;
      return this;
    }

    public Builder storageUri(@Nullable String storageUri) {
      // Calling this with null still marks the field as set, so an explicit null is sent.
      this.storageUri = Input.fromNullable(storageUri);
      return this;
    }

    /**
     * Used for mutation type.
     */
    public Builder op(@Nullable InputOpType op) {
      this.op = Input.fromNullable(op);
      return this;
    }

    public Builder storageUriInput(@NotNull Input<String> storageUri) {
      this.storageUri = Utils.checkNotNull(storageUri, "storageUri == null");
      return this;
    }

    /**
     * Used for mutation type.
     */
    public Builder opInput(@NotNull Input<InputOpType> op) {
      // Accepts Input.absent() to clear an earlier set, which the nullable setter cannot do; a
      // null wrapper is refused at once.
      this.op = Utils.checkNotNull(op, "op == null");
      return this;
    }

    public GcsStorageInput build() {
      // type and url are checked only here, so a missing one surfaces as a NullPointerException
      // from build() rather than from the setters.
      Utils.checkNotNull(type, "type == null");
      Utils.checkNotNull(url, "url == null");
      return new GcsStorageInput(type, url, storageUri, op);
    }
  }
}
